package com.teltania.foursquared.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtaren.lib.types.AddTip;
import com.ixtaren.lib.types.TextEntities;

/**
 * Shows the insight the server returns after the user added a tip, such as the expertise the tip
 * earned.
 */
public final class InsightManager {

    private static final InsightManager INSTANCE = new InsightManager();

    private InsightManager() {
    }

    public static InsightManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the insight's summary; an insight without summary text shows nothing.
     */
    public void show(AddTip.AddTipInsight insight, Activity activity) {
        if (insight == null || activity == null || activity.isFinishing()) {
            return;
        }
        TextEntities summary = insight.getSummary();
        String text = summary == null ? null : summary.getText();
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }
    }
}

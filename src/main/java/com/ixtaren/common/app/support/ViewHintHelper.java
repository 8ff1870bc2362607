package com.ixtaren.common.app.support;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Shows what an icon-only button does: a short hint text just below the view (on a long press).
 */
public final class ViewHintHelper {

    private static final ViewHintHelper INSTANCE = new ViewHintHelper();

    private ViewHintHelper() {
    }

    public static ViewHintHelper getInstance() {
        return INSTANCE;
    }

    public void showHint(View view, int textRes) {
        Context context = view.getContext();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Toast hint = Toast.makeText(context, textRes, Toast.LENGTH_SHORT);
        hint.setGravity(Gravity.TOP | Gravity.START, location[0], location[1] + view.getHeight());
        hint.show();
    }
}

package com.teltania.foursquared.fragments.tips;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.teltania.foursquared.R;
import com.teltania.foursquared.settings.AppSettings;

/**
 * The one-time hint shown over the tip carousel the first time the user opens it.
 */
public class TipFirstRunPresenter {

    private final Context context;
    private final View root;

    public TipFirstRunPresenter(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    public void show() {
        if (root == null) {
            return;
        }
        Toast.makeText(context, R.string.tips_first_run_hint, Toast.LENGTH_LONG).show();
        AppSettings.setSeenTipsFirstRun(context, true);
    }
}

package com.teltania.foursquared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Opened from the notification of a special ("sp") push: shows the special's text in a dialog
 * over whatever is on screen, and closes when the dialog is dismissed.
 */
public class SpecialNotificationDialog extends Activity {
    public static final String INTENT_EXTRA_SPECIAL_TEXT =
            "com.teltania.foursquaredSpecialNotificationActivity.INTENT_EXTRA_SPECIAL_TEXT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String text = getIntent().getStringExtra(INTENT_EXTRA_SPECIAL_TEXT);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}

package com.teltania.foursquared.fragments.history;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the "which place were you at?" dialog for a history visit: the alternatives of data, a
 * search row and a delete row, reported to listener.
 */
final class EditVenueDialogFactory {

    private EditVenueDialogFactory() {
    }

    /**
     * The dialog is already showing when it is returned; the caller keeps it to dismiss it once the
     * user has chosen.
     */
    static AlertDialog create(Context context, HistoryEditVenueDialog.RecentVenueData data,
                              HistoryEditVenueDialog.OnVenueActionListener listener) {
        HistoryEditVenueDialog view = new HistoryEditVenueDialog(context);
        view.bind(data, listener);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        dialog.show();
        return dialog;
    }
}

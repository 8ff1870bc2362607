/*
 * Presents a two-option dialog for a past check-in: one option hands the check-in back for leaving
 * a tip, and the other hands back its venue for viewing. The check-in travels as a parcelable
 * argument set by the factory's newInstance and is read back in onCreateDialog. The listener is
 * not passed in. Instead, onAttach looks up the fragment tagged "history" in the hosting activity
 * and uses it only if it implements OptionsListener, and onDetach clears it. Each option click
 * dismisses the dialog whether or not a listener was found.
 */
package com.teltania.foursquared.fragments.newhistory;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaren.common.app.support.BaseDialogFragment;
import com.ixtaren.common.app.support.DialogPresenter;
import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

import java.util.HashMap;

public final class NewHistoryOptionsDialogFragment extends BaseDialogFragment {

    private HashMap viewCache;

    /**
     * Shared factory instance. Its constructor is private, so this field is the only way to reach
     * it.
     */
    public static final OptionsDialogFactory2 factory = new OptionsDialogFactory2();

    public static final class OptionsDialogFactory2 {

        private OptionsDialogFactory2() {
        }

        /* Fragment Arguments */

        public final NewHistoryOptionsDialogFragment newInstance(Checkin recentVenue) {
            NewHistoryOptionsDialogFragment fragment = new NewHistoryOptionsDialogFragment();
            Bundle arguments = new Bundle();
            // Stored under the key "recent_value", which onCreateDialog reads back, so the two
            // keys must stay in sync.
            arguments.putParcelable("recent_value", recentVenue);
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    /* Listeners */

    public interface OptionsListener {

        void onCheckinChosen(Checkin recentVenue);

        void onVenueChosen(Venue venue);
    }

    private OptionsListener listener;

    /**
     * Static accessor used by the click handlers. It returns null before attach, after detach, or
     * when no matching host fragment was found.
     */
    public static final OptionsListener getListener(NewHistoryOptionsDialogFragment fragment) {
        return fragment.listener;
    }

    /* Fragment View */
    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assumes the fragment came from newInstance. Without arguments, getArguments returns null
        // and this line throws.
        final Checkin recentVenue = getArguments().getParcelable("recent_value");
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_history_options, null);
        ((TextView) view.findViewById(R.id.tvTitle1)).setText(R.string.history_option_leave_tip);
        ((LinearLayout) view.findViewById(R.id.llOption1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                OptionsListener optionsListener = NewHistoryOptionsDialogFragment.getListener(NewHistoryOptionsDialogFragment.this);
                if (optionsListener != null) {
                    optionsListener.onCheckinChosen(recentVenue);
                }

                NewHistoryOptionsDialogFragment.this.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tvTitle2)).setText(R.string.history_option_view_venue);
        ((LinearLayout) view.findViewById(R.id.llOption2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                OptionsListener optionsListener = NewHistoryOptionsDialogFragment.getListener(NewHistoryOptionsDialogFragment.this);
                if (optionsListener != null) {
                    // getVenue is called only when a listener exists, so a missing listener never
                    // touches the check-in's venue.
                    Venue venue = recentVenue.getVenue();
                    optionsListener.onVenueChosen(venue);
                }

                NewHistoryOptionsDialogFragment.this.dismiss();
            }
        });
        return (new AlertDialog.Builder(this.getContext())).setView(view).create();
    }

    /* Fragment Lifecycle */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other context type leaves activity null, which ends with a null listener.
        AppCompatActivity activity = context instanceof AppCompatActivity ? (AppCompatActivity) context : null;
        Fragment fragment = null;
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                fragment = fragmentManager.findFragmentByTag("history");
            }
        }

        // A host fragment that is missing or does not implement OptionsListener yields null, so
        // clicks then only dismiss the dialog.
        listener = fragment instanceof OptionsListener ? (OptionsListener) fragment : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps clicks that arrive after detach from calling into the host
        // fragment.
        listener = null;
    }

    @Override
    public DialogPresenter getPresenter() {
        return null;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

}

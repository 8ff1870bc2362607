/*
 * Shows a two-option dialog for a recent venue passed in the arguments. Choosing the first option
 * hands the whole RecentVenue to a callback, choosing the second hands only its Venue, and either
 * choice then dismisses the dialog. The callback is found in onAttach as the fragment tagged
 * "history" in the hosting activity's support fragment manager, if that fragment implements
 * HistoryOptionsCallback, and is cleared again in onDetach. Instances are built through the static
 * factory, which stores the venue under the "recent_value" argument key that onCreateDialog reads
 * back.
 */
package com.teltania.foursquared.fragments.history;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaren.common.app.support.BaseDialogFragment;
import com.ixtaren.common.app.support.DialogPresenter;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryOptionsDialogFragment extends BaseDialogFragment {

    /**
     * Shared builder; use factory.newInstance rather than the constructor so the argument bundle
     * is present when onCreateDialog runs.
     */
    public final static Factory factory = new Factory(null);
    /**
     * Null while detached, or when no fragment tagged "history" implementing the interface exists;
     * clicks then only dismiss.
     */
    private HistoryOptionsCallback callback;
    private HashMap cachedViews;

    /**
     * Used by the anonymous click listeners to read the callback at click time rather than
     * capturing it when the dialog is built.
     */
    public static final HistoryOptionsCallback getCallback(HistoryOptionsDialogFragment _this) {
        return _this.callback;
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The key must match the one written in Factory.newInstance; a fragment created without
        // arguments throws here because getArguments() returns null.
        final RecentVenue recentVenue = (RecentVenue) getArguments().getParcelable("recent_value");

        // Inflated with a null parent because AlertDialog supplies the container, which is why the
        // InflateParams lint warning is suppressed.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_history_options, null);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        ((TextView) view.findViewById(R.id.tvTitle1)).setText(R.string.history_option_leave_tip);
        ((LinearLayout) view.findViewById(R.id.llOption1)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // With no callback the choice is dropped, but the dialog still dismisses.
                HistoryOptionsCallback callback = getCallback(HistoryOptionsDialogFragment.this);
                if (callback != null) {
                    Intrinsics.checkExpressionValueIsNotNull(recentVenue, "recentVenue");
                    callback.onRecentVenueSelected(recentVenue);
                }
                HistoryOptionsDialogFragment.this.dismiss();
                return;
            }
        });
        ((TextView) view.findViewById(R.id.tvTitle2)).setText(R.string.history_option_view_venue);
        ((LinearLayout) view.findViewById(R.id.llOption2)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HistoryOptionsCallback callback = getCallback(HistoryOptionsDialogFragment.this);
                if (callback != null) {
                    Intrinsics.checkExpressionValueIsNotNull(recentVenue, "recentVenue");
                    // This option passes on only the venue, not the recent-visit wrapper.
                    Venue venue = recentVenue.getVenue();
                    Intrinsics.checkExpressionValueIsNotNull(venue, "recentVenue.venue");
                    callback.onVenueSelected(venue);
                }
                HistoryOptionsDialogFragment.this.dismiss();
                return;
            }
        });
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();
        Intrinsics.checkExpressionValueIsNotNull(alertDialog, "AlertDialog.Builder(cont\u2026                .create()");
        return alertDialog;
    }

    @Override
    public void onAttach(Context context) {
        Fragment parentFrament;
        FragmentManager fragmentManager;
        super.onAttach(context);
        // A host that is not an AppCompatActivity is treated as null, so the lookup below yields
        // no callback instead of failing the cast.
        if (!(context instanceof AppCompatActivity)) {
            context = null;
        }
        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity == null || (fragmentManager = activity.getSupportFragmentManager()) == null) {
            parentFrament = null;
        } else {
            parentFrament = fragmentManager.findFragmentByTag("history");
        }
        // A fragment under that tag that does not implement the interface also leaves the callback
        // null.
        if (!(parentFrament instanceof HistoryOptionsCallback)) {
            parentFrament = null;
        }
        this.callback = (HistoryOptionsCallback) parentFrament;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the dialog holds no reference to the parent fragment after detaching.
        this.callback = null;
    }

    @Override
    public DialogPresenter getPresenter() {
        return null;
    }

    /**
     * Empties the cached-view map only if one has been created; called from onDestroyView.
     */
    public void clearCachedViews() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    /**
     * Implemented by the host fragment tagged "history"; a click calls one of these methods and
     * then dismisses the dialog.
     */
    public interface HistoryOptionsCallback {
        void onRecentVenueSelected(RecentVenue recentVenue);

        void onVenueSelected(Venue venue);
    }

    public final static class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Rejects a null venue; the caller still has to show the returned dialog.
         */
        public final HistoryOptionsDialogFragment newInstance(RecentVenue recentVenue) {
            Intrinsics.checkParameterIsNotNull(recentVenue, "recentVenue");
            HistoryOptionsDialogFragment dialog = new HistoryOptionsDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("recent_value", (Parcelable) recentVenue);
            dialog.setArguments(bundle);
            return dialog;
        }
    }
}

/*
 * Shows a NotificationLanding in a dialog anchored to the bottom of the screen. newInstance stores
 * the object in the argument bundle, and onCreateView reads it back to build a
 * NotificationLandingView. The view gets its content from the first usable source: a recognised
 * notification section in the highlights, then a cached highlights id for the view to fetch, then
 * ping text. If none of these is usable, the fragment throws. onStart makes the dialog window full
 * width, wrap-content height and transparent, with the content at the bottom.
 */
package com.teltania.foursquared.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.lib.types.Highlights;
import com.ixtaren.lib.types.HighlightsSection;
import com.ixtaren.lib.types.HighlightsSection.SectionType;
import com.ixtaren.lib.types.NotificationLanding;
import com.teltania.foursquared.widget.NotificationLandingCallbacks;
import com.teltania.foursquared.widget.NotificationLandingView;

public class NotificationLandingFragment extends DialogFragment {
    /**
     * Created once per fragment around this instance and handed to the view in onCreateView, so
     * close and settings clicks reach the fragment.
     */
    private final NotificationLandingCallbacks callbacks = new LandingCallbacks(this);

    /**
     * @param notificationLanding Non-null
     */
    public static NotificationLandingFragment newInstance(NotificationLanding notificationLanding) {
        // A null is rejected here so the error shows up at the caller instead of later, when the
        // view is created.
        if (notificationLanding == null) {
            throw new IllegalArgumentException("notificationLanding must not be null");
        }

        Bundle args = new Bundle();
        // The key must match the one read back in onCreateView.
        args.putParcelable("notification_landing", notificationLanding);

        NotificationLandingFragment frag = new NotificationLandingFragment();
        frag.setArguments(args);
        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getParcelable returns null when the key is absent, such as when the fragment was not
        // created through newInstance.
        NotificationLanding notificationLanding = getArguments().getParcelable("notification_landing");
        if (notificationLanding == null) {
            throw new IllegalStateException("We require a NotificationLanding object");
        }

        Highlights h = notificationLanding.getHighlights();
        String cachedHighlightsId = notificationLanding.getCachedHighlightsId();
        String pingText = notificationLanding.getPingText();

        NotificationLandingView notificationLandingView = new NotificationLandingView(getActivity());
        // Checked in priority order, so only one source is used: highlights with a TIP section win
        // even if ping text is also set, while highlights whose section is UNKNOWN fall through to
        // the cached id.
        if (hasNotificationSection(h)) {
            notificationLandingView.setHighlights(h);
        } else if (hasCachedHighlightsId(cachedHighlightsId)) {
            notificationLandingView.setCachedHighlightsId(cachedHighlightsId);
        } else if (hasPingText(pingText)) {
            notificationLandingView.setPingText(pingText);
        } else {
            // Reached when the highlights have no usable section and both the cached id and the
            // ping text are null or empty.
            throw new IllegalArgumentException("Unable to render anything");
        }
        notificationLandingView.setCallbacks(callbacks);
        notificationLandingView.setShowPingSettings(notificationLanding.showPingSettings());
        return notificationLandingView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after super so the dialog window exists; the number is used as a style resource id
        // for the window's enter and exit animations.
        getDialog().getWindow().getAttributes().windowAnimations = 2131558579;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not being shown as a dialog, so the window
        // setup is skipped in that case.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    private static boolean hasNotificationSection(Highlights highlights) {
        if (highlights != null) {
            HighlightsSection section = highlights.getNotificationSection();
            // A section of type UNKNOWN counts as absent, so such highlights fall through to the
            // cached id or the ping text.
            return section != null && section.getSectionType() != SectionType.UNKNOWN;
        }
        return false;
    }

    private static boolean hasCachedHighlightsId(String cachedHighlightsId) {
        // TextUtils.isEmpty is true for both null and "", so either one skips this source.
        return !TextUtils.isEmpty(cachedHighlightsId);
    }

    private static boolean hasPingText(String pingText) {
        return !TextUtils.isEmpty(pingText);
    }
}

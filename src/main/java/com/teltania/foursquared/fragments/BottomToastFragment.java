/*
 * Shows a bottom-anchored, non-modal dialog whose content depends on which arguments a factory
 * method put in the bundle: a notification landing, a privacy policy, or a venue with a
 * visit-confirmation shade. onCreateView checks those keys in that order. The first two build a
 * BottomToastView wired to callbacks, and the last builds a BottomToastHereConfirmationView wired
 * to hereConfirmationCallbacks. Confirming sends one check-in request whose single response feeds
 * two subscribers: one updates the view, and the other dismisses the dialog two seconds after a
 * success. onResume reapplies the window layout each time the dialog resumes.
 */
package com.teltania.foursquared.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ActionLogger;
import rx.android.schedulers.AndroidSchedulers;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.core.fragments.WebViewFragment;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.AppConfig;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Highlights;
import com.ixtaren.lib.types.HighlightsSection;
import com.ixtaren.lib.types.NotificationLanding;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueVisitConfirmShade;
import com.ixtaren.location.LocationHistory;
import com.teltania.foursquared.R;
import com.teltania.foursquared.model.PrivacyPolicy;
import com.teltania.foursquared.widget.BottomToastHereConfirmationView;
import com.teltania.foursquared.widget.BottomToastView;

import rx.Subscription;

import java.util.concurrent.TimeUnit;

/**
 * Dialog fragment shown at the bottom of the screen for a {@link NotificationLanding}, a
 * {@link PrivacyPolicy} or a venue visit confirmation.
 */
public class BottomToastFragment extends DialogFragment {

    /**
     * Holds the two subscriptions made in onConfirm, and onPause calls clear() on it. Because it is a
     * field, subscriptions from repeated confirms collect here.
     */
    final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Handlers for BottomToastView, shared by landing toasts and privacy policy toasts. Every
     * action except the edit-list and settings clicks ends by dismissing the dialog.
     */
    private final BottomToastView.BottomToastCallbacks callbacks
            = new BottomToastView.BottomToastCallbacks() {
        @Override
        public void onItemClick(FoursquareBase item) {
            // Uses the child fragment manager, so the edit-list dialog belongs to this fragment
            // rather than to the activity. The save click is logged with the fixed source
            // "venue-page".
            EditListDialogFragment
                    .newInstance(item)
                    .show(getChildFragmentManager(), "dialog");
            ActionLogger.getInstance().log(ActionFactory.venuePage.saveClick("venue-page"));
        }

        @Override
        public void onSettingsClick() {
            // Leaves this dialog open while the notification settings screen starts on top of it.
            Intent intent = RemotePreferenceFragment.createNotificationSettingsIntent(getContext());
            startActivity(intent);
        }

        @Override
        public void onCloseClick() {
            dismiss();
        }

        @Override
        public void onLinkClick(String url) {
            // Dismisses the dialog before opening the web page, so it is not still showing when
            // the user comes back.
            dismiss();
            Intent intent = FragmentShellActivity.createIntent(
                    getActivity(),
                    WebViewFragment.class);
            // The language and a header flag are appended as a query string. With language "en",
            // ".../privacy" becomes ".../privacy?lang=en&header=false".
            String fullUrl = url + "?lang=" + AppConfig.getLanguage() + "&header=false";
            intent.putExtra(WebViewFragment.EXTRA_URL, fullUrl);
            // The title is always the privacy policy string, whatever URL was passed in.
            intent.putExtra(WebViewFragment.EXTRA_TITLE, getString(R.string.onboard_privacy_policy_button));
            startActivity(intent);
        }
    };

    private final BottomToastHereConfirmationView.ConfirmationListener hereConfirmationCallbacks
            = new BottomToastHereConfirmationView.ConfirmationListener() {
        @Override
        public void onConfirm(
                BottomToastHereConfirmationView view,
                Venue venue,
                VenueVisitConfirmShade shade) {

            // Logs the start of the check-in, then shows a loading state until the first
            // subscriber sees the response.
            ActionLogger.getInstance().log(ActionFactory.checkinStart.create());

            view.setLoading(true);

            // The ping id comes from the shade; an empty or null id makes the request fall back to
            // the venue id below.
            String pingId = shade.pCheckinId;
            FoursquareLocation latestLocation = LocationHistory.getLastLocation();

            // The request is marked as confirmed and carries the last known location and the
            // current session id.
            ApiRequests.ApiRequestBuilder builder = new ApiRequests.ApiRequestBuilder()
                    .setConfirmed(true)
                    .setLocation(latestLocation)
                    .setSessionId(SessionManager.getInstance().getSessionId());

            // Check in by the location ping when there is one, else by the venue.
            if (!TextUtils.isEmpty(pingId)) {
                builder.setPCheckinId(pingId);
            } else {
                builder.setVenueId(venue.getId());
            }
            ApiRequest2 request = builder.build();

            // subscribeOn(io) runs the network call off the main thread. publish() returns a
            // connectable observable, so the two subscribers below share one request, and nothing
            // is sent until connect().
            rx.observables.ConnectableObservable<ApiResponse<FoursquareType>> hereObservable = ApiClient
                    .getInstance()
                    .submit(request)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .publish();

            // Runs on the main thread. An error response or a thrown failure clears loading so the
            // user can confirm again, and a success switches the view to its post-confirm state.
            Subscription sideEffectSubscription = hereObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.getError() != null) {
                            view.setLoading(false);
                        } else {
                            view.showPostConfirm();
                        }
                    }, throwable -> view.setLoading(false));

            subscriptions.add(sideEffectSubscription);

            // On success, dismiss two seconds later.
            Subscription resultSubscription = hereObservable
                    .flatMap(response -> response == null
                            ? rx.Observable.empty()
                            : response.getError() != null ? rx.Observable.empty() : rx.Observable.just(response))
                    .flatMap(response -> rx.Observable.timer(2L, TimeUnit.SECONDS))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTimeout, throwable -> { });

            // The result chain turns null and error responses into empty streams, so only a
            // success starts the two-second timer. Its empty error handler ignores failures, which
            // the first subscriber already handles. Keeping this subscription in the composite
            // lets clear() cancel a pending timer before it dismisses.
            subscriptions.add(resultSubscription);

            // Must come after both subscribe calls. Connecting earlier could let a fast response
            // go out before the second subscriber is attached, and that subscriber would miss it.
            hereObservable.connect();
        }

        // Receives the timer's tick value and ignores it; it is used only as the success
        // subscriber.
        void onTimeout(Long aLong) {
            dismiss();
        }

        @Override
        public void onClose() {
            dismiss();
        }
    };

    /**
     * Throws on null. Stores the landing under the key that onCreateView checks first.
     */
    public static BottomToastFragment newInstance(NotificationLanding landing) {
        if (landing == null) {
            throw new IllegalArgumentException(
                    "notificationLanding must not be null");
        }

        Bundle args = new Bundle();
        args.putParcelable("notification_landing", landing);
        BottomToastFragment f = new BottomToastFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Throws on null. onCreateView reads this key only when no landing is present.
     */
    public static BottomToastFragment newInstance(PrivacyPolicy privacyPolicy) {
        if (privacyPolicy == null) {
            throw new IllegalArgumentException("privacyPolicy must not be null");
        }

        Bundle args = new Bundle();
        args.putParcelable("privacy_policy", privacyPolicy);
        BottomToastFragment f = new BottomToastFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Both values are required, and a null in either one throws. They are read together in the
     * last branch of onCreateView.
     */
    public static BottomToastFragment newInstance(
            Venue venue,
            VenueVisitConfirmShade shade) {
        if (venue == null || shade == null) {
            throw new IllegalArgumentException("shade must not be null");
        }

        Bundle args = new Bundle();
        args.putParcelable("venue", venue);
        args.putParcelable("venue_visit_confirm_shade", shade);
        BottomToastFragment f = new BottomToastFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // If a bundle holds more than one kind of content, the landing wins, then the privacy
        // policy, then the venue and shade.
        Bundle args = getArguments();
        NotificationLanding landing = args.getParcelable("notification_landing");

        if (landing != null) {
            BottomToastView toastView = new BottomToastView(getActivity());
            toastView.setCallbacks(callbacks);
            Highlights highlights = landing.getHighlights();
            String cachedHighlightsId = landing.getCachedHighlightsId();
            String pingText = landing.getPingText();

            // What the toast shows is chosen by priority: highlights with a known notification
            // section, then a cached highlights id, then ping text. If none of these is present,
            // creating the view throws.
            if (hasHighlights(highlights)) {
                toastView.setHighlights(highlights);
            } else if (hasCachedHighlightsId(cachedHighlightsId)) {
                toastView.setCachedHighlightsId(cachedHighlightsId);
            } else if (hasPingText(pingText)) {
                toastView.setPingText(pingText);
            } else {
                throw new IllegalArgumentException(
                        "Unable to render anything from notificationLanding: " + landing);
            }
            // The ping settings entry is shown only when the landing asks for it. It is never shown
            // for privacy policy toasts.
            toastView.setShowPingSettings(landing.showPingSettings());
            return toastView;
        } else {
            // A privacy policy toast uses the same callbacks as a landing toast but hides the ping
            // settings entry.
            PrivacyPolicy privacyPolicy = args.getParcelable("privacy_policy");
            if (privacyPolicy != null) {
                BottomToastView toastView = new BottomToastView(getActivity());
                toastView.setCallbacks(callbacks);
                toastView.setPrivacyPolicy(privacyPolicy);
                toastView.setShowPingSettings(false);
                return toastView;
            } else {
                VenueVisitConfirmShade shade = args.getParcelable("venue_visit_confirm_shade");
                Venue venue = args.getParcelable("venue");
                // Reached only when neither a landing nor a privacy policy is present. Both the
                // shade and the venue must be there.
                if (shade == null || venue == null) {
                    throw new IllegalArgumentException(
                            "We require either a notificationLanding, privacyPolicy, "
                                    + "or shade object");
                }
                BottomToastHereConfirmationView hereConfirmationView =
                        new BottomToastHereConfirmationView(
                                getActivity());
                hereConfirmationView.bind(venue, shade, hereConfirmationCallbacks);
                return hereConfirmationView;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the enter and exit animation through the dialog window's attributes once the view
        // exists.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume. It makes the window full width with wrapped height, a transparent
        // background and bottom gravity. FLAG_NOT_TOUCH_MODAL lets touches outside the dialog
        // reach the screen behind it, and clearing FLAG_DIM_BEHIND keeps that screen undimmed.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        subscriptions.clear();
    }

    /**
     * Highlights count only when they have a notification section whose type is not UNKNOWN. A
     * null object or a null section gives false.
     */
    private static boolean hasHighlights(Highlights highlights) {
        if (highlights != null) {
            HighlightsSection section = highlights.getNotificationSection();
            return section != null
                    && section.getSectionType() != HighlightsSection.SectionType.UNKNOWN;
        }
        return false;
    }

    /**
     * A null or empty id gives false, so the toast falls through to the ping text.
     */
    private static boolean hasCachedHighlightsId(String cachedHighlightsId) {
        return !TextUtils.isEmpty(cachedHighlightsId);
    }

    /**
     * A null or empty text gives false. If the other checks also failed, onCreateView throws.
     */
    private static boolean hasPingText(String pingText) {
        return !TextUtils.isEmpty(pingText);
    }

}

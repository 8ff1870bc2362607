/*
 * Shows the splash and welcome screen in one of two layouts, chosen by a preference read in
 * onCreate. In the old layout, refresh wires the photo tiles to this fragment and posts a delayed
 * runnable, and hideWelcomeContainer fades the welcome container in. In the new layout, refresh
 * hides the photo tiles, paints the navy background and binds the get-started button. Both layouts
 * set the welcome title and a tappable terms disclosure and log a screen event.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtaren.core.manager.AnalyticsEvents;
import com.teltania.foursquared.R;
import com.teltania.foursquared.prefs.AppPrefs;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.widget.PhotoCallback;
import com.teltania.foursquared.widget.VenuePhotosImageView;

public class Foursquare7SplashFragment extends BaseOnboardingFragment implements PhotoCallback {



    private static final String TAG = Foursquare7SplashFragment.class.getSimpleName();

    /**
     * Fixed for the fragment's lifetime once read in onCreate. It decides both whether the fade
     * animation is built and which branch refresh takes.
     */
    private boolean useOldLayout;
    RelativeLayout welcomeContainer;
    private TextView welcomeTitle;
    private TextView termsDisclosure;
    VenuePhotosImageView photoTiles;
    TextView getStartedView;
    private Animation fadeInAnimation;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useOldLayout = AppPrefs.getInstance().useOldLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fsqv7 = inflater.inflate(R.layout.fragment_foursquare7_splash, container, false);

        return fsqv7;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The fade animation is built only for the old layout. It goes from fully transparent to
        // opaque over 800 ms, and fillAfter keeps it opaque afterwards.
        if (useOldLayout) {
            fadeInAnimation = new AlphaAnimation(0f, 1f);
            fadeInAnimation.setDuration(800);
            fadeInAnimation.setFillAfter(true);
            fadeInAnimation.setAnimationListener(fadeListener);
        }
        refresh();
    }

    /**
     * Field initializers run when the fragment is constructed, so this listener is already set
     * when onActivityCreated attaches it, even though it is declared lower in the file.
     */
    private Animation.AnimationListener fadeListener = new SplashFadeInListener(this);

    @Override
    public void refresh() {
        super.refresh();

        // Views are looked up from getView on every refresh, so refresh needs the view hierarchy
        // from onCreateView. onActivityCreated meets this by calling it afterwards.
        welcomeContainer = (RelativeLayout)getView().findViewById(R.id.welcomeContainer);
        welcomeTitle = (TextView)getView().findViewById(R.id.tvWelcome2);
        String use_swarm = getResources().getString(R.string.onboarding_migration_use_swarm);
        String check_in = getResources().getString(R.string.onboarding_migration_check_in_edu);
        // The title is two separate strings joined by one space rather than a single formatted
        // resource.
        String full_title = use_swarm+" "+check_in;
        welcomeTitle.setText(full_title);

        termsDisclosure = (TextView)welcomeContainer.findViewById(R.id.tvTermsDisclosure);
        termsDisclosure.setText(Html.fromHtml(getString(R.string.splash_screen_disclosure)));
        EntitySpanFactory.styleLinks(termsDisclosure);
        // LinkMovementMethod makes the links inside the HTML-spanned disclosure respond to taps.
        // Without it they would be styled but inert.
        termsDisclosure.setMovementMethod(LinkMovementMethod.getInstance());

        getStartedView = (TextView) getView().findViewById(R.id.tvGetStarted);

        photoTiles = (VenuePhotosImageView) getView().findViewById(R.id.ivVenuePhotoTiles);
        if (useOldLayout) {
            photoTiles.setPhotoListener(this);
            // The runnable goes to a Handler created with the fragment, so it runs 500 ms later on
            // that thread's looper.
            handler.postDelayed(new SplashDelayedRunnable(this), 500);

            logEvent(AnalyticsEvents.screenEvent(
                "splash-screen-old-fsq", AppPrefs.getInstance().getUserId()));
        } else {
            // Show the new layout.
            View contentContainerView = getView().findViewById(R.id.splashContainer);
            contentContainerView.setBackgroundColor(getResources().getColor(R.color.batman_navy));

            // The new layout hides the whole foursquare7 block and the photo tiles and puts a
            // static background image behind the welcome container.
            getView().findViewById(R.id.foursquare7container).setVisibility(View.GONE);
            photoTiles.setVisibility(View.GONE);

            getStartedView.setOnClickListener(getStartedClickListener);

            welcomeContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.onboarding_photos1));
            welcomeContainer.setVisibility(View.VISIBLE);

            logWelcomeScreen();
        }
    }

    View.OnClickListener getStartedClickListener = new SplashGetStartedClickListener(this);

    @Override
    public void onInitComplete() {
    }

    @Override
    public void hideWelcomeContainer() {
        // The container is made invisible, then the alpha animation takes it from transparent to
        // opaque. fadeInAnimation exists only when useOldLayout was true in onActivityCreated.
        welcomeContainer.setVisibility(View.INVISIBLE);
        welcomeContainer.startAnimation(fadeInAnimation);
    }

    final void logWelcomeScreen() {
        logEvent(AnalyticsEvents.screenEvent(
                "welcome-screen", AppPrefs.getInstance().getUserId()));
    }

    @Override
    public void trackScreenView() {
        logEvent(AnalyticsEvents.screenTrackEvent("welcome-screen", AppPrefs.getInstance().getUserId()));
        super.trackScreenView();
    }
}

/*
 * Runs the education step of onboarding: the phone artwork slides up from below the screen, and
 * then the explanatory text and two taste labels scale in. Views are found in onCreateView and
 * bindViews. onResume calls refresh, which uses step and animationPending to choose between the
 * one-time intro animation, the static phone screen, and launching the taste wall. The intro runs
 * once: animateIn itself calls refresh, so the pending flag must be cleared before it starts. When
 * the user is logged in, onActivityCreated also requests the user's own profile.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.api.UserRequest;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.core.manager.AnalyticsEvents;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.network.ApiClient;
import com.ixtaren.lib.types.UserResponse;
import com.teltania.foursquared.R;
import com.teltania.foursquared.prefs.AppPrefs;
import com.teltania.foursquared.util.ActivityUtils;

import java.util.Locale;

/**
 * EduOnboardingFragment displays an onboarding screen with an animated phone showing taste based
 * recommendations, and links to the tastewall to allow the user to rate their own tastes.
 */
public class EduOnboardingFragment extends BaseOnboardingFragment {

    public static final String TAG = EduOnboardingFragment.class.getSimpleName();

    /**
     * Read in onCreateView and used as the starting offset of the slide animation, so
     * createSlideAnimation must only run after the view has been created.
     */
    private int screenHeight;

    /**
     * The click listener for the next button.
     */
    private final View.OnClickListener nextClickListener = new EduNextClickListener(EduOnboardingFragment.this);

    View nextButton;
    private View eduContainer;
    private View recommendationsContainer;
    private ImageView phoneExternalImage;
    private TextView eduText;
    private TextView taste1Text;
    private TextView taste2Text;
    private TextView tasteLabel;
    /**
     * Read once in onCreate and attached to the impression and action events logged by this
     * screen.
     */
    String userId;

    /**
     * Listener for the edu text animation.
     */
    private Animation.AnimationListener animationListener = new EduAnimationListener(EduOnboardingFragment.this);

    /**
     * Callback for the request of the user's own profile.
     */
    private ResponseCallback<UserResponse> userResponseCallback = new EduUserResponseCallback(EduOnboardingFragment.this);

    /**
     * The current step in this screen; a step above 2 moves on to the tastewall.
     */
    int step = 2;

    /**
     * Whether the intro animation still has to run.
     */
    private boolean animationPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setupActivity(this.getActivity());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.userId = AppPrefs.getInstance().getUserId();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_edu,container,false);
        eduContainer = view.findViewById(R.id.eduContainer);

        // This is the full display height in pixels, so the phone starts its slide one whole
        // screen below its final position.
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        nextButton = eduContainer.findViewById(R.id.btnNext);
        eduText = (TextView)eduContainer.findViewById(R.id.eduText);
        phoneExternalImage = (ImageView)eduContainer.findViewById(R.id.phoneExternalImage);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews relies on eduContainer from onCreateView, and it leaves the taste labels bold
        // and invisible until showPhoneScreen or the animation reveals them.
        bindViews(eduContainer);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareOnboarding();

        // The isLoading check keeps a second profile request from starting while one is still
        // outstanding. Users who are not logged in get no request.
        if (!userResponseCallback.isLoading() && CurrentUserHolder.get().isLoggedIn()) {
            UserRequest request = new UserRequest("self");
            ApiClient.getInstance().submit(getActivity(), request, userResponseCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();

        // Of the three branches, only a step above 2 leaves this screen. The intro animation runs
        // on the first refresh only, and every later refresh just redraws the final state.
        if (step > 2) {
            launchTasteWall();
            bindNextButton();
        } else {
            if (animationPending) {
                // The flag has to be cleared before animateIn runs, because animateIn calls
                // refresh. With the flag still true, that call would start the animation again and
                // recurse without end.
                animationPending = false;

                animateIn();
            } else {
                showPhoneScreen();
            }
        }
    }

    @Override
    public void onRetry() {
        refresh();
    }

    @Override
    public void onInitComplete() {
    }

    /**
     * Shows the phone screen in its final resting state.
     */
    private void showPhoneScreen() {
        phoneExternalImage.setBackgroundResource(R.drawable.phonechrome);
        phoneExternalImage.setVisibility(View.VISIBLE);

        showTastes();
        // Only at step 2 are the recommendations screen, the image chosen by locale and the two
        // taste labels shown. For other steps only the phone chrome and container become visible.
        if (step == 2) {
            eduText.setVisibility(View.VISIBLE);
            setScreenImage();
            recommendationsContainer.setVisibility(View.VISIBLE);
            taste1Text.setVisibility(View.VISIBLE);
            taste2Text.setVisibility(View.VISIBLE);
        }

        eduContainer.setVisibility(View.VISIBLE);
        bindNextButton();
    }

    /**
     * Sets text explaining that sparks for tastes were set for the experience.
     */
    private void showTastes() {
        String formatString = getResources().getString(R.string.onboarding_edu2_tastes_decorated,
                getString(R.string.sushi), getString(R.string.chocolate_cake));
        eduText.setText(Html.fromHtml(formatString));
    }

    private void bindNextButton() {
        if (nextButton != null) {
            nextButton.setOnClickListener(nextClickListener);
        }
    }

    private void setScreenImage() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // Only the language code is compared, so every English region gets the English screen
        // image with the taste label removed. All other languages get the alternate image with the
        // label shown.
        if (lang.equals("en")) {
            recommendationsContainer.findViewById(R.id.phoneInternalImage).setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.edu_screen1));
            tasteLabel.setVisibility(View.GONE);
        } else {
            recommendationsContainer.findViewById(R.id.phoneInternalImage).setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.edu_screen1_non_english));
            tasteLabel.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews(View rootV) {
        this.recommendationsContainer = rootV.findViewById(R.id.phoneInternalRecommendations);
        this.tasteLabel = (TextView)rootV.findViewById(R.id.tasteLabel);
        this.tasteLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.tasteLabel.setVisibility(View.INVISIBLE);
        this.taste1Text = (TextView)rootV.findViewById(R.id.taste1);
        this.taste1Text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.taste1Text.setVisibility(View.INVISIBLE);
        this.taste2Text = (TextView)rootV.findViewById(R.id.taste2);
        this.taste2Text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.taste2Text.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    private void launchTasteWall() {
        // Resetting step to 0 keeps a later refresh from taking the step > 2 branch and starting
        // the taste wall a second time.
        step = 0;
        Intent intent = FragmentShellActivity.createIntent(getActivity(), TasteWallGameOnboardingFragment.class,
                R.style.Theme_Batman_NoActionBar);
        startActivity(intent);
        ActivityUtils.setupActivity(this.getActivity());
        // Finishing removes this activity from the back stack, so backing out of the taste wall
        // does not return here.
        this.getActivity().finish();
    }

    final void animateIn() {
        // animationPending is already false, so this refresh goes through showPhoneScreen, which
        // binds the next button and makes every view visible. The lines below then hide the parts
        // that are about to animate in.
        refresh();

        if (this.step == 2) {
            logScreenAction(getScreenName(step));

            nextButton.setEnabled(false);
            eduText.setVisibility(View.INVISIBLE);
            recommendationsContainer.setVisibility(View.INVISIBLE);
            taste1Text.setVisibility(View.INVISIBLE);
            taste2Text.setVisibility(View.INVISIBLE);

            // Setup slide up from bottom animation for the entire phone screen.
            Animation anim = createSlideAnimation();
            // This 800 ms replaces the 500 ms set in createSlideAnimation. The same Animation
            // object is given to both phone layers so they move together.
            anim.setDuration(800);
            anim.setStartOffset(250);
            phoneExternalImage.startAnimation(anim);

            // Phone internal screen animation
            recommendationsContainer.startAnimation(anim);

            // edu text scaling in after both of the above animations are done.
            Animation textAnim = createScaleAnimation();
            // Worked timing: the slide runs from 250 to 1050 ms. The text offset is 800 + 800 =
            // 1600 ms, and the taste labels start at 1600 + 400 = 2000 ms and finish at 2400 ms.
            long startDelay = anim.getDuration() + 800;
            textAnim.setStartOffset(startDelay);
            textAnim.setFillAfter(true);
            textAnim.setAnimationListener(animationListener);
            eduText.setVisibility(View.INVISIBLE);
            eduText.startAnimation(textAnim);

            // Animate in the taste labels after another delay.
            Animation tasteAnim = createScaleAnimation();
            tasteAnim.setStartOffset(startDelay + textAnim.getDuration());
            taste1Text.startAnimation(tasteAnim);
            taste2Text.startAnimation(tasteAnim);

        }
    }

    private Animation createSlideAnimation() {
        // Only the Y delta changes, from screenHeight pixels down to 0, so the view rises straight
        // up into place.
        Animation anim = new TranslateAnimation(0, 0, screenHeight, 0);
        anim.setDuration(500);
        return anim;
    }

    private Animation createScaleAnimation() {
        // Scales from nothing to full size around the view's centre. The overshoot interpolator
        // briefly passes full size before settling, and fillAfter holds the final scale.
        Animation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);

        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(400);
        anim.setFillAfter(true);

        return anim;
    }

    String getScreenName(int step) {
        // Any step other than 2 yields null, and trackScreenView passes that null on as the screen
        // name.
        return step == 2 ? "edu-home-screen" : null;
    }

    /**
     * Logs an action event labelled "next" for the given screen.
     */
    void logScreenView(String screenName) {
        logEvent(AnalyticsEvents.actionEvent(
                screenName, null, "next", userId));
    }

    private void logScreenAction(String screenName) {
        // Logs an impression event. animateIn calls this once per intro run.
        logEvent(AnalyticsEvents.impressionEvent(screenName, null, userId));
    }

    @Override
    public void trackScreenView() {
        logEvent(AnalyticsEvents.screenTrackEvent(getScreenName(step), AppPrefs.getInstance().getUserId()));
        super.trackScreenView();
    }
}

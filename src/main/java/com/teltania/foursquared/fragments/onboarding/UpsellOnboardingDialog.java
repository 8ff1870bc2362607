/*
 * Shows the sign-in and sign-up upsell as a dialog and reports its outcome. Callers open it
 * through showFrom or showSkippingIntro, which record the source before showing it.
 * onActivityCreated then builds an ExploreTracker for the dialog, maps the source to a tracker
 * screen, and binds an UpsellOnboardingViewHolder to the inflated layout. Button taps reach the
 * tracker through viewHolderListener, and activity and permission results are forwarded to it too.
 * When the tracker reports through resultListener, the dialog stores the answer and dismisses
 * itself, and onDismiss hands that answer and the source back to the tracker.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.widget.ExploreTracker;

public class UpsellOnboardingDialog extends DialogFragment {
    
    public static final String TAG = UpsellOnboardingDialog.class.getSimpleName();
    
    /**
     * Set only by resultListener. Without it, a dismissal such as a back press or outside tap
     * reports nothing to the tracker.
     */
    private boolean dismissedWithResult;
    private boolean accepted;
    private boolean signupRequested;
    private boolean skipIntro;
    /**
     * Entry point recorded by showFrom or showSkippingIntro. It chooses both the tracker screen
     * and the tagline, and stays null when the dialog is opened through plain show.
     */
    private String source;
    
    private ExploreTracker helper;    
    private UpsellOnboardingViewHolder viewHolder;
    
    public static UpsellOnboardingDialog newInstance() {
        UpsellOnboardingDialog dialog = new UpsellOnboardingDialog();
        // Retaining the instance keeps source, skipIntro and the result flags across a
        // configuration change, because they live only in fields and never in arguments.
        dialog.setRetainInstance(true);
        return dialog;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130903112, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        helper = new ExploreTracker(this, ExploreTracker.ExploreTrackerSource.DIALOG);
        helper.setFlowListener(resultListener);
        
        // Example: "settings" maps to the "me" screen and "home" to "disco". Any other source, or
        // an empty one, leaves the tracker's screen untouched.
        if (!TextUtils.isEmpty(source)) {
            if (source.equals("personalize") || source.equals("settings")) {
                helper.setScreen("me");                
            } else if (source.equals("home")) {
                helper.setScreen("disco");
            }
        }
        
        // The holder reads the prefill and skip-intro extras from these same arguments.
        // updateContent must come after bind, because bind sets the default tagline that
        // setTagline then overrides.
        viewHolder = new UpsellOnboardingViewHolder(getArguments(), viewHolderListener);
        viewHolder.bind(getActivity(), getView());
        updateContent();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // On first show this runs again right after onActivityCreated, which only reapplies the
        // same state.
        updateContent();
    }
    
    @Override public void onPause() {
        super.onPause();
        ActionLogger.getInstance().flush();
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        
        if (dismissedWithResult) {
            helper.onFlowFinished(accepted, source);
        }
    }
    
    /**
     * source must be set before show, because onActivityCreated reads it once the dialog is
     * created.
     */
    public void showFrom(FragmentManager fm, String dialogTag, String source) {
        this.source = source;
        super.show(fm, dialogTag);
    }
    
    public void showSkippingIntro(FragmentManager fm, String dialogTag, String source) {
        this.source = source;
        // Makes every updateContent collapse the holder to the email and password form, whatever
        // the holder's own skip-intro argument says.
        skipIntro = true;
        super.show(fm, dialogTag);
    }
    
    public void updateContent() {
        if (!TextUtils.isEmpty(source)) {
            // Example: source "share" swaps in its own tagline, while "home", "settings" or null
            // keep the default tagline from bind.
            if (source.equals("tip-add")) {
                viewHolder.setTagline(getString(2131297220));
            } else if (source.equals("share")) {
                viewHolder.setTagline(getString(2131297224));
            } else if (source.equals("personalize")) {
                viewHolder.setTagline(getString(2131297222));
            }
        }
        
        if (skipIntro) {
            viewHolder.collapse();
        }
        
        viewHolder.render();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Every result goes to the tracker first, including the one for request 544 started by
        // onSocialSignIn.
        helper.onActivityResult(requestCode, resultCode, data);

        // Result code 502 also collapses the holder to the sign-in form.
        if (resultCode == 502) {
            viewHolder.collapse();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug(TAG, "onRequestPermissionsResult");
        // Google auth starts only for request 121 with exactly one granted result. A denial, an
        // empty result or a different request does nothing.
        if (requestCode == 121
                && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            helper.startGoogleAuth();
        }
    }
    
    /**
     * Completion from the tracker: the answer is stored before dismiss so that onDismiss can pass
     * it on.
     */
    ExploreTracker.FlowListener resultListener = new ExploreTracker.FlowListener() {
        @Override
        public void onFlowComplete(boolean accept) {
            dismissedWithResult = true;
            accepted = accept;
            dismiss();
        }
    };
    
    UpsellOnboardingViewHolder.OnboardingListener viewHolderListener = new UpsellOnboardingViewHolder.OnboardingListener() {

        @Override
        public void onEmailSignup() {
            helper.startFacebookAuth();
        }

        @Override
        public void onFacebookSignup() {
            helper.startGoogleAuth();
        }

        @Override
        public void onForgotPassword() {
            Intent i = new Intent();
            i.setData(Uri.parse("https://accounts.example/forgot_password.html"));
            i.setAction(Intent.ACTION_VIEW);
            startActivity(i);
        }

        @Override
        public void onLogin(String username, String password) {
            helper.login(username, password);
        }

        @Override
        public void onSwitchAccounts() {
            helper.switchAccounts();
        }

        @Override
        public void onShowSignup() {
            // render calls onShowSignup on every pass while the holder is expanded, including each
            // resume, so this flag limits requestSignup to once per dialog instance.
            if (!signupRequested) {
                helper.requestSignup(null);
                signupRequested = true;
            }
        }
        
        @Override
        public void onSocialSignIn() {
            final Intent intent = helper.getSignInIntent();
            // Request code 544 brings the result back through onActivityResult to the tracker.
            // onSignInStarted runs after the launch.
            startActivityForResult(intent, 544);

            helper.onSignInStarted();
        }
    };
}

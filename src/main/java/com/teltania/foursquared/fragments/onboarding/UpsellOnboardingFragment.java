/*
 * Hosts the same upsell sign-in view as a full-screen fragment with its own toolbar and
 * notifications menu. It builds an ExploreTracker for the profile source, fixed to the "me"
 * screen, binds an UpsellOnboardingViewHolder, and re-renders it on every resume. Holder callbacks
 * drive the tracker, and results from started activities and permission requests are forwarded to
 * it. An optional IntentLauncher lets the host start the social sign-in intent in place of the
 * fragment. An argument decides whether the instance is retained.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.NotificationTrayFragment;
import com.teltania.foursquared.prefs.SessionState;
import com.teltania.foursquared.util.MenuHelper;
import com.teltania.foursquared.widget.ExploreTracker;

public class UpsellOnboardingFragment extends BaseFragment {

    public static final String TAG = UpsellOnboardingFragment.class.getSimpleName();
    public static final String INTENT_SHOULD_RETAIN_INSTANCE = TAG + ".INTENT_SHOULD_RETAIN_INSTANCE";

    /**
     * Defaults to true when the argument is absent.
     */
    private boolean retainInstance = true;
    private boolean signupRequested;

    private ExploreTracker helper;
    private UpsellOnboardingViewHolder viewHolder;

    private IntentLauncher intentLauncher;
    private final View.OnClickListener clickListener = this::openNotifications;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate runs, so shouldRetainInstance already returns the argument's
        // value during the base class's onCreate.
        Bundle args = getArguments();
        if (args != null && args.containsKey(INTENT_SHOULD_RETAIN_INSTANCE)) {
            retainInstance = args.getBoolean(INTENT_SHOULD_RETAIN_INSTANCE);
        }
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(2130903216, container, false);

        // The layout must contain vToolbar and the host must be an AppCompatActivity, or these
        // lines throw.
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.vToolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        toolbar.setTitle(getString(2131297304));
        
        return root;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Unlike the dialog, the screen here is always "me" and no flow listener is set.
        helper = new ExploreTracker(this, ExploreTracker.ExploreTrackerSource.PROFILE);
        helper.setScreen("me");

        viewHolder = new UpsellOnboardingViewHolder(getArguments(), viewHolderListener);
        viewHolder.bind(getActivity(), getView());
        refreshViews();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Re-rendering on each resume fires onShowSignup again while the holder is expanded;
        // signupRequested keeps the tracker request to one.
        refreshViews();

        // refreshContent runs only when the session state flags a pending refresh.
        if(SessionState.getInstance().needsRefresh()) {
            refreshContent();
        }
    }
    
    @Override public void onPause() {
        super.onPause();
        ActionLogger.getInstance().flush();
    }
    
    @Override
    public void refreshIfVisible() {
        // When the holder is collapsed, this reopens the signup prompt. When it is already
        // expanded, nothing happens.
        if (isSignupVisible()) {
            viewHolder.expandSignup();
        }
    }

    //region View Actions

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // MenuHelper receives clickListener, which opens the notification tray inside a
        // FragmentShellActivity.
        MenuHelper.setupMenu(menu, getContext(), clickListener);
    }

    void openNotifications(View v) {
        startActivity(FragmentShellActivity.createIntent(getActivity(), NotificationTrayFragment.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuHelper.handleItemSelected(getActivity(), item);
    }

    //endregion


    public boolean isSignupVisible() {
        // True exactly when the holder is collapsed; refreshIfVisible uses this to decide whether
        // to expand.
        return viewHolder.isCollapsed();
    }

    @Override
    public boolean shouldRetainInstance() {
        return retainInstance;
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // Renders the holder after the base refresh. render returns early if bind has not yet run.
        viewHolder.render();
    }

    @Override
    public void reloadPresenter() {
        // Reloading is left entirely to the tracker.
        helper.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Every result reaches the tracker, including the one for request 544 when the fragment
        // launched sign-in itself.
        helper.onActivityResult(requestCode, resultCode, data);

        // Result code 502 also collapses the holder to the sign-in form, as in the dialog.
        if (resultCode == 502) {
            viewHolder.collapse();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug(TAG, "onRequestPermissionsResult");
        // Google auth starts only for request 121 with exactly one granted result. Anything else
        // is ignored.
        if (requestCode == 121
                && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            helper.startGoogleAuth();
        }
    }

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
        public void onLogin(String email, String password) {
            helper.login(email, password);
        }

        @Override
        public void onSwitchAccounts() {
            helper.switchAccounts();
        }

        @Override
        public void onShowSignup() {
            // Limits requestSignup to once per fragment instance, even though every render in the
            // expanded state calls this.
            if (!signupRequested) {
                helper.requestSignup(null);
                signupRequested = true;
            }
        }

        @Override
        public void onSocialSignIn() {
            final Intent intent = helper.getSignInIntent();
            // A launcher supplied by the host takes over starting the intent. Without one, the
            // fragment uses request 544, so the result returns through onActivityResult here to
            // the tracker. onSignInStarted runs in either case.
            if (intentLauncher != null) {
                intentLauncher.launch(intent);
            } else {
                startActivityForResult(intent, 544);
            }

            helper.onSignInStarted();
        }
    };

    /**
     * Takes effect on the next sign-in tap. Passing null restores the fragment's own
     * startActivityForResult.
     */
    public void setIntentLauncher(IntentLauncher intentLauncher) {
        this.intentLauncher = intentLauncher;
    }

    /**
     * Lets a host start the sign-in intent itself instead of the fragment.
     */
    public interface IntentLauncher {
        void launch(Intent intent);
    }
}

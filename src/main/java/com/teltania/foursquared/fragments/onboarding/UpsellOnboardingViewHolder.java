/*
 * Drives the sign-in and sign-up views shared by the upsell dialog and fragment, switching between
 * an expanded signup prompt and a collapsed email and password form. The constructor reads the
 * prefill and skip-intro arguments. bind attaches the views and loads the terms text and default
 * tagline, and render applies the current state to them. render does nothing until bind has
 * supplied a root view. User actions reach the host only through OnboardingListener, and collapse
 * and expandSignup change the mode and re-render.
 */
package com.teltania.foursquared.fragments.onboarding;

import com.teltania.foursquared.R;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.user.CurrentUserHolder;
import com.teltania.foursquared.EmailAccounts;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.lib.types.Settings;
import com.teltania.foursquared.App;
import com.teltania.foursquared.util.EntitySpanFactory;

import java.util.List;

public class UpsellOnboardingViewHolder {
    
    public static final String TAG = UpsellOnboardingViewHolder.class.getSimpleName();

    /**
     * Argument keys read by the constructor; the dialog and fragment pass their own arguments
     * straight through.
     */
    public static final String EXTRA_PREFILL_EMAIL = TAG + ".EXTRA_PREFILL_EMAIL";
    public static final String EXTRA_SKIP_INTRO = TAG + ".EXTRA_SKIP_INTRO";
    
    private OnboardingListener listener;
    /**
     * The default is set by bind, so setTagline only takes effect when called after bind, as
     * updateContent does.
     */
    private String tagline;
    private String prefillEmail;
    private String termsHtml;
    /**
     * Stays true after prefillEmail has been used, which keeps the holder in sign-in mode on every
     * later render.
     */
    private boolean hasPrefillEmail;
    /**
     * Mode flag: true shows the email and password form, false shows the signup prompt.
     */
    private boolean collapsed;
    private View rootView;
    @BindView(R.id.vDivider) View vDivider;
    @BindView(R.id.vSignupOptions) View vSignupOptions;
    @BindView(R.id.vSwitchAccounts) View vSwitchAccounts;
    @BindView(R.id.tvEmail) AutoCompleteTextView tvEmail;
    @BindView(R.id.etPassword) EditText etPassword;
    @BindView(R.id.tvDisclaimer) TextView tvDisclaimer;
    @BindView(R.id.tvSignin) TextView tvSignin;
    @BindView(R.id.tvSigninFacebook) TextView tvSigninFacebook;
    @BindView(R.id.tvSigninGoogle) TextView tvSigninGoogle;
    @BindView(R.id.tvSignupGoogle) TextView tvSignupGoogle;
    @BindView(R.id.tvTagline) TextView tvTagline;
    @BindView(R.id.tvTermsDisclosure) TextView tvTermsDisclosure;
    @BindView(R.id.btnForgotPassword) Button btnForgotPassword;
    @BindView(R.id.ivSignupEmail) ImageView ivSignupEmail;
    @BindView(R.id.ivSignupFacebook) ImageView ivSignupFacebook;

    private Activity activity;

    public UpsellOnboardingViewHolder(Bundle args, OnboardingListener listener) {
        this.listener = listener;
        // Null args leave collapsed false and set no prefill. A prefill key with a null value
        // still sets hasPrefillEmail, so the form opens with an empty email field.
        if (args != null) {
            if (args.containsKey(EXTRA_PREFILL_EMAIL)) {
                prefillEmail = args.getString(EXTRA_PREFILL_EMAIL);
                hasPrefillEmail = true;
            }
            if (args.containsKey(EXTRA_SKIP_INTRO)) {
                collapsed = args.getBoolean(EXTRA_SKIP_INTRO, false);
            } else {
                collapsed = false;
            }
        }
    }
    
    public void bind(Activity activity, View rootView){
        this.activity = activity;
        this.rootView = rootView;
        ButterKnife.bind(this, this.rootView);
        
        // With a null activity, loading the terms text and the tagline is skipped.
        if (activity != null) {
            Settings settings = CurrentUserHolder.getInstance().getSettings();
            // Missing settings count as EU, so the EU terms text is the fallback.
            termsHtml = settings == null || settings.isInEU()
                    ? activity.getString(2131296556)
                    : activity.getString(2131297096);
            tagline = activity.getString(2131297230);
        }
    }
    
    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public boolean isCollapsed() {
        return collapsed;
    }
    
    public void collapse() {
        collapsed = true;
        render();
    }
    
    public void expandSignup() {
        if (collapsed) {
            collapsed = false;
            render();
        }
    }
    
    public void render() {
        if (rootView == null) {
            return;
        }
        
        // Exactly one account fills the email field directly. Zero or several accounts become
        // autocomplete suggestions, and a null list changes nothing.
        List<String> accounts = EmailAccounts.getEmails(activity);
        if (accounts != null) {
            if (accounts.size() == 1) {
                tvEmail.setText(accounts.get(0));
            } else {
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, accounts);
                tvEmail.setAdapter(adapter);
            }
        }
        
        // Listeners are assigned again on every render, but each gets the same target, so repeated
        // renders change nothing here.
        etPassword.setTypeface(Typeface.DEFAULT);
        etPassword.setOnEditorActionListener(this::onEditorAction);
        tvSignin.setOnClickListener(this::onSigninClicked);
        btnForgotPassword.setOnClickListener(this::onForgotPasswordClicked);
        ivSignupEmail.setOnClickListener(this::onSignupEmailClicked);
        vSwitchAccounts.setOnClickListener(this::onSwitchAccountsClicked);
        ivSignupFacebook.setOnClickListener(facebookClickListener);
        tvSigninFacebook.setOnClickListener(facebookClickListener);
        tvSignupGoogle.setOnClickListener(googleClickListener);
        tvSigninGoogle.setOnClickListener(googleClickListener);

        tvTagline.setText(tagline);
        tvTermsDisclosure.setText(Html.fromHtml(termsHtml));
        EntitySpanFactory.apply(tvTermsDisclosure);
        tvTermsDisclosure.setMovementMethod(LinkMovementMethod.getInstance());
        
        // Example: a prefill argument with skip-intro false still opens the sign-in form, because
        // either flag selects this branch.
        if (collapsed || hasPrefillEmail) {
            setSignupOptionsVisible(false);
            
            if (hasPrefillEmail && prefillEmail != null) {
                tvEmail.setText(prefillEmail);
                // Clearing the value after the first fill stops later renders, such as on resume,
                // from overwriting what the user typed.
                prefillEmail = null;
            }
            
            setSigninFieldsVisible(true);
            setFacebookVisible(false);
        } else {
            showSignupPrompt();
        }

        // we don't have google oauth enabled.
        if (!App.isPlayServicesAvailable()) {
            tvSigninGoogle.setVisibility(View.GONE);
            tvSignupGoogle.setVisibility(View.GONE);
        }
    }
    
    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action submits, not only "done", and returning true consumes the event.
        submitCredentials();
        return true;
    }
    
    void onSigninClicked(View v) {
        submitCredentials();
    }
    
    void onForgotPasswordClicked(View v) {
        if (listener != null) {
            listener.onForgotPassword();
        }
    }
    
    void onSignupEmailClicked(View v) {
        if (listener != null) {
            listener.onSocialSignIn();
        }
    }
    
    void onSwitchAccountsClicked(View v) {
        // Collapsing first re-renders to the sign-in form before the host is told.
        collapse();
        
        if (listener != null) {
            listener.onSwitchAccounts();
        }
    }
    
    private void showSignupPrompt() {
        setSignupOptionsVisible(true);
        setFacebookVisible(true);
        tvEmail.setVisibility(View.GONE);
        etPassword.setVisibility(View.GONE);
        tvSignin.setVisibility(View.GONE);
        // Also hides btnForgotPassword and tvSigninGoogle, which the lines above leave alone.
        setSigninFieldsVisible(false);
        
        if (listener != null) {
            // Fires on every render while the holder is expanded, so the hosts guard against
            // repeats.
            listener.onShowSignup();
        }
    }

    private void setSignupOptionsVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        vSignupOptions.setVisibility(visibility);
        vSwitchAccounts.setVisibility(visibility);
        vDivider.setVisibility(visibility);
        tvTagline.setVisibility(visibility);
        tvTermsDisclosure.setVisibility(visibility);
    }
    
    private void setSigninFieldsVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        tvEmail.setVisibility(visibility);
        etPassword.setVisibility(visibility);
        tvSignin.setVisibility(visibility);
        btnForgotPassword.setVisibility(visibility);
        tvSigninGoogle.setVisibility(visibility);
    }

    /**
     * Only one Facebook control shows at a time: the signup icon with its disclaimer in the
     * prompt, or the sign-in text in the form.
     */
    private void setFacebookVisible(boolean isFacebook) {
        if (isFacebook) {
            tvDisclaimer.setVisibility(View.VISIBLE);
            ivSignupFacebook.setVisibility(View.VISIBLE);
            tvSigninFacebook.setVisibility(View.GONE);
        } else {
            tvDisclaimer.setVisibility(View.GONE);
            ivSignupFacebook.setVisibility(View.GONE);
            tvSigninFacebook.setVisibility(View.VISIBLE);
        }
    }
    
    private void submitCredentials() {
        KeyboardUtils.hideKeyboard(activity, tvEmail, etPassword);
        if (listener != null) {
            // Nothing is checked here, so empty fields reach the host as empty strings.
            listener.onLogin(tvEmail.getText().toString(), etPassword.getText().toString());
        }
    }
    
    /**
     * Both Facebook controls report through onEmailSignup, and both Google controls below report
     * through onFacebookSignup, as the interface's docs state.
     */
    private View.OnClickListener facebookClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onEmailSignup();
            }
        }
    };

    private View.OnClickListener googleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onFacebookSignup();
            }
        }
    };

    /**
     * The dialog and the fragment implement this with anonymous classes, and every call site in
     * this class checks listener for null first.
     */
    public interface OnboardingListener {
        
        /**
         * Called when the signup prompt is shown.
         */
        void onShowSignup();
        
        /**
         * Called when a user chooses to switch accounts.
         */
        void onSwitchAccounts();
        
        /**
         * Called when the user submits account credentials.
         */
        void onLogin(String username, String password);
        
        /**
         * Called when one of the Facebook buttons is clicked.
         */
        void onEmailSignup();
        
        /**
         * Called when one of the Google buttons is clicked.
         */
        void onFacebookSignup();

        /**
         * Called when the email signup button is clicked.
         */
        void onSocialSignIn();

        /**
         * Called when the user indicates to recover their password.
         */
        void onForgotPassword();
    }
}

/*
 * Drives a signup screen that switches between two states: a set of signup options and an
 * email/password login form. It signs nobody in itself; each user action is forwarded to the
 * Callback, and every call is skipped when the callback is null. Callers construct it with saved
 * state, then call bind to attach views and choose the terms text and tagline, then call setup to
 * wire listeners and pick a state. setup does nothing until bind has supplied a root view, and
 * enableSkipIntro and disableSkipIntro switch states by rerunning setup.
 */
package com.teltania.foursquared.fragments.signup;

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

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.Settings;
import com.teltania.foursquared.App;
import com.teltania.foursquared.util.EntitySpanFactory;

import java.util.List;

import com.ixtaren.common.user.CurrentUserHolder;
import com.teltania.foursquared.EmailAccounts;
import com.ixtaren.common.util.KeyboardUtils;

/**
 * Allows users to sign up with their email, facebook, or google.
 */
public class UpsellSignupViewHolder {
    /**
     * Receives the user actions; sign-in passes the raw text of the two fields.
     */
    public static interface Callback {
        void onFacebookClicked();

        void onSignIn(String email, String password);

        void onForgotPassword();

        void onSignupEmail();

        void onGoogleClicked();

        void onSignupOptionsShown();

        void onIntroShown();
    }

    // Saved instance states
    public static final String KEY_PREFILL_EMAIL = UpsellSignupViewHolder.class.getSimpleName() + ".EXTRA_PREFILL_EMAIL";
    /**
     * Both keys are only read, in the constructor, so whoever saves state must store values under
     * exactly these names.
     */
    public static final String KEY_SKIP_INTRO = UpsellSignupViewHolder.class.getSimpleName() + ".EXTRA_SKIP_INTRO";

    // Bind strings
    @BindString(R.string.upsellTagline)
    String upsellTagline;
    @BindString(R.string.postDisclaimer)
    String postDisclaimer;
    @BindString(R.string.upsellDisclosure)
    String upsellDisclosure;
    @BindString(R.string.euTermsConsent)
    String euTermsConsent;

    // Bind views
    @BindView(R.id.tvEmail)
    AutoCompleteTextView tvEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.tvSignin)
    TextView tvSignin;
    @BindView(R.id.ivSignupFacebook)
    ImageView ivSignupFacebook;
    @BindView(R.id.tvSigninFacebook)
    TextView tvSigninFacebook;
    @BindView(R.id.tvSignupGoogle)
    TextView tvSignupGoogle;
    @BindView(R.id.tvSigninGoogle)
    TextView tvSigninGoogle;
    @BindView(R.id.tvTagline)
    TextView tvTagline;
    @BindView(R.id.tvTermsDisclosure)
    TextView tvTermsDisclosure;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.rlSignIn)
    View rlSignIn;
    @BindView(R.id.ivSignupEmail)
    ImageView ivSignupEmail;
    @BindView(R.id.btnForgotPassword)
    Button btnForgotPassword;
    @BindView(R.id.vSignupOptions)
    View vSignupOptions;
    @BindView(R.id.vDivider)
    View vDivider;
    @BindView(R.id.ivSignupIcon)
    ImageView ivSignupIcon;

    private View rootView;
    private Activity activity;
    private Callback callback;
    private String tagline;
    private String termsText;
    private boolean hasPrefillEmail;
    private String prefillEmail;
    private boolean skipIntro;

    /**
     * Presence of the email key, not its value, sets hasPrefillEmail, so even a stored null
     * selects the login form in setup. With no Bundle, skipIntro stays false.
     */
    public UpsellSignupViewHolder(Bundle savedInstanceState, Callback callback) {
        this.callback = callback;

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_PREFILL_EMAIL)) {
                prefillEmail = savedInstanceState.getString(KEY_PREFILL_EMAIL);
                hasPrefillEmail = true;
            }
            if (savedInstanceState.containsKey(KEY_SKIP_INTRO)) {
                skipIntro = savedInstanceState.getBoolean(KEY_SKIP_INTRO, false);
            } else {
                skipIntro = false;
            }
        }
    }

    /**
     * Any editor action, whatever its actionId or key event, triggers sign-in and is reported as
     * consumed.
     */
    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        attemptSignIn();
        return true;
    }

    private void onSignInButtonClick(View v) {
        attemptSignIn();
    }

    private void onForgotPasswordClick(View v) {
        if (callback != null) {
            callback.onForgotPassword();
        }
    }

    private void onSignupEmailClick(View v) {
        if (callback != null) {
            callback.onSignupEmail();
        }
    }

    /**
     * The sign-in row moves to the login form by enabling skip intro, which reruns setup before
     * onIntroShown is sent.
     */
    private void onSignUpClick(View v) {
        enableSkipIntro();
        if (callback != null) {
            callback.onIntroShown();
        }
    }

    /**
     * The keyboard is hidden first; the text is passed without trimming or checks, so empty fields
     * arrive as empty strings.
     */
    private void attemptSignIn() {
        KeyboardUtils.hideKeyboard(activity, tvEmail, etPassword);

        if (callback != null) {
            callback.onSignIn(tvEmail.getText().toString(),
                    etPassword.getText().toString());
        }
    }

    /**
     * The Google sign-in link belongs to the login form and shows or hides with it.
     */
    private void setEmailLoginVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        tvEmail.setVisibility(visibility);
        etPassword.setVisibility(visibility);
        tvSignin.setVisibility(visibility);
        btnForgotPassword.setVisibility(visibility);
        tvSigninGoogle.setVisibility(visibility);
    }

    /**
     * The two Facebook entry points are exclusive: the signup image with its icon in the options
     * state, the sign-in text link in the login state.
     */
    private void setFacebookVisible(boolean visible) {
        if (visible) {
            ivSignupIcon.setVisibility(View.VISIBLE);
            ivSignupFacebook.setVisibility(View.VISIBLE);
            tvSigninFacebook.setVisibility(View.GONE);
        } else {
            ivSignupIcon.setVisibility(View.GONE);
            ivSignupFacebook.setVisibility(View.GONE);
            tvSigninFacebook.setVisibility(View.VISIBLE);
        }
    }

    private void setOptionsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        vSignupOptions.setVisibility(visibility);
        rlSignIn.setVisibility(visibility);
        vDivider.setVisibility(visibility);
        tvTagline.setVisibility(visibility);
        tvDescription.setVisibility(visibility);
        tvTermsDisclosure.setVisibility(visibility);
    }

    /**
     * Leaves the options state fully applied, with the whole login form hidden, before the
     * callback hears of it.
     */
    private void showSignupOptions() {
        setOptionsVisible(true);
        setFacebookVisible(true);
        tvEmail.setVisibility(View.GONE);
        etPassword.setVisibility(View.GONE);
        tvSignin.setVisibility(View.GONE);
        setEmailLoginVisible(false);

        if (callback != null) {
            callback.onSignupOptionsShown();
        }
    }

    public void setup() {
        // Without bind the view fields are unbound, so this returns silently.
        if (rootView == null) {
            return;
        }

        // Get suggested email addresses.
        List<String> emails = EmailAccounts.getEmails(activity);
        // With exactly one address the field is filled directly; with zero or several an
        // autocomplete adapter is installed instead.
        if (emails != null) {
            if (emails.size() == 1) {
                tvEmail.setText(emails.get(0));
            } else {
                ArrayAdapter<String> emailsAdapter = new ArrayAdapter<String>(
                        activity,
                        android.R.layout.simple_list_item_1,
                        emails);
                tvEmail.setAdapter(emailsAdapter);
            }
        }
        // Password input types can switch a field to a monospace face; this sets the default face
        // back.
        etPassword.setTypeface(Typeface.DEFAULT);

        etPassword.setOnEditorActionListener(this::onPasswordEditorAction);
        tvSignin.setOnClickListener(this::onSignInButtonClick);
        btnForgotPassword.setOnClickListener(this::onForgotPasswordClick);
        ivSignupEmail.setOnClickListener(this::onSignupEmailClick);
        rlSignIn.setOnClickListener(this::onSignUpClick);
        ivSignupFacebook.setOnClickListener(facebookClickListener);
        tvSigninFacebook.setOnClickListener(facebookClickListener);
        tvSignupGoogle.setOnClickListener(googleClickListener);
        tvSigninGoogle.setOnClickListener(googleClickListener);

        tvTagline.setText(tagline);
        // Html.fromHtml turns the terms markup into spans, and LinkMovementMethod makes its links
        // respond to taps.
        tvTermsDisclosure.setText(Html.fromHtml(termsText));
        EntitySpanFactory.applyLinkStyle(tvTermsDisclosure);
        tvTermsDisclosure.setMovementMethod(LinkMovementMethod.getInstance());

        // Either flag selects the login form. The prefill is applied once and then cleared, so
        // later setup runs keep what the user typed, while hasPrefillEmail stays true and keeps
        // choosing this form.
        if (skipIntro || hasPrefillEmail) {
            setOptionsVisible(false);

            if (hasPrefillEmail) {
                if (prefillEmail != null) {
                    tvEmail.setText(prefillEmail);
                    prefillEmail = null;
                }
            }

            setEmailLoginVisible(true);
            setFacebookVisible(false);
        } else {
            showSignupOptions();
        }

        // Runs after both branches so it overrides their visibility; without Play services both
        // Google entries stay hidden.
        if (!App.isPlayServicesAvailable()) {
            tvSigninGoogle.setVisibility(View.GONE);
            tvSignupGoogle.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before setup, which relies on the bound views, the activity and the texts chosen
     * here.
     */
    public void bind(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;

        ButterKnife.bind(this, rootView);

        // The terms text and tagline are chosen only when an activity is given; otherwise both
        // stay unset.
        if (activity != null) {
            // Without settings the EU consent text is shown.
            CurrentUserHolder appState = CurrentUserHolder.getInstance();
            Settings settings = appState.getSettings();
            boolean isInEurope = settings == null || settings.isInEU();
            if (isInEurope) {
                this.termsText = euTermsConsent;
            } else {
                // Outside the EU the disclaimer and disclosure are joined with one space.
                this.termsText = postDisclaimer + " " + upsellDisclosure;
            }
            // This overwrites any earlier setTagline value, so that setter only takes effect when
            // called after bind.
            this.tagline = upsellTagline;

        }
    }

    /**
     * Reruns setup only when the flag actually changes; enableSkipIntro reruns it on every call.
     */
    public void disableSkipIntro() {
        if (skipIntro) {
            skipIntro = false;
            setup();
        }
    }

    public void enableSkipIntro() {
        skipIntro = true;
        setup();
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    /**
     * Field initializers run before the constructor body, so this and the Google listener already
     * exist when setup attaches them, each to two views.
     */
    private View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onFacebookClicked();
            }
        }
    };

    private View.OnClickListener googleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onGoogleClicked();
            }
        }
    };

    /**
     * True means setup chooses the login form over the signup options.
     */
    public boolean isSkipIntro() {
        return skipIntro;
    }
}

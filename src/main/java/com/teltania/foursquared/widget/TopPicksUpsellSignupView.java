/*
 * Presents signup choices for an upsell: an email button, one social signup button chosen by the
 * upsell's type, a disclosure text with tappable links, and a link for people who already have an
 * account. Each button forwards to one listener callback, and clicks do nothing while no listener
 * is set.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.TopPicksUpsell;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.R;

public class TopPicksUpsellSignupView extends LinearLayout {
    @BindView(R.id.vExistingAccountView)
    View vExistingAccountView;

    @BindView(R.id.btnSignupEmail)
    Button btnSignupEmail;

    @BindView(R.id.tvDisclosure)
    TextView tvDisclosure;

    @BindView(R.id.btnFacebookSignup)
    Button btnFacebookSignup;

    @BindView(R.id.btnGoogleSignup)
    Button btnGoogleSignup;

    TopPicksUpsellContainerView.UpsellListener listener;

    public TopPicksUpsellSignupView(Context context) {
        this(context, null);
    }

    public TopPicksUpsellSignupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPicksUpsellSignupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, 2130903518, this);
        ButterKnife.bind(this);
    }

    public int getIconId() {
        return 2130838418;
    }

    public void setListener(TopPicksUpsellContainerView.UpsellListener listener) {
        this.listener = listener;
    }

    public void setUpsell(TopPicksUpsell upsell) {
        btnSignupEmail.setOnClickListener(this::onSignupEmailClick);
        btnSignupEmail.setVisibility(VISIBLE);
        // TextUtils.equals is null-safe, so a null type or any other type shows the Facebook
        // button; only this exact type string shows the Google one.
        if (TextUtils.equals(upsell.getType(), "googlesignup")) {
            showGoogleSignup();
        } else {
            showFacebookSignup();
        }
        // The disclosure string holds HTML. After parsing, its links are styled, and
        // LinkMovementMethod makes them respond to taps.
        tvDisclosure.setText(Html.fromHtml(getResources().getString(2131297096)));
        EntitySpanFactory.styleLinks(tvDisclosure);
        tvDisclosure.setMovementMethod(LinkMovementMethod.getInstance());
        vExistingAccountView.setOnClickListener(this::onExistingAccountClick);
    }

    void onSignupEmailClick(View view) {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    void onExistingAccountClick(View existingAccountView) {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void showFacebookSignup() {
        // The two social buttons exclude each other, so each show method sets both visibilities
        // and attaches a click listener only to the button it makes visible.
        btnFacebookSignup.setVisibility(VISIBLE);
        btnGoogleSignup.setVisibility(GONE);

        btnFacebookSignup.setOnClickListener(this::onFacebookSignupClick);
    }

    void onFacebookSignupClick(View view) {
        if (listener != null) {
            listener.onTastesDone();
        }
    }

    private void showGoogleSignup() {
        btnGoogleSignup.setVisibility(VISIBLE);
        btnFacebookSignup.setVisibility(GONE);

        btnGoogleSignup.setOnClickListener(this::onGoogleSignupClick);
    }

    void onGoogleSignupClick(View view) {
        if (listener != null) {
            listener.onSignupClicked();
        }
    }
}

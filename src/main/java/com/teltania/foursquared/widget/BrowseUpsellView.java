/*
 * Shows a signup prompt with a title, a disclosure text with links, an email signup button and
 * exactly one of a Google or a Facebook signup button. The constructor inflates the layout into
 * this LinearLayout before binding the child views, so the fields are usable only after
 * construction. The host sets a listener and then calls setSignupUpsell with the upsell data, and
 * the listener hears about clicks on the already-logged-in control.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtaren.lib.types.TopPicksUpsell;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.EntitySpanFactory;

public class BrowseUpsellView extends LinearLayout {

	@BindView(R.id.tvTitle)
	TextView tvTitle;
	@BindView(R.id.tvDisclosure)
	TextView tvDisclosure;
	@BindView(R.id.btnSignupEmail)
	Button btnSignupEmail;
	@BindView(R.id.btnFacebookSignup)
	Button btnFacebookSignup;
	@BindView(R.id.btnGoogleSignup)
	Button btnGoogleSignup;

	BrowseUpsellListener listener;

	private boolean signupUpsellShown;

	public BrowseUpsellView(Context context) {
		this(context, null);
	}

	public BrowseUpsellView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BrowseUpsellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, 2130903433, this);
		ButterKnife.bind(this);
	}

	public void setListener(BrowseUpsellListener listener) {
		this.listener = listener;
	}

	@OnClick(R.id.btnAlreadyLoggedIn)
	public void onAlreadyLoggedInClick() {
		if (listener != null) {
			listener.onAlreadyLoggedInClicked();
		}
	}

	/**
	 * upsell must be non-null because its type and title are read unconditionally. If no listener
	 * is set when this runs, the shown flag stays false, so a listener set later is still notified
	 * on the next call.
	 */
	public void setSignupUpsell(TopPicksUpsell upsell) {
		// The listener hears about the upsell only the first time it is shown.
		if (!signupUpsellShown && listener != null) {
			listener.onSignupUpsellShown();
			signupUpsellShown = true;
		}

		btnSignupEmail.setOnClickListener(new SignupEmailClickListener(this));

		// TextUtils.equals accepts null, so a null type or any other value than this one falls
		// through to the Facebook button.
		if (TextUtils.equals(upsell.getType(), "googlesignup")) {
			showGoogleSignup();
		} else {
			showFacebookSignup();
		}
		// A null title leaves whatever text tvTitle already held.
		if (upsell.getTitle() != null) {
			tvTitle.setText(upsell.getTitle().getText(), TextView.BufferType.SPANNABLE);
		}
		tvDisclosure.setText(Html.fromHtml(getResources().getString(R.string.wdg_signup_disclosure)));
		EntitySpanFactory.applyLinkStyle(tvDisclosure);
		tvDisclosure.setMovementMethod(LinkMovementMethod.getInstance());
		btnSignupEmail.setVisibility(VISIBLE);
	}

	/**
	 * Each branch sets both buttons' visibility, so switching types on a reused view never leaves
	 * both signup buttons showing.
	 */
	private void showFacebookSignup() {
		btnFacebookSignup.setVisibility(VISIBLE);
		btnGoogleSignup.setVisibility(GONE);
		btnFacebookSignup.setOnClickListener(new FacebookSignupClickListener(this));
	}

	private void showGoogleSignup() {
		btnGoogleSignup.setVisibility(VISIBLE);
		btnFacebookSignup.setVisibility(GONE);
		btnGoogleSignup.setOnClickListener(new GoogleSignupClickListener(this));
	}

}

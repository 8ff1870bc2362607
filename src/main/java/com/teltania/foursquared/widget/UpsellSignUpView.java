package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.ixtaren.lib.types.FacePile;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.UpsellJustification;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.R;

/**
 * Sign-up prompt with Facebook, email and log-in actions. Unlike the lens card, its clicks
 * tolerate a missing listener.
 */
public class UpsellSignUpView extends ImpressionFrameLayout implements ImpressionFrameLayout.OnImpressionListener {

    public interface SignUpListener {
        void onFacebookSignUp();
        void onEmailSignUp();
        void onLogIn();
    }

    private SignUpListener listener;

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvText) TextView tvText;
    @BindView(R.id.ivJustification) ImageView ivJustification;
    @BindView(R.id.rlJustification) RelativeLayout rlJustification;
    @BindView(R.id.fpFacepile) FacePileView fpFacepile;
    @BindView(R.id.tvJustification) StyledTextViewWithSpans tvJustification;
    @BindView(R.id.tvTermsDisclosure) TextView tvTermsDisclosure;

    public UpsellSignUpView(Context context) {
        this(context, null);
    }

    public UpsellSignUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpsellSignUpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, 2130903525, this);
        ButterKnife.bind(this);
        setOnImpressionListener(this);
    }

    public void bind(BrowseExplorePivot pivot, SignUpListener listener) {
        this.listener = listener;

        // An empty title or text keeps the current text of that view.
        String title = pivot.getText();
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        String text = pivot.getAdditionalText();
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        }

        final Photo icon = pivot.getIcon();
        if (icon != null) {
            Glide.with(getContext())
                    .load(icon)
                    .into(ivJustification);
        }

        // Matches the lens card, except that a missing justification only hides its block and the
        // terms line below is still set.
        final UpsellJustification justification = pivot.getJustification();
        if (justification == null) {
            rlJustification.setVisibility(GONE);
        } else {
            rlJustification.setVisibility(VISIBLE);

            final Group<FacePile> facePiles = justification.getFacePiles();
            // A null group hides the face pile, while an empty non-null group is shown with a
            // count of zero.
            if (facePiles == null) {
                fpFacepile.setVisibility(GONE);
            } else {
                fpFacepile.setVisibility(VISIBLE);
                fpFacepile.setFacePiles(facePiles, facePiles.getCount());
            }

            tvJustification
                    .setTextAndEntities(
                            justification.getText(),
                            justification.getEntities(),
                            EntitySpanFactory.defaultSpanStyle()
                    );
        }

        // The terms string is parsed as HTML so its links become spans. The link style and
        // LinkMovementMethod are needed for those spans to look like links and respond to taps.
        tvTermsDisclosure.setText(Html.fromHtml(getResources().getString(2131297096)));
        EntitySpanFactory.applyLinkStyle(tvTermsDisclosure);
        tvTermsDisclosure.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onImpression() {
        logImpression();
    }

    @OnClick(R.id.vFacebook)
    void onFacebookClick() {
        // The tap is logged even when no listener is set.
        logFacebookTap();
        if (listener != null) {
            listener.onFacebookSignUp();
        }
    }

    @OnClick(R.id.vEmail)
    void onEmailClick() {
        logEmailTap();
        if (listener != null) {
            listener.onEmailSignUp();
        }
    }

    @OnClick(R.id.vLogIn)
    void onLogInClick() {
        logLogInTap();
        if (listener != null) {
            listener.onLogIn();
        }
    }

    private static void logImpression() {
        ActionLogger.getInstance().log(ActionFactory.Upsell.signUpImpression());
    }

    private static void logFacebookTap() {
        ActionLogger.getInstance().log(ActionFactory.Upsell.signUpFacebookTap());
    }

    private static void logEmailTap() {
        ActionLogger.getInstance().log(ActionFactory.Upsell.signUpEmailTap());
    }

    private static void logLogInTap() {
        ActionLogger.getInstance().log(ActionFactory.Upsell.signUpLogInTap());
    }
}

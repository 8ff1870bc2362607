package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.ixtaren.lib.types.FacePile;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Lens;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.TextEntities;
import com.ixtaren.lib.types.UpsellJustification;
import com.ixtaren.lib.types.UpsellViewInfo;
import com.teltania.foursquared.fragments.EditProfileSettingsFragment;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.R;

/**
 * Card asking the user to accept or decline a lens. The view mode stored on the pivot decides
 * which state is drawn, and the view logs its own impressions.
 */
public class UpsellLensView extends ImpressionFrameLayout implements ImpressionFrameLayout.OnImpressionListener {

    public interface LensChoiceListener {
        void onLensChoice(Lens lens, boolean accept);
    }

    private BrowseExplorePivot pivot;
    private LensChoiceListener listener;

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvText) TextView tvText;
    @BindView(R.id.ivJustification) ImageView ivJustification;
    @BindView(R.id.rlJustification) RelativeLayout rlJustification;
    @BindView(R.id.fpFacepile) FacePileView fpFacepile;
    @BindView(R.id.tvJustification) StyledTextViewWithSpans tvJustification;
    @BindView(R.id.btnYes) Button btnYes;
    @BindView(R.id.tvNo) TextView tvNo;
    @BindView(R.id.llEditProfile) LinearLayout llEditProfile;

    public UpsellLensView(Context context) {
        this(context, null);
    }

    public UpsellLensView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpsellLensView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, 2130903523, this);
        ButterKnife.bind(this);
        setOnImpressionListener(this);
    }

    /**
     * Both fields must be set before showViewMode, because every show method and click handler
     * reads the pivot field. Bind must therefore run before any click handler.
     */
    public void bind(BrowseExplorePivot pivot, LensChoiceListener listener) {
        this.pivot = pivot;
        this.listener = listener;
        showViewMode(pivot);
    }

    /**
     * A null mode throws NullPointerException from the switch. Any mode other than the three
     * handled here throws IllegalStateException.
     */
    private void showViewMode(BrowseExplorePivot pivot) {
        BrowseExplorePivot.ViewMode mode = pivot.getViewMode();
        switch (mode) {
            case INITIAL:
                showInitialView();
                break;

            case ACCEPT:
                showAcceptView();
                break;

            case DECLINE:
                showDeclineView();
                break;

            default:
                throw new IllegalStateException("Unhandled viewmode: " + mode);
        }
    }

    /**
     * An empty title or additional text leaves the view's current text unchanged.
     */
    private void showInitialView() {
        String title = pivot.getText();
        // The choice buttons are made visible again here because the accept and decline states
        // hide them.
        btnYes.setVisibility(VISIBLE);
        tvNo.setVisibility(VISIBLE);
        llEditProfile.setVisibility(GONE);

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

        final UpsellJustification justification = pivot.getJustification();
        // Without a justification the whole block is hidden and the rest of the method is skipped.
        if (justification == null) {
            rlJustification.setVisibility(GONE);
            return;
        }

        rlJustification.setVisibility(VISIBLE);

        final Group<FacePile> facePiles = justification.getFacePiles();
        // A null face pile group hides the pile. An empty but non-null group is still shown, with
        // a count of zero.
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

    /**
     * Hides the choice buttons and justification and shows the edit-profile link. Visibility
     * changes before the null check, so a missing accept view throws with the layout already
     * switched.
     */
    private void showAcceptView() {
        rlJustification.setVisibility(GONE);
        btnYes.setVisibility(GONE);
        tvNo.setVisibility(GONE);
        llEditProfile.setVisibility(VISIBLE);

        UpsellViewInfo acceptView = pivot.getAcceptView();
        if (acceptView == null) {
            throw new IllegalStateException("No AcceptView in pivot");
        }

        TextEntities t = acceptView.getTitle();
        String title = t == null ? null : t.getText();
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        t = acceptView.getBody();
        String text = t == null ? null : t.getText();
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        }
    }

    /**
     * Same layout as the accept state, but the title and body come from the decline view.
     */
    private void showDeclineView() {
        rlJustification.setVisibility(GONE);
        btnYes.setVisibility(GONE);
        tvNo.setVisibility(GONE);
        llEditProfile.setVisibility(VISIBLE);

        UpsellViewInfo declineView = pivot.getDeclineView();
        if (declineView == null) {
            throw new IllegalStateException("No DeclineView in pivot");
        }

        TextEntities t = declineView.getTitle();
        String title = t == null ? null : t.getText();
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        t = declineView.getBody();
        String text = t == null ? null : t.getText();
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        }
    }

    @Override
    public void onImpression() {
        logImpression();
    }

    @OnClick(R.id.btnYes)
    void onYesClick() {
        // The tap is logged before the lens check, so a pivot without a lens still records a tap
        // before throwing.
        logYesTap();

        final Lens lens = pivot.getLens();
        if (lens == null) {
            throw new IllegalStateException("No lens!");
        }

        // The listener is told first, then the new mode is stored on the pivot. Binding the same
        // pivot again therefore redraws the accepted state rather than the initial one.
        listener.onLensChoice(lens, true);
        pivot.setViewMode(BrowseExplorePivot.ViewMode.ACCEPT);
        showViewMode(pivot);
    }

    @OnClick(R.id.tvNo)
    void onNoClick() {
        logNoTap();

        final Lens lens = pivot.getLens();
        if (lens == null) {
            throw new IllegalStateException("No lens!");
        }

        // Mirrors onYesClick, with accept set to false and the DECLINE mode.
        listener.onLensChoice(lens, false);
        pivot.setViewMode(BrowseExplorePivot.ViewMode.DECLINE);
        showViewMode(pivot);
    }

    @OnClick(R.id.llEditProfile)
    void onEditProfileClick() {
        // Opens profile settings in a fragment shell activity, started from this view's context.
        final Intent intent = FragmentShellActivity.createIntent(getContext(), EditProfileSettingsFragment.class);
        getContext().startActivity(intent);
    }

    private static void logImpression() {
        ActionLogger.getInstance().log(ActionFactory.Upsell.lensImpression());
    }

    private static void logYesTap() {
        ActionLogger.getInstance().log(ActionFactory.Upsell.lensYesTap());
    }

    private static void logNoTap() {
        ActionLogger.getInstance().log(ActionFactory.Upsell.lensNoTap());
    }
}

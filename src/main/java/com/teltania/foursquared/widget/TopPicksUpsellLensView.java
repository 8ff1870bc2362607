/*
 * Renders one upsell card in one of three states (initial, accepted or declined) from the texts
 * carried by a TopPicksUpsell. setUpsell stores the upsell and picks the state from its view mode.
 * The Yes and No buttons then switch the card to the accepted or declined state before telling the
 * listener which lens was chosen or dismissed. Both later states hide the justification block and
 * the buttons, and reveal an edit-profile link that opens the profile settings screen. Every click
 * handler except the edit-profile one reads the stored upsell, so setUpsell must run before the
 * buttons can be tapped.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.Intent;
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
import com.ixtaren.lib.types.FacePile;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.TopPicksUpsell;
import com.teltania.foursquared.fragments.EditProfileSettingsFragment;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.R;

public class TopPicksUpsellLensView extends LinearLayout {
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvBody)
    TextView tvBody;

    @BindView(R.id.llEditProfileContainer)
    LinearLayout llEditProfileContainer;

    @BindView(R.id.rlJustification)
    RelativeLayout rlJustification;

    @BindView(R.id.tvJustificationText)
    StyledTextViewWithSpans tvJustificationText;

    @BindView(R.id.fpFacepile)
    FacePileView<FacePile> fpFacepile;

    @BindView(R.id.ivJustification)
    ImageView ivJustification;

    @BindView(R.id.btnYes)
    Button btnYes;

    @BindView(R.id.btnNo)
    Button btnNo;

    /**
     * Optional; with none set, clicks only change what the card shows.
     */
    TopPicksUpsellContainerView.UpsellListener listener;
    TopPicksUpsell upsell;

    public TopPicksUpsellLensView(Context context) {
        this(context, null);
    }

    public TopPicksUpsellLensView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPicksUpsellLensView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ButterKnife.bind, which looks the bound views up in the
        // hierarchy just inflated.
        inflate(context, 2130903515, this);
        ButterKnife.bind(this);
    }

    public void setListener(TopPicksUpsellContainerView.UpsellListener listener) {
        this.listener = listener;
    }

    public void setUpsell(TopPicksUpsell upsell) {
        this.upsell = upsell;
        // A null view mode throws here, as switching on a null enum does; a mode not listed leaves
        // the card unchanged.
        switch (upsell.getViewMode()) {
            case INITIAL:
                showInitialView();
                break;
            case ACCEPTED:
                showAcceptedView();
                break;
            case DECLINED:
                showDeclinedView();
                break;
        }
    }

    private void showInitialView() {
        tvTitle.setText(upsell.getInitialView().getTitle().getText());
        tvBody.setText(upsell.getInitialView().getBody().getText());
        // All four visibilities are set on every call, so a card that was shown in another state
        // before is fully reset.
        llEditProfileContainer.setVisibility(GONE);
        rlJustification.setVisibility(VISIBLE);
        btnYes.setVisibility(VISIBLE);
        btnNo.setVisibility(VISIBLE);
        tvJustificationText.setTextAndEntities(upsell.getJustification().getText(), upsell.getJustification().getEntities(), EntitySpanFactory.getDefault());
        // Face piles are optional; when they are absent, the facepile keeps its earlier content.
        // The count passed is capped at 6: 10 piles pass 6, and 3 piles pass 3.
        if (upsell.getJustification().getFacePiles() != null) {
            fpFacepile.setFacePiles(upsell.getJustification().getFacePiles(), Math.min(upsell.getJustification().getFacePiles().size(), 6));
        }
        Photo icon = upsell.getJustification().getIcon();
        Glide.with(getContext()).load(icon).into(ivJustification);
    }

    @OnClick(R.id.btnYes)
    public void onYesClick() {
        // The state changes before the listener runs, so it shows even when no listener is set.
        showAcceptedView();
        if (listener != null) {
            listener.onLensSelected(upsell.getLens());
        }
    }

    @OnClick(R.id.btnNo)
    public void onNoClick() {
        showDeclinedView();
        if (listener != null) {
            listener.onLensDismissed(upsell.getLens());
        }
    }

    @OnClick(R.id.vEditProfile)
    public void onEditProfileClick() {
        Intent intent = FragmentShellActivity.createIntent(getContext(), EditProfileSettingsFragment.class);
        getContext().startActivity(intent);
    }

    void showAcceptedView() {
        tvTitle.setText(upsell.getAcceptView().getTitle().getText());
        tvBody.setText(upsell.getAcceptView().getBody().getText());
        llEditProfileContainer.setVisibility(VISIBLE);
        rlJustification.setVisibility(GONE);
        btnYes.setVisibility(GONE);
        btnNo.setVisibility(GONE);
    }

    void showDeclinedView() {
        tvTitle.setText(upsell.getDeclineView().getTitle().getText());
        tvBody.setText(upsell.getDeclineView().getBody().getText());
        llEditProfileContainer.setVisibility(VISIBLE);
        rlJustification.setVisibility(GONE);
        btnYes.setVisibility(GONE);
        btnNo.setVisibility(GONE);
    }
}

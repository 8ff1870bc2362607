/*
 * Shows a bottom card that asks the user to confirm being at a venue. bind stores a
 * VenueVisitConfirmShade and a listener, then fills in the prompt, the button text and, when
 * present, the ping tip. setLoading, showPostConfirm and the close buttons then move the card
 * between default, loading and post-confirm layouts, reading their texts from the stored shade. So
 * bind must run before setLoading or showPostConfirm. Confirm and close taps are reported to the
 * ConfirmationListener.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueVisitConfirmShade;
import com.teltania.foursquared.R;

/**
 * Bottom toast for confirming venue 'hereness'
 */
public final class BottomToastHereConfirmationView extends FrameLayout {
    //region Views
    @BindView(R.id.llHeader)
    LinearLayout llHeader;

    @BindView(R.id.btnConfirmHere)
    Button btnConfirmHere;

    @BindView(R.id.ibHeaderClose)
    ImageButton ibHeaderClose;

    @BindView(R.id.ibContentClose)
    ImageButton ibContentClose;

    @BindView(R.id.stvTip)
    StyledTextViewWithSpans stvTip;

    @BindView(R.id.tvHereText)
    TextView tvHereText;

    @BindView(R.id.vHeaderDivider)
    View vHeaderDivider;

    //endregion

    //region Resources
    @BindDimen(R.dimen.padding)
    int padding;

    @BindDimen(R.dimen.space_medium)
    int spaceMedium;

    @BindDimen(R.dimen.space_large)
    int spaceLarge;
    //endregion

    private ConfirmationListener listener;

    private VenueVisitConfirmShade confirmation;

    public BottomToastHereConfirmationView(Context context) {
        this(context, null);
    }

    public BottomToastHereConfirmationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomToastHereConfirmationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_bottom_toast_here_confirmation, this);
        ButterKnife.bind(this);

        // Applies equal padding on all four sides, read after ButterKnife.bind has injected the
        // dimension.
        setPadding( padding, padding, padding, padding);
        stvTip.setTasteColorStyle(true);
    }

    public void bind(Venue venue, VenueVisitConfirmShade confirmation, ConfirmationListener listener) {
        // confirmation is stored before showDefaultState, which reads its pingTip to choose the
        // header layout.
        this.confirmation = confirmation;
        this.listener = listener;

        showDefaultState();

        Tip tip = confirmation.pingTip;
        User user = (tip == null) ? null : tip.getUser();

        // The tip line is filled only when both the tip and its user exist. Its text is the tip
        // followed by a formatted suffix holding the user's display name.
        if (tip != null && user != null) {
            String tipUserText = tip.getText() + " " + getContext().getString(R.string.bottom_toast_here_confirmation_view_tv_tip_username_postfix, UserUtils.getDisplayName(user));
            stvTip.setTextAndEntities(tipUserText, tip.getEntities(), null);
        }

        tvHereText.setText(confirmation.shadePrompt);
        btnConfirmHere.setText(confirmation.confirmButtonText);
        // Venue and confirmation are captured in the lambda, so a later bind with another venue
        // installs a new handler.
        btnConfirmHere.setOnClickListener(v -> onConfirmClick(listener, venue, confirmation, v));
    }

    void onConfirmClick(ConfirmationListener listener, Venue venue, final VenueVisitConfirmShade shade, View v) {
        // The view passes itself back so the listener can call setLoading or showPostConfirm on
        // it.
        if (listener != null) {
            listener.onConfirm(this, venue, shade);
        }
    }

    public void setLoading(boolean loading) {
        // Loading swaps the prompt for loadingStateText and hides the header and button. Passing
        // false restores the prompt and the default layout.
        if (loading) {
            tvHereText.setText(confirmation.loadingStateText);
            showLoadingState();
        } else {
            tvHereText.setText(confirmation.shadePrompt);
            showDefaultState();
        }
    }

    public void showPostConfirm() {
        // Post-confirm uses the same large top margin as the loading layout and hides the button.
        // Header visibility stays as it was.
        setLargeMargin();
        tvHereText.setText(confirmation.postConfirmText);
        btnConfirmHere.setVisibility(GONE);
    }

    /**
     * The header and content close buttons both route here. In the default state exactly one of
     * them is visible.
     */
    @OnClick({R.id.ibHeaderClose, R.id.ibContentClose})
    public void onCloseClick() {
        if (listener != null) {
            listener.onClose();
        }
    }

    private void showDefaultState() {
        // The margins are changed in place on the existing params. Only the top margin differs
        // between the states.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ibContentClose.getLayoutParams();
        params.setMargins(params.leftMargin, spaceMedium, params.rightMargin, params.bottomMargin);

        // With a ping tip, the close button sits in the header. Without one, the header and
        // divider disappear and the close button moves into the content.
        if (confirmation.pingTip != null) {
            llHeader.setVisibility(VISIBLE);
            ibHeaderClose.setVisibility(VISIBLE);
            vHeaderDivider.setVisibility(VISIBLE);
            ibContentClose.setVisibility(GONE);
        } else {
            llHeader.setVisibility(GONE);
            ibHeaderClose.setVisibility(GONE);
            vHeaderDivider.setVisibility(GONE);
            ibContentClose.setVisibility(VISIBLE);
        }
        btnConfirmHere.setVisibility(VISIBLE);
    }

    private void showLoadingState() {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ibContentClose.getLayoutParams();
        // Loading always uses the content close button with the larger top margin and no confirm
        // button.
        params.setMargins(params.leftMargin, spaceLarge, params.rightMargin, params.bottomMargin);

        llHeader.setVisibility(GONE);
        ibHeaderClose.setVisibility(GONE);
        vHeaderDivider.setVisibility(GONE);
        ibContentClose.setVisibility(VISIBLE);
        btnConfirmHere.setVisibility(GONE);
    }

    private void setLargeMargin() {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ibContentClose.getLayoutParams();
        params.setMargins(params.leftMargin, spaceLarge, params.rightMargin, params.bottomMargin);
    }

    public interface ConfirmationListener {
        void onConfirm(BottomToastHereConfirmationView hereView, Venue venue, VenueVisitConfirmShade shade);
        void onClose();
    }
}

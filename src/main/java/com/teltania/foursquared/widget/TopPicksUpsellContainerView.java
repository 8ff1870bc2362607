/*
 * Builds an upsell card with title and body text on top and one child card below, chosen by the
 * upsell's type string. bind fills both texts, reports the upsell to the listener as shown, then
 * creates the matching child and hands it the listener and the upsell. For four of the six types,
 * it also shows that child's icon. UpsellListener gathers the callbacks these cards use, from
 * confirm and dismiss to tastes, ratings, lenses and signup.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.Lens;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TextEntities;
import com.ixtaren.lib.types.TopPicksUpsell;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.EntitySpanFactory;

public class TopPicksUpsellContainerView extends LinearLayout {

    /**
     * Callbacks shared by the upsell cards. The manual flag of onDismissed is false from the
     * generic card's dismiss button and true from the beta card's no button.
     */
    public interface UpsellListener {

        void onConfirm(TopPicksUpsell upsell);

        void onDismissed(TopPicksUpsell upsell, boolean manual);

        void onSignupSuccess(TopPicksUpsell upsell);

        void onUpsellShown(TopPicksUpsell upsell);

        void onUpsellClicked(TopPicksUpsell upsell);

        void onSignupClicked();

        void onTasteSelected(TopPicksUpsell upsell, Taste taste);

        void onTastesDone();

        void onTasteDismissed(TopPicksUpsell upsell, Taste taste);

        void onRefresh();

        void onRateVenue(TopPicksUpsell upsell, Venue venue, Venue.RateOption rateOption);

        void onLensDismissed(Lens lens);

        void onLensSelected(Lens lens);

        void onDismiss();
    }

    @BindView(R.id.tvTitle) StyledTextViewWithSpans tvTitle;
    @BindView(R.id.tvBody) StyledTextViewWithSpans tvBody;

    @BindView(R.id.ivUpsellIcon) ImageView ivUpsellIcon;
    @BindView(R.id.vwAnchor) View vwAnchor;

    @BindView(R.id.vCardContainer) ViewGroup vCardContainer;

    /**
     * Child cards from the most recent bind of these four types. Lens and beta cards are held only
     * by the container view.
     */
    private TopPicksUpsellTastesView tastesView;
    private TopPicksUpsellRatingView ratingView;
    private TopPicksUpsellSignupView signupView;
    private TopPicksUpsellGenericView genericView;

    public TopPicksUpsellContainerView(Context context) {
        this(context, null);
    }

    public TopPicksUpsellContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPicksUpsellContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.widget_top_pick_item_upsell, this);
        ButterKnife.bind(this);
    }

    /**
     * upsell must be non-null and so must its type, since a switch on a null string throws. A type
     * not listed adds no card and leaves the icon as the layout set it. A null listener skips the
     * shown event and is passed to the child unchanged.
     */
    public void bind(TopPicksUpsell upsell, UpsellListener listener) {

        bindText(upsell.getTitle(), tvTitle);
        bindText(upsell.getBody(), tvBody);

        // onUpsellShown fires on every bind, before the child card is built.
        if (listener != null) {
            listener.onUpsellShown(upsell);
        }

        switch (upsell.getType()) {
            case "generic":
                genericView = new TopPicksUpsellGenericView(getContext());
                genericView.setListener(listener);
                genericView.setUpsell(upsell);
                genericView.setVisibility(View.VISIBLE);
                vCardContainer.addView(genericView);
                setUpsellIcon(genericView.getIconId());
                break;
            // Both signup types share a single card.
            case "googlesignup":
            case "signup":
                signupView = new TopPicksUpsellSignupView(getContext());
                signupView.setListener(listener);
                signupView.setUpsell(upsell);
                signupView.setVisibility(View.VISIBLE);
                vCardContainer.addView(signupView);
                setUpsellIcon(signupView.getIconId());
                break;
            case "tastes":
                tastesView = new TopPicksUpsellTastesView(getContext());
                tastesView.setListener(listener);
                tastesView.setUpsell(upsell);
                tastesView.setVisibility(View.VISIBLE);
                vCardContainer.addView(tastesView);
                setUpsellIcon(tastesView.getIconId());
                break;
            case "rate":
                ratingView = new TopPicksUpsellRatingView(getContext());
                ratingView.setListener(listener);
                ratingView.setUpsell(upsell);
                ratingView.setVisibility(View.VISIBLE);
                vCardContainer.addView(ratingView);
                setUpsellIcon(ratingView.getIconId());
                break;
            // Lens and beta cards set no icon, so the anchor and the icon keep whatever visibility
            // the layout gives them.
            case "lenses":
                TopPicksUpsellLensView lensView = new TopPicksUpsellLensView(getContext());
                lensView.setUpsell(upsell);
                lensView.setListener(listener);
                vCardContainer.addView(lensView);
                break;
            case "beta":
                TopPicksUpsellBetaView ubv = new TopPicksUpsellBetaView(getContext());
                ubv.setUpsell(upsell);
                ubv.setListener(listener);
                vCardContainer.addView(ubv);
                break;
        }
    }

    /**
     * Shows the anchor view along with the icon. resId comes from the child card's getIconId.
     */
    void setUpsellIcon(int resId) {
        vwAnchor.setVisibility(View.VISIBLE);
        ivUpsellIcon.setVisibility(View.VISIBLE);
        ivUpsellIcon.setImageResource(resId);
    }

    /**
     * Sets the text with its entities turned into spans by the default EntitySpanFactory. The view
     * is hidden instead when the entities object is null or its text is empty.
     */
    private void bindText(TextEntities textEntities, StyledTextViewWithSpans textView) {
        if (textEntities != null && !TextUtils.isEmpty(textEntities.getText())) {
            textView.setTextAndEntities(textEntities.getText(), textEntities.getEntities(),
                    EntitySpanFactory.getDefault());
            if (textView.getVisibility() != View.VISIBLE) {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

}

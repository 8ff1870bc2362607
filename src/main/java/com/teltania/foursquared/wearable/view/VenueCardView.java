/*
 * Shows a venue on a wearable card: its name, one meta line, and a block of tip text in child
 * views bound by ButterKnife through VenueCardViewUnbinder. Callers pass either a
 * BrowseExploreItem, which stores its snippets and then sets the venue, or just a venue. Every
 * setVenue call rebuilds all texts through updateViews. The tips view is written first from the
 * venue's tippets and then by the snippet block. Both branches of the snippet block set that
 * view's text or visibility.
 */
package com.teltania.foursquared.wearable.view;

import android.support.wearable.view.BoxInsetLayout;
import android.support.wearable.view.CardScrollView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Snippet;
import com.ixtaren.lib.types.SnippetDetail;
import com.ixtaren.lib.types.SnippetInsightTextContainer;
import com.ixtaren.lib.types.SnippetText;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TextEntities;
import com.ixtaren.lib.types.TextEntitiesAndIcon;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Tippet;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.wearable.util.DistanceFormatter;

public class VenueCardView extends BoxInsetLayout {

    private Venue venue;
    /**
     * Kept across setVenue calls, so setting a venue alone reuses the snippets stored by the last
     * setBrowseExploreItem call.
     */
    private Snippet snippets;

    /**
     * These package-visible fields are assigned by VenueCardViewUnbinder and reset to null by its
     * unbind; updateViews needs them set.
     */
    @BindView(R.id.csvScrollView) CardScrollView csvScrollView;

    @BindView(R.id.ivVenuePhoto) ImageView ivVenuePhoto;

    @BindView(R.id.tvVenueName) TextView tvVenueName;

    @BindView(R.id.tvMetaInfo) TextView tvMetaInfo;

    @BindView(R.id.tvTippets) TextView tvTippets;

    protected VenueCardView() {
        super(null);
    }

    /**
     * Snippets must be stored first, because setVenue immediately runs updateViews, which reads
     * them.
     */
    public void setBrowseExploreItem(BrowseExploreItem item) {
        snippets = item.getSnippets();
        setVenue(item.getVenue());
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
        updateViews();
    }

    private void updateViews() {
        // Requires a non-null venue and bound views.
        tvVenueName.setText(venue.getName());

        // The meta line joins the category short name, repeated currency symbols and the distance,
        // each followed by a space except the distance. Example: category "Cafe", tier 2, currency
        // "$" gives "Cafe $$ " followed by any distance text.
        StringBuilder sb = new StringBuilder();
        if (venue.getPrimaryCategory() != null) {
            sb.append(venue.getPrimaryCategory().getShortName()).append(" ");
        }
        if (venue.getPrice() != null) {
            String currency = venue.getMaxPriceForCurrency();
            int tier = venue.getPrice().getTier();
            // A tier of 0 or less, or an empty max-price currency, adds no symbols and no space.
            if (!TextUtils.isEmpty(currency) && tier > 0) {
                for (int i = 0; i < tier; i++) {
                    sb.append(venue.getPrice().getCurrency());
                }
                sb.append(" ");
            }
        }
        // Distance is added only when positive and when the formatter returns non-empty text.
        if (venue.getLocation() != null && venue.getLocation().getDistance() > 0) {
            String distance = DistanceFormatter.formatDistance(getContext(),
                                                               venue.getLocation().getDistance(),
                                                               1);
            if (!TextUtils.isEmpty(distance)) {
                sb.append(distance);
            }
        }
        tvMetaInfo.setText(sb.toString());

        // Builds one line per tippet group, each being a space, the group summary and " \n".
        if (venue.getTippets() != null && venue.getTippets().getGroups() != null) {
            StringBuilder tipBuilder = new StringBuilder();
            for (Group<Tippet> tip : venue.getTippets().getGroups()) {
                tipBuilder.append(" ")
                          .append(tip.getSummary())
                          .append(" \n");
            }
            tvTippets.setVisibility(VISIBLE);
            tvTippets.setText(tipBuilder.toString());
        } else {
            tvTippets.setVisibility(GONE);
        }

        // Runs after the tippet block and sets tvTippets in both branches. If there are no
        // snippets, the view is hidden.
        if (snippets != null && snippets.getCount() > 0) {

            StringBuilder tipBuilder = new StringBuilder();

            for (Snippet.SnippetDetailHolder holder : snippets.getItems()) {
                SnippetDetail detail = holder.getDetail();

                // Most types add their text in quotes on its own line. TASTE and INSIGHT_TEXT add
                // unquoted item texts joined by spaces, then a newline. Types without a case add
                // nothing.
                switch (detail.getType()) {
                    case KNOWN_FOR:
                        TextEntities knownFor = detail.getKnownFor();
                        tipBuilder.append("\"")
                                  .append(knownFor.getText())
                                  .append("\"\n");
                        break;
                    case MENU:
                        TextEntities menuEntities = detail.getMenu();
                        tipBuilder.append("\"")
                                  .append(menuEntities.getText())
                                  .append("\"\n");
                        break;
                    case TASTE:
                        for (Taste taste : detail.getTastes().getItems()) {
                            tipBuilder.append(taste.getText()).append(" ");
                        }
                        tipBuilder.append("\n");
                        break;
                    case TASTE_MENTION_COUNT:
                        TextEntities tastePhotoEntities = detail.getTasteMentionCount();
                        tipBuilder.append("\"")
                                  .append(tastePhotoEntities.getText())
                                  .append("\"\n");
                        break;
                    case TIP:
                        Tip tip = detail.getTip();
                        tipBuilder.append("\"")
                                  .append(tip.getText())
                                  .append("\"\n");
                        break;
                    case HOURS:
                        SnippetText entities = detail.getHours();
                        tipBuilder.append("\"")
                                  .append(entities.getText())
                                  .append("\"\n");
                        break;
                    case GENERIC_TEXT:
                        SnippetText genericText = detail.getGenericText();
                        tipBuilder.append("\"")
                                  .append(genericText.getText())
                                  .append("\"\n");
                        break;
                    case INSIGHT_TEXT:
                        SnippetInsightTextContainer insightTextContainer = detail.getInsightTextContainer();
                        // A null container adds nothing, not even a newline.
                        if (insightTextContainer != null) {
                            for (TextEntitiesAndIcon textEntitiesAndIcon : insightTextContainer.getItems()) {
                                tipBuilder.append(textEntitiesAndIcon.getText()).append(" ");
                            }
                            tipBuilder.append("\n");
                        }
                        break;
                }
            }

            tvTippets.setVisibility(VISIBLE);
            tvTippets.setText(tipBuilder.toString());
        } else {
            tvTippets.setVisibility(GONE);
        }
    }

}

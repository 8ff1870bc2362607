/*
 * Renders one explore result as a card: the constructor inflates the card layout, caches its child
 * views and sets padding, photo size and promoted-area layout for the screen class, and
 * populateDetailed then fills them from a BrowseExploreItem. Header, photo, saved marker and saves
 * caption are handed to VenueCardBinder. Each snippet in the item then fills its own section:
 * generic text, face pile, tastes, hours, or the shared tipText area that tip, menu, known-for and
 * taste-mention snippets write into in list order. A running line count decides whether the
 * promoted area is widened on screens that are not large, and an accessibility description is
 * built from the venue's fields.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltania.foursquared.util.DisplayUtils;
import com.ixtaren.core.util.DistanceFormatter;
import com.ixtaren.core.widget.AspectRatioImageView;
import com.ixtaren.core.widget.SpanStyler;
import com.ixtaren.core.widget.SquircleImageView;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Promoted;
import com.ixtaren.lib.types.Snippet;
import com.ixtaren.lib.types.SnippetDetail;
import com.ixtaren.lib.types.SnippetFacePile;
import com.ixtaren.lib.types.SnippetMenu;
import com.ixtaren.lib.types.SnippetText;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TextEntities;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.util.VenueUtils;
import com.teltania.foursquared.R;
import com.teltania.foursquared.config.ScreenFlags;
import com.teltania.foursquared.util.VenueCardBinder;

import java.util.List;

/**
 * Displays the main contents of a venue card.
 */
public class VenueCardView extends RelativeLayout {

    private LinearLayout shareAttribute;
    private RelativeLayout header;
    private ImageView savedIcon;
    private AspectRatioImageView photo;
    private ImageView cameraIcon;
    private TextView nameText;
    private SquircleImageView ratingImage;
    private TextView categoryText;
    private TextView distanceText;
    private TextView priceText;
    private LinearLayout photoStrip;
    private TextView genericText;
    private TextView tastesText;
    private View topAnchor;
    private TextView dateText;
    private TextView tipText;
    private TextView hoursText;

    private LinearLayout promotedContainer;
    private View promotedLine;
    private ImageView specialIcon;

    /**
     * Passed to the tip bind calls only when limitTipLines is true; otherwise they receive null.
     */
    private static final Integer tipMaxLength = 80;

    public VenueCardView(Context context) {
        this(context, null);
    }

    public VenueCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VenueCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attaching to this view makes the layout's children its own, which the findViewById
        // lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.view_venue_card, this, true);

        topAnchor = findViewById(R.id.topAnchor);
        shareAttribute = (LinearLayout) findViewById(R.id.shareAttribute);
        header = (RelativeLayout) findViewById(R.id.header);
        savedIcon = (ImageView) findViewById(R.id.ivSaved);
        photo = (AspectRatioImageView)findViewById(R.id.ivPhoto);
        cameraIcon = (ImageView) findViewById(R.id.ivCamera);
        nameText = (TextView) findViewById(R.id.tvName);
        ratingImage = (SquircleImageView) findViewById(R.id.ivRating);
        categoryText = (TextView) findViewById(R.id.tvCategory);
        distanceText = (TextView) findViewById(R.id.tvDistance);
        priceText = (TextView) findViewById(R.id.tvPrice);
        photoStrip = (LinearLayout) findViewById(R.id.photostripContainer);
        genericText = (TextView) findViewById(R.id.tvGenericText);
        tastesText = (TextView) findViewById(R.id.venueTastes);
        dateText = (TextView) findViewById(R.id.tvDate);
        promotedContainer = (LinearLayout) findViewById(R.id.promotedSpecialContainer);
        promotedLine = findViewById(R.id.promotedLine);
        specialIcon = (ImageView) findViewById(R.id.ivSpecial);
        tipText = (TextView) findViewById(R.id.tvTip);
        hoursText = (TextView) findViewById(R.id.tvHoursOpen);

        // Despite its name, dip5 holds the dip5 dimension on small screens and dip10 on every
        // other screen. It sets the side and bottom padding and the top anchor's height, so the
        // top gap comes from the anchor rather than from padding.
        int dip5 = getResources().getDimensionPixelSize(ScreenFlags.isSmallScreen() ? R.dimen.dip5 : R.dimen.dip10);
        setPadding(dip5, 0, dip5, dip5);

        topAnchor.getLayoutParams().height = dip5;

        // On large screens the photo is fixed to a dip120 square, and the promoted area sits below
        // the header with its right padding matching the card's. Its width is the display width
        // minus both side paddings and the photo: with a 1080 px display, 30 px padding and a 360
        // px photo, that is 1080 - (60 + 360) = 660 px.
        if (ScreenFlags.isLargeScreen()) {
            ViewGroup.LayoutParams params = photo.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.dip120);
            params.height = getResources().getDimensionPixelSize(R.dimen.dip120);

            promotedContainer.setPadding(promotedContainer.getPaddingLeft(), promotedContainer.getPaddingTop(),
                    dip5, promotedContainer.getPaddingBottom());

            RelativeLayout.LayoutParams promotedParams = (LayoutParams)promotedContainer.getLayoutParams();
            promotedParams.addRule(RelativeLayout.BELOW, R.id.header);
            promotedParams.width = DisplayUtils.getDisplaySize(getContext()).x
                        - (dip5 * 2 + getResources().getDimensionPixelSize(R.dimen.dip120));
        }
    }

    /**
     * Shows the saves caption and leaves tip length unlimited.
     */
    public void populate(BrowseExploreItem item, String distance,  List<Taste> tastes) {
        populateDetailed(item, distance, tastes, false, false);
    }

    public void populateDetailed(BrowseExploreItem item, String distance,  List<Taste> tastes,
                                 boolean autoHideShareCaption, boolean limitTipLines) {
        final Venue venue = item.getVenue();
        final Promoted promoted = item.getPromoted();

        // With autoHideShareCaption the saves row is hidden; otherwise the binder fills it from
        // the venue's saves.
        if (autoHideShareCaption) {
            shareAttribute.setVisibility(GONE);
        } else {
            VenueCardBinder.bindSaves(getContext(), venue.getSaves(), shareAttribute);
        }
        VenueCardBinder.bindPhoto(item, photo, cameraIcon, getContext());
        VenueCardBinder.bindSavedIcon(venue, savedIcon);
        VenueCardBinder.bindVenueHeader(venue, nameText, ratingImage, categoryText, distanceText, priceText, distance,
                getContext());
        // Each call starts from a hidden, empty state, so sections shown for an earlier item do
        // not linger when the card is filled again. Clearing tipText matters because the
        // taste-mention and tip cases read its current text.
        promotedContainer.setVisibility(GONE);
        tipText.setText("");
        tipText.setVisibility(GONE);
        photoStrip.setVisibility(GONE);
        genericText.setVisibility(GONE);
        tastesText.setVisibility(GONE);
        dateText.setVisibility(GONE);
        specialIcon.setVisibility(GONE);
        promotedLine.setVisibility(GONE);
        hoursText.setVisibility(GONE);

        // Number of text lines shown; fewer than three widens the promoted container
        int lineCount = 2;
        // A null or empty snippet list leaves every optional section hidden and lineCount at 2.
        if (item.getSnippets() != null && item.getSnippets().getCount() > 0) {
            for (Snippet.SnippetDetailHolder snippetHolder : item.getSnippets().getItems()) {
                SnippetDetail snippet = snippetHolder.getDetail();
                // Holders without a detail are skipped and count for nothing.
                if (null == snippet) {
                    continue;
                }
                switch (snippet.getType()) {
                    case GENERIC_TEXT:
                        SnippetText genericText = snippet.getGenericText();
                        if (genericText != null) {
                            String text = genericText.getText();
                            // Empty or null text leaves the section hidden and the count
                            // unchanged.
                            if (!TextUtils.isEmpty(text)) {
                                this.genericText.setText(text);
                                this.genericText.setVisibility(VISIBLE);
                                lineCount++;
                            }
                        }
                        break;
                    case FACEPILE:
                        SnippetFacePile facePile = snippet.getFacePile();
                        if (facePile != null) {
                            // count is the number of face items received, while total comes from
                            // the face pile itself. The strip is shown only when at least one face
                            // arrived, but the line is counted either way.
                            int count = 0;
                            if (facePile.getItems() != null) {
                                count = facePile.getItems().getCount();
                            }
                            int total = facePile.getCount();

                            photoStrip.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                            VenueCardBinder.bindFacePile(getContext(), photoStrip, facePile.getItems(), 5, total);
                            lineCount++;
                        }
                        break;
                    case TASTE:
                        // The line is counted even when the snippet carries no tastes.
                        if (snippet.getTastes() != null)
                            VenueCardBinder.bindTastes(snippet.getTastes().getItems(), tastesText);
                        lineCount++;

                        break;
                    case TASTE_MENTION_COUNT:
                        TextEntities tasteMentionCount = snippet.getTasteMentionCount();
                        if (tasteMentionCount != null) {
                            CharSequence currentText = tipText.getText();
                            SpannableStringBuilder ssb = new SpannableStringBuilder(currentText);
                            // When text already exists, the grey span starts one past its end,
                            // skipping the added space. For existing text "abc" (length 3),
                            // appending " (x)" puts the span at 4, covering "(x)". With no
                            // existing text, the mention text stands alone and gets no grey span.
                            int appendStart = currentText.length() > 0 ? currentText.length() + 1 : 0;
                            if (currentText.length() > 0) {
                                ssb.append(" ").append("(").append(tasteMentionCount.getText()).append(")");
                                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.batman_medium_grey)),
                                        appendStart, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                ssb.append(tasteMentionCount.getText());
                            }
                            // Entities are applied to the whole builder using the mention's own
                            // text, which then also covers any earlier tip text.
                            VenueCardBinder.applyEntities(ssb, tasteMentionCount.getText(),
                                    tasteMentionCount.getEntities(), getContext(),
                                    VenueCardBinder.getEntityLinkHandler());
                            tipText.setText(ssb, TextView.BufferType.SPANNABLE);
                            tipText.setVisibility(VISIBLE);
                            promotedContainer.setVisibility(VISIBLE);
                            lineCount++;
                        }

                        break;
                    case TIP:
                        // The current text is read before binding so that anything already written
                        // by earlier snippets can be put back after the tip.
                        CharSequence existingText = tipText.getText();
                        Tip tip = snippet.getTip();
                        // A promoted item shows the promoted line and uses the promoted tip
                        // binding. A tip of type "merchant_special" also shows the special icon.
                        // In every branch the length cap is 80 only when limitTipLines is set. Tip
                        // snippets never raise lineCount.
                        if (promoted != null) {
                            promotedLine.setVisibility(VISIBLE);
                            VenueCardBinder.bindPromotedTip(tip, tipText, getContext(),
                                    limitTipLines ? tipMaxLength : null, limitTipLines);
                        } else if (tip.getType() != null && "merchant_special".equals(tip.getType())) {
                            VenueCardBinder.bindTip(tip, tipText, getContext(), limitTipLines ? tipMaxLength : null,
                                    limitTipLines);
                            specialIcon.setVisibility(VISIBLE);
                        } else {
                            VenueCardBinder.bindTip(tip, tipText, getContext(), limitTipLines ? tipMaxLength : null,
                                    limitTipLines);
                        }
                        // The cast relies on the bind calls having left spannable text in tipText.
                        Spannable tipTextSpan = (Spannable) tipText.getText();
                        if (tastes != null && !tastes.isEmpty()) {
                            VenueCardBinder.highlightTastes(tipTextSpan, tastes, getContext(),
                                    R.color.text_primary_color);
                        }
                        // Rebuilds the text as the new tip, a space, then the earlier text. A
                        // taste-mention line that came first therefore ends up after the tip.
                        if (existingText != null && existingText.length() > 0) {
                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            ssb.append(tipTextSpan).append(" ").append(existingText);
                            tipText.setText(ssb, TextView.BufferType.SPANNABLE);
                        }
                        tipText.setVisibility(VISIBLE);
                        promotedContainer.setVisibility(VISIBLE);
                        break;
                    case MENU:
                        SnippetMenu snippetMenu = snippet.getMenu();
                        if (snippetMenu != null) {
                            // Menu text replaces whatever tipText held, including tips or mentions
                            // from earlier snippets, and is styled dark grey with linked entities.
                            Spannable menuSpan = Spannable.Factory.getInstance().newSpannable(snippetMenu.getText());
                            SpanStyler menuStyler = new SpanStyler();
                            menuStyler.setTextColor(getResources().getColor(R.color.batman_dark_grey));
                            VenueCardBinder.applyStyledEntities(menuSpan, snippetMenu.getText(),
                                    snippetMenu.getEntities(), getContext(), menuStyler,
                                    VenueCardBinder.getEntityLinkHandler(), false);
                            tipText.setText(menuSpan, TextView.BufferType.SPANNABLE);
                            tipText.setVisibility(VISIBLE);
                            promotedContainer.setVisibility(VISIBLE);
                            lineCount++;
                        }
                        break;
                    case KNOWN_FOR:
                        TextEntities knownFor = snippet.getKnownFor();
                        if (knownFor != null) {
                            // Works like the menu case: known-for text overwrites tipText rather
                            // than adding to it.
                            Spannable knownForSpan = Spannable.Factory.getInstance().newSpannable(knownFor.getText());
                            SpanStyler knownForStyler = new SpanStyler();
                            knownForStyler.setTextColor(getResources().getColor(R.color.batman_dark_grey));
                            VenueCardBinder.applyStyledEntities(knownForSpan, knownFor.getText(),
                                    knownFor.getEntities(), getContext(), knownForStyler,
                                    VenueCardBinder.getEntityLinkHandler(), false);
                            tipText.setText(knownForSpan, TextView.BufferType.SPANNABLE);
                            tipText.setVisibility(VISIBLE);
                            promotedContainer.setVisibility(VISIBLE);
                            lineCount++;
                        }
                        break;

                    // Hours are shown when non-empty but do not raise lineCount.
                    case HOURS:
                        SnippetText hoursSnippet = snippet.getHours();
                        if (hoursSnippet != null) {
                            String text = hoursSnippet.getText();
                            if (!TextUtils.isEmpty(text)) {
                                this.hoursText.setText(text);
                                this.hoursText.setVisibility(VISIBLE);
                            }
                        }
                }
            }
        }

        // The accessibility description is one field per line: name, then rating if above 0,
        // primary category if any, price if any, and last the formatted distance.
        if (venue != null) {
            StringBuilder contentDescription = new StringBuilder();
            contentDescription.append(venue.getName()).append("\n");
            if (venue.getRating() > 0) {
                contentDescription.append(getContext().getString(R.string.rated_num, venue.getRating()));
                contentDescription.append("\n");
            }
            Category category = VenueUtils.getPrimaryCategory(venue);
            if (category != null) {
                contentDescription.append(category.getName());
                contentDescription.append("\n");
            }
            Venue.Price price = venue.getPrice();
            if (venue.getPrice() != null) {
                // Tiers above 1 use the plural string formatted with the tier, so tier 3 passes 3.
                // Tier 1 or lower uses the single dollar string.
                if (price.getTier() > 1) {
                    contentDescription.append(getContext().getString(R.string.dollar_signs, price.getTier()));
                } else {
                    contentDescription.append(getContext().getString(R.string.dollar_sign));
                }
                contentDescription.append("\n");
            }
            contentDescription.append(DistanceFormatter.formatDistance(venue, getContext()));
            setContentDescription(contentDescription.toString());
        }

        // Only non-large screens reach this branch; large screens were laid out in the
        // constructor. With lineCount 2 (for example only a tip snippet), the area gets dip5 top
        // and dip10 right padding. Its width becomes the display width minus two dip10 margins and
        // dip80: 1080 - (2 × 30 + 240) = 780 px when dip10 is 30 px and dip80 is 240 px.
        if (lineCount < 3 && !ScreenFlags.isLargeScreen()) {
            int dip10 = getResources().getDimensionPixelSize(R.dimen.dip10);
            int dip5 = getResources().getDimensionPixelSize(R.dimen.dip5);

            promotedContainer.setPadding(promotedContainer.getPaddingLeft(), dip5, dip10, promotedContainer.getPaddingBottom());

            RelativeLayout.LayoutParams promotedParams = (LayoutParams)promotedContainer.getLayoutParams();
            promotedParams.width = DisplayUtils.getDisplaySize(getContext()).x
                    - (dip10 * 2 + getResources().getDimensionPixelSize(R.dimen.dip80));
        }
    }

    /**
     * Changes only the visible name; the content description keeps the name from the last populate
     * call.
     */
    public void setName(String name) {
        nameText.setText(name);
    }
}

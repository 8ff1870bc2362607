/*
 * Draws one card that pairs a venue with a tip, a share, a browse/explore item or a related item,
 * or shows the venue alone, inside an inflated layout. Each public bind method stores the item and
 * listener and calls resetViews to hide every optional child and clear listeners. It then runs
 * private bind helpers that show only the parts the data and the TipViewConfig allow. Taps,
 * impressions and popup-menu choices go to the ActionListener through small package-private
 * handlers. While attached to a window, the view listens on the event bus for updated tips and
 * venues and rebinds itself when one matches what it shows. The config is read at bind time, so
 * setViewConfig has to come before a bind call to take effect.
 */
package com.teltania.foursquared.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.global.PromotedViewTracker;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.text.ClickableSpanListener;
import com.ixtaren.common.text.IconFontUtils;
import com.ixtaren.common.text.FontManager;
import com.ixtaren.common.text.SpacingSpan;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.DistanceFormatter;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.util.VenueIntents;
import com.ixtaren.common.util.image.RoundedCornersTransformation;
import com.ixtaren.common.widget.ClickableEntitySpan;
import com.ixtaren.common.widget.ForegroundImageView;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.common.widget.LinkMovementFactory;
import com.ixtaren.common.widget.SquircleImageView;
import com.teltania.foursquared.util.TipTextFormatter;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.FacePile;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Image;
import com.ixtaren.lib.types.ListItemComment;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Promoted;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Snippet;
import com.ixtaren.lib.types.SnippetDetail;
import com.ixtaren.lib.types.SnippetInsightTextContainer;
import com.ixtaren.lib.types.SnippetTaste;
import com.ixtaren.lib.types.SnippetText;
import com.ixtaren.lib.types.SnippetVenueRelationshipContainer;
import com.ixtaren.lib.types.TextEntities;
import com.ixtaren.lib.types.TextEntitiesAndIcon;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueRelatedItem;
import com.teltania.foursquared.App;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.RemotePreferenceFragment;
import com.teltania.foursquared.graphics.CompoundDrawableTarget;
import com.teltania.foursquared.graphics.CompoundIconDrawable;
import com.teltania.foursquared.prefs.AppPreferences;
import com.teltania.foursquared.util.AuthorInteractionMapper;
import com.teltania.foursquared.util.ButtonSdkUtils;
import com.teltania.foursquared.util.DateFormatter;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.SpanBuilder;
import com.teltania.foursquared.util.TipActions;
import com.usebutton.sdk.ButtonContext;
import com.usebutton.sdk.ButtonDropin;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;


import java.util.ArrayList;
import java.util.Locale;

/**
 * Displays a venue together with a tip, share, browse item or related item.
 */
public class VenueTipView extends ImpressionFrameLayout {

    /**
     * One instance shared by every view, built from the application instance with a 4.0 radius. It
     * is applied to both the venue thumbnail and tip photo loads, so changing it changes the
     * corners of both.
     */
    private static final RoundedCornersTransformation cornerRadiusTransform =
            new RoundedCornersTransformation(App.getInstance(), 4.0F);

    /**
     * Callbacks default to no-ops, so clients only override the ones they need.
     */
    public abstract static class ActionListener {

        /* tip actions */
        public void onTipAuthorClicked(Tip item, User author) {}
        /**
         * Called only from the read-more row that bindReadMore shows for tips with a URL, not from
         * a tap on the tip text itself.
         */
        public void onTipTextClicked(Tip item) {}

        /* venue actions */
        public void onVenueNameClicked(Venue item) {}

        /* generic actions */
        public void onItemAction(FoursquareBase item) {}
        /**
         * onItemEdit, onItemDelete and onItemShare are called from onItemMenuClick for popup ids
         * 0, 1 and 2, after onItemAction has already run when the menu opened.
         */
        public void onItemEdit(FoursquareBase item) {}
        public void onItemDelete(FoursquareBase item) {}
        public void onItemShare(FoursquareBase item) {}

        /* share buttons (inbox shares) */
        public void onShareSaveClicked(Share item) {}
        /**
         * Called from the second generic button, which bindShareButtons shows only for inbox
         * shares when the config's share action is SAVE.
         */
        public void onShareBeenHereClicked(Share item) {}

        /* photo actions */
        public void onPhotoBadgeClicked(VenueTipView view, Venue venue, Photo photo) {}

        /* CLICK/IMPRESSION actions */
        public void onVenueClicked(Venue item) {}
        /**
         * Impression callbacks are registered through ImpressionFrameLayout's
         * setOnImpressionListener; bindVenue registers this one only when the venue is non-null.
         */
        public void onVenueImpressed(Venue item) {}
        public void onTipClicked(Tip item) {}
        public void onTipDetailClicked(Tip item) {}
        public void onTipLongClicked(Tip item) {}
        public void onTipImpressed(Tip item) {}
        public void onShareClicked(Share item) {}
        public void onShareLongClicked(Share item) {}
        public void onShareImpressed(Share item) {}
        public void onVenueRelatedItemClicked(VenueRelatedItem item) {}
        public void onVenueRelatedItemImpressed(VenueRelatedItem item) {}
        public void onBrowseItemClicked(BrowseExploreItem item) {}
        public void onBrowseItemImpressed(BrowseExploreItem item) {}

        /* tip list rows (TipListAdapter) */
        public void onTipShown(Tip item) {}
        public void onTipUrlClicked(Tip item) {}
        public void onTipOptionsClicked(Tip item) {}
        public void onSaveClicked(FoursquareBase item) {}
        public void onMoreClicked(FoursquareBase item) {}
        public void onAddToListClicked(FoursquareBase item) {}

    }

    /**
     * An immutable set of display options. Every field is copied once from a Builder, so later
     * setter calls on that builder don't reach a config that is already built.
     */
    public static class TipViewConfig {

        /**
         * Chooses which ImageView bindTipPhoto loads the tip photo into. AS_VENUE_PHOTO reuses the
         * venue thumbnail, which is why bindVenuePhoto skips its own load in that case.
         */
        public enum PhotoPosition {
            TOP,
            RIGHT,
            AS_VENUE_PHOTO,
        }

        /**
         * resetViews applies this on every bind: LIGHT gives the card background with dark grey
         * tip text, the other gives a transparent background with white text. bindTipText also
         * switches the taste color style for it.
         */
        public enum BackgroundStyle {
            LIGHT,
            TRANSPARENT_WITH_WHITE_TEXT,
        }

        /**
         * Only SAVE has an effect here: bindShareButtons shows the save and been-here buttons when
         * it is SAVE and the share is in the inbox, and shows nothing for the other values.
         */
        public enum ShareAction {
            SAVE,
            BEEN_HERE,
            NONE
        }

        /**
         * Decides where an HOURS snippet lands. WITH_VENUE_INFO writes it into the venue's
         * location/hours line, and WITH_SNIPPETS inserts it as the first row of the snippet list.
         */
        public enum SnippetMode {
            WITH_VENUE_INFO,
            WITH_SNIPPETS,
        }

        public final boolean showTipPhoto;
        /**
         * When true, no snippet rows or Button drop-ins are added, and bindTipText also skips the
         * main tip text with its read-more, translate toggle and author line. Face piles and HOURS
         * text in WITH_VENUE_INFO mode are not affected.
         */
        public final boolean hideSnippets;
        public final boolean showReadMore;
        /** False hides the row of tip actions under the tip (author, votes, menu). */
        public final boolean showActions;
        /**
         * When true, bindVenueInfo makes the venue name call onVenueNameClicked.
         */
        public final boolean showVenueNameLink;
        public final boolean showFacePileSnippets;
        public final boolean showDistance;
        /** False hides the venue's rating badge. */
        public final boolean showRating;
        /** False hides the tip's text, leaving the venue's lines. */
        public final boolean showTip;
        public final boolean showTimestamp;
        public final BackgroundStyle backgroundStyle;
        public final PhotoPosition photoPosition;
        public final ShareAction shareAction;

        /**
         * Adds the badge foreground and forwards thumbnail taps to onPhotoBadgeClicked, but only
         * when both a venue and a photo are given to bindVenuePhoto.
         */
        public final boolean clickablePhoto;
        public final boolean showHeader;
        /**
         * Only bindTip reads this; the other bind methods always install a click listener on the
         * card.
         */
        public final boolean clickable;
        /**
         * A positive value prefixes the venue name, e.g. 3 with "Cafe" gives "3. Cafe"; zero or
         * the default -1 leaves the name unchanged.
         */
        public final int venueRank;
        /**
         * The author name gets its clickable span either way; this only decides whether the
         * movement method from LinkMovementFactory is set on the author line.
         */
        public final boolean linkifyAuthor;
        /**
         * Read only when the tip comes with a Promoted object: then the tip's compact text, or the
         * first 80 characters of its text, is shown instead of the normal formatted text.
         */
        public final boolean useCompactText;
        public final boolean showCategoryLine;
        public final SnippetMode snippetMode;
        /**
         * In bindShareDate this takes priority over the share state and selects the checked-in
         * wording.
         */
        public final boolean useSharerLabel;
        public final boolean showShareDate;
        /**
         * When true the long-click popup gets an extra item with id 1.
         */
        public final boolean showShareMenu;
        /**
         * When null, getImageRequestManager falls back to Glide.with(getContext()) for each load.
         */
        public final RequestManager imageRequestManager;

        /**
         * Reached only through Builder.build, so every config carries the builder's defaults for
         * options never set.
         */
        private TipViewConfig(Builder builder) {
            showTipPhoto = builder.showTipPhoto;
            photoPosition = builder.photoPosition;
            backgroundStyle = builder.backgroundStyle;
            showTimestamp = builder.showTimestamp;
            showReadMore = builder.showReadMore;
            showActions = builder.showActions;
            hideSnippets = builder.hideSnippets;
            showDistance = builder.showDistance;
            showRating = builder.showRating;
            showTip = builder.showTip;
            showFacePileSnippets = builder.showFacePileSnippets;
            shareAction = builder.shareAction;
            showVenueNameLink = builder.showVenueNameLink;

            clickablePhoto = builder.clickablePhoto;
            clickable = builder.clickable;
            showHeader = builder.showHeader;
            linkifyAuthor = builder.linkifyAuthor;
            useCompactText = builder.useCompactText;
            snippetMode = builder.snippetMode;
            showCategoryLine = builder.showCategoryLine;
            useSharerLabel = builder.useSharerLabel;
            showShareDate = builder.showShareDate;
            showShareMenu = builder.showShareMenu;

            venueRank = builder.venueRank;
            imageRequestManager = builder.imageRequestManager;
        }

        /**
         * The defaults are field initializers, some written below their setters; Java runs them
         * all before any setter call, so the order in the source doesn't matter. Each build call
         * creates a new config, so one builder can produce several.
         */
        public static class Builder {

            private boolean showTipPhoto = true;
            private boolean showReadMore = true;
            private boolean showActions = true;
            private boolean hideSnippets = false;
            private boolean showVenueNameLink = true;
            private boolean showDistance = true;
            private boolean showRating = true;
            private boolean showTip = true;
            private boolean showTimestamp = true;
            private boolean showFacePileSnippets = true;
            private BackgroundStyle backgroundStyle = BackgroundStyle.LIGHT;
            private PhotoPosition photoPosition = PhotoPosition.TOP;
            private ShareAction shareAction = ShareAction.SAVE;

            public Builder setShowActions(boolean pShowActions) {
                showActions = pShowActions;
                return this;
            }

            public Builder setClickablePhoto(boolean pClickablePhoto) {
                clickablePhoto = pClickablePhoto;
                return this;
            }

            private boolean clickablePhoto = false;

            public Builder setShowCategoryLine(boolean pShowCategoryLine) {
                showCategoryLine = pShowCategoryLine;
                return this;
            }

            private boolean showCategoryLine = false;

            public Builder setShowShareDate(boolean pShowShareDate) {
                showShareDate = pShowShareDate;
                return this;
            }
            private boolean showShareDate = false;

            public Builder setUseSharerLabel(boolean pUseSharerLabel) {
                useSharerLabel = pUseSharerLabel;
                return this;

            }

            private boolean useSharerLabel = false;

            public Builder setShowShareMenu(boolean pShowShareMenu) {
                showShareMenu = pShowShareMenu;
                return this;
            }

            private boolean showShareMenu = false;

            public Builder setClickable(boolean pClickable) {
                clickable = pClickable;
                return this;
            }

            private boolean clickable = true;

            public Builder setShowHeader(boolean pShowHeader) {
                showHeader = pShowHeader;
                return this;
            }

            private boolean showHeader = true;

            public Builder setUseCompactText(boolean pUseCompactText) {
                useCompactText = pUseCompactText;
                return this;
            }

            private boolean useCompactText = false;

            public Builder setLinkifyAuthor(boolean pLinkifyAuthor) {
                linkifyAuthor = pLinkifyAuthor;
                return this;
            }

            private boolean linkifyAuthor = true;

            public Builder setSnippetMode(SnippetMode pSnippetMode) {
                snippetMode = pSnippetMode;
                return this;
            }

            private SnippetMode snippetMode = SnippetMode.WITH_SNIPPETS;


            public Builder setVenueRank(int pVenueRank) {
                venueRank = pVenueRank;
                return this;
            }

            /**
             * -1 means no rank prefix; a null request manager means the view uses Glide with its
             * own context.
             */
            private int venueRank = -1;
            private RequestManager imageRequestManager = null;

            public TipViewConfig build() {
                return new TipViewConfig(this);
            }

            public Builder setPhotoPosition(PhotoPosition photoPosition) {
                this.photoPosition = photoPosition;
                return this;
            }

            public Builder setBackgroundStyle(BackgroundStyle backgroundStyle) {
                this.backgroundStyle = backgroundStyle;
                return this;
            }

            public Builder setShowTipPhoto(boolean showTipPhoto) {
                this.showTipPhoto = showTipPhoto;
                return this;
            }

            public Builder setShowTimestamp(boolean showTimestamp) {
                this.showTimestamp = showTimestamp;
                return this;
            }

            public Builder setShowReadMore(boolean showReadMore) {
                this.showReadMore = showReadMore;
                return this;
            }

            public Builder setHideSnippets(boolean hideSnippets) {
                this.hideSnippets = hideSnippets;
                return this;
            }

            public Builder setShowVenueNameLink(boolean showVenueNameLink) {
                this.showVenueNameLink = showVenueNameLink;
                return this;
            }

            public Builder setShowTip(boolean showTip) {
                this.showTip = showTip;
                return this;
            }

            public Builder setShowRating(boolean showRating) {
                this.showRating = showRating;
                return this;
            }

            public Builder setShowDistance(boolean showDistance) {
                this.showDistance = showDistance;
                return this;
            }

            public Builder setShowFacePileSnippets(boolean showFacePileSnippets) {
                this.showFacePileSnippets = showFacePileSnippets;
                return this;
            }

            public Builder setShareAction(ShareAction shareAction) {
                this.shareAction = shareAction;
                return this;
            }

            public Builder setImageRequestManager(RequestManager requestManager) {
                this.imageRequestManager = requestManager;
                return this;
            }
        }
    }

    /**
     * Set by every bind method. The click, impression and menu handlers use it without a null
     * check, so a bind must run before the user can interact with the view.
     */
    private ActionListener listener;
    private TipViewConfig viewConfig;
    /**
     * Non-null only after bindTip; the other bind methods clear it, so tipSubscriber then ignores
     * every tip event.
     */
    private Tip tip;
    /**
     * browseItem, relatedItem and share are kept so venueSubscriber can rebind the matching item
     * when an updated venue arrives.
     */
    private BrowseExploreItem browseItem;
    private VenueRelatedItem relatedItem;
    private Share share;
    /**
     * Null while the view is detached; subscribe replaces it and unsubscribe sets it back to null.
     */
    private CompositeSubscription subscriptions;

    /**
     * Bound by ButterKnife.bind in the constructor after inflation; resetViews hides these again
     * at the start of each bind.
     */
    @BindView(R.id.vVenueInfo) View vVenueInfo;
    @BindView(R.id.ivPublisherLogo) ImageView ivPublisherLogo;
    @BindView(R.id.ivVenueThumbnail) ForegroundImageView ivVenueThumbnail;
    @BindView(R.id.ivTipPhoto) ImageView ivTipPhoto;
    @BindView(R.id.ivTipPhotoRight) ImageView ivTipPhotoRight;
    @BindView(R.id.vTipEmptyMarginTopView) View vTipEmptyMarginTopView;
    @BindView(R.id.tvVenueName) TextView tvVenueName;
    @BindView(R.id.tvCanonicalName) TextView tvCanonicalName;
    @BindView(R.id.ivVenueRating) SquircleImageView ivVenueRating;
    @BindView(R.id.tvVenueCategory) TextView tvVenueCategory;
    @BindView(R.id.tvVenuePrice) TextView tvVenuePrice;
    @BindView(R.id.tvVenueLocationOrHours) TextView tvVenueLocationOrHours;
    @BindView(R.id.tvVenueDistance) TextView tvVenueDistance;
    @BindView(R.id.facepile) FacePileView<FacePile> facepile;
    @BindView(R.id.tvTipJustification) TextView tvTipJustification;
    @BindView(R.id.llTipJustificationEdu) LinearLayout llTipJustificationEdu;
    @BindView(R.id.tvTipText) StyledTextViewWithSpans tvTipText;
    @BindView(R.id.tvCompactTipText) StyledTextViewWithSpans tvCompactTipText;
    @BindView(R.id.tvTipAuthorTimestamp) TextView tvTipAuthorTimestamp;
    @BindView(R.id.tvTranslatedToggle) TextView tvTranslatedToggle;
    @BindView(R.id.tvReadMore) TextView tvReadMore;
    @BindView(R.id.tvPromotedTag) TextView tvPromotedTag;
    @BindView(R.id.tvShareDate) TextView tvShareDate;
    @BindView(R.id.tvTipShareMessage) TextView tvTipShareMessage;
    @BindView(R.id.llComments) LinearLayout llComments;
    @BindView(R.id.tvTipSharerView) TextView tvTipSharerView;
    @BindView(R.id.tvGenericButton1) TextView tvGenericButton1;
    @BindView(R.id.tvGenericButton2) TextView tvGenericButton2;
    @BindView(R.id.llTipMetadataActions) View llTipMetadataActions;
    @BindView(R.id.llSnippetTextList) LinearLayout llSnippetTextList;
    @BindView(R.id.llSnippetTextListAbove) LinearLayout llSnippetTextListAbove;
    /**
     * Colors and dimensions are injected by the same ButterKnife.bind call as the views.
     */
    @BindColor(R.color.batman_red) int batmanRed;
    @BindColor(R.color.batman_blue) int batmanBlue;
    @BindColor(R.color.batman_medium_grey) int batmanMediumGrey;
    @BindColor(R.color.batman_light_medium_grey) int batmanLightMediumGrey;
    @BindColor(R.color.batman_olark_blue_light) int batmanBlueLight;
    @BindColor(R.color.batman_dark_grey) int batmanDarkGrey;
    @BindColor(R.color.white) int white;
    @BindColor(R.color.batman_yellow) int batmanYellow;
    @BindDimen(R.dimen.justification_icon_size) int justificationIconSize;
    @BindDimen(R.dimen.small_space) int smallSpace;

    /**
     * Delegates with no attributes, so the XML-driven options keep their defaults.
     */
    public VenueTipView(Context context) {
        this(context, null);
    }

    public VenueTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the two XML options, builds the default config, inflates the layout and binds the
     * fields. The order matters because resetViews needs viewConfig, and ButterKnife can only find
     * children that already exist.
     */
    public VenueTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only showTipPhoto and showTimestamp come from XML; every other option keeps its Builder
        // default until setViewConfig replaces the whole config.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VenueTipView, 0, 0);
        try {

            boolean showTipPhoto = a.getBoolean(R.styleable.VenueTipView_showTipPhoto, true);
            boolean showTimestamp = a.getBoolean(R.styleable.VenueTipView_showTimestamp, true);

            // viewConfig must be non-null before any bind, because resetViews switches on its
            // background style.
            this.viewConfig = new TipViewConfig.Builder()
                    .setShowTipPhoto(showTipPhoto)
                    .setShowTimestamp(showTimestamp)
                    .build();
        } finally {
            // Done in finally so the TypedArray is recycled even if reading an attribute throws.
            a.recycle();
        }

        // Inflates the layout as children of this view; ButterKnife.bind on the next line resolves
        // the fields against those children.
        inflate(context, R.layout.venue_tip_view, this);
        ButterKnife.bind(this);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listening only while attached keeps a view that is off screen from rebinding on every
        // bus event.
        subscribe();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the subscriptions on detach stops the bus from holding the view and its
        // listener.
        unsubscribe();
    }

    private void subscribe() {
        // Disposes of any earlier composite first, so a second attach without a detach does not
        // leave two sets of listeners running.
        unsubscribe();
        subscriptions = new CompositeSubscription();

        // Both streams are observed on the main thread because their callbacks rebind views. Tips
        // come from observe and venues from toObservable.
        Subscription tipSub = EventBus.getInstance().observe(Tip.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tipSubscriber);
        Subscription venueSub = EventBus.getInstance().toObservable(Venue.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(venueSubscriber);

        subscriptions.add(tipSub);
        subscriptions.add(venueSub);
    }

    /**
     * Does nothing if no composite exists, so it can run before the first subscribe.
     */
    private void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        subscriptions = null;
    }

    /**
     * Binds an explore/browse item. The tip field is cleared, so the long-click menu acts on the
     * venue and tip update events are ignored. The item must be non-null, since its venue is read
     * without a check.
     */
    public void bindBrowseItem(BrowseExploreItem browseExploreItem, ActionListener listener) {
        this.browseItem = browseExploreItem;
        this.listener = listener;
        this.tip = null;

        resetViews();
        setOnClickListener(view -> onBrowseItemClick(browseExploreItem, view));
        setOnImpressionListener(() -> onBrowseItemImpression(browseExploreItem));

        Venue venue = browseExploreItem.getVenue();

        // this.tip was just set to null, so the long-click menu offers the venue. A TIP snippet
        // bound later in bindSnippets replaces this listener through bindTipText.
        bindTipLongClick(this.tip, venue);
        bindVenuePhoto(venue, browseExploreItem.getPhoto(), false);

        Promoted promoted = browseExploreItem.getPromoted();
        bindVenueInfo(venue);
        // Runs before bindSnippets, so drop-in rows come ahead of snippet rows in the same list.
        // HOURS rows are the exception, since they insert themselves at index 0.
        bindButtonDropins(browseExploreItem, (promoted != null));
        // The promoted object is passed down so a TIP snippet shows the promoted tag and is
        // tracked with the ExploreBrowse placement.
        bindSnippets(browseExploreItem.getSnippets(), promoted);
    }

    /*package*/ void onBrowseItemClick(BrowseExploreItem browseExploreItem, View view) {
        listener.onBrowseItemClicked(browseExploreItem);
    }

    /*package*/ void onBrowseItemImpression(BrowseExploreItem browseExploreItem) {
        listener.onBrowseItemImpressed(browseExploreItem);
    }

    /**
     * Binds a related venue item. A null item leaves the card reset, with no click or impression
     * listener.
     */
    public void bindRelatedItem(VenueRelatedItem venueRelatedItem, ActionListener listener) {
        this.listener = listener;
        this.relatedItem = venueRelatedItem;
        this.tip = null;

        resetViews();

        if (venueRelatedItem == null) {
            return;
        }

        setOnClickListener(view -> onRelatedItemClick(venueRelatedItem, view));
        setOnImpressionListener(() -> onRelatedItemImpression(venueRelatedItem));

        Venue venue = venueRelatedItem.getVenue();
        // The related item must carry a venue, because its photo is read without a null check.
        Photo venuePhoto = venue.getVenuePhoto();
        Tip tip = venueRelatedItem.getTip();
        Promoted promotedItem = venueRelatedItem.getPromoted();

        bindVenuePhoto(venue, venuePhoto, false);
        bindVenueInfo(venue);

        // A promoted item gets the promoted background, the compact tip text and view tracking
        // with the VenuePivot placement. Otherwise its face pile is shown. The cast requires the
        // view's context to be an Activity.
        if (promotedItem != null) {
            setBackgroundResource(R.drawable.background_promoted_tip_view);
            bindCompactTipText(tip);
            PromotedViewTracker.getInstance()
                    .trackView((Activity) getContext(), this, promotedItem, PromotedViewTracker.Placement.VenuePivot);
        } else {
            bindFacePile(venueRelatedItem.getFacepile());
        }

    }

    /*package*/ void onRelatedItemClick(VenueRelatedItem venueRelatedItem, View view) {
        listener.onVenueRelatedItemClicked(venueRelatedItem);
    }

    /*package*/ void onRelatedItemImpression(VenueRelatedItem venueRelatedItem) {
        listener.onVenueRelatedItemImpressed(venueRelatedItem);
    }

    /**
     * Binds a tip, which must be non-null. It is the only bind that keeps this.tip set, so
     * tipSubscriber can rebind the card when the same tip is updated.
     */
    public void bindTip(Tip tip, ActionListener listener) {
        this.tip = tip;
        this.listener = listener;

        resetViews();

        // The clickable flag and the listener are both driven by the config, so with clickable
        // false the card ignores taps on its body.
        setClickable(viewConfig.clickable);
        if (viewConfig.clickable) {
            setOnClickListener(view -> onTipClick(tip, view));
        }
        setOnImpressionListener(() -> onTipImpression(tip));

        Venue venue = tip.getVenue();

        // Passing whether the tip has a photo lets bindVenuePhoto leave the thumbnail to
        // bindTipPhoto when the tip photo is set to replace the venue photo.
        bindVenuePhoto(venue, (venue == null ? null : venue.getVenuePhoto()), (tip.getPhoto() != null));
        bindVenueInfo(venue);

        // This top spacer is shown only for tips; resetViews hides it for every other item type.
        vTipEmptyMarginTopView.setVisibility(View.VISIBLE);

        bindTipPhoto(tip);
        // No Promoted object is passed, so a plain tip never shows the promoted tag or gets
        // tracked.
        bindTipText(tip, null);
        bindJustification(tip);
    }

    /*package*/ void onTipClick(Tip tip, View view) {
        listener.onTipClicked(tip);
    }

    /*package*/ void onTipImpression(Tip tip) {
        listener.onTipImpressed(tip);
    }

    /**
     * Binds a {@link Share}.
     */
    public void bindShare(Share share, ActionListener listener) {
        // Binds an inbox or saved share, which may hold a tip or just a venue. A null share leaves
        // the card reset with no listeners. Share cards register no impression listener.
        this.listener = listener;
        this.share = share;
        this.tip = null;

        resetViews();

        if (share != null) {

            Tip tip = share.getTip();
            setOnClickListener(view -> onShareClick(share, view));

            // The long-click target uses share.getVenue(), while the card shows
            // getAssociatedVenue(). When the tip text is bound, bindTipText replaces this listener
            // with one for the tip and the tip's venue.
            bindTipLongClick(tip, share.getVenue());

            Venue venue = share.getAssociatedVenue();
            Photo bestPhoto = share.getPhoto();

            // the share photo is only used as the venue photo when the tip has a photo of its own
            bindVenuePhoto(venue, bestPhoto, (tip != null && tip.getPhoto() != null));

            // Puts the share photo into the tip's venue, or else into the share's venue
            if (tip != null && tip.getVenue() != null) {
                // This changes the model objects themselves, so other holders of the same Tip or
                // Venue also see the new best photo.
                tip.getVenue().setBestPhoto(bestPhoto);
            } else if (share.getVenue() != null) {
                share.getVenue().setBestPhoto(bestPhoto);
            }

            bindVenueInfo(venue);
            bindShareButtons(share);
            bindShareDate(share);
            bindSharer(share);
            bindShareMessage(share);
            // A venue share has a null tip, so bindTipText returns at once and no tip text, author
            // or actions appear.
            bindTipText(tip, null);
            bindComments(share);
        }
    }

    /*package*/ void onShareClick(Share share, View view) {
        listener.onShareClicked(share);
    }

    /**
     * Binds a bare venue. The click listener is set before the null check, so a null venue still
     * produces onVenueClicked(null) on tap, but no impression listener.
     */
    public void bindVenue(Venue venue, ActionListener listener) {
        this.listener = listener;
        this.tip = null;
        resetViews();

        setOnClickListener(view -> onVenueClick(venue, view));

        if (venue != null) {
            setOnImpressionListener(() -> onVenueImpression(venue));
            bindVenuePhoto(venue, venue.getVenuePhoto(), false);
            bindVenueInfo(venue);
        }

    }

    /*package*/ void onVenueClick(Venue venue, View view) {
        listener.onVenueClicked(venue);
    }

    /*package*/ void onVenueImpression(Venue venue) {
        listener.onVenueImpressed(venue);
    }

    /**
     * Stores the config for the next bind only; the content already on screen is not redrawn.
     */
    public void setViewConfig(TipViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    /**
     * Puts every optional child back into its hidden, listener-free state. Each bind helper only
     * ever shows views, so a recycled card would keep the previous item's parts without this.
     */
    private void resetViews() {
        vVenueInfo.setVisibility(View.GONE);
        tvVenueName.setVisibility(View.GONE);
        tvCanonicalName.setVisibility(View.GONE);
        ivVenueRating.setVisibility(View.GONE);
        tvVenueCategory.setVisibility(View.GONE);
        tvVenuePrice.setVisibility(View.GONE);
        tvVenueDistance.setVisibility(View.GONE);
        tvVenueLocationOrHours.setVisibility(View.GONE);
        tvGenericButton1.setVisibility(View.GONE);
        tvGenericButton2.setVisibility(View.GONE);
        facepile.setVisibility(View.GONE);
        tvTipSharerView.setVisibility(View.GONE);
        tvTipShareMessage.setVisibility(View.GONE);
        ivTipPhoto.setVisibility(View.GONE);
        ivTipPhotoRight.setVisibility(View.GONE);
        vTipEmptyMarginTopView.setVisibility(View.GONE);
        tvTipText.setVisibility(View.GONE);
        tvCompactTipText.setVisibility(View.GONE);
        tvTipJustification.setVisibility(View.GONE);
        llTipJustificationEdu.setVisibility(View.GONE);
        tvReadMore.setVisibility(View.GONE);
        tvTranslatedToggle.setVisibility(View.GONE);
        llTipMetadataActions.setVisibility(View.GONE);
        ivPublisherLogo.setVisibility(View.GONE);
        tvTipAuthorTimestamp.setVisibility(View.GONE);
        tvPromotedTag.setVisibility(View.GONE);
        tvShareDate.setVisibility(View.GONE);
        // Removes the inflated snippet, drop-in and insight rows, so binding again does not add
        // duplicates to both lists.
        llSnippetTextList.removeAllViews();
        llSnippetTextList.setVisibility(View.GONE);
        llSnippetTextListAbove.removeAllViews();
        llSnippetTextListAbove.setVisibility(View.GONE);
        tvVenueName.setTextColor(batmanBlue); // the name color changes for closed venues, so reset it
        tvTipAuthorTimestamp.setText(""); // timestamp text gets appended, so clear it here
        // Removes the merchant chevron that bindTipAuthor may set on the tip text, and the hours
        // icon that bindJustificationText may set on the location line.
        tvTipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvVenueLocationOrHours.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // The background is set again on every bind because promoted cards replace it with the
        // promoted drawable.
        switch (viewConfig.backgroundStyle) {
            case LIGHT:
                setBackgroundResource(R.drawable.background_card);
                tvTipText.setTextColor(batmanDarkGrey);
                break;
            case TRANSPARENT_WITH_WHITE_TEXT:
                setBackgroundResource(android.R.color.transparent);
                tvTipText.setTextColor(white);
                break;
        }

        // Clears the card's and thumbnail's click and impression listeners so lambdas capturing
        // the previous item cannot fire.
        setOnClickListener(null);
        setOnImpressionListener(null);
        ivVenueThumbnail.setOnClickListener(null);

    }

    /**
     * Loads the venue photo or a fallback icon into the thumbnail, then sets the badge or the
     * closed-venue overlay as its foreground.
     */
    private void bindVenuePhoto(Venue venue, Photo photo, boolean hasTipPhoto) {

        // Here bindTipPhoto loads the tip photo into the thumbnail, so loading the venue photo
        // would be overwritten anyway.
        if (hasTipPhoto && viewConfig.photoPosition == TipViewConfig.PhotoPosition.AS_VENUE_PHOTO) {
            return;
        }

        // Grey placeholder while loading, no crossfade, and the shared rounded-corner transform.
        if (photo != null) {
            getImageRequestManager()
                    .load(photo)
                    .placeholder(R.color.batman_medium_grey)
                    .dontAnimate()
                    .transform(cornerRadiusTransform)
                    .into(ivVenueThumbnail);
        } else {
            // Without a photo a generic icon is shown; the clickable badge needs a photo, so it is
            // never added in this case.
            ivVenueThumbnail.setImageResource(R.drawable.universal_photo_icon);
        }

        // Each branch sets both the foreground and the clickable state, so a recycled thumbnail
        // does not keep the previous item's badge.
        if (viewConfig.clickablePhoto && venue != null && photo != null) {
            ivVenueThumbnail.setClickable(true);
            ivVenueThumbnail.setImageForeground(ContextCompat.getDrawable(getContext(), R.drawable.ic_card_badge));
            ivVenueThumbnail.setOnClickListener(view -> onVenuePhotoClick(venue, photo, view));
        } else {
            ivVenueThumbnail.setImageForeground(null);
            ivVenueThumbnail.setClickable(false);
        }

        // visually 'disables' the venue, for when it's closed
        if (venue != null && venue.isClosed()) {
            // Runs after the badge branch and replaces its foreground, so a closed venue with a
            // clickable photo shows the dim overlay but still forwards taps.
            ivVenueThumbnail.setImageForeground(ContextCompat.getDrawable(getContext(), R.drawable.ic_dimmed_overlay));
        }
    }

    /*package*/ void onVenuePhotoClick(Venue venue, Photo photo, View view) {
        listener.onPhotoBadgeClicked(this, venue, photo);
    }

    /**
     * Fills the distance and the context line independently; each row stays hidden when its text
     * is empty or null.
     */
    private void bindVenueDistanceAndLocation(Venue venue) {
        if (venue != null) {
            if (viewConfig.showDistance) {
                String distance = DistanceFormatter.format(venue, getContext());
                if (!TextUtils.isEmpty(distance)) {
                    tvVenueDistance.setText(distance);
                    tvVenueDistance.setVisibility(View.VISIBLE);
                }
            }
            Venue.Location loc = venue.getLocation();
            // The location may be missing, in which case the context line stays hidden.
            String context = (loc == null ? null : loc.getContextLine());
            if (!TextUtils.isEmpty(context)) {
                tvVenueLocationOrHours.setText(context);
                tvVenueLocationOrHours.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills name, canonical name, rating, then either the closed notice or the category, price,
     * distance and location lines. A null venue leaves the whole venue block hidden.
     */
    private void bindVenueInfo(Venue venue) {

        if (venue != null) {

            vVenueInfo.setVisibility(View.VISIBLE);

            String name = venue.getName();
            if (!TextUtils.isEmpty(name)) {
                // For example rank 2 and name "Bar" give "2. Bar"; the default rank -1 shows
                // "Bar".
                if (viewConfig.venueRank > 0) {
                    tvVenueName.setText(viewConfig.venueRank + ". " + name);
                } else {
                    tvVenueName.setText(name);
                }
                tvVenueName.setVisibility(View.VISIBLE);

                if (viewConfig.showVenueNameLink) {
                    tvVenueName.setOnClickListener(view -> onVenueNameClick(venue, view));
                }
            }

            AddressFormatter.bindCanonicalName(tvCanonicalName, venue);
            // The rating is bound first and hidden afterwards when disabled, since the formatter
            // may have made it visible.
            AddressFormatter.bindRating(getContext(), venue, ivVenueRating);
            if (!viewConfig.showRating) {
                ivVenueRating.setVisibility(View.GONE);
            }

            // A closed venue gets a lighter name and a bold red closed notice in the category
            // slot. The early return skips category, price, distance and location.
            if (venue.isClosed()) {
                tvVenueName.setTextColor(batmanBlueLight);

                String text = getContext().getString(R.string.permanently_closed);
                SpannableString spannable = new SpannableString(text);
                spannable.setSpan(new CustomTypefaceSpan("", FontManager.getInstance().getBoldTypeface()), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(batmanRed), 0, text.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvVenueCategory.setText(spannable);
                tvVenueCategory.setVisibility(View.VISIBLE);

                return;
            }

            // The category-line mode shows only that single line; distance and location are bound
            // only in the other branch.
            if (viewConfig.showCategoryLine) {

                String categoryLine = AddressFormatter.getCategoryLine(getContext(), venue);
                if (!TextUtils.isEmpty(categoryLine)) {
                    tvVenueCategory.setText(categoryLine);
                    tvVenueCategory.setVisibility(View.VISIBLE);
                }
            } else {

                Category primaryCategory = venue.getPrimaryCategory();
                if (primaryCategory != null) {
                    String categoryName = primaryCategory.getShortName();
                    // The short name is shown; a category without one leaves the row hidden.
                    if (categoryName != null) {
                        tvVenueCategory.setText(primaryCategory.getShortName());
                        tvVenueCategory.setVisibility(View.VISIBLE);
                    }
                }

                Venue.Price price = venue.getPrice();
                if (price != null) {
                    AddressFormatter.bindPrice(venue, tvVenuePrice, getContext());
                    tvVenuePrice.setVisibility(View.VISIBLE);
                    // Chooses the accessibility text: tier 3 reads as the normal price string with
                    // 3 filled in, while tier 1, or any lower value, reads as the cheap string.
                    if (price.getTier() > 1) {
                        String description = getContext().getString(R.string.acc_venuePriceNormal, price.getTier());
                        tvVenuePrice.setContentDescription(description);
                    } else {
                        String description = getContext().getString(R.string.acc_venuePriceCheap);
                        tvVenuePrice.setContentDescription(description);
                    }
                }

                bindVenueDistanceAndLocation(venue);
            }
        }
    }

    /*package*/ void onVenueNameClick(Venue venue, View view) {
        listener.onVenueNameClicked(venue);
    }

    /**
     * Shows the save and been-here buttons only for inbox shares under the SAVE action. The state
     * is compared with equals, so a share reaching that check must have a state.
     */
    private void bindShareButtons(Share share) {
        if (share ==  null) {
            return;
        }

        if (viewConfig.shareAction == TipViewConfig.ShareAction.SAVE && share.getState().equals(Share.State.INBOX)) {
            tvGenericButton1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
            tvGenericButton1.setText(R.string.save_tip);
            tvGenericButton1.setVisibility(View.VISIBLE);
            tvGenericButton1.setOnClickListener(view -> onSaveButtonClick(share, view));

            tvGenericButton2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
            tvGenericButton2.setText(R.string.ok_oops_been_here);
            tvGenericButton2.setVisibility(View.VISIBLE);
            tvGenericButton2.setOnClickListener(view -> onBeenHereButtonClick(share, view));
        }
    }

    /*package*/ void onSaveButtonClick(Share share, View view) {
        listener.onShareSaveClicked(share);
    }

    /*package*/ void onBeenHereButtonClick(Share share, View view) {
        listener.onShareBeenHereClicked(share);
    }

    /**
     * A sharedAt of 0 is treated as no date and leaves the row hidden.
     */
    private void bindShareDate(Share share) {
        if (share != null && share.getSharedAt() != 0 && viewConfig.showShareDate) {
            tvShareDate.setVisibility(View.VISIBLE);
            CharSequence date = DateFormatter.formatDate(share.getSharedAt());
            Share.State state = share.getState();
            String text;
            // The sharer wording wins regardless of state; otherwise the state must be INBOX or
            // SAVED, or binding throws.
            if (viewConfig.useSharerLabel) {
                text = getContext().getString(R.string.sharer_checked_in, date);
            } else if (state == Share.State.INBOX) {
                text = getContext().getString(R.string.shared_with_you_recently, date);
            } else if (state == Share.State.SAVED) {
                text = getContext().getString(R.string.saved_recently, date);
            } else {
                throw new IllegalStateException("Unknown share state: " + state);
            }

            tvShareDate.setText(text);
        }
    }

    /**
     * Walks the snippet holders in order and sends each detail to the helper for its type. Holders
     * without a detail, and types not listed, are skipped.
     */
    private void bindSnippets(Snippet snippet, Promoted promotedItem) {
        if (snippet == null) {
            return;
        }

        Group<Snippet.SnippetDetailHolder> items = snippet.getItems();
        if (items == null) {
            return;
        }

        for (Snippet.SnippetDetailHolder holder : items) {

            SnippetDetail snippetDetail = holder.getDetail();
            if (snippetDetail == null) {
                continue;
            }

            SnippetDetail.SnippetType type = snippetDetail.getType();

            // when showFacePileSnippets is off, only face pile snippets are bound
            if (!viewConfig.showFacePileSnippets && (type != SnippetDetail.SnippetType.FACEPILE)) {
                continue;
            }

            // The helpers mostly append to llSnippetTextList, so rows appear in the server's
            // order, except HOURS rows in snippet mode, which go first.
            switch (type) {
                case KNOWN_FOR:
                    bindTextEntities(snippetDetail.getKnownFor());
                    break;
                case MENU:
                    bindTextEntities(snippetDetail.getMenu());
                    break;
                case TIP:
                    bindTipText(snippetDetail.getTip(), promotedItem);
                    break;
                case TASTE:
                    bindTastes(snippetDetail.getTastes());
                    break;
                case FACEPILE:
                    bindFacePile(snippetDetail.getFacePile());
                    break;
                case GENERIC_TEXT:
                    bindSnippetText(snippetDetail.getGenericText());
                    break;
                case HOURS:
                    bindJustificationText(snippetDetail.getHours());
                    break;
                case TASTE_MENTION_COUNT:
                    bindTranslatedNote(snippetDetail.getTasteMentionCount());
                    break;
                case VENUE_RELATIONSHIP:
                    bindVenueRelationship(snippetDetail.getVenueRelationshipContainer());
                    break;
                case INSIGHT_TEXT:
                    bindInsightText(snippetDetail.getInsightTextContainer());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the pile only when the list has entries; getCount is passed alongside the list to
     * setFacePiles. A null group leaves the pile hidden from resetViews.
     */
    private void bindFacePile(Group<FacePile> facePiles) {
        if (facePiles != null) {
            final boolean hasFacepile = facePiles.size() > 0;
            final int count = facePiles.getCount();
            facepile.setVisibility(hasFacepile? View.VISIBLE : View.GONE);
            facepile.setFacePiles(facePiles, count);
        }
    }

    /**
     * Replaces any earlier long-click listener, so the last caller decides what the menu acts on.
     * bindTipText runs after bindBrowseItem and bindShare set theirs.
     */
    private void bindTipLongClick(Tip tip, Venue venue) {
        setOnLongClickListener(view -> onTipLongClick(tip, venue, view));
    }

    /*package*/ boolean onTipLongClick(Tip tip, Venue venue, View view) {
        showItemMenu(ivVenueRating, (tip == null?venue:tip));
        return true;
    }

    /**
     * Fires onItemAction before building the menu. Item 0 is always added, 1 when showShareMenu is
     * set, 2 unless AuthorInteractionMapper hides actions, and 3 only for tips when translation is
     * enabled or forced.
     */
    private void showItemMenu(View anchor, FoursquareBase item) {
        listener.onItemAction(item);
        final boolean shouldHideEditAndDelete = AuthorInteractionMapper.shouldHideActions();
        final boolean shouldSetLongClick = viewConfig.showShareMenu;
        final boolean showShare = !shouldHideEditAndDelete;
        final PopupMenu menuPopUp = new PopupMenu(getContext(), anchor);
        final Menu menu = menuPopUp.getMenu();

        menu.add(0, 0, 0, R.string.edit);
        if (shouldSetLongClick) {
            menu.add(0, 1, 1, R.string.take_action_short);
        }
        if (showShare) {
            menu.add(0, 2, 2, R.string.share);
        }
        if (item instanceof Tip &&
                (CurrentUserHolder.getInstance().isTranslateEnabled() || CurrentUserHolder.getInstance().isTranslateForced())) {
            menu.add(0, 3, 3, R.string.translate);
        }

        // The item is captured by the lambda, so the choice applies to what was long-clicked, not
        // to a later bind.
        menuPopUp.setOnMenuItemClickListener(menuItem -> onItemMenuClick(item, menuItem));
        menuPopUp.show();
    }

    /*package*/ boolean onItemMenuClick(FoursquareBase item, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                listener.onItemEdit(item);
                return true;
            case 1:
                listener.onItemDelete(item);
                return true;
            case 2:
                listener.onItemShare(item);
                return true;
            case 3:
                openTranslate(((Tip) item).getText());
                return false;
            default:
                return false;
        }
    }

    /**
     * Inflates one snippet row for the text and turns its entities into clickable spans. The
     * parent is given only for layout params; the row is attached by addView.
     */
    private void bindTextEntities(TextEntities textEntities) {
        if (textEntities != null && !viewConfig.hideSnippets) {
            final View snippetTextView = LayoutInflater.from(getContext()).inflate(R.layout.snippet_text, llSnippetTextList, false);
            final StyledTextViewWithSpans textView = ButterKnife.findById(snippetTextView, R.id.text);
            textView.setTextAndEntities(textEntities.getText(), textEntities.getEntities(), EntitySpanFactory.entityClickListener());
            llSnippetTextList.addView(snippetTextView);
            llSnippetTextList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only non-empty text adds a row, and it is set without entities.
     */
    private void bindSnippetText(SnippetText snippetText) {
        if (snippetText != null && !viewConfig.hideSnippets) {
            final String text = snippetText.getText();
            if (!TextUtils.isEmpty(text)) {
                final View snippetTextView = LayoutInflater.from(getContext()).inflate(R.layout.snippet_text, llSnippetTextList, false);
                final StyledTextViewWithSpans textView = ButterKnife.findById(snippetTextView, R.id.text);
                textView.setText(text);
                llSnippetTextList.addView(snippetTextView);
                llSnippetTextList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds one drop-in row for each context that ButtonSdkUtils returns for the venue. It does
     * nothing when snippets are hidden or the item is promoted.
     */
    private void bindButtonDropins(BrowseExploreItem browseExploreItem, boolean isPromoted) {
        if (viewConfig.hideSnippets || isPromoted) {
            // promoted items show no Button drop-ins
            return;
        }

        String buttonId = getContext().getString(R.string.button_id);
        for (ButtonContext buttonContext : ButtonSdkUtils.getDropinContexts(browseExploreItem.getVenue())) {
            final View snippetTextView = LayoutInflater.from(getContext()).inflate(R.layout.button_dropin, llSnippetTextList, false);
            final ButtonDropin buttonDropin = ButterKnife.findById(snippetTextView, R.id.button_dropin);
            final ImageView ivDropinBackground = ButterKnife.findById(snippetTextView, R.id.ivDropinBackground);
            // Every drop-in gets the same button id from resources before being prepared with its
            // own context.
            buttonDropin.setButtonId(buttonId);
            ivDropinBackground.setImageResource(R.drawable.button_dropin_gradient);
            buttonDropin.prepareForDisplay(buttonContext);
            llSnippetTextList.addView(snippetTextView);
            llSnippetTextList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a row holding the relationship text with entity spans and a badged user whose
     * interaction type is mapped through AuthorInteractionMapper.
     */
    private void bindVenueRelationship(SnippetVenueRelationshipContainer venueRelationshipContainer) {
        if (venueRelationshipContainer != null && !viewConfig.hideSnippets) {
            final View snippetView = LayoutInflater.from(getContext()).inflate(R.layout.snippet_venue_relationship, llSnippetTextList, false);
            final StyledTextViewWithSpans textView = ButterKnife.findById(snippetView, R.id.text);

            textView.setTextAndEntities(venueRelationshipContainer.getText(),
                                        venueRelationshipContainer.getEntities(),
                                        EntitySpanFactory.entityClickListener());

            final BadgedUserView userView = ButterKnife.findById(snippetView, R.id.buvVenueRelationship);
            userView.bindUser(venueRelationshipContainer.getUser(),
                              AuthorInteractionMapper.toInteractionType(venueRelationshipContainer.getAuthorInteractionType()));

            llSnippetTextList.addView(snippetView);
            llSnippetTextList.setVisibility(View.VISIBLE);
        }
    }

    private void bindInsightText(SnippetInsightTextContainer snippetInsightTextContainer) {
        if (snippetInsightTextContainer != null && !viewConfig.hideSnippets) {
            // Insight rows go above the tip when the container says so, otherwise into the normal
            // snippet list below.
            if (snippetInsightTextContainer.isBeforeTip()) {
                bindTextList(snippetInsightTextContainer.getItems(), llSnippetTextListAbove);
            } else {
                bindTextList(snippetInsightTextContainer.getItems(), llSnippetTextList);
            }
        }
    }

    /**
     * Adds one entity row for each item to the given layout. The layout is made visible only after
     * at least one row was added.
     */
    private void bindTextList(ArrayList<TextEntitiesAndIcon> textEntitiesAndIcons, LinearLayout snippetTextGroupLayout) {
        if (textEntitiesAndIcons == null || textEntitiesAndIcons.isEmpty()) {
            return;
        }
        for (TextEntitiesAndIcon item : textEntitiesAndIcons) {
            final View snippetTextView = LayoutInflater.from(getContext()).inflate(R.layout.snippet_text, snippetTextGroupLayout, false);
            final StyledTextViewWithSpans textView = ButterKnife.findById(snippetTextView, R.id.text);
            textView.setTextAndEntities(item.getText(), item.getEntities(), EntitySpanFactory.entityClickListener());
            snippetTextGroupLayout.addView(snippetTextView);
        }
        snippetTextGroupLayout.setVisibility(View.VISIBLE);
    }

    /**
     * In WITH_VENUE_INFO mode the compact text and icon go into the location line without changing
     * its visibility, so they show only if that line was already made visible. This path ignores
     * hideSnippets.
     */
    private void bindJustificationText(SnippetText snippetText) {
        if (snippetText != null) {
            if (viewConfig.snippetMode == TipViewConfig.SnippetMode.WITH_VENUE_INFO) {
                tvVenueLocationOrHours.setText(snippetText.getCompactText());
                tvVenueLocationOrHours.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_frequent_gray, 0, 0, 0);
            } else if (!viewConfig.hideSnippets) {
                View snippetTextView = LayoutInflater.from(getContext()).inflate(R.layout.snippet_text, llSnippetTextList, false);
                StyledTextViewWithSpans textView = ButterKnife.findById(snippetTextView, R.id.text);
                textView.setText(snippetText.getText());
                // The icon is loaded through the image request manager and set as a compound
                // drawable at justificationIconSize on each side.
                getImageRequestManager()
                        .load(R.drawable.ic_frequent_gray)
                        .dontAnimate()
                        .into(new CompoundDrawableTarget(textView, justificationIconSize, justificationIconSize));
                // Index 0 puts the hours row above the other snippet rows already added.
                llSnippetTextList.addView(snippetTextView, 0);
                llSnippetTextList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds one row whose text and spans come from EntitySpanFactory.applyTastes.
     */
    private void bindTastes(SnippetTaste taste) {
        if (taste != null && !viewConfig.hideSnippets) {
            final View snippetTextView = LayoutInflater.from(getContext()).inflate(R.layout.snippet_text, llSnippetTextList, false);
            final StyledTextViewWithSpans textView = ButterKnife.findById(snippetTextView, R.id.text);
            EntitySpanFactory.applyTastes(taste.getItems(), textView);
            llSnippetTextList.addView(snippetTextView);
            llSnippetTextList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a grey translated-from note to whatever tvTipText holds now. A TIP snippet bound
     * later replaces the tip text and removes the note, so the snippet order decides whether it
     * survives.
     */
    private void bindTranslatedNote(TextEntities textEntities) {
        if (textEntities == null || viewConfig.hideSnippets) {
            return;
        }

        String msg = getContext().getString(R.string.translated_from, textEntities.getText());
        SpannableString spannable = new SpannableString(msg);
        spannable.setSpan(new ForegroundColorSpan(batmanMediumGrey), 0, msg.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTipText.append(" ");
        tvTipText.append(spannable);
    }

    /**
     * Does nothing without a tip, with tip photos disabled, or when the tip has no photo.
     */
    private void bindTipPhoto(Tip tip) {
        if (tip == null || !viewConfig.showTipPhoto) {
            return;
        }

        final Photo tipPhoto = tip.getPhoto();
        if (tipPhoto != null) {
            ImageView ivPhoto;
            switch (viewConfig.photoPosition) {
                case TOP:
                    ivPhoto = ivTipPhoto;
                    break;
                case RIGHT:
                    ivPhoto = ivTipPhotoRight;
                    break;
                case AS_VENUE_PHOTO:
                    ivPhoto = ivVenueThumbnail;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown tip photo position argument - " + viewConfig.photoPosition);
            }

            // Tapping whichever view holds the photo, including the venue thumbnail under
            // AS_VENUE_PHOTO, calls onTipDetailClicked.
            ivPhoto.setVisibility(View.VISIBLE);
            ivPhoto.setOnClickListener(view -> onTipPhotoClick(tip, view));
            getImageRequestManager()
                    .load(tipPhoto)
                    .placeholder(R.color.batman_medium_grey)
                    .dontAnimate()
                    .transform(cornerRadiusTransform)
                    .into(ivPhoto);
        }
    }

    /*package*/ void onTipPhotoClick(Tip tip, View view) {
        listener.onTipDetailClicked(tip);
    }

    /**
     * Shows the who-shared-it line only when the sender is known and is not the current user.
     */
    private void bindSharer(Share share) {
        if (share != null) {
            User sharer = share.getFromUser();
            if (sharer != null && !UserUtils.isSelf(sharer)) {
                String text = getResources().getString(R.string.user_shared_with_you, UserUtils.getDisplayName(sharer));
                tvTipSharerView.setText(text);
                tvTipSharerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindShareMessage(Share share) {
        if (share != null) {
            String shareMessage = share.getText();
            if (!TextUtils.isEmpty(shareMessage)) {
                // The message is passed through the ellipsis string resource rather than shown
                // raw.
                tvTipShareMessage.setText(getContext().getString(R.string.ellipsis, shareMessage));
                tvTipShareMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the comment list itself, since resetViews does not touch it. A comment is skipped
     * when neither a user nor an anonymous user yields a non-empty full name.
     */
    private void bindComments(Share share) {
        llComments.removeAllViews();
        if (share == null || share.getComments() == null || share.getComments().isEmpty()) {
            return;
        }

        for (ListItemComment comment : share.getComments()) {
            View commentView = LayoutInflater.from(getContext()).inflate(R.layout.comment_share_list_item, llComments, false);

            TextView userName = (TextView) commentView.findViewById(R.id.tvCommentUserName);
            TextView commentText = (TextView) commentView.findViewById(R.id.tvCommentText);

            // Rows missing either text view are dropped instead of added half-filled.
            if (commentText != null && userName != null) {
                String userNameString = null;
                if (comment.getUser() != null) {
                    userNameString = UserUtils.getFullName(comment.getUser());
                } else if (comment.getAnonymousUser() != null) {
                    userNameString = UserUtils.getFullName(comment.getAnonymousUser());
                }

                if (!TextUtils.isEmpty(userNameString)) {
                    userName.setText(getContext().getString(R.string.pattern_full_name, userNameString));
                    commentText.setText(getContext().getString(R.string.ellipsis, comment.getComment()));
                    llComments.addView(commentView);
                }
            }

        }
    }

    /**
     * Prefers the server's compact text. Otherwise a 120-character text becomes its first 80
     * characters plus the read-more string, a 50-character text is shown whole, and no text gives
     * an empty string. No entities are applied.
     */
    private void bindCompactTipText(Tip t) {
        if (t != null) {
            String extension = getContext().getString(R.string.read_more);

            String fullText = t.getText();
            String compactText = t.getCompactText();
            if (TextUtils.isEmpty(compactText)) {
                if (!TextUtils.isEmpty(fullText)) {
                    if (fullText.length() > 80) {
                        compactText = fullText.substring(0, 80) + extension;
                    } else {
                        compactText = fullText;
                    }
                }
                else {
                    compactText = "";
                }
            }

            tvCompactTipText.setVisibility(View.VISIBLE);
            tvCompactTipText.setTextAndEntities(compactText, null, null);
        }
    }

    private void bindTipText(Tip t, Promoted promotedItem) {
        // hideSnippets (or a config without the tip) also hides the main tip text, and with it
        // read-more, the translate toggle, the author line and the tip long-click.
        if (t == null || viewConfig.hideSnippets || !viewConfig.showTip) {
            return;
        }

        // A promoted tip gets the promoted tag and background and is tracked with the
        // ExploreBrowse placement; the cast requires an Activity context.
        if (promotedItem != null) {
            showPromotedTag();
            PromotedViewTracker.getInstance()
                    .trackView((Activity) getContext(), this, promotedItem, PromotedViewTracker.Placement.ExploreBrowse);
        }

        // Tastes in the tip text use the inverted colors when the card has white text on a
        // transparent background.
        final boolean isInvertedStyle = (viewConfig.backgroundStyle == TipViewConfig.BackgroundStyle.TRANSPARENT_WITH_WHITE_TEXT);
        tvTipText.setTasteColorStyle(isInvertedStyle);
        tvTipText.setVisibility(View.VISIBLE);

        final String extension = getContext().getString(R.string.read_more);
        // The entity group is built with the read-more string, the same suffix that is appended to
        // the text below.
        final Group justifications = TipActions.getEntities(t, extension);

        final ClickableEntitySpan.EntityClickListener entityClickListener = EntitySpanFactory.entityClickListener();

        // The shortened text is used only when the tip is promoted and the config asks for compact
        // text; every other case takes the normal flow.
        boolean forcePromotedModification = promotedItem != null && viewConfig.useCompactText;

        if (forcePromotedModification) {
            String compactText = t.getCompactText();
            String fullText = t.getText();

            if (!TextUtils.isEmpty(compactText)) {
                // The compact text is set without entities.
                tvTipText.setText(compactText);
            } else if (!TextUtils.isEmpty(fullText)) {

                // fallback, if we don't have a compact text, let's truncate the fullText so that it doesn't overflow
                if (fullText.length() > 80) {
                    fullText = fullText.substring(0, 80);
                    tvTipText.setTextAndEntities(fullText + extension, justifications, entityClickListener);
                } else {
                    tvTipText.setTextAndEntities(fullText, justifications, entityClickListener);
                }
            }
        } else {
            // normal flow
            String text = TipTextFormatter.format(t, extension);
            tvTipText.setTextAndEntities(text, justifications, entityClickListener);
        }

        // These run after the text is set and on every rebind, including the one triggered by the
        // translate toggle.
        if (viewConfig.showReadMore) {
            bindReadMore(t);
        }
        bindTranslatedToggle(t);
        bindTipAuthor(t);
        // Registered last, so the long-click menu offers this tip even when bindBrowseItem or
        // bindShare registered another target earlier.
        bindTipLongClick(t, t.getVenue());
    }

    /**
     * Builds the tag as one icon character followed by the promoted label. The icon span covers
     * index 0 and the color span covers the label, e.g. a 8-character label spans indexes 1 to 9.
     */
    private void showPromotedTag() {
        String promotedString = getResources().getString(R.string.promoted);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        char fontAwesomeFlag = '\uf022';

        // prepend the flag icon to the promoted string
        spannable.append(fontAwesomeFlag).append(promotedString);
        IconFontUtils.setIconSpan(spannable, 0, batmanYellow);
        spannable.setSpan(new ForegroundColorSpan(batmanYellow), 1, promotedString.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPromotedTag.setText(spannable, TextView.BufferType.SPANNABLE);
        tvPromotedTag.setVisibility(View.VISIBLE);

        // Replaces the background resetViews set, until the next bind resets it.
        setBackgroundResource(R.drawable.background_promoted_item_view);
    }

    /**
     * Shows nothing unless the tip has both translated text and a language code. Otherwise it
     * offers switching between original and translated text.
     */
    private void bindTranslatedToggle(final Tip tip) {
        final String translatedText = tip.getTranslatedText();
        final String lang = tip.getLang();

        if (TextUtils.isEmpty(translatedText) || TextUtils.isEmpty(lang)) {
            return;
        }

        // The code is turned into a language name in the device's locale, e.g. "es" under an
        // English locale gives "Spanish".
        String displayName = new Locale(lang).getDisplayLanguage();

        CharSequence text;
        // While the original is shown, the links are translate and translation settings, with a
        // spaced separator. While the translation is shown, the line names the source language and
        // offers the original.
        if (tip.shouldShowOriginalText()) {
            String msg = getResources().getString(R.string.translate);
            ClickableSpanListener showOriginalClickListener = new ClickableSpanListener() {
                @Override
                public void onClick(View widget) {
                    // Flipping the flag and calling bindTipText redraws the tip text and, through
                    // it, this toggle in its other state.
                    tip.setShowOriginalText(false);
                    bindTipText(tip, null);
                }
            };

            String translationSettings = getResources().getString(R.string.translation_settings);
            ClickableSpanListener translatedSettingsClickListener = new ClickableSpanListener() {
                @Override
                public void onClick(View widget) {
                    // Opens the language settings screen through an intent built by
                    // RemotePreferenceFragment.
                    Intent settingsIntent = RemotePreferenceFragment.createLanguageSettingsIntent(getContext());
                    getContext().startActivity(settingsIntent);
                }
            };

            text = new SpanBuilder()
                    .pushSpan(showOriginalClickListener).append(msg).popSpan()
                    .pushSpan(new SpacingSpan(smallSpace))
                    .append(getResources().getString(R.string.label_separator)).popSpan()
                    .pushSpan(translatedSettingsClickListener).append(translationSettings).popSpan()
                    .build();

        } else {
            String translatedFrom = getResources().getString(R.string.feed_translation, displayName);
            String showTranslated = getResources().getString(R.string.show_translation);
            ClickableSpanListener showTranslatedClickListener = new ClickableSpanListener() {
                @Override
                public void onClick(View widget) {
                    tip.setShowOriginalText(true);
                    bindTipText(tip, null);
                }
            };

            text = new SpanBuilder()
                    .append(translatedFrom).append(" ")
                    .pushSpan(showTranslatedClickListener).append(showTranslated).popSpan()
                    .build();
        }

        // The movement method is set so taps on the spans in the toggle reach their listeners.
        tvTranslatedToggle.setMovementMethod(LinkMovementFactory.getInstance());
        tvTranslatedToggle.setText(text);
        tvTranslatedToggle.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the actions row, the author name or publisher logo, and the timestamp under the tip.
     * Tips of type "merchant_tip" get none of these, and "merchant_special" tips get no actions
     * row or name but a chevron on the text.
     */
    private void bindTipAuthor(final Tip tip) {
        if ("merchant_tip".equals(tip.getType())) {
            return;
        }
        final boolean isMerchantTip = "merchant_special".equals(tip.getType());
        if (!isMerchantTip && viewConfig.showActions) {
            llTipMetadataActions.setVisibility(View.VISIBLE);
        }
        int flags = SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE;
        User user = tip.getUser();

        if (user != null) {
            Image publisherImage = user.getPublisherLogo();
            if (publisherImage != null) {
                ivPublisherLogo.setVisibility(View.VISIBLE);
                getImageRequestManager()
                        .load(publisherImage.getFullPath())
                        .into(ivPublisherLogo);
            }

            String displayName = UserUtils.getDisplayName(user);
            // The name link appears only when there is no publisher logo, so a publisher is shown
            // by logo alone.
            if (!TextUtils.isEmpty(displayName) && publisherImage == null && !isMerchantTip) {
                ClickableSpanListener listener = new ClickableSpanListener() {
                    @Override
                    public void onClick(View widget) {
                        // The outer class is named because the local span variable, also called
                        // listener, shadows the field.
                        VenueTipView.this.listener.onTipAuthorClicked(tip, user);
                    }
                };

                SpannableString str = new SpannableString(displayName);
                str.setSpan(listener, 0, str.length(), flags);
                str.setSpan(new ForegroundColorSpan(batmanMediumGrey), 0, str.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTipAuthorTimestamp.setText(str);
                if (viewConfig.linkifyAuthor) {
                    tvTipAuthorTimestamp.setMovementMethod(LinkMovementFactory.getInstance());
                }
            }
        }

        // The timestamp is appended after the name with two spaces; this only works because
        // resetViews emptied the text first.
        CharSequence timestamp = DateFormatter.formatTimestamp(tip.getCreatedAt(), getContext());
        if (!TextUtils.isEmpty(timestamp) && viewConfig.showTimestamp) {

            boolean hasAuthor = tvTipAuthorTimestamp.length() > 0;
            tvTipAuthorTimestamp.append((hasAuthor)? "  " : "");
            tvTipAuthorTimestamp.append(timestamp);
        }

        // The author line stays hidden when neither a name nor a timestamp was written.
        if (tvTipAuthorTimestamp.length() > 0) {
            tvTipAuthorTimestamp.setVisibility(View.VISIBLE);
        }

        if (isMerchantTip) {
            VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_20_chevronmini, null);
            CompoundIconDrawable drawable = new CompoundIconDrawable(icon, 4);
            tvTipText.setCompoundDrawablesWithIntrinsicBounds(drawable,  null, null, null);
        }
    }

    /**
     * The read-more row appears only for tips with a URL and forwards taps to onTipTextClicked.
     */
    private void bindReadMore(final Tip t) {
        if (t == null) {
            return;
        }

        if (!TextUtils.isEmpty(t.getUrl())) {
            tvReadMore.setVisibility(View.VISIBLE);
            tvReadMore.setOnClickListener(view -> onTipTextClick(t, view));
        }
    }

    /*package*/ void onTipTextClick(Tip tip, View view) {
        listener.onTipTextClicked(tip);
    }

    /**
     * Shows the reason line under a tip only when the justification, its type and its message are
     * all present.
     */
    private void bindJustification(Tip tip) {
        Tip.Justification j = tip.getJustification();
        if (j == null) {
            return;
        }

        String type = j.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }

        String justificationText = j.getMessage();
        if (TextUtils.isEmpty(justificationText)) {
            return;
        }

        tvTipJustification.setVisibility(View.VISIBLE);
        tvTipJustification.setText(justificationText);

        int drawableRes = 0;
        int textColor = batmanLightMediumGrey;

        // Each known type sets an icon; an unknown type falls through with no icon and the light
        // grey color. Expertise alone switches the text to yellow.
        switch (type) {
            case "saved":
                drawableRes = R.drawable.ic_saved;
                break;
            case "liked":
                drawableRes = R.drawable.justification_icon_thumbs_up;
                break;
            case "relatedTaste":
                drawableRes = R.drawable.ic_local_foodie_silohuette_sm;
                break;
            case "visits":
                drawableRes = 0;
                // The visits explainer is shown once: the preference is written as soon as it is
                // displayed, so later cards with this type keep it hidden.
                boolean shouldShowEdu = !AppPreferences.hasSeenVisitsEdu(getContext());
                if (shouldShowEdu) {
                    llTipJustificationEdu.setVisibility(View.VISIBLE);
                    AppPreferences.setSeenVisitsEdu(getContext(), true);
                } else {
                    llTipJustificationEdu.setVisibility(View.GONE);
                }
                break;
            case "expertise":
                drawableRes = R.drawable.ic_expert;
                textColor = batmanYellow;
                break;
        }

        tvTipJustification.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        tvTipJustification.setTextColor(textColor);
    }

    /**
     * Uses the config's request manager when one was given, otherwise Glide tied to this view's
     * context.
     */
    private RequestManager getImageRequestManager() {
        return (viewConfig.imageRequestManager != null)
                ? viewConfig.imageRequestManager
                : Glide.with(getContext());
    }

    /**
     * Rebinds the card when the bus delivers a tip with the same id as the one bound by bindTip.
     */
    private final Action1<Tip> tipSubscriber = new Action1<Tip>() {
        @Override
        public void call(Tip tip) {
            onTipUpdated(tip);
        }

        public void onTipUpdated(Tip updatedTip) {

            // Cards showing a browse item, related item, share or bare venue have a null tip, so
            // they ignore every tip event.
            if (VenueTipView.this.tip == null) {
                return;
            } else if (!updatedTip.getId().equals(VenueTipView.this.tip.getId())) {
                return;
            }

            // Rebinding with the updated object also makes it the new current tip for later
            // events.
            VenueTipView.this.bindTip(updatedTip, VenueTipView.this.listener);
        }
    };

    /**
     * When a bus venue equals the venue on this card, it is stored into the bound item and that
     * item is rebound. The browse item is checked first, then the related item, then the share.
     */
    private final Action1<Venue> venueSubscriber = new Action1<Venue>() {
        @Override
        public void call(Venue venue) {
            onVenueUpdated(venue);
        }

        public void onVenueUpdated(Venue updatedVenue) {

            if (browseItem != null) {

                Venue venue = browseItem.getVenue();
                if (venue == null) {
                    return;
                }

                if (updatedVenue.equals(venue)) {
                    browseItem.setVenue(updatedVenue);
                    bindBrowseItem(browseItem, VenueTipView.this.listener);
                }

            } else if (relatedItem != null) {

                Venue venue = relatedItem.getVenue();
                if (venue == null) {
                    return;
                }

                if (updatedVenue.equals(venue)) {
                    relatedItem.setVenue(updatedVenue);
                    bindRelatedItem(relatedItem, VenueTipView.this.listener);
                }

            } else if (share != null) {

                Venue venue = share.getAssociatedVenue();
                if (venue == null) {
                    return;
                }

                if (updatedVenue.equals(venue)) {
                    // For a tip share the new venue goes into the tip, for a venue share into the
                    // share; other share types are left unchanged.
                    if (share.getType() == Share.Type.TIP) {

                        Tip tip = share.getTip();
                        if (tip == null) {
                            return;
                        }

                        tip.setVenue(updatedVenue);
                        bindShare(share, VenueTipView.this.listener);
                    } else if (share.getType() == Share.Type.VENUE) {
                        share.setVenue(updatedVenue);
                        bindShare(share, VenueTipView.this.listener);
                    }
                }

            }
        }
    };

    /*package*/ void openTranslate(String text) {
        Intent intent;
        // Android M and later get the process-text intent; older versions get a plain-text send
        // intent with the tip text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = createProcessTextIntent(text);
        } else {
            intent = new Intent().setAction(Intent.ACTION_SEND).setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }

        ResolveInfo info = null;
        // Package names are compared ignoring case, and the first match is used.
        for (ResolveInfo i : VenueIntents.queryActivities(getContext(), intent)) {
            if (i.activityInfo.packageName.equalsIgnoreCase("com.google.android.apps.translate")) {
                info = i;
                break;
            }
        }

        if (info != null) {
            // Setting the component sends the intent to that activity only, instead of showing a
            // chooser.
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            getContext().startActivity(intent);
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.translate_no_app), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Marks the text as read-only, so the receiving app is not asked to return edited text.
     */
    @TargetApi(Build.VERSION_CODES.M)
    /*package*/ Intent createProcessTextIntent(String tipText) {
        Intent processTextIntent = new Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
        processTextIntent.putExtra(Intent.EXTRA_PROCESS_TEXT, tipText);
        processTextIntent.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true);
        return processTextIntent;
    }
}

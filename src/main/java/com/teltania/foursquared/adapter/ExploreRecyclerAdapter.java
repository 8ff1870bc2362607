/*
 * Backs the explore results list. The rows are an optional image-ad row at position 0, then the
 * explore items (or a single empty-state row when there are none), then an optional footer that
 * shows loading or a network error with retry. getItemViewType and onBindViewHolder both test the
 * ad, empty and footer positions before they map the remaining positions through toDataPosition
 * and switch on the item's display type, so those two methods and onCreateViewHolder must stay in
 * step. setItems precomputes ranks for non-promoted venue items, and bindVenueItem passes those
 * ranks to each VenueTipView. Taps go to the Listener or the ExploreViewCallbacks view model, and
 * promoted-venue impressions are tracked at most once per promoted id.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.network.ApiError;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.ContentLoadTracker;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.FlowLayout;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.ixtaren.lib.types.BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.Lens;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Promoted;
import com.ixtaren.lib.types.Snippet;
import com.ixtaren.lib.types.SnippetDetail;
import com.ixtaren.lib.types.SuggestedModifications;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.ImageAdHelper;
import com.teltania.foursquared.viewmodel.ExploreViewCallbacks;
import com.teltania.foursquared.widget.EscapeHatchPivotView;
import com.teltania.foursquared.widget.SlimPivotView;
import com.teltania.foursquared.widget.SpaceItemDecoration;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;
import com.teltania.foursquared.widget.UpsellAddTastesView;
import com.teltania.foursquared.widget.UpsellLensView;
import com.teltania.foursquared.widget.UpsellNetPromoterScoreView;
import com.teltania.foursquared.widget.UpsellSignUpView;
import com.teltania.foursquared.widget.VenueTipView;
import com.teltania.foursquared.widget.WrapHeightLinearLayoutManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Relies on the base adapter for the items field, context, getItem, getContext and
 * getLayoutInflater; setItems replaces items wholesale.
 */
public class ExploreRecyclerAdapter extends com.ixtaren.common.widget.BaseRecyclerAdapter<BrowseExploreItem, RecyclerView.ViewHolder> {

    /**
     * Represents different view types and their corresponding integer representations.
     */
    private static final class ViewType {
        /**
         * RecyclerView pools holders by these values, so each value must stay distinct and have a
         * case in onCreateViewHolder; the order of declaration has no effect, which is why SLIM =
         * 5 sits between PIVOT and EMPTY.
         */
        static final int FOOTER = 0;
        static final int VENUE = 1;
        static final int PIVOT = 2;
        static final int SLIM = 5;
        static final int EMPTY = 3;
        static final int IMAGE_AD = 4;
        static final int PIVOT_PANEL = 6;
        static final int ESCAPE_HATCH = 7;
        static final int UPSELL_ADD_TASTES = 8;
        static final int UPSELL_SIGN_UP = 9;
        static final int UPSELL_NET_PROMOTER = 10;
        static final int UPSELL_LENS = 11;
    }

    /**
     * String values for item display types; isPlainVenue compares an item's getDisplayType against
     * VENUE.
     */
    interface BrowseExploreItemDisplay {
        String VENUE = "venue";
        String HEADER_AND_CHIPS = "headerAndChips";
        String SLIM_SINGLE_TAP_TARGET = "slimSingleTapTarget";
        String SLIM_PATH_TARGET = "slimPathTarget";
        String HEADER_AND_PANELS= "headerAndPanels";
        String ESCAPE_HATCH_TAP_TARGET = "escapeHatchTapTarget";
        String TASTE_UPSELL = "tasteUpsell";
        String SIGN_UP = "signUp";
        String NET_PROMOTER_SCORE = "netPromoterScore";
        String LENS_UPSELL = "lensUpsell";
    }

    /**
     * Holds the promoted ids whose impression has already been tracked, so each id is reported
     * once. setItems does not clear this set, so an id seen before a reload is not reported again.
     */
    private final Set<String> shownTipIds = new HashSet<>();
    /**
     * Maps each non-promoted venue item to its 1-based rank among such items. setItems rebuilds
     * it, and an item missing from the map is bound without a rank. Because the keys are the items
     * themselves, two items that compare equal share one entry.
     */
    private final Map<BrowseExploreItem, Integer> positionsByItem = new HashMap<>();

    /**
     * One instance is shared by every footer binding; it asks the listener to retry only when a
     * listener is present.
     */
    private final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onFooterRetry();
            }
        }
    };
    /**
     * Shared by every panel adapter created in onBindViewHolder. It passes on the position it gets
     * from ExplorePivotPanelRecyclerAdapter unchanged, unlike the per-row click handlers below,
     * which report this adapter's position.
     */
    private final ExplorePivotPanelRecyclerAdapter.OnPivotClickListener pivotPanelListener = new ExplorePivotPanelRecyclerAdapter.OnPivotClickListener() {
        @Override
        public void onPivotClick(int position, BrowseExplorePivot pivot) {
            ExploreRecyclerAdapter.this.listener.onPivotSelected(position, pivot);
        }
    };
    private final Fragment fragment;
    private final Listener listener;
    private final ExploreViewCallbacks viewModel;

    /**
     * Goes into promoted-impression tracking and share-click logging.
     */
    private String referrer;
    /**
     * When true, the footer row appears whenever there is data, even with no load error.
     */
    private boolean alwaysShowFooter;
    /**
     * Drives the footer: null shows only the spinner, NETWORK_UNAVAILABLE shows the message with a
     * retry button, and any other error shows a blank footer.
     */
    private ApiError loadState;
    /**
     * A non-null ad adds a row at position 0 and shifts every data position by one.
     */
    private ImageAd imageAd;

    /**
     * Both flags are read once in the constructor, so a flag change after that is not seen by this
     * adapter.
     */
    private final boolean photoClickToGallery;
    private final boolean beenHereReplaceSaved;

    public ExploreRecyclerAdapter(Context context, Fragment fragment, Listener listener,
                                  ExploreViewCallbacks viewModel, String referrer) {
        super(context);

        this.fragment = fragment;
        this.listener = listener;
        this.viewModel = viewModel;
        this.referrer = referrer;
        photoClickToGallery = FeatureFlags.isEnabled("explorePhotoClickToGallery");
        beenHereReplaceSaved = FeatureFlags.isEnabled("beenHereReplaceSaved");
    }

    /**
     * Replaces the list and rebuilds the venue ranks. No change notification is sent from here,
     * and a null entry in the list makes isPlainVenue throw.
     */
    @Override
    public void setItems(List<BrowseExploreItem> items) {
        this.items = items;

        // Plain (non-promoted) venues are ranked from 1 in list order
        positionsByItem.clear();
        if (this.items != null) {
            int index, place;
            BrowseExploreItem item;
            // place advances only when a plain venue is stored. For example, [promoted venue,
            // venue, headerAndChips, venue] ranks index 1 as 1 and index 3 as 2, and the promoted
            // venue gets no rank.
            for (index = 0, place = 1; index < this.items.size(); ++index) {
                item = this.items.get(index);
                if (isPlainVenue(item)) {
                    positionsByItem.put(item, place++);
                }
            }
        }
    }

    /**
     * Like setFooterState and setAlwaysShowFooter, this only stores the value, yet getItemCount
     * and every position shift with it; no notify call is made here.
     */
    public void setImageAd(ImageAd imageAd) {
        this.imageAd = imageAd;
    }

    public void setFooterState(ApiError loadState) {
        this.loadState = loadState;
    }

    public void setAlwaysShowFooter(boolean alwaysShowFooter) {
        this.alwaysShowFooter = alwaysShowFooter;
    }

    /**
     * Number of explore items; 0 when the list is null.
     */
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Ad row plus footer row plus items, plus one empty row when there are no items. With an ad, 3
     * items and a footer this gives 1+1+3+0 = 5. With an ad and no items it gives 1+0+0+1 = 2; the
     * footer needs data, so the empty row and the footer never appear together.
     */
    @Override
    public int getItemCount() {
      return (hasImageAd() ? 1 : 0) + (hasFooter() ? 1 : 0) + getDataCount() + (getDataCount() == 0 ? 1 : 0);
    }

    /**
     * Only removes the ad offset, so it is meaningful for item rows alone; callers rule out the
     * ad, empty and footer positions first. With an ad, adapter position 1 maps to item 0.
     */
    public int toDataPosition(int position) {
        return hasImageAd() ? position - 1 : position;
    }

    public boolean hasImageAd() {
        return this.imageAd != null;
    }

    /**
     * With no data the empty row is shown instead, so the footer needs at least one item.
     */
    public boolean hasFooter() {
        return getDataCount() > 0 && (alwaysShowFooter || loadState != null);
    }

    public boolean isImageAdPosition(int position) {
        return hasImageAd() && position == 0;
    }

    /**
     * The empty row takes the first slot after the ad: position 1 with an ad, 0 without.
     */
    public boolean isEmptyPosition(int position) {
        return getDataCount() == 0 && position == (hasImageAd() ? 1 : 0);
    }

    /**
     * The footer is always the last row.
     */
    public boolean isFooterPosition(int position) {
        return hasFooter() && position == getItemCount() - 1;
    }

    /**
     * Checks the ad, empty and footer positions before any item lookup, in the same order as
     * onBindViewHolder, because those positions have no item. For example, with 3 items, no ad and
     * a footer, position 3 is the footer and getItem(3) would be out of range.
     */
    @Override
    public int getItemViewType(int position) {
        int ret;

        if (isImageAdPosition(position)) {
            ret = ViewType.IMAGE_AD;
        } else if (isEmptyPosition(position)) {
            ret = ViewType.EMPTY;
        } else if (isFooterPosition(position)) {
            ret = ViewType.FOOTER;
        } else {
            BrowseExploreItem e = getItem(toDataPosition(position));
            switch (e.getDisplayType()) {
                case VENUE:
                    ret = ViewType.VENUE;
                    break;
                case HEADER_AND_CHIPS:
                    ret = ViewType.PIVOT;
                    break;
                // Both slim display kinds share one layout; onBindViewHolder tells them apart by
                // the click handler it attaches.
                case SLIM_PATH_TARGET:
                    // fall through
                case SLIM_SINGLE_TAP_TARGET:
                    ret = ViewType.SLIM;
                    break;
                case HEADER_AND_PANELS:
                    ret = ViewType.PIVOT_PANEL;
                    break;
                case ESCAPE_HATCH_TAP_TARGET:
                    ret = ViewType.ESCAPE_HATCH;
                    break;
                case TASTE_UPSELL:
                    ret = ViewType.UPSELL_ADD_TASTES;
                    break;
                case SIGN_UP:
                    ret = ViewType.UPSELL_SIGN_UP;
                    break;
                case NET_PROMOTER_SCORE:
                    ret = ViewType.UPSELL_NET_PROMOTER;
                    break;
                case LENS_UPSELL:
                    ret = ViewType.UPSELL_LENS;
                    break;
                // An unrecognised display type fails here instead of being bound to the wrong
                // holder.
                default:
                    throw new IllegalStateException("Unknown display type: " + e.getDisplayType());
            }
        }

        return ret;
    }

    /**
     * Each view type inflates its own layout with attachToRoot false, which leaves attaching to
     * RecyclerView. The cases must mirror getItemViewType, and any other type throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = getLayoutInflater();
        RecyclerView.ViewHolder vh;

        switch (viewType) {
            case ViewType.IMAGE_AD:
                vh = new ImageAdViewHolder(inflater.inflate(2130903252, parent, false));
                break;
            case ViewType.VENUE:
                vh = new VenueTipViewHolder(inflater.inflate(2130903339, parent, false));
                break;
            case ViewType.PIVOT:
                vh = new PivotViewHolder(inflater.inflate(2130903296, parent, false));
                break;
            case ViewType.SLIM:
                vh = new SlimViewHolder(inflater.inflate(2130903306, parent, false));
                break;
            case ViewType.EMPTY:
                vh = new EmptyViewHolder(inflater.inflate(2130903260, parent, false));
                break;
            case ViewType.FOOTER:
                vh = new FooterViewHolder(inflater.inflate(2130903267, parent, false));
                break;
            case ViewType.PIVOT_PANEL:
                // This holder alone takes the Context, which it uses to build its horizontal
                // layout manager.
                vh = new HeaderAndPanelsViewHolder(getContext(), inflater.inflate(2130903285, parent, false));
                break;
            case ViewType.ESCAPE_HATCH:
                vh = new EscapeHatchTapTargetViewHolder(inflater.inflate(2130903277, parent, false));
                break;
            case ViewType.UPSELL_ADD_TASTES:
                vh = new AddTastesUpsellViewHolder(inflater.inflate(2130903323, parent, false));
                break;
            case ViewType.UPSELL_SIGN_UP:
                vh = new SignUpUpsellViewHolder(inflater.inflate(2130903326, parent, false));
                break;
            case ViewType.UPSELL_NET_PROMOTER:
                vh = new NetPromoterScoreUpsellViewHolder(inflater.inflate(2130903325, parent, false));
                break;
            case ViewType.UPSELL_LENS:
                vh = new LensUpsellViewHolder(inflater.inflate(2130903324, parent, false));
                break;
            default:
                throw new IllegalStateException("Unknown view type: " + viewType);
        }

        return vh;
    }

    /**
     * Resolves the kind of row in the same order as getItemViewType, so each cast below matches
     * the holder that onCreateViewHolder built for that position; a mismatch would throw
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (isImageAdPosition(position)) {
            ImageAdViewHolder adVh = (ImageAdViewHolder) viewHolder;
            // Passes the adapter position and the listener's impression listener, and leaves the
            // other arguments null.
            ImageAdHelper.bindImageAd(getContext(), adVh.adImpressionContainer, imageAd, null, this.listener.getImpressionListener(), position, null, (View.OnClickListener) null);
        } else if (isEmptyPosition(position)) {
            EmptyViewHolder emptyVh = (EmptyViewHolder) viewHolder;
            emptyVh.ivEmptyResultsIcon.setBackgroundResource(listener.getEmptyIconRes());
            emptyVh.tvEmptyResultsHeader.setText(listener.getEmptyTitle());
            emptyVh.tvEmptyResultsBody.setText(listener.getEmptyBody());
            // The add-place text is blank when SessionManager has no user, but its click listener
            // is attached either way.
            emptyVh.tvAddPlace.setText(com.ixtaren.common.app.support.SessionManager.getInstance().getUser() == null ? "" : Html.fromHtml(getContext().getString(2131296563)));
            emptyVh.tvAddPlace.setOnClickListener(

                    new View.OnClickListener()  {  @Override public void onClick(View view) {  onAddPlaceClick(view); }}
                    );

            // The expand-search button shows only when the suggestions, their bounds expansion and
            // the box are all non-null; a null anywhere in that chain hides it. The box is
            // captured as final for the click handler.
            SuggestedModifications suggestions = listener.getSuggestedModifications();
            BrowseSuggestionsGeoBounds boundsExpansion = suggestions == null ? null : suggestions.getBoundsExpansion();
            final GeocoderLocation.Bounds boundsBox= boundsExpansion == null ? null : boundsExpansion.getBox();

            if (boundsBox == null) {
                emptyVh.btnEmptyResultsAction.setVisibility(View.GONE);
            } else {
                emptyVh.btnEmptyResultsAction.setVisibility(View.VISIBLE);
                emptyVh.btnEmptyResultsAction.setOnClickListener(

                        new View.OnClickListener()  {  @Override public void onClick(View view) {  onExpandSearchClick(boundsBox, view); }}
                        );
            }

        } else if (isFooterPosition(position)){
            FooterViewHolder footerVh = (FooterViewHolder) viewHolder;

            // A footer with a null loadState shows only the spinner.
            if (loadState == null) {
                footerVh.mProgressBar.setVisibility(View.VISIBLE);
                footerVh.mErrorTextView.setVisibility(View.GONE);
                footerVh.mErrorButton.setVisibility(View.GONE);
            } else if (loadState == ApiError.NETWORK_UNAVAILABLE) {
                footerVh.mProgressBar.setVisibility(View.GONE);
                footerVh.mErrorTextView.setVisibility(View.VISIBLE);
                footerVh.mErrorButton.setVisibility(View.VISIBLE);

                footerVh.mErrorTextView.setText(2131296768);
                footerVh.mErrorButton.setText(2131297206);
                footerVh.mErrorButton.setOnClickListener(retryClickListener);
            } else {
                footerVh.mProgressBar.setVisibility(View.GONE);
                footerVh.mErrorTextView.setVisibility(View.GONE);
                footerVh.mErrorButton.setVisibility(View.GONE);
            }

        } else {
            // Item rows: getItemViewType chose the holder from this same display type.
            final BrowseExploreItem e = getItem(toDataPosition(position));
            switch (e.getDisplayType()) {
                case VENUE:
                    bindVenueItem(position, (VenueTipViewHolder) viewHolder);
                    break;
                case HEADER_AND_CHIPS:
                    PivotViewHolder pivotVh = (PivotViewHolder) viewHolder;
                    pivotVh.title.setText(e.getHeader());

                    // A recycled holder still has the chips from its earlier item, so those are
                    // removed before new ones are added. Each chip is inflated without a parent
                    // and then added to the FlowLayout.
                    pivotVh.flPivots.removeAllViews();
                    for (BrowseExplorePivot pivot : e.getPivots()) {
                        TextView tv = (TextView) getLayoutInflater().inflate(2130903082, null);
                        tv.setText(pivot.getText());

                        // The handler reads the holder's position when the chip is clicked, not
                        // when it is bound, so the position stays correct after rows move.
                        tv.setOnClickListener(

                                new View.OnClickListener()  {  @Override public void onClick(View view) {  onPivotChipClick(viewHolder, pivot, view); }}
                                );

                        pivotVh.flPivots.addView(tv);
                    }
                    break;
                // Single-tap slim rows go to onPivotTargetClick and path rows go to onPivotClick;
                // both end in onPivotSelected with the adapter position.
                case SLIM_SINGLE_TAP_TARGET:
                    SlimViewHolder slimSingleVh = (SlimViewHolder) viewHolder;

                    final BrowseExplorePivot slimSinglePivot = e.getPivot();
                    slimSingleVh.spSlim.setSlimPivot(slimSinglePivot);
                    slimSingleVh.itemView.setOnClickListener(

                            new View.OnClickListener()  {  @Override public void onClick(View view) {  onPivotTargetClick(viewHolder, slimSinglePivot, view); }}
                            );

                    break;
                case SLIM_PATH_TARGET:
                    SlimViewHolder slimMultiVh = (SlimViewHolder) viewHolder;

                    final BrowseExplorePivot slimMultiPivot = e.getPivot();
                    slimMultiVh.spSlim.setSlimPivot(slimMultiPivot);
                    slimMultiVh.itemView.setOnClickListener(

                            new View.OnClickListener()  {  @Override public void onClick(View view) {  onPivotClick(viewHolder, slimMultiPivot, view); }}
                            );

                    break;
                case HEADER_AND_PANELS:
                    HeaderAndPanelsViewHolder panelVh = (HeaderAndPanelsViewHolder) viewHolder;

                    final String header = e.getHeader();
                    final List<BrowseExplorePivot> pivots = e.getPivots();

                    if (TextUtils.isEmpty(header)) {
                        panelVh.tvTitle.setVisibility(View.GONE);
                    } else {
                        panelVh.tvTitle.setVisibility(View.VISIBLE);
                        panelVh.tvTitle.setText(header);
                    }

                    // A new panel adapter is built on every bind. The layout manager and spacing
                    // decoration were set once in the holder constructor, so rebinding does not
                    // stack decorations.
                    ExplorePivotPanelRecyclerAdapter adapter = new ExplorePivotPanelRecyclerAdapter(getContext(), pivots, pivotPanelListener);
                    panelVh.rvPanels.setAdapter(adapter);
                    break;
                case ESCAPE_HATCH_TAP_TARGET:
                    EscapeHatchTapTargetViewHolder ehtt = (EscapeHatchTapTargetViewHolder) viewHolder;

                    final BrowseExplorePivot ehPivot = e.getPivot();
                    ehtt.ehEscapeHatch.setEscapeHatchPivot(e.getPivot());
                    // Clicks are taken on the escape-hatch view rather than on the whole row.
                    ehtt.ehEscapeHatch.setOnClickListener(

                            new View.OnClickListener()  {  @Override public void onClick(View view) {  onPivotPanelClick(viewHolder, ehPivot, view); }}
                            );

                    break;
                // Only the pivot is passed; no click handling is attached here.
                case TASTE_UPSELL:
                    AddTastesUpsellViewHolder upsellAddTastes = (AddTastesUpsellViewHolder) viewHolder;

                    final BrowseExplorePivot atPivot = e.getPivot();
                    upsellAddTastes.atUpsellAddTastes.setPivot(atPivot);
                    break;
                case SIGN_UP:
                    SignUpUpsellViewHolder upsellSignUp = (SignUpUpsellViewHolder) viewHolder;

                    final BrowseExplorePivot suPivot = e.getPivot();
                    // Each sign-up choice is forwarded to the view model.
                    upsellSignUp.suUpsellSignUp.bind(suPivot, new UpsellSignUpView.SignUpListener() {
                        @Override
                        public void onEmailSignUp() {
                            ExploreRecyclerAdapter.this.viewModel.emailSignUp();
                        }

                        @Override
                        public void onFacebookSignUp() {
                            ExploreRecyclerAdapter.this.viewModel.facebookSignUp();
                        }

                        @Override
                        public void onLogIn() {
                            ExploreRecyclerAdapter.this.viewModel.logIn();
                        }
                    });

                    break;
                case NET_PROMOTER_SCORE:
                    NetPromoterScoreUpsellViewHolder upsellNpsUpsell = (NetPromoterScoreUpsellViewHolder) viewHolder;

                    final BrowseExplorePivot npsPivot = e.getPivot();
                    // Both callbacks report the holder's adapter position, which counts the ad row
                    // rather than giving the data index. They do nothing when the row is no longer
                    // laid out (NO_POSITION).
                    upsellNpsUpsell.npsView.bind(npsPivot, new UpsellNetPromoterScoreView.NpsListener() {

                        @Override
                        public void onSubmit(int score) {
                            int pos = viewHolder.getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                ExploreRecyclerAdapter.this.listener.onScoreSelected(score, pos);
                            }
                        }

                        @Override
                        public void onSkip() {
                            int pos = viewHolder.getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                ExploreRecyclerAdapter.this.listener.onPositionDismissed(pos);
                            }
                        }
                    });
                    break;
                case LENS_UPSELL:
                    LensUpsellViewHolder upsellLens = (LensUpsellViewHolder) viewHolder;

                    final BrowseExplorePivot lensPivot = e.getPivot();
                    // Lens toggles go straight to listener.onLensToggled, with no position.
                    upsellLens.lensView.bind(lensPivot, listener::onLensToggled);
                    break;
                default:
                    throw new IllegalStateException("Unknown display type: " + e.getDisplayType());
            }
        }
    }

    /**
     * Forwards the tap on the empty row's add-place text to the listener.
     */
    void onAddPlaceClick(View view) {
        this.listener.onAddPlaceRequested();
    }

    /**
     * Hands the listener the suggested bounds box that was captured at bind time.
     */
    void onExpandSearchClick(GeocoderLocation.Bounds bounds, View view) {
        listener.onSearchAreaExpanded(bounds);
    }

    /**
     * Reads the holder's adapter position when clicked and skips the call if it is NO_POSITION,
     * meaning the row was removed or is waiting for layout. Otherwise it reports onPivotSelected
     * with that position, which counts the ad row.
     */
    void onPivotPanelClick(RecyclerView.ViewHolder viewHolder, BrowseExplorePivot pivot, View view) {
        if (listener != null) {
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onPivotSelected(position, pivot);
            }
        }
    }

    /**
     * Same path as onPivotPanelClick, used for header chips.
     */
    void onPivotChipClick(RecyclerView.ViewHolder viewHolder, BrowseExplorePivot pivot, View view) {
        if (listener != null) {
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onPivotSelected(position, pivot);
            }
        }
    }

    /**
     * Same path as onPivotPanelClick, used for single-tap slim rows.
     */
    void onPivotTargetClick(RecyclerView.ViewHolder viewHolder, BrowseExplorePivot pivot, View view) {
        if (listener != null) {
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onPivotSelected(position, pivot);
            }
        }
    }

    /**
     * Same path as onPivotPanelClick, used for slim path rows.
     */
    void onPivotClick(RecyclerView.ViewHolder viewHolder, BrowseExplorePivot pivot, View view) {
        if (listener != null) {
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onPivotSelected(position, pivot);
            }
        }
    }

    /**
     * Builds the tip-view config and action callbacks for one venue row. position is the adapter
     * position captured at bind time and feeds impression and share logging. dataPosition is the
     * item index and goes to onTipAction and the item-action logs.
     */
    private void bindVenueItem(int position, final VenueTipViewHolder viewHolder) {
        final int dataPosition = toDataPosition(position);
        final BrowseExploreItem item = getItem(dataPosition);
        final Tip tip = getTipFromItem(item);
        // Promotion applies only when the item has a tip: with no tip, promotedId is null and no
        // impression is ever tracked.
        final Promoted promoted = item == null || tip == null ? null : item.getPromoted();
        final String promotedId = promoted == null ? null : promoted.getId();
        final String tipId = tip == null ? null : tip.getId();

        // The share action follows the beenHereReplaceSaved flag and photo clicks follow
        // photoClickToGallery. Images load through Glide bound to the fragment's lifecycle.
        VenueTipView.TipViewConfig.Builder configBuilder = new VenueTipView.TipViewConfig.Builder()
                .setShowHeader(false)
                .setLinkifyAuthor(false)
                .setShareAction(beenHereReplaceSaved
                        ? VenueTipView.TipViewConfig.ShareAction.BEEN_HERE
                        : VenueTipView.TipViewConfig.ShareAction.SAVE)
                .setShowFacePileSnippets(false)
                .setClickablePhoto(photoClickToGallery)
                .setShowTipPhoto(false)
                .setImageRequestManager(Glide.with(this.fragment));
        // Only plain venues have a rank, so promoted venues are bound without one.
        Integer venueRank = positionsByItem.get(item);
        if (venueRank != null) {
            configBuilder.setVenueRank(venueRank.intValue());
        }

        viewHolder.tipView.setViewConfig(configBuilder.build());
        viewHolder.tipView.bindBrowseItem(item, new VenueTipView.ActionListener() {

            @Override
            public void onBrowseItemImpressed(BrowseExploreItem item) {
                // Records the id before tracking, so later impressions of this item, or of another
                // item with the same promoted id, are skipped. The intent and venue ids come from
                // null-safe lookups and may be passed as null.
                if (promotedId != null && !shownTipIds.contains(promotedId)) {
                    shownTipIds.add(promotedId);

                    BrowseExploreFilters filters = viewModel.getActiveFilters();
                    BrowseExploreIntent intent = filters == null ? null : filters.getIntent();
                    String intentId = intent == null ? null : intent.getId();
                    Venue venue = item.getVenue();
                    String venueId = venue == null ? null : venue.getId();
                    ContentLoadTracker.get().track(
                        ActionFactory.ExploreLocationUtil.promotedVenueImpression(
                                position,
                                promotedId,
                                venueId,
                                tipId,
                                referrer,
                                intentId));
                }
            }

            @Override
            public void onBrowseItemClicked(BrowseExploreItem item) {
                // Reports the data index, unlike the pivot and NPS callbacks, which report adapter
                // positions.
                if (listener != null) {
                    listener.onTipAction(dataPosition, item, tipId);
                }
            }

            @Override
            public void onTipTextClicked(Tip tip) {
                // Logs the click first, then hands the tip's URL to EntitySpanFactory.
                final String url = tip.getUrl();
                ActionLogger.get().log(ActionFactory.tipUrlClick(tip, "batman-explore"));
                EntitySpanFactory.handleUrl(ExploreRecyclerAdapter.this.context, null, url, false, false);
            }

            @Override
            public void onPhotoBadgeClicked(VenueTipView tipView, Venue venue, Photo photo) {
                viewModel.openVenuePhotos(venue);
            }

            // The item-action and edit logs use dataPosition, while the share log uses the adapter
            // position captured at bind time.
            @Override
            public void onItemAction(FoursquareBase item) {
                ActionLogger.get().log(ActionFactory.ItemActions.actionClick("batman-discovery", dataPosition));
            }

            @Override
            public void onItemShare(FoursquareBase item) {
                viewModel.showItemDialog(item, "batman-discovery");

                ActionLogger.get().log(ActionFactory.shareClick(position, referrer, item.getId()));
            }

            @Override
            public void onItemEdit(FoursquareBase item) {
                viewModel.showEditDialog(item);

                ActionLogger.get().log(ActionFactory.ItemActions.editClick("batman-discovery", dataPosition));
            }
        });
    }

    /**
     * Returns the tip from the first non-null snippet detail of type TIP. Returns null when the
     * item or its snippets are missing, when the snippet count is 0, or when no such detail
     * exists.
     */
    private static Tip getTipFromItem(BrowseExploreItem item) {
        Tip tip = null;

        if (item != null) {
            Snippet snippet = item.getSnippets();

            if (snippet != null && snippet.getCount() > 0) {

                List<Snippet.SnippetDetailHolder> details = snippet.getItems();
                for (Snippet.SnippetDetailHolder holder : details) {
                    SnippetDetail detail = holder.getDetail();
                    if (detail == null) {
                        continue;
                    }

                    switch (detail.getType()) {
                        case TIP:
                            return detail.getTip();
                    }
                }
            }
        }

        return tip;
    }

    /**
     * True for non-promoted items whose display type is VENUE. A null item throws
     * IllegalArgumentException, so setItems fails on a list that has a null entry.
     */
    private static boolean isPlainVenue(BrowseExploreItem item) {
        if (item == null) {
            throw new IllegalArgumentException("item is null");
        }

        return item.getPromoted() != null ? false : BrowseExploreItemDisplay.VENUE.equals(item.getDisplayType());
    }

    /**
     * Receives the adapter's callbacks and supplies the empty row's content and the ad impression
     * listener. onScoreSelected, onPositionDismissed and the per-row onPivotSelected calls get
     * adapter positions, while onTipAction gets a data index.
     */
    public interface Listener {
        void onFooterRetry();
        void onScoreSelected(int score, int position);
        void onPositionDismissed(int position);
        void onTipAction(int position, BrowseExploreItem item, String tipId);
        void onPivotSelected(int position, BrowseExplorePivot pivot);
        void onSearchAreaExpanded(GeocoderLocation.Bounds bounds);
        void onLensToggled(Lens lens, boolean selected);

        int getEmptyIconRes();
        String getEmptyTitle();
        String getEmptyBody();
        SuggestedModifications getSuggestedModifications();
        ImageAdHelper.ImpressionListener getImpressionListener();

        void onAddPlaceRequested();
    }

    /**
     * The layout's root must itself be a VenueTipView, because itemView is cast directly.
     */
    static class VenueTipViewHolder extends RecyclerView.ViewHolder {
        VenueTipView tipView;

        public VenueTipViewHolder(View itemView) {
            super(itemView);
            tipView = (VenueTipView) itemView;
        }
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, so they are ready before the first
     * bind.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_empty_results_icon)
        ImageView ivEmptyResultsIcon;

        @BindView(R.id.tv_empty_results_header)
        TextView tvEmptyResultsHeader;

        @BindView(R.id.tv_empty_results_body)
        TextView tvEmptyResultsBody;

        @BindView(R.id.btn_empty_results_button)
        Button btnEmptyResultsAction;

        @BindView(R.id.tv_add_place)
        TextView tvAddPlace;


        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress)
        ProgressBar mProgressBar;

        @BindView(R.id.text_header)
        TextView mErrorTextView;

        @BindView(R.id.button)
        Button mErrorButton;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class PivotViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_explore_pivot_header)
        StyledTextViewWithSpans title;

        @BindView(R.id.linear_explore_pivot_filter_container)
        FlowLayout flPivots;

        public PivotViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class SlimViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.spSlim)
        SlimPivotView spSlim;

        public SlimViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class HeaderAndPanelsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_explore_panel_header)
        TextView tvTitle;

        @BindView(R.id.recycler_explore_panel)
        RecyclerView rvPanels;

        /**
         * Used as the gap between panels; it is only set once ButterKnife.bind has run.
         */
        @BindDimen(R.dimen.basic_padding_size)
        int horizontalSpace;

        public HeaderAndPanelsViewHolder(Context context, View view) {
            super(view);
            // bind must run first because the lines below read rvPanels and horizontalSpace.
            ButterKnife.bind(this, view);

            // A horizontal, non-reversed panel list, set up once for each holder.
            WrapHeightLinearLayoutManager mgr = new WrapHeightLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(horizontalSpace);

            rvPanels.setLayoutManager(mgr);
            rvPanels.addItemDecoration(itemDecoration);
        }
    }

    static class EscapeHatchTapTargetViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ehEscapeHatch)
        EscapeHatchPivotView ehEscapeHatch;

        public EscapeHatchTapTargetViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class AddTastesUpsellViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.atUpsellAddTastes)
        UpsellAddTastesView atUpsellAddTastes;

        public AddTastesUpsellViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class SignUpUpsellViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.suUpsellSignUp)
        UpsellSignUpView suUpsellSignUp;

        public SignUpUpsellViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class NetPromoterScoreUpsellViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.npsUpsellScore)
        UpsellNetPromoterScoreView npsView;

        public NetPromoterScoreUpsellViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class LensUpsellViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.luLensUpsell)
        UpsellLensView lensView;

        public LensUpsellViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onBindViewHolder passes this container to ImageAdHelper.bindImageAd.
     */
    static class ImageAdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.impressionLayout)
        ImpressionFrameLayout adImpressionContainer;

        public ImageAdViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

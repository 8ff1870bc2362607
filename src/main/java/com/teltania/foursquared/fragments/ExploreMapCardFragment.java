/*
 * Renders one card in a swipeable list of explore map results. onAttach reads the item, its
 * position and a source label from the arguments, then looks for an ExploreMapCallbacks host,
 * trying the parent fragment before the activity. onCreateView chooses one of three bound views by
 * the item's display type, fills it and passes it to the host under the card's position. Pivot
 * taps go back to the host as onPivotSelected. Tip-card actions open the venue screen, the photo
 * gallery, the list editor or the more-actions dialog.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.ixtaren.lib.types.ExploreItemDisplayType;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Promoted;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.explore.map.ExploreMapCallbacks;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.widget.EscapeHatchPivotView;
import com.teltania.foursquared.widget.SlimPivotView;
import com.teltania.foursquared.widget.VenueTipView;

import java.util.ArrayList;

public class ExploreMapCardFragment extends BaseFragment {

    /**
     * Bundle keys for the arguments. newInstance writes the first three; onAttach reads all four.
     */
    private static final String EXTRA_BROWSE_EXPLORE_ITEM = "EXTRA_BROWSE_EXPLORE_ITEM";
    private static final String EXTRA_LIST_NUMBER = "EXTRA_LIST_NUMBER";
    private static final String EXTRA_UL_VIEW_CONSTANT = "EXTRA_UL_VIEW_CONSTANT";
    private static final String EXTRA_TASTE_IDS = "EXTRA_TASTE_IDS";

    @BindView(R.id.ehEscapeHatch) EscapeHatchPivotView ehEscapeHatch;
    @BindView(R.id.spSlim) SlimPivotView spSlim;
    @BindView(R.id.vtvItem) VenueTipView vtvItem;

    private BrowseExploreItem exploreItem;
    private int listNumber;
    private ExploreMapCallbacks listener;
    private String ulViewConstant;
    private ArrayList<String> tasteIds;

    /**
     * The card of the result at the position; source names the screen in the card's analytics.
     */
    public static ExploreMapCardFragment newInstance(BrowseExploreItem item, int position, String source) {
        ExploreMapCardFragment fragment = new ExploreMapCardFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_BROWSE_EXPLORE_ITEM, item);
        args.putInt(EXTRA_LIST_NUMBER, position);
        args.putString(EXTRA_UL_VIEW_CONSTANT, source);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isDraggable() {
        return false;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        // onAttach runs before onCreateView, so exploreItem and listNumber are set by the time the
        // card is built.
        if (getArguments() != null) {
            exploreItem = getArguments().getParcelable(EXTRA_BROWSE_EXPLORE_ITEM);
            listNumber = getArguments().getInt(EXTRA_LIST_NUMBER);
            ulViewConstant = getArguments().getString(EXTRA_UL_VIEW_CONSTANT);
            // Bundle.getStringArrayList returns null when the key is absent, as it is in arguments
            // built by newInstance; tasteIds then reaches VenueActivity as null.
            tasteIds = getArguments().getStringArrayList(EXTRA_TASTE_IDS);
        }
        
        // A parent fragment that implements the callbacks wins over the activity. onCreateView and
        // the click handlers use listener without a null check, so one of the two hosts must
        // implement ExploreMapCallbacks.
        if (getParentFragment() != null && getParentFragment() instanceof ExploreMapCallbacks) {
            listener = (ExploreMapCallbacks) getParentFragment();
        } else if (activity != null && activity instanceof ExploreMapCallbacks) {
            listener = (ExploreMapCallbacks) activity;
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_explore_map_card, container, false);
        ButterKnife.bind(this, rootView);

        // Only one of the three bound views is made visible. The others keep the visibility set in
        // the layout.
        ExploreItemDisplayType type = exploreItem.getDisplayType();

        switch (type) {
            case VENUE:
                // The flags are read each time the view is built, so a flag change shows up the
                // next time the card is created.
                boolean photoClickEnabled = FeatureFlags.isEnabled("explorePhotoClickToGallery");
                boolean showBeenHere = FeatureFlags.isEnabled("beenHereReplaceSaved");
                // The card hides the venue-name link and snippets. Its share action is BEEN_HERE
                // when the flag is on and SAVE when it is off. Glide.with(this) ties image loading
                // to this fragment's lifecycle.
                VenueTipView.TipViewConfig config =
                    new VenueTipView.TipViewConfig.Builder().setShowVenueNameLink(false)
                                                              .setHideSnippets(true)
                                                              .setShareAction(
                                                              showBeenHere ?
                                                              VenueTipView.TipViewConfig.ShareAction.BEEN_HERE :
                                                              VenueTipView.TipViewConfig.ShareAction.SAVE)
                                                              .setSnippetMode(
                                                              VenueTipView.TipViewConfig.SnippetMode.WITH_VENUE_INFO)
                                                              .setClickablePhoto(photoClickEnabled)
                                                              .setImageRequestManager(Glide.with(this))
                                                              .build();
                vtvItem.setViewConfig(config);
                vtvItem.bindBrowseItem(exploreItem, tipListener);
                vtvItem.setVisibility(View.VISIBLE);
                // The host receives the visible view under the card's position. Each branch does
                // the same with its own view.
                listener.setPageView(listNumber, vtvItem);
                break;
            case ESCAPE_HATCH_TAP_TARGET:
                BrowseExplorePivot escapeHatchPivot = exploreItem.getPivot();
                ehEscapeHatch.setEscapeHatchPivot(escapeHatchPivot);
                // The lambda captures the pivot read here, so a tap reports the pivot shown when
                // the view was built.
                ehEscapeHatch.setOnClickListener(v -> onEscapeHatchClicked(escapeHatchPivot, v));
                ehEscapeHatch.setVisibility(View.VISIBLE);
                listener.setPageView(listNumber, ehEscapeHatch);
                break;
            case SLIM_SINGLE_TAP_TARGET:
                BrowseExplorePivot slimPivot = exploreItem.getPivot();
                spSlim.setSlimPivot(slimPivot);
                spSlim.setOnClickListener(v -> onPivotClicked(slimPivot, v));
                spSlim.setVisibility(View.VISIBLE);
                listener.setPageView(listNumber, spSlim);
                break;
            default:
                // Any display type outside these three stops view creation here instead of showing
                // an empty card.
                throw new IllegalStateException("Unknown display type: " + type);
        }

        return rootView;
    }

    /**
     * Only the card's position and the pivot reach the host. The view argument is not consulted.
     * onEscapeHatchClicked forwards in the same way.
     */
    void onPivotClicked(BrowseExplorePivot pivot, View v) {
        listener.onPivotSelected(listNumber, pivot);
    }

    void onEscapeHatchClicked(BrowseExplorePivot pivot, View v) {
        listener.onPivotSelected(listNumber, pivot);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityReady();
    }

    /**
     * Built when the fragment is constructed, so it already exists when onCreateView passes it to
     * bindBrowseItem.
     */
    private final VenueTipView.ActionListener tipListener = new VenueTipView.ActionListener() {

        @Override public void onBrowseItemClicked(BrowseExploreItem item) {
            // The venue comes from this card's own exploreItem. The clicked item supplies only its
            // id, which becomes the section name.
            Venue venueThatWasSaved = exploreItem.getVenue();

            logAction(ActionFactory.listItems.create("EXTRA_UL_VIEW_CONSTANT", listNumber));
            Promoted promoted = exploreItem.getPromoted();
            // An item without a promotion opens the venue screen with a null promoted tip id.
            String promotedTipId = promoted == null ? null : promoted.getTipId();
            startVenueActivity(venueThatWasSaved, promotedTipId, item.getId());
        }

        @Override
        public void onPhotoBadgeClicked(VenueTipView view, Venue venue, Photo photo) {
            // The gallery intent is built for the venue passed in by the view. Its third argument
            // is null.
            Intent intent = VenuePhotosFragment.createIntentWithVenue(getActivity(), venue, null);
            startActivity(intent);
        }

        @Override public void onAddToListClicked(FoursquareBase item) {
            EditListDialogFragment.newInstance(item).show(getFragmentManager(), "dialog");
        }

        @Override public void onMoreClicked(FoursquareBase item) {
            // The more-actions dialog is tagged with the source label taken from the arguments.
            FoursquareBaseDialogs.show(getFragmentManager(), item, ulViewConstant);
        }
    };

    /**
     * Every venue opened from this card carries the "search-results-map" source, the optional
     * promoted tip and the taste ids.
     */
    private void startVenueActivity(Venue venue, String promotedTipId, String sectionName) {
        startActivity(VenueActivity.createIntentWithOptions(getActivity(), venue, "search-results-map", promotedTipId, null, tasteIds,
            sectionName));
    }
}

/*
 * Shows one explore item as a card inside a sliding-up panel, with a compact tip view as the
 * panel's drag handle. onAttach reads the item, list number, ulViewConstant and taste ids from the
 * arguments. onCreateView binds the tip view, wires the panel and passes the tip view with its
 * list number to the host's ExploreCallbacks. Tapping the tip's link opens VenueActivity for the
 * venue, carrying the taste ids and, when non-empty, ulViewConstant.
 */
package com.teltania.foursquared.fragments.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.widget.PanelSlideListener;
import com.ixtaren.common.widget.SlidingUpPanelLayout;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.VenueFragment;
import com.teltania.foursquared.widget.TipViewConfigBuilder;
import com.teltania.foursquared.widget.VenueTipView;

import java.util.ArrayList;

public class ExploreMapCardFragment extends BaseFragment {
    public static final String EXTRA_LIST_NUMBER = "EXTRA_LIST_NUMBER";
    public static final String EXTRA_UL_VIEW_CONSTANT = "EXTRA_UL_VIEW_CONSTANT";
    public static final String EXTRA_TASTE_IDS = "EXTRA_TASTE_IDS";
    public static final String EXTRA_BROWSE_EXPLORE_ITEM = "EXTRA_BROWSE_EXPLORE_ITEM";

    ExploreCallbacks callbacks;
    BrowseExploreItem item;
    int listNumber;
    String ulViewConstant;
    SlidingUpPanelLayout slidingPanel;
    private ArrayList<String> tasteIds;
    /**
     * Slide events are received but not acted on.
     */
    private final PanelSlideListener panelSlideListener = new PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {

        }
    };

    @Override
    public boolean isPrimaryFragment() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The arguments are read in onAttach so these fields are ready before onCreateView binds
        // the item.
        if (getArguments() != null) {
            item = getArguments().getParcelable(EXTRA_BROWSE_EXPLORE_ITEM);
            listNumber = getArguments().getInt(EXTRA_LIST_NUMBER);
            ulViewConstant = getArguments().getString(EXTRA_UL_VIEW_CONSTANT);
            tasteIds = getArguments().getStringArrayList(EXTRA_TASTE_IDS);
        }

        // The parent fragment is checked first, then the activity; if neither implements
        // ExploreCallbacks, callbacks stays null.
        if (getParentFragment() != null && getParentFragment() instanceof ExploreCallbacks) {
            callbacks = (ExploreCallbacks) getParentFragment();
        } else if (activity != null && activity instanceof ExploreCallbacks) {
            callbacks = (ExploreCallbacks) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.sliding_map_gallery_card, container, false);

        slidingPanel = (SlidingUpPanelLayout) contentView.findViewById(R.id.peekaboo);

        // update the venue tip view
        VenueTipView tipView = (VenueTipView) contentView.findViewById(R.id.impression_venue_tip);

        // Header, photo, actions, timestamp and footer are all hidden, so the card shows only the
        // tip's core content.
        tipView.setViewConfig(new TipViewConfigBuilder().showHeader(false).showPhoto(false).showActions(false).showTimestamp(false).showFooter(false).build());
        // update the drag view
        tipView.bind(item, new VenueTipView.OnClickListener() {
            @Override
            public void onTipLinkClicked(View v, Venue venue) {
                startVenueActivity(venue, ulViewConstant);
            }

            @Override
            public void onTipLikeClicked(View v) {
            }

            @Override
            public void onTipPlusButtonClicked(View v) {
            }
        });

        // setup sliding panel
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setOverlayed(true);
        // The tip view is the drag view, so dragging it moves the panel, and touch events on it
        // stay enabled.
        slidingPanel.setDragView(tipView);
        slidingPanel.setPanelSlideListener(panelSlideListener);

        // Called after all setup, so the host receives a fully configured tip view tagged with
        // this card's listNumber.
        callbacks.onCardViewCreated(listNumber, tipView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initialize();
    }


    /**
     * The taste ids are always attached, even when null. ulViewConstant and its presence flag are
     * added together, and only for a non-empty string. The source is always "search-results-map".
     */
    private void startVenueActivity(Venue venue, String ulViewConstant) {
        Intent intent = new Intent(getActivity(), VenueActivity.class);
        intent.putExtra(VenueFragment.EXTRA_VENUE, venue);
        intent.putStringArrayListExtra(VenueFragment.EXTRA_TASTE_IDS, tasteIds);
        if (!TextUtils.isEmpty(ulViewConstant)) {
            intent.putExtra(VenueFragment.EXTRA_UL_VIEW_CONSTANT, ulViewConstant);
            intent.putExtra(VenueFragment.EXTRA_HAS_UL_VIEW_CONSTANT, true);
        }
        intent.putExtra(VenueFragment.EXTRA_SOURCE, "search-results-map");

        startActivity(intent);
    }
}

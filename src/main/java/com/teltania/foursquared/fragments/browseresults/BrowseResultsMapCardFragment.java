/*
 * Shows one browse result as a card inside a sliding-up panel for the map's card pager. The item,
 * its list number, a view constant and taste ids are read from the arguments in onAttach, so they
 * must be set before the fragment attaches. onCreateView binds the item to a pared-down tip view,
 * makes that view the panel's drag handle and reports it to the host. Opening a venue starts
 * VenueActivity with the venue and the taste ids, adding the view constant only when it is
 * present.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.app.support.BaseFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;
import com.teltania.foursquared.widget.VenueTipView;

import java.util.ArrayList;

public class BrowseResultsMapCardFragment extends BaseFragment {

     /**
      * A single listener per fragment, added to the panel in onCreateView.
      */
     private final
    PanelSlideListener panelListener = new CardPanelSlideListener(this);

    BrowseExploreItem item;
    int listNumber;
    String ulViewConstant;
    private ArrayList<String> tasteIds;

    SlidingUpPanelLayout slidingPanel;
    MapCardHost host;
    private VenueTipView venueTip;

    // Gives other classes of this package access to the private venue launcher.
    static void callOpenVenue(BrowseResultsMapCardFragment fragment, Venue venue, String ulViewConstant) {
        fragment.openVenue(venue, ulViewConstant);
    }

    public
    boolean shouldRetainState() {
        return false;
    }

     @Override
    public
    void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without arguments, item stays null and listNumber stays 0.
        if (getArguments() != null) {
            item = getArguments().getParcelable("EXTRA_BROWSE_EXPLORE_ITEM");
            listNumber = getArguments().getInt("EXTRA_LIST_NUMBER");
            ulViewConstant = getArguments().getString("EXTRA_UL_VIEW_CONSTANT");
            tasteIds = getArguments().getStringArrayList("EXTRA_TASTE_IDS");
        }

        // A parent fragment that is a MapCardHost wins over the activity; host stays null if
        // neither one is.
        if (getParentFragment() != null && getParentFragment() instanceof MapCardHost) {
            this.host = (MapCardHost) getParentFragment();
        } else if (activity != null && activity instanceof MapCardHost) {
            this.host = (MapCardHost) activity;
        }
    }

     @Override
    public
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sliding_map_gallery_card, container, false);

        slidingPanel = (SlidingUpPanelLayout)view.findViewById(R.id.peekaboo);
        venueTip = (VenueTipView) view.findViewById(R.id.impression_venue_tip);
        // The tip view draws no divider, so there is none to turn off.
        VenueTipView.TipViewConfig imageOptions = new VenueTipView.TipViewConfig.Builder()
                .setShowHeader(false)
                .setShowTipPhoto(false)
                .setShowTip(false)
                .setShowActions(false)
                .setVenueRank(listNumber)
                .build();
        // Only the venue rank, which is the item's list number, is kept visible; the header, tip,
        // tip photo and actions are all switched off.
        venueTip.setViewConfig(imageOptions);

        venueTip.bindBrowseItem(item, new VenueTipCallback(this));
        // The panel takes touches and slides over the content, and only the tip view starts a
        // drag.
        slidingPanel.setTouchEnabled(true);
        slidingPanel.setOverlayed(true);
        slidingPanel.setDragView(venueTip);
        slidingPanel.addPanelSlideListener(panelListener);
        // Hands the host this card's position and drag view; BrowseResultsMapFragment uses them to
        // set the pager's drag view for the first card.
        host.onCardSelected(listNumber, venueTip);
        return view;
    }

     @Override
    public
    void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeViews();
    }

    private
    void openVenue(Venue venue, String ulViewConstant) {
        // Taste ids are always passed, even when they are null because no arguments were given.
        Intent intent = new Intent(getActivity(), VenueActivity.class);
        intent.putExtra(VenueFragment.EXTRA_VENUE, venue);
        intent.putStringArrayListExtra(VenueFragment.EXTRA_CONTEXT_TASTE_IDS, tasteIds);
        // The view constant goes as the venue screen's referral view, only for a non-empty one.
        if (!TextUtils.isEmpty(ulViewConstant)) {
            intent.putExtra(VenueFragment.EXTRA_REFERRAL_VIEW, ulViewConstant);
        }
        startActivity(intent);
    }

}

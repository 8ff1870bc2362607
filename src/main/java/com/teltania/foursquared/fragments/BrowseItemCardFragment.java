/*
 * Shows one explore result as a card in the map pager. Its arguments carry the item, a zero-based
 * position and a request id. The card view is a venue tip ranked position plus one, which becomes
 * the drag handle of a sliding panel and is registered with the map fragment. All of this goes
 * through the static mapFragment reference, which BrowseExploreMapFragment.onMapReady must set
 * before any card builds its view. Tapping the tip can open the venue screen with the map
 * fragment's taste ids.
 */
package com.teltania.foursquared.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.core.fragments.BaseFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.App;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;
import com.teltania.foursquared.widget.VenueTipView;

public class BrowseItemCardFragment extends BaseFragment {
    private static final String TAG = BrowseItemCardFragment.class.getSimpleName();
    private static final String EXTRA_BROWSE_ITEM = App.PACKAGE_NAME + TAG + ".EXTRA_BROWSE_ITEM";
    private static final String EXTRA_POSITION = App.PACKAGE_NAME + TAG + ".EXTRA_POSITION";
    private static final String EXTRA_REQUEST_ID = App.PACKAGE_NAME + TAG + ".EXTRA_REQUEST_ID";

    /**
     * Shared by every card; it holds whichever map fragment last ran onMapReady and stays null
     * until then.
     */
    static BrowseExploreMapFragment mapFragment;

    BrowseExploreItem browseItem;
    int position;
    String requestId;
    SlidingUpPanelLayout slidingPanel;

    private final PanelSlideListener panelListener = new CardPanelSlideListener(this);

    public static void setMapFragment(BrowseExploreMapFragment fragment) {
        BrowseItemCardFragment.mapFragment = fragment;
    }

    /**
     * Values go into the arguments bundle so they survive recreation; the instance is not
     * retained, so onCreate reads them back each time.
     */
    public static BrowseItemCardFragment newInstance(final BrowseExploreItem v, final int position, final String requestId) {
        final BrowseItemCardFragment f = new BrowseItemCardFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_BROWSE_ITEM, v);
        args.putInt(EXTRA_POSITION, position);
        args.putString(EXTRA_REQUEST_ID, requestId);
        f.setArguments(args);
        return f;
    }


    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browseItem = getArguments().getParcelable(EXTRA_BROWSE_ITEM);
        position = getArguments().getInt(EXTRA_POSITION);
        requestId = getArguments().getString(EXTRA_REQUEST_ID);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sliding_map_gallery_card, container, false);

        // The position is zero-based and the rank shown is one-based, so the card at position 0
        // shows rank 1.
        int rank = position + 1;

        VenueTipView impressionVenueTipView = (VenueTipView) view.findViewById(R.id.impression_venue_tip);
        impressionVenueTipView.setViewConfig(new VenueTipView.TipViewConfig.Builder()
                        .setShowActions(false)
                        .setShareAction(VenueTipView.TipViewConfig.ShareAction.NONE)
                        .setVenueRank(rank)
                        .build()
        );
        impressionVenueTipView.bindBrowseItem(browseItem, new VenueTipClickListener(this));

        slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.peekaboo);
        slidingPanel.setEnabled(true);
        slidingPanel.setTouchEnabled(true);
        slidingPanel.setDragView(impressionVenueTipView);
        slidingPanel.addPanelSlideListener(panelListener);

        //associate view with the item.
        mapFragment.registerCardView(position, impressionVenueTipView);

        //if we're in position 0 and the gallery is also at position 0, automatically
        //call into the gallery with this view
        if (position == 0) {
            if (mapFragment.getPager().getCurrentItem() == 0) {
                mapFragment.getPager().setSelectedDragView(impressionVenueTipView);
            }
        }


        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureUi();
    }

    @Override
    public boolean isAutoRefreshEnabled() {
        return false;
    }

    @Override
    public void ensureUi() {
        super.ensureUi();
    }

    @Override
    public void onRefresh() {
      //nothing to do here
    }


    /**
     * Taste ids come from the shared map fragment. The hint extra and the show-hint flag are added
     * together, and only when the hint text is non-empty.
     */
    void openVenue(Venue mVenue, String mVenueHintText) {
        Intent intent = new Intent(getActivity(), VenueActivity.class);
        intent.putExtra(VenueFragment.EXTRA_VENUE, mVenue);
        intent.putStringArrayListExtra(VenueFragment.EXTRA_CONTEXT_TASTE_IDS, mapFragment.getContextTasteIds());

        if (!TextUtils.isEmpty(mVenueHintText)) {
            intent.putExtra(VenueFragment.EXTRA_VENUE_HINT, mVenueHintText);
            intent.putExtra(VenueFragment.EXTRA_SHOW_HINT, true);
        }

        startActivity(intent);
    }


}

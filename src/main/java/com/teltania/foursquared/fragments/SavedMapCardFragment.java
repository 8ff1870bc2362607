/*
 * One pager card that shows a single share inside the parent SavedMapFragment. It reads its share,
 * position and list flag from the arguments that newInstance sets. It inflates a tip view inside a
 * sliding-up panel and registers that view with the parent under its position, which lets the
 * parent find the card again when it recolours it. Taps on the card open the venue screen. The
 * save button saves or unsaves the share through ShareListViewModel.
 */
package com.teltania.foursquared.fragments;

import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.app.support.BaseFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.viewmodel.ShareListViewModel;
import com.teltania.foursquared.widget.VenueTipView;

public class SavedMapCardFragment extends BaseFragment {

    private static final String TAG = SavedMapCardFragment.class.getSimpleName();

    /**
     * No separator follows the package, so the key is
     * "com.teltania.foursquaredSavedMapCardFragment.EXTRA_SHARE"; the other two keys follow the
     * same pattern.
     */
    private static final String EXTRA_SHARE = "com.teltania.foursquared"
            + TAG + ".EXTRA_SHARE";
    private static final String EXTRA_POSITION = "com.teltania.foursquared"
            + TAG + ".EXTRA_POSITION";
    private static final String EXTRA_IS_LIST = "com.teltania.foursquared"
            + TAG + ".EXTRA_IS_LIST";


    Share share;
    int position;

    SavedMapFragment mapFragment;

    SlidingUpPanelLayout slidingPanel;

    private VenueTipView.TipViewConfig viewConfig;

    ShareListViewModel viewModel;

    /**
     * Fades the panel in over the first 20% of its slide. For example, a slideOffset of 0.1 gives
     * alpha 0.1 / 0.2 = 0.5, and any offset of 0.2 or more gives full opacity. View.setAlpha
     * exists only from Honeycomb on, so older versions skip the fade.
     */
    private final PanelSlideListener panelSlideListener = new PanelSlideListener() {

        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
                if (slideOffset < 0.2) {
                    panel.setAlpha(slideOffset / 0.2f);
                } else {
                    panel.setAlpha(1);
                }
            }

        }

        @Override
        public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        }
    };

    /**
     * The only place that sets the arguments. onCreate reads them through getArguments(), which
     * would be null if the fragment were built with the plain constructor.
     */
    public static SavedMapCardFragment newInstance(Share share, int position, boolean isList) {
        SavedMapCardFragment fragment = new SavedMapCardFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_SHARE, share);
        args.putInt(EXTRA_POSITION, position);
        args.putBoolean(EXTRA_IS_LIST, isList);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        share = getArguments().getParcelable(EXTRA_SHARE);
        position = getArguments().getInt(EXTRA_POSITION);
        boolean isList = getArguments().getBoolean(EXTRA_IS_LIST);

        // Cards hide the tip actions. The tip view has no list mode, so isList changes nothing.
        this.viewConfig = new VenueTipView.TipViewConfig.Builder()
                .setShowActions(false)
                .build();

        // The view model gets the hosting activity as its context. Only the save listener in
        // onCreateView uses it.
        viewModel = new ShareListViewModel(getActivity());
    }

    public boolean isTransparent() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View detailView = inflater.inflate(R.layout.fragment_saved_card, container, false);

        VenueTipView view = (VenueTipView) detailView.findViewById(R.id.tipView);
        // The config built in onCreate must be applied before bindShare, so that the card is drawn
        // without tip actions.
        view.setViewConfig(viewConfig);

        slidingPanel = (SlidingUpPanelLayout) detailView.findViewById(R.id.slidingUpPanelLayout);
        slidingPanel.setPanelState(PanelState.COLLAPSED);

        slidingPanel.setOverlayed(true);
        // The tip view itself is the drag handle, so dragging the card moves the panel.
        slidingPanel.setDragView(view);
        slidingPanel.addPanelSlideListener(panelSlideListener);
        slidingPanel.setTouchEnabled(true);

        // The parent must be a SavedMapFragment, or this cast throws. setPageView records the view
        // under this position, and the parent later reads it back through getPageView.
        mapFragment = (SavedMapFragment) getParentFragment();
        mapFragment.setPageView(position, view);

        // Only the card at page 0, and only while the pager shows page 0, is handed to the pager
        // as its selected drag view. Other pages are not set here.
        if (position == 0 && mapFragment.getPager().getCurrentItem() == 0) {
            mapFragment.getPager().setSelectedDragView(view);
        }

        view.bindShare(share, new VenueTipView.ActionListener() {
            @Override
            public void onShareSaveClicked(Share share) {
                // Taps are ignored unless the share has a venue; a saved share is unsaved,
                // otherwise the share is saved.
                if (share != null && share.getVenue() != null) {
                    // This inner venue check repeats the outer one, so the branch depends only on
                    // isSaved().
                    if (share != null && share.getVenue() != null && share.isSaved()) {
                        viewModel.unsaveShare(share);
                    } else {
                        viewModel.saveShare(share);
                    }

                }
            }

            @Override
            public void onVenueClicked(Venue venue) {
                startVenueActivity(venue);

            }

            @Override
            public void onTipClicked(Tip tip) {
                // Tapping a tip opens the venue of this card's own share, not anything taken from
                // the tip.
                startVenueActivity(share.getVenue());

            }
        });

        return detailView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshActionBar();
    }

    public void onPanelCollapsed() {
    }

    public boolean shouldShowHeader() {
        return false;
    }

    private void startVenueActivity(Venue venue) {

        // The third argument is passed as null. The intent is built from the fragment's current
        // activity.
        Intent intent = VenueActivity.createIntentForVenue(getActivity(), venue, null);
        startActivity(intent);
    }
}

/*
 * Shows one tip as a card page in a map pager. newInstance stores the tip, its page position and
 * an analytics source in the arguments, and onCreate reads them back. onCreateView binds the card
 * view, fills it with the tip and hands it to the host under that position. The host is whichever
 * of the parent fragment or the activity implements ExploreMapCallbacks, found in onAttach, and a
 * tap on the card logs the position and opens the tip's venue.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.explore.map.ExploreMapCallbacks;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.widget.VenueTipView;

public class TipMapCardFragment extends BaseFragment {
    private static final String TAG = TipMapCardFragment.class.getSimpleName();
    /**
     * Argument keys prefixed with the class name; newInstance writes them and only onCreate reads
     * them.
     */
    private static final String EXTRA_SHARE = TAG + ".EXTRA_SHARE";
    private static final String EXTRA_POSITION = TAG + ".EXTRA_POSITION";
    private static final String EXTRA_LIST_VIEW_TYPE = TAG + ".EXTRA_UL_VIEW_CONST";

    @BindView(R.id.vtvItem) VenueTipView vtvItem;

    /**
     * Places the tip's photo in the venue-photo slot of the card.
     */
    private final VenueTipView.TipViewConfig viewConfig = new VenueTipView.TipViewConfig.Builder()
            .setPhotoPosition(VenueTipView.TipViewConfig.PhotoPosition.AS_VENUE_PHOTO)
            .build();

	private Tip tip;
	private int position;
    private String source;
    private ExploreMapCallbacks host;

    public static TipMapCardFragment newInstance(Tip tip, int position, String source) {
		TipMapCardFragment fragment = new TipMapCardFragment();
		Bundle args = new Bundle();
		args.putParcelable(EXTRA_SHARE, tip);
		args.putInt(EXTRA_POSITION, position);
        args.putString(EXTRA_LIST_VIEW_TYPE, source);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The parent fragment is preferred over the activity. If neither implements
        // ExploreMapCallbacks, host stays null, yet onCreateView calls it, so the card must be
        // placed under such a host.
        if (getParentFragment() != null && getParentFragment() instanceof ExploreMapCallbacks) {
            host = (ExploreMapCallbacks) getParentFragment();
        } else if (activity != null && activity instanceof ExploreMapCallbacks) {
            host = (ExploreMapCallbacks) activity;
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.tip = (Tip) getArguments().getParcelable(EXTRA_SHARE);
        this.position = getArguments().getInt(EXTRA_POSITION);
        this.source = getArguments().getString(EXTRA_LIST_VIEW_TYPE);
	}

	public void onContentReady() {
	}

	public boolean isTitleVisible() {
		return false;
	}

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.explore_tip_map_card_layout, container, false);

        // Binding fills vtvItem and must come before it is used below.
        ButterKnife.bind(this, v);

        vtvItem.setViewConfig(viewConfig);
        vtvItem.bindTip(tip, tipItemListener);

        // Hands the bound card view to the host under this card's page position.
        host.bindCard(position, vtvItem);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupViews();
	}

    private final VenueTipView.ActionListener tipItemListener = new VenueTipView.ActionListener() {
        @Override
        public void onTipUrlClicked(Tip item) {
            String url = item.getUrl();
            EntitySpanFactory.openUrl(getActivity(), null, url, false, false);
        }

        @Override
        public void onTipClicked(Tip item) {
            // The click is logged with source and position before anything opens; a tip without a
            // venue is logged but opens nothing.
            logAction(ActionFactory.MapCards.cardClicked(source, position));

            Venue venue = item.getVenue();
            if (venue != null) {
                // Venue pages opened from a map card are tagged "list-detail-map".
                Intent intent = VenueActivity.createIntentForVenue((Context) getActivity(), venue, "list-detail-map");
                startActivity(intent);
            }
        }

        @Override
        public void onMoreClicked(FoursquareBase item) {
            FoursquareBaseDialogs.show(getFragmentManager(), item, source);
        }

        @Override
        public void onAddToListClicked(FoursquareBase item) {
            EditListDialogFragment dialog = EditListDialogFragment.newInstance(item);
            dialog.show(getFragmentManager(), "dialog");
        }
    };
}

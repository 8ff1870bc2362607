package com.teltania.foursquared.fragments.browseresults;

import android.content.Intent;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.GeocoderLocation;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;

/**
 * What the results rows report: a tapped result opens its venue (with the tip it showed and the
 * tastes the search matched); retry and a wider search go to the fragment's host.
 */
class AdapterCallbacks implements BrowseResultsAdapterListener {
    private final BrowseResultsFragment fragment;

    AdapterCallbacks(BrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(BrowseExploreItem item, String promotedId, String tipId, int position) {
        Intent intent = new Intent(fragment.getActivity(), VenueActivity.class);
        intent.putExtra(VenueFragment.EXTRA_VENUE, item.getVenue());
        intent.putExtra(VenueFragment.EXTRA_PROMOTED_TIP_ID, promotedId);
        intent.putExtra(VenueFragment.EXTRA_SEARCH_TIP_ID, tipId);
        intent.putStringArrayListExtra(VenueFragment.EXTRA_CONTEXT_TASTE_IDS, fragment.viewModel.getMatchedTasteIds());
        fragment.startActivity(intent);
    }

    @Override
    public void onRetry() {
        if (fragment.host != null) {
            fragment.viewModel.setErrorState(null);
            fragment.host.onLoadMore();
        }
    }

    @Override
    public void onExpandBounds(GeocoderLocation.Bounds bounds) {
        if (fragment.host != null) {
            fragment.host.onExpandBounds();
        }
    }
}

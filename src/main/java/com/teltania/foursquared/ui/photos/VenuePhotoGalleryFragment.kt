/*
 * Shows a venue's photo gallery in a RecyclerView driven by an activity-scoped
 * PhotoGalleryViewModel. The view model's items stream feeds the adapter. Photo taps, filter-pile
 * and sort changes, and other adapter events go back into the view model. A scroll listener asks
 * for more photos near the end of the list, and a button opens the photo ranker in a web view.
 */
package com.teltania.foursquared.ui.photos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtaren.common.app.BaseScrollListener
import com.ixtaren.common.app.FragmentShellActivity
import com.ixtaren.common.app.WebViewActivity
import com.ixtaren.lib.types.PhotoGalleryResponse
import com.ixtaren.util.extensions.ScrollStatus
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.FoursquarePhotoFragment
import com.teltania.foursquared.fragments.venue.FiltersPile
import com.teltania.foursquared.fragments.venue.FiltersPileSortView
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter
import session.SessionProviderHolder
import scroll.ScrollStatusHelper
import databinding.VenuePhotoGalleryBinding
import intents.IntentFactory
import livedata.LiveDataUtils

class VenuePhotoGalleryFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws through !! outside that
     * window, so every view access must stay inside it.
     */
    private var _binding: VenuePhotoGalleryBinding? = null
    private val binding: VenuePhotoGalleryBinding get() = _binding!!
    /**
     * Scoped to the host activity, so the same instance and its loaded photos outlive this
     * fragment's view and are shared with the activity's other fragments.
     */
    private val viewModel: PhotoGalleryViewModel by activityViewModels()
    private lateinit var adapter: PhotoGalleryAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = VenuePhotoGalleryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener object belongs to the fragment and outlives the view, so it is detached
        // here before the binding is cleared.
        binding.rvPhotos.removeOnScrollListener(scrollListener)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the observer is registered, because the observer reads the lateinit
        // adapter, which throws if it has not been assigned yet.
        setupGallery()
        binding.photoRankerButton.setOnClickListener { openPhotoRanker(it) }

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and resume
        // against the new adapter when it is recreated.
        LiveDataUtils.toLiveData(viewModel.items).observe(viewLifecycleOwner) { items ->
            adapter.submitItems(items)
        }
    }

    private fun openPhotoRanker(view: View) {
        // The URL is the session's web base plus /device/venue/{venueId}/photoranker, so venue 42
        // gives base + "/device/venue/42/photoranker".
        val intent = IntentFactory.createWebIntent(
            activity,
            getString(R.string.privacy_policy_rank_photos),
            SessionProviderHolder.getInstance().getWebBaseUrl() + "/device/venue/" + viewModel.venueId + "/photoranker",
            true,
            false,
            false)
        intent.putExtra(WebViewActivity.x, com.ixtaren.common.R.style.Theme_Foursquare_Dark);
        startActivity(intent)
    }

    private fun setupGallery() {
        // A new adapter is built for each view, since onViewCreated runs again every time the view
        // is recreated.
        adapter = PhotoGalleryAdapter(this)
        binding.rvPhotos.layoutManager = LinearLayoutManager(context)
        binding.rvPhotos.adapter = adapter
        binding.rvPhotos.addOnScrollListener(scrollListener)
        adapter.setPhotoClickListener { photo ->
            val photoItems = viewModel.photos
            // The full list goes to persistPhotos while only the ids go in the intent; indexOf
            // gives -1 if the tapped photo is not in viewModel.photos.
            viewModel.persistPhotos(photoItems)
            val idList = ArrayList(photoItems.map { it.id })
            startActivity(FragmentShellActivity.createIntent(
                requireContext(),
                FoursquarePhotoFragment::class.java,
                2132017814,
                true
            ).putExtra("INTENT_PHOTO_ID_LIST", idList)
             .putExtra("INTENT_SELECTED_PHOTO_POSITION", photoItems.indexOf(photo))
             .putExtra("INTENT_VENUE_ID", viewModel.venueId)
            )
        }
        adapter.setFilterPileCallback(object : FiltersPile.FilterPileCallback {
            override fun onFilterPileOpened() {
                viewModel.setFiltersVisible(true)
            }

            override fun onFilterPileClosed() {
                viewModel.setFiltersVisible(false)
            }

            override fun onFilterSelected(filter: PhotoGalleryResponse.Filter?) {
                // A null filter passes a null id to the view model.
                viewModel.setAppliedFilter(filter?.id)
            }

        })
        // Only RECENT turns on recent sorting; every other mode passes false.
        adapter.setFilterSortListener { sortMode ->
            viewModel.setSortPhotosRecent(sortMode == FiltersPileSortView.FilterSortMode.RECENT)
        }
        adapter.setViewModelListener { viewModelEvent ->
            viewModel.state.t(viewModelEvent)
        }
    }

    // Loads the next page once the end of the list is visible.
    private val scrollListener = object : BaseScrollListener() {
        override fun onScrollChanged() {
            when (ScrollStatusHelper.getScrollStatus(binding.rvPhotos)) {
                // Either status triggers a request, and hasMorePhotos stops further requests once
                // the view model reports there are none left.
                ScrollStatus.ENTIRE_VIEW_VISIBLE, ScrollStatus.AT_BOTTOM -> {
                    if (viewModel.hasMorePhotos) {
                        viewModel.loadPhotos()
                    }
                }
                else -> {}
            }
        }
    }
}

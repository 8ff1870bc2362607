package com.teltania.foursquared.fragments.newvenue

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixtaren.common.app.ScrollChangeListener
import com.ixtaren.common.app.WebViewActivity
import com.ixtaren.common.app.support.BaseFragment
import com.ixtaren.common.util.extension.ScrollStatus
import com.ixtaren.common.util.extension.ViewExtensions
import com.ixtaren.common.util.extension.newActivityIntent
import com.ixtaren.common.util.extension.nonNull
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.PhotoGalleryResponse
import com.ixtaren.network.HttpFactory
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.FoursquarePhotoFragment
import com.teltania.foursquared.util.IntentUtils

class VenuePhotoGalleryFragment : BaseFragment(), NewVenueActivity.VisibleTab {

    /**
     * Looked up on every access with the activity as owner, so every tab of the same activity
     * shares one NewVenueViewModel. It throws if read while the fragment is not attached.
     */
    private val viewModel: NewVenueViewModel
        get() {
            val activity = requireActivity()
            return ViewModelProviders.of(activity).get(NewVenueViewModel::class.java)
        }

    private lateinit var adapter : PhotoGalleryAdapter

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.layout_recycleview, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        requireView().findViewById<TextView>(R.id.tvRatePhotos).setOnClickListener {
            startActivity(
                IntentUtils.createWebViewIntent(
                    activity,
                    resources.getString(R.string.menu_rate_photos),
                    HttpFactory.get().firstUrl() + "/device/venue/" + viewModel.venueId + "/photoranker",
                    true,
                    hasShare = false,
                    isFlipTitle = false
                ).apply {
                    putExtra(WebViewActivity.EXTRA_THEME, com.ixtaren.common.R.style.Theme_Foursquare_Dark)
                })
        }

        // nonNull() drops null emissions, which is what lets the !! below hold.
        viewModel.photoItems.nonNull().observe(this, Observer {
            adapter.setItems(it!!)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener added in setupRecyclerView.
        requireView().findViewById<RecyclerView>(R.id.rvPhotos).removeOnScrollListener(scrollListener)
    }

    override fun onVisibleTabChanged(isVisible: Boolean) {
    }

    private fun setupRecyclerView() {
        // The label lets the RecyclerView block below assign this adapter instead of the
        // RecyclerView's own adapter property.
        adapter = PhotoGalleryAdapter(requireContext(), Glide.with(this)).apply photoAdapter@{
            requireView().findViewById<RecyclerView>(R.id.rvPhotos).apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@photoAdapter
                addOnScrollListener(scrollListener)
            }
            setOnPhotoClickListener { photo ->
                val photos = viewModel.photos
                startActivity(
                    newActivityIntent(
                        requireContext(),
                        fragmentClass = FoursquarePhotoFragment::class,
                        themeId = R.style.Foursquare_Theme_Dark,
                        isViewOnly = true)
                        .putExtra("INTENT_PHOTO_LIST", photos as ArrayList<Photo>)
                        .putExtra("INTENT_SELECTED_PHOTO_POSITION", photos.indexOf(photo))
                        .putExtra("INTENT_VENUE_ID", viewModel.venueId))
            }
            setFilterPileCallback(object : PhotoFiltersPile.FilterPileCallback {
                override fun onFilterSelected(filter: PhotoGalleryResponse.Filter?) {
                    viewModel.photoFilterId = filter?.id
                }

                override fun onRecentSelected() {
                    viewModel.photoSortRecent = true
                }

                override fun onPopularSelected() {
                    viewModel.photoSortRecent = false
                }
            })
            setFilterSortListener {
                // Only RECENT turns recent sorting on; every other mode sets it to false.
                viewModel.sortPhotosRecent = it == FiltersPileSortView.FilterSortMode.RECENT
            }
            setVenueEventListener {
                viewModel.navigationEvents += it
            }
        }
    }

    // Loads the next page of photos once the end of the list is in view
    private val scrollListener = object : ScrollChangeListener() {
        override fun onScrollChanged() {
            requireView().findViewById<RecyclerView>(R.id.rvPhotos).apply {
                when (ViewExtensions.getScrollStatus(this)) {
                    // ENTIRE_VIEW_VISIBLE is included because a first page too short to fill the
                    // screen can never scroll to the bottom. Without it, later pages would never
                    // load.
                    ScrollStatus.ENTIRE_VIEW_VISIBLE,
                    ScrollStatus.AT_BOTTOM -> {
                        // The availability check stops further requests once the last page has
                        // arrived.
                        if (viewModel.isMorePhotosAvailable) viewModel.loadPhotoGallery()
                    }
                }
            }
        }
    }
}

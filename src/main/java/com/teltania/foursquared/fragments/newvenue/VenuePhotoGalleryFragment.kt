/*
 * Shows a venue's photos as a vertical RecyclerView list backed by NewVenueViewModel, which is
 * taken from the host activity and shared with its other tabs. onViewCreated builds the adapter
 * and wires its listeners, then observes the view model's photo items and pushes each emitted list
 * into the adapter. Filter, sort and venue events raised in the adapter are written back to view
 * model fields, and a scroll listener asks the view model for the next page when the list end is
 * reached. A separate link opens the venue's photo ranking page.
 */
package com.teltania.foursquared.fragments.newvenue

import androidx.lifecycle.Observer
import com.ixtaren.common.architecture.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixtaren.common.app.ScrollChangeListener
import com.ixtaren.common.app.FragmentShellActivity
import com.ixtaren.common.architecture.CommonBaseFragment
import com.ixtaren.common.util.extension.ScrollStatus
import com.ixtaren.common.util.extension.scrollStatus
import com.ixtaren.common.util.extension.fragmentShellIntent
import com.ixtaren.common.util.extension.nonNull
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.PhotoGalleryResponse
import com.ixtaren.network.HttpFactory
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.FoursquarePhotoFragment
import com.teltania.foursquared.util.UrlIntents

class VenuePhotoGalleryFragment : CommonBaseFragment(), NewVenueActivity.VisibleTab {

    /**
     * Resolved through the host activity on every access, so this fragment and the activity's
     * other tabs get the same instance; requireActivity throws if the fragment is detached.
     */
    private val viewModel: NewVenueViewModel
        get() {
            val activity = requireActivity()
            return ViewModelProviders.of(activity).get(NewVenueViewModel::class.java)
        }

    /**
     * Assigned in setupRecyclerView, which must run before the photo observer first calls
     * setItems.
     */
    private lateinit var adapter : PhotoGalleryAdapter

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.layout_recycleview, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the observer below, since the observer uses the lateinit adapter.
        setupRecyclerView()
        // The target URL is the first base URL from HttpFactory followed by /device/venue/, the
        // venue id and /photoranker.
        requireView().findViewById<TextView>(R.id.tvRatePhotos)!!.setOnClickListener {
            startActivity(
                UrlIntents.create(
                    activity,
                    resources.getString(R.string.menu_rate_photos),
                    HttpFactory.get().firstUrl() + "/device/venue/" + viewModel.venueId + "/photoranker",
                    true
                ).apply {
                    FragmentShellActivity.setThemeId(this, R.style.Theme_Foursquare_Dark)
                })
        }

        // Observed with this fragment as lifecycle owner; each emitted list replaces the adapter's
        // items.
        viewModel.getPhotoItems().nonNull().observe(this, Observer {
            adapter.setItems(it!!)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener added in setupRecyclerView.
        requireView().findViewById<RecyclerView>(R.id.rvPhotos)!!.removeOnScrollListener(scrollListener)
    }

    /**
     * Required by VisibleTab; this tab does nothing when shown or hidden.
     */
    override fun setVisible(visible: Boolean) {
    }

    private fun setupRecyclerView() {
        // The photoAdapter label lets the inner RecyclerView block assign this adapter instead of
        // referring to the RecyclerView's own adapter property.
        adapter = PhotoGalleryAdapter(requireContext(), Glide.with(this)).apply photoAdapter@{
            requireView().findViewById<RecyclerView>(R.id.rvPhotos)!!.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@photoAdapter
                addOnScrollListener(scrollListener)
            }
            // Opens the photo viewer with the view model's full photo list and the tapped photo's
            // index; indexOf yields -1 if the photo is not in that list.
            photoClickListener = { photo ->
                val photos = viewModel.getPhotos()
                startActivity(
                    requireContext().fragmentShellIntent(
                        FoursquarePhotoFragment::class,
                        R.style.Theme_Foursquare_Dark,
                        true)
                        .putExtra("INTENT_PHOTO_LIST", photos as ArrayList<Photo>)
                        .putExtra("INTENT_SELECTED_PHOTO_POSITION", photos.indexOf(photo))
                        .putExtra("INTENT_VENUE_ID", viewModel.venueId))
            }
            // The chosen filter id is stored in the view model, and null means no filter, the same
            // value onShowAll stores.
            filterPileCallback = object : PhotoFilterPileView.FilterPileCallback {
                override fun onFilterSelected(filter: PhotoGalleryResponse.Filter?) {
                    viewModel.selectedFilterId = filter?.id
                }

                override fun onShowAll() {
                    viewModel.selectedFilterId = null
                }

                // The pile opens itself; the next list keeps it open.
                override fun onMoreClicked() {
                    viewModel.photoFiltersExpanded = true
                }
            }
            // Only RECENT stores true; any other sort mode stores false.
            filterSortListener = {
                viewModel.sortPhotosRecent = it == FiltersPileSortView.FilterSortMode.RECENT
            }
            // Forwards adapter events to the shared navigationEvents LiveData; setting value
            // directly requires the main thread.
            venueEventListener = {
                viewModel.navigationEvents.value = it
            }
        }
    }

    // Loads the next page of photos once the end of the list is in view
    private val scrollListener = object : ScrollChangeListener() {
        override fun onScrollChanged() {
            requireView().findViewById<RecyclerView>(R.id.rvPhotos)!!.apply {
                // ENTIRE_VIEW_VISIBLE covers a short list that fits on screen without scrolling,
                // so the next page is still requested.
                when (scrollStatus()) {
                    ScrollStatus.ENTIRE_VIEW_VISIBLE,
                    ScrollStatus.AT_BOTTOM -> {
                        // morePhotosAvailable stops requests once the view model reports no
                        // further pages.
                        if (viewModel.morePhotosAvailable) viewModel.loadPhotos()
                    }
                    else -> Unit
                }
            }
        }
    }
}

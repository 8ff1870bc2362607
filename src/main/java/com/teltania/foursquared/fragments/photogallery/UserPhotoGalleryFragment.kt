/*
 * Shows one user's photos in a vertical list that loads further pages when scrolled to the bottom
 * and reloads on a swipe-down. Callers open it through newIntent, which stores the user id as an
 * extra; `id` reads that extra back and the view model factory passes it in. The view model's
 * photos feed the adapter and the action bar title, and its loading flag drives the refresh
 * spinner. Setup in onViewCreated registers the observers before the first fetch is requested.
 */
package com.teltania.foursquared.fragments.photogallery

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixtaren.common.architecture.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ixtaren.common.app.EndlessScrollListener
import com.ixtaren.common.architecture.CommonBaseFragment
import com.ixtaren.common.util.extension.ScrollStatus
import com.ixtaren.common.util.extension.asObservable
import com.ixtaren.common.util.extension.extraKey
import com.ixtaren.common.util.extension.fragmentExtra
import com.ixtaren.common.util.extension.fragmentShellIntent
import com.ixtaren.common.util.extension.scrollStatus
import com.ixtaren.lib.types.Photo
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.FoursquarePhotoFragment
import com.teltania.foursquared.fragments.newvenue.PhotoGalleryAdapter
import com.teltania.foursquared.util.SwipeRefreshUtils
import java.util.ArrayList
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.fragment_venue_photo_gallery_full.*

class UserPhotoGalleryFragment : CommonBaseFragment() {

    companion object {
        val EXTRA_USER_ID by Delegates.extraKey<String>()

        @JvmStatic
        fun newIntent(context: Context, userId: String): Intent {
            // The fragment is hosted in a shell activity built from its class; the user id extra
            // is the only argument it receives.
            return context.fragmentShellIntent(UserPhotoGalleryFragment::class, null, false).putExtra(EXTRA_USER_ID, userId)
        }
    }

    val id: String by fragmentExtra(EXTRA_USER_ID)

    val viewModel: UserPhotoGalleryViewModel
        get() = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            // The factory exists to hand the user id to the view model constructor; the unchecked
            // cast holds because only UserPhotoGalleryViewModel is requested from this provider.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return UserPhotoGalleryViewModel(id) as T
            }

        }).get(UserPhotoGalleryViewModel::class.java)

    val adapter by lazy {
        PhotoGalleryAdapter(context, Glide.with(this))
    }

    val layoutManager by lazy {
        LinearLayoutManager(context)
    }

    override fun usesDefaultBehavior(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_venue_photo_gallery_full, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupObservers also starts the first fetch, so the observers are already registered when
        // the first result arrives.
        viewModel.trackView()
        setupObservers()
        setupRecycler()
        updateActionBar()
        SwipeRefreshUtils.setup(context, srlRefreshContainer)
        srlRefreshContainer.setOnRefreshListener {
            viewModel.reload()
        }
    }

    private fun setupRecycler() {
        rvPhotos.layoutManager = layoutManager
        rvPhotos.adapter = adapter
        rvPhotos.addOnScrollListener(scrollListener)

        // A tap opens the full-screen photo viewer with the whole loaded list and the clicked
        // photo's position; Kotlin's indexOf yields -1 if the photo is not in the list.
        adapter.photoClickListener = {
            startActivity(context.fragmentShellIntent(FoursquarePhotoFragment::class, R.style.Theme_Foursquare_Dark, true)
                    .putExtra("INTENT_PHOTO_LIST",
                            viewModel.photos.value as ArrayList<Photo>)
                    .putExtra("INTENT_SELECTED_PHOTO_POSITION",
                            (viewModel.photos.value ?: emptyList()).indexOf(it)))
        }
    }

    private fun setupObservers() {
        viewModel.photos.asObservable().observe(this, Observer { photos ->
            photos!!

            // The loading footer is always hidden here, and the total count is passed along with
            // the loaded page.
            adapter.setPhotos(photos, showLoadingFooter = false, totalPhotoCount = viewModel.totalCount)
            // The title is recomputed on every update so it shows the view model's current count
            // text.
            updateActionBar()
        })

        viewModel.loading.asObservable().observe(this, Observer {
            it!!

            // The spinner mirrors the view model's loading flag, so it also spins while later
            // pages load, not only after a pull.
            srlRefreshContainer.isRefreshing = it
        })

        viewModel.fetchPhotos()
    }

    private val scrollListener = object : EndlessScrollListener() {

        override fun onScroll() {
            // Only reaching the bottom of the list triggers paging, and hasMore stops requests
            // once the last page has been loaded.
            when (rvPhotos.scrollStatus()) {
                ScrollStatus.AT_BOTTOM -> {
                    if (viewModel.hasMore) {
                        viewModel.fetchPhotos()
                    }
                }
                else -> Unit
            }
        }
    }

    private fun updateActionBar() {
        val supportActionBar =
                (activity as AppCompatActivity).supportActionBar

        supportActionBar?.title = viewModel.photoCountText
        // Zero elevation removes the action bar's shadow above the list.
        supportActionBar?.elevation = 0F
    }

}

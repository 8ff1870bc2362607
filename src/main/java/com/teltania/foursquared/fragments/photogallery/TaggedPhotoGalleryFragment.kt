/*
 * Shows the tagged photos of a venue or a user in a RecyclerView, backed by
 * TaggedPhotoGalleryViewModel. onActivityCreated first binds the view model, which reads the ids
 * from the arguments, subscribes to its photo and loading streams, and starts the first fetch; it
 * then wires the list and the toolbar. Each photo emission refreshes the adapter, title, filter
 * bar and rate-photos button together. Filter chips, the filter dialog, pull-to-refresh and
 * uploads all call back into the view model, and their results come back through the same photo
 * stream. Only venues get the add-photo menu item and the scroll listener, which handles paging
 * and the rate-photos button.
 */
package com.teltania.foursquared.fragments.photogallery

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.PathShape
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixtaren.common.app.FragmentShellActivity
import com.ixtaren.common.app.ScrollStateListener
import com.ixtaren.core.WebViewActivity
import com.ixtaren.common.app.support.BaseFragment
import com.ixtaren.common.app.support.RequestCodes as PhotoPickerHelper
import com.ixtaren.common.util.UserUtils
import com.ixtaren.common.util.UiUtils
import com.ixtaren.common.util.analytics.Actions
import com.ixtaren.common.util.extension.getDrawableCompat
import com.ixtaren.common.util.extension.visible
import com.ixtaren.common.view.StateListDrawableBuilder
import com.ixtaren.common.view.TranslationAnimator
import com.ixtaren.common.widget.BadgeDrawable
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.PhotoGalleryResponse
import com.ixtaren.lib.types.PhotoGalleryResponse.IconType
import com.ixtaren.lib.types.User
import com.ixtaren.network.ApiConfig
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.FoursquarePhotoFragment
import com.teltania.foursquared.util.AppUtils
import com.teltania.foursquared.util.SwipeRefreshUtils
import com.teltania.foursquared.util.IntentUtils
import com.teltania.foursquared.util.ToolbarOffsetHelper
import kotlinx.android.synthetic.main.fragment_tagged_photo_gallery.*
import rx.android.schedulers.AndroidSchedulers
import java.util.HashSet

class TaggedPhotoGalleryFragment : BaseFragment() {

    private val resultHelper = PhotoPickerHelper()
    val viewModel = TaggedPhotoGalleryViewModel()
    val adapter by lazy { TaggedPhotoGalleryAdapter(context) }
    val layoutManager by lazy { LinearLayoutManager(context) }
    private var filterDialogFragment: TaggedPhotoFilterDialogFragment? = null

    override fun onCreateView(inflater: LayoutInflater?, parent: ViewGroup?, bundle: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_tagged_photo_gallery, parent, false)
    }

    /**
     * bindViewModel runs first so the venue and user ids are copied from the arguments before
     * setupRecyclerView and the menu ask viewModel.hasVenue().
     */
    override fun onActivityCreated(instanceState: Bundle?) {
        super.onActivityCreated(instanceState)
        bindViewModel()
        setupRecyclerView()
        updateActionBarTitle()

        SwipeRefreshUtils.setup(activity, srlRefreshContainer)
        // Pull-to-refresh only starts a reload; the spinner is turned off later by the
        // loadingSubject handler in bindViewModel.
        srlRefreshContainer.setOnRefreshListener { viewModel.reload().subscribe() }
    }

    /**
     * The base view event is suppressed because bindViewModel logs its own venue- or user-specific
     * view action.
     */
    override fun shouldLogViewEvent(): Boolean {
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // only add this option for a venue, photos can't be added to a user
        if (viewModel.hasVenue()) {
            // super is called only inside the venue branch, so for a user gallery no items from
            // the base class are added either.
            super.onCreateOptionsMenu(menu, inflater)
            // The item id is addPhotoItemId, which onOptionsItemSelected matches to launch the
            // picker.
            menu?.add(Menu.NONE, addPhotoItemId, 1, R.string.add_photo)?.apply {
                icon = UiUtils.getDrawable(context, com.ixtaren.common.R.drawable.vector_ic_add_photo)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            addPhotoItemId -> {
                launchAddPhoto()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only photo-picker request codes are handled; only the first returned path is uploaded, and a
     * null result, an empty list or an empty path uploads nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (PhotoPickerHelper.isPhotoPickerRequest(requestCode)) {
            resultHelper.setMultiSelectEnabled(false)
            resultHelper.setCropEnabled(false)

            resultHelper.handleActivityResult(activity, requestCode, resultCode, data)?.getOrNull(0)?.path?.let {
                if (it.isNotEmpty()) {
                    viewModel.uploadPhoto(it).subscribe()
                }
            }
        }
    }

    /**
     * Permission results go straight to the picker helper, which started the permission request
     * from launchAddPhoto; super is not called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        resultHelper.handlePermissionsResult(activity, requestCode, permissions, grantResults)
    }

    private fun launchAddPhoto() {
        resultHelper.start(activity, getString(R.string.interface_selection_be_with_us_camera_prompt))
    }

    /**
     * Inside with(rvPhotos), the bare names layoutManager and adapter refer to the RecyclerView's
     * properties, so the fragment's lazy fields must be reached through the qualified this.
     */
    private fun setupRecyclerView() = with(rvPhotos) {
        layoutManager = this@TaggedPhotoGalleryFragment.layoutManager
        adapter = this@TaggedPhotoGalleryFragment.adapter

        // Paging and the rate-photos button both live in scrollListener, so a user gallery never
        // loads pages beyond those fetched without scrolling.
        if (viewModel.hasVenue()) {
            addOnScrollListener(scrollListener)
        }

        // Opens the full-screen viewer in the dark theme with the whole list; the start position
        // comes from indexOf on that same list, so the first photo equal to the clicked one is
        // selected.
        this@TaggedPhotoGalleryFragment.adapter.setOnPhotoClickListener {
            val i = FragmentShellActivity.createIntent(this@TaggedPhotoGalleryFragment.context, FoursquarePhotoFragment::class.java, R.style.Theme_Foursquare_Dark)
            FragmentShellActivity.setNoTitle(i, true)
            i.putExtra("INTENT_PHOTO_LIST", viewModel.photos as ArrayList<Photo>)
            i.putExtra("INTENT_SELECTED_PHOTO_POSITION", viewModel.photos.indexOf(it))
            i.putExtra("INTENT_VENUE_ID", viewModel.venueId)
            startActivity(i)
        }

        this@TaggedPhotoGalleryFragment.adapter.setOnFilterClickListener {
            viewModel.toggleFilter(it).subscribe()
        }
    }

    /**
     * init must come before the subscriptions below, since everything after it reads view-model
     * state.
     */
    private fun bindViewModel() {
        viewModel.init(context)

        arguments?.let {
            viewModel.venueId = it.getString(EXTRA_VENUE_ID)
            viewModel.userId = it.getString(EXTRA_USER_ID)
        }

        // The venue action wins when venueId is set; otherwise userId!! throws if the arguments
        // held neither extra, so one of the two is required.
        val action = with(viewModel) {
            venueId?.let { Actions.TaggedPhotos.venueView(it) }
                    ?: Actions.TaggedPhotos.userView(userId!!)
        }
        logAction(action)

        with(viewModel) {
            // Results are moved to the main thread before views are touched, and bindToLifecycle
            // ends the subscription with the fragment.
            photosSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe {
                        adapter.updateItems(it, filters, appliedFilters, hasMore)
                        updateActionBarTitle()
                        populateFilterBar(filterGroups)
                        updateRatePhotosVisibility()
                    }

            // While the pull-to-refresh spinner shows, the loading flag only drives that spinner,
            // posted to the view's queue; otherwise it goes to the adapter as its loading state.
            loadingSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe { loading ->
                        if (srlRefreshContainer.isRefreshing) {
                            srlRefreshContainer.post { srlRefreshContainer.isRefreshing = loading }
                        } else {
                            adapter.updateItems(photos, filters, appliedFilters, hasMore, loading)
                        }
                    }

            // The first fetch starts only after both subscriptions are in place.
            fetchPhotoGallery().subscribe()
        }
    }

    private fun updateActionBarTitle() {
        // The cast requires the host to be an AppCompatActivity; a missing support action bar is
        // tolerated.
        val actionBar: ActionBar? = (activity as AppCompatActivity).supportActionBar
        actionBar?.title = viewModel.resultsLabel
        actionBar?.elevation = 0f
    }

    private fun showFilterDialog() {
        // Any open filter dialog is dismissed first, so at most one is tracked and shown.
        filterDialogFragment?.dismiss()
        // The dialog starts from the current groups, applied filters and sort flag, and reports
        // the chosen filter ids and the only-your-photos flag back through applyFilters.
        filterDialogFragment = TaggedPhotoFilterDialogFragment.newInstance({ selectedFilters: HashSet<String>, showOnlyYourPhotos: Boolean ->
            viewModel.applyFilters(selectedFilters, showOnlyYourPhotos).subscribe()
        }, viewModel.filterGroups, viewModel.appliedFilters, viewModel.sortRecent)
        filterDialogFragment?.show(childFragmentManager, "filters")
    }

    /**
     * The bar is rebuilt from scratch on every photo emission; with null groups it stays cleared
     * and hidden.
     */
    private fun populateFilterBar(filterGroups: List<PhotoGalleryResponse.FilterGroups>?) {
        llFilterBar.removeAllViews()
        hsvFilterBar.visibility = View.GONE

        filterGroups?.let {
            hsvFilterBar.visibility = View.VISIBLE
            addFilterAllButton()
            // Only the first FEATURES group becomes chips; the other groups are reachable only
            // through the All button's dialog.
            filterGroups.firstOrNull { it.groupType == PhotoGalleryResponse.GroupType.FEATURES }?.let {
                it.filters?.forEach {
                    addFilterView(it)
                }
            }
        }
    }

    private fun addFilterAllButton() {
        // The style is applied both through the theme wrapper and as the default style argument.
        val button = Button(ContextThemeWrapper(context, R.style.BorderlessButton_ExploreFilter), null, R.style.BorderlessButton_ExploreFilter)
        button.setCompoundDrawablesWithIntrinsicBounds(createFilterButtonIcon(), null, null, null)
        button.text = button.context.getString(R.string.all_filter)
        button.setOnClickListener {
            logAction(Actions.TaggedPhotos.allFiltersClick())
            showFilterDialog()
        }

        // The margin is set after addView because LinearLayout supplies the layout params at that
        // point.
        llFilterBar.addView(button)
        (button.layoutParams as LinearLayout.LayoutParams).rightMargin = UiUtils.dpToPx(20)
    }

    private fun addFilterView(filter: PhotoGalleryResponse.Filter) {
        val filterView = LayoutInflater.from(context).inflate(R.layout.listitem_explore_filter, llFilterBar, false)

        loadFilterIcon(filterView.findViewById<ImageView>(R.id.ivIcon)!!, filter)
        filterView.findViewById<TextView>(R.id.tvFilter)!!.text = filter.text
        filterView.findViewById<TextView>(R.id.tvCount)!!.text = "${filter.count}"
        // Selection marks an applied filter and also switches its state-list icon to the on image.
        filterView.isSelected = viewModel.appliedFilters.contains(filter.id)
        filterView.setOnClickListener {
            logAction(Actions.TaggedPhotos.filterClick(filter))
            viewModel.toggleFilter(filter).subscribe()
        }

        llFilterBar.addView(filterView)
        (filterView.layoutParams as LinearLayout.LayoutParams).rightMargin = UiUtils.dpToPx(4)
    }

    /**
     * With no applied filters the plain filter icon is shown; otherwise a badge shows the count,
     * for example "3" for three applied filters.
     */
    private fun createFilterButtonIcon(): Drawable? {
        if (viewModel.appliedFilters.isEmpty()) {
            return context.getDrawableCompat(R.drawable.vector_filter)
        } else {
            return BadgeDrawable().apply {
                setBadgeWidth(UiUtils.dpToPx(24))
                setBadgeHeight(UiUtils.dpToPx(24))
                setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics))
                setIcon(ContextCompat.getDrawable(context, 2130837923))
                setText("${viewModel.appliedFilters.size}", 1f, ContextCompat.getColor(context, R.color.fsBlue))
            }
        }
    }

    /**
     * A filter tied to a user shows that user's avatar and skips the icon-type mapping.
     */
    private fun loadFilterIcon(imageView: ImageView, filter: PhotoGalleryResponse.Filter) {
        filter.user?.let {
            loadUserAvatar(imageView, it)
            return@loadFilterIcon
        }

        var drawable: StateListDrawable? = null
        // Each known icon type maps to a pair of drawables: off first, on second.
        val resources = when (filter.iconType) {
            IconType.FOOD_DRINK -> R.drawable.vector_food_off to R.drawable.vector_food_on
            IconType.PEOPLE -> R.drawable.vector_people_off to R.drawable.vector_people_on
            IconType.EXTERIOR -> R.drawable.vector_exterior_off to R.drawable.vector_exterior_on
            IconType.INTERIOR -> R.drawable.vector_interior_off to R.drawable.vector_interior_on
            IconType.MENU_SIGNS -> R.drawable.vector_menu_off to R.drawable.vector_menu_on
            else -> null
        }

        // The off image is the default, and the on image is used when the chip is selected or
        // pressed.
        resources?.let {
            val offDrawable = imageView.context.getDrawableCompat(it.first)
            val onDrawable = imageView.context.getDrawableCompat(it.second)
            drawable = StateListDrawableBuilder()
                    .setDefault(offDrawable)
                    .setSelected(onDrawable)
                    .setPressed(onDrawable)
                    .build(imageView.context)
        }

        // An unmapped icon type leaves drawable null, which clears any image in the view.
        imageView.setImageDrawable(drawable)
    }

    /**
     * Shows a 20dp circular placeholder drawn from the user right away; if the user has a photo,
     * Glide later swaps the same ShapeDrawable's shader to that bitmap through AvatarTarget.
     */
    private fun loadUserAvatar(imageView: ImageView, user: User) {
        val size = UiUtils.dpToPx(20)
        val shape = PathShape(UiUtils.createCirclePath(size, size), size.toFloat(), size.toFloat())
        val shapeDrawable = ShapeDrawable(shape)
        shapeDrawable.intrinsicWidth = size
        shapeDrawable.intrinsicHeight = size

        val bitmap = createAvatarBitmap(user, size)
        shapeDrawable.paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        imageView.setImageDrawable(shapeDrawable)

        user.photo?.let {
            Glide.with(imageView.context)
                    .load(it)
                    .asBitmap()
                    .into(AvatarTarget(size, size, imageView, shapeDrawable, size))
        }
    }

    /**
     * Draws the user's avatar drawable into a size-by-size ARGB_8888 bitmap so it can be used as a
     * shader.
     */
    private fun createAvatarBitmap(user: User, size: Int): Bitmap {
        val avatar = UserUtils.createAvatarDrawable(context, user, 0f)
        avatar.bounds = Rect(0, 0, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        avatar.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * The button appears only for a venue with at least one photo and no applied filters; tapping
     * it requires sign-in and opens the photo ranker web page, for example
     * baseUrl/device/venue/42/photoranker for venue "42".
     */
    private fun updateRatePhotosVisibility() {
        val venueId = viewModel.venueId
        if (venueId != null) {
            if (viewModel.photos.isNotEmpty() && viewModel.appliedFilters.isEmpty()) {
                tvRatePhotos.visibility = View.VISIBLE

                ToolbarOffsetHelper()
                        .attach(this, tvRatePhotos, resources.getDimension(com.ixtaren.common.R.dimen.explore_toolbar_height).toInt())

                tvRatePhotos.setOnClickListener {
                    if (AppUtils.requireSignedIn(this)) {
                        val photoRankerUrl = "${ApiConfig.getInstance().baseUrl}/device/venue/$venueId/photoranker"
                        val intent = IntentUtils.createWebViewIntent(activity, resources.getString(R.string.webview_title_rate_photos), photoRankerUrl, true, false, false)
                        intent.putExtra(WebViewActivity.EXTRA_THEME_ID, com.ixtaren.common.R.style.Theme_Foursquare_Dark)
                        startActivity(intent)
                    }
                }
            } else {
                tvRatePhotos.visibility = View.GONE
            }
        } else {
            tvRatePhotos.visible = false
        }
    }

    /**
     * Showing slides the button from its height down to 0; hiding goes from 0 to its height. It is
     * marked hidden during the 100 ms move and set to the target state when the animation ends.
     */
    private fun animateRatePhotosButton(show: Boolean) {
        val startY = if (show) tvRatePhotos.height else 0
        val endY = if (show) 0 else tvRatePhotos.height
        tvRatePhotos.visible = false
        TranslationAnimator.translateY(tvRatePhotos, startY.toFloat(), endY.toFloat())
                .setDuration(100L)
                .doOnEnd { tvRatePhotos.visible = show }
                .start()
    }

    private val scrollListener = object : ScrollStateListener() {
        override fun onScrollStopped() {
            // show the rate photos button if we're at the top and they aren't filtering
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && viewModel.appliedFilters.isEmpty()) {
                animateRatePhotosButton(true)
            }

            // fetch photos if we are at the end of the list
            if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1 && viewModel.hasMore) {
                viewModel.fetchPhotoGallery().subscribe()
            }
        }

        override fun onScrollStarted() {
            // hide the rate photos button when they scroll
            if (tvRatePhotos.visible) {
                animateRatePhotosButton(false)
            }
        }
    }

    companion object {
        /**
         * The keys start with the Class toString, so callers must use these constants rather than
         * literal strings.
         */
        @JvmField
        val EXTRA_VENUE_ID = "${TaggedPhotoGalleryFragment::class.java}.INTENT_EXTRA_VENUE_ID"
        @JvmField
        val EXTRA_USER_ID = "${TaggedPhotoGalleryFragment::class.java}.INTENT_EXTRA_USER_ID"

        /**
         * Menu item id shared by onCreateOptionsMenu and onOptionsItemSelected.
         */
        private val addPhotoItemId = 6000

        /**
         * Each factory sets only one of the two extras, which decides in bindViewModel whether the
         * gallery is for a venue or for a user.
         */
        @JvmStatic
        fun newVenueIntent(context: Context, venueId: String): Intent {
            return FragmentShellActivity.createIntent(context, TaggedPhotoGalleryFragment::class.java).apply {
                putExtra(EXTRA_VENUE_ID, venueId)
            }
        }

        @JvmStatic
        fun newUserIntent(context: Context, userId: String): Intent {
            return FragmentShellActivity.createIntent(context, TaggedPhotoGalleryFragment::class.java).apply {
                putExtra(EXTRA_USER_ID, userId)
            }
        }
    }
}

/*
 * Runs a full-screen photo pager. Subclasses supply the view model class and an info layout that
 * is placed inside the bottom container. onCreate turns on the options menu and the layout flags.
 * onCreateView inflates the binding. onViewCreated sets up the toolbar and creates the adapter.
 * onActivityCreated gets the view model, hands preloaded sizes to that adapter, observes photos,
 * user and UI events, and then starts loading from the arguments. Back, drag and menu actions go
 * to the view model, and closing happens only when a Finish event arrives.
 */
package com.ixtaren.common.app.photo

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import animation.ViewAnimator
import arch.LiveDataUtils
import arch.ViewModelUtils
import com.ixtaren.common.R
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.User
import databinding.PhotoBinding
import fragments.BaseFragment
import kotlinx.parcelize.Parcelize
import photos.PhotoAdapter
import photos.PhotoViewModel
import platform.BuildInfo
import utils.CollectionUtils
import utils.DrawableUtils
import com.ixtaren.common.util.UserUtils;

/**
 * Subclasses must provide contentLayoutId and viewModelClass, and may override the open hooks for
 * results, scrolling, showing photos and user changes.
 */
abstract class PhotoFragment<T : PhotoViewModel> : BaseFragment() {


    protected lateinit var viewModel: T
    /**
     * Assigned in onViewCreated, which must run before onActivityCreated reads it for preloaded
     * details. If the activity is null there, it stays uninitialized.
     */
    protected lateinit var adapter: PhotoAdapter

    private var binding: PhotoBinding? = null
    /**
     * Starts false. Each toggleOverlays call flips it, and true means the overlays have been faded
     * out.
     */
    private var gradientsVisible = false
    /**
     * Chooses between the delete and report menu items. It is set from the INTENT_USER argument
     * and updated on each user change.
     */
    private var isOwnPhoto = false

    @get:LayoutRes
    protected abstract val contentLayoutId: Int

    protected abstract val viewModelClass: Class<out T>

    protected val isGradientsVisible: Boolean
        get() = gradientsVisible

    protected val isOwnPhotoValue: Boolean
        get() = isOwnPhoto

    private fun setFullscreenMode() {
        activity?.let {
            // Lets content draw behind the navigation bar with a stable layout, so later toggles
            // of the system bars do not resize the pager.
            it.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
    }

    private fun fadeView(view: View, hide: Boolean): ViewAnimator {
        // Stops any running animation first, so the new fade starts from the view's current alpha
        // rather than fighting an old one.
        view.clearAnimation()
        // A 200 ms fade from the current alpha to 0 when hiding or to 1 when showing. The view
        // becomes GONE only after a fade-out ends and VISIBLE before a fade-in starts, so it stays
        // visible while it fades out and is visible while it fades in.
        return ViewAnimator.animate(view, view.alpha, (if (hide) 0.0f else 1.0f)).setDuration(200).also {
            if (hide) {
                it.doOnEnd { view.visibility = View.GONE }
            } else {
                it.doOnStart { view.visibility = View.VISIBLE }
            }
        }
    }

    private fun finishWithResult(uiEvent: PhotoViewModel.UiEvent.Finish) {
        // A null intent skips setResult, but the default buildResultIntent never returns null, so
        // RESULT_OK is always set unless a subclass overrides it.
        buildResultIntent(uiEvent)?.let {
            activity?.setResult(Activity.RESULT_OK, it)
        }
        activity?.finish()
        // Replaces the activity's default close transition with a cross-fade.
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun showDeleteDialog() {
        AlertDialog.Builder(activity)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(getString(R.string.flag_photo_dialog_delete))
            .setMessage(getString(R.string.flag_photo_dialog_delete_delete))
            .setPositiveButton(getString(R.string.ok)) { dialog, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    viewModel.deletePhoto()
                }
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun showFlagDialog() {
        AlertDialog.Builder(activity)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(getString(R.string.flag_photo_dialog_flag))
            .setSingleChoiceItems(resources.getStringArray(R.array.flag_photo_list_items), 4) { di, position ->
                //Button index -2 is cancel
                if (position != DialogInterface.BUTTON_NEGATIVE) {
                    viewModel.flagPhoto(position)
                }
                di?.dismiss()
            }
            .show()
    }

    protected fun toggleSystemUi() {
        var mHideHandler = 0
        // Builds a mask from three system UI flags. The third is the raw value 4096.
        mHideHandler = mHideHandler.xor(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        mHideHandler = mHideHandler.xor(View.SYSTEM_UI_FLAG_FULLSCREEN)
        mHideHandler = mHideHandler.xor(4096)

        val systemUiVisibility = activity?.window?.decorView?.systemUiVisibility ?: return
        var newUiOptions = systemUiVisibility
        // XOR flips only the masked bits, so each call switches the bars between hidden and shown,
        // and two calls restore the original flags. Any other flags stay as they were.
        newUiOptions = newUiOptions.xor(mHideHandler)
        activity?.window?.decorView?.systemUiVisibility = newUiOptions
    }

    protected open fun buildResultIntent(uiEvent: PhotoViewModel.UiEvent.Finish): Intent? = Intent().apply {
        // The extra is added only for a non-empty list, so an empty or null deletedIds gives an
        // empty result intent.
        uiEvent.deletedIds?.takeIf { it.isNotEmpty() }?.let {
            putStringArrayListExtra("INTENT_RESPONSE_DELETED_IDS", it as ArrayList<String>)
        }
    }

    protected open fun scrollToPhoto(position: Int, photo: Photo?) {
        // Moves only to a valid page that is not already current. With 5 pages, position 5 or -1
        // is ignored, as is the current page. The move is not animated.
        if (position != binding!!.viewPager.currentItem && position >= 0 && position < adapter.count) {
            binding!!.viewPager.setCurrentItem(position, false)
        }
    }

    protected open fun showPhotos(photosData: PhotoViewModel.PhotosData) {
        // The adapter is reattached and positioned only when adapter.matches accepts the new list.
        // Otherwise the pager is left untouched.
        if (adapter.matches(photosData.photos)) {
            binding!!.viewPager.adapter = adapter
            binding!!.viewPager.setCurrentItem(photosData.position, false)
        }
    }

    protected open fun onUserChanged(user: User) {
        // Calls invalidateOptionsMenu so onCreateOptionsMenu rebuilds the menu with the new
        // ownership.
        isOwnPhoto = UserUtils.isSelf(user)
        activity?.invalidateOptionsMenu()
    }

    protected fun toggleOverlays() {
        if (!isAdded) return
        // When the flag becomes true, all four views fade out. The next call fades them back in,
        // and each call also flips the system bars.
        gradientsVisible = !gradientsVisible
        fadeView(binding!!.vGradientTop, gradientsVisible).start()
        fadeView(binding!!.vGradientBottom, gradientsVisible).start()
        fadeView(binding!!.tbPhoto, gradientsVisible).start()
        fadeView(binding!!.vInfoContainer,  gradientsVisible).start()

        toggleSystemUi()
    }

    // region Lifecycle

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelUtils.getViewModel(this, viewModelClass)
        arguments?.let {
            var photoIdList: ArrayList<String>? = it.getStringArrayList("INTENT_PLACEHOLDER_MAP_PHOTOS")
            var detailsList: ArrayList<PreloadedPhotoDetails>? = it.getParcelableArrayList("INTENT_PLACEHOLDER_MAP_DETAILS")

            // Ids and details are paired by index, so both lists must be non-empty and the same
            // length. For example, 3 ids with 3 details give a 3-entry map, while 3 ids with 2
            // details skip preloading entirely. A repeated id keeps its last details.
            if (!CollectionUtils.isEmpty(photoIdList)
                    && !CollectionUtils.isEmpty(detailsList)
                    && photoIdList!!.size == detailsList!!.size) {
                val detailsHashMap = HashMap<String, PreloadedPhotoDetails>(photoIdList.size)

                for (i in 0 until photoIdList.size) {
                    detailsHashMap[photoIdList[i]] = (detailsList.get(i))
                }
                adapter.setPreloadedDetails(detailsHashMap)
            }
        }

        // Each photo update first shows the list and then scrolls to the selected position.
        LiveDataUtils.observe(viewModel.photos, this) { photosData ->
            showPhotos(photosData)
            scrollToPhoto(photosData.position, photosData.photo)
        }
        LiveDataUtils.observe(viewModel.user, this) { user ->
            onUserChanged(user)
        }
        LiveDataUtils.observe(viewModel.uiEvents, this) { uiEvent ->
            if (uiEvent is PhotoViewModel.UiEvent.Finish) {
                finishWithResult(uiEvent)
            }
        }
        arguments?.let { bundle ->

            val user: User? = bundle.getParcelable("INTENT_USER")
            // When no user is passed, the photo counts as the viewer's own, so the delete item is
            // shown.
            isOwnPhoto = user?.let { UserUtils.isSelf(user) } ?: true;

            // An id list takes priority. Otherwise a full photo list is loaded, or an empty one if
            // none is given. A missing selected position reads as 0.
            bundle.getStringArrayList("INTENT_PHOTO_ID_LIST")?.let {
                viewModel.loadPhotoIds(it, user, bundle.getInt("INTENT_SELECTED_PHOTO_POSITION"))
            } ?: viewModel.loadPhotos(
                bundle.getParcelableArrayList<Photo>("INTENT_PHOTO_LIST") ?: emptyList(),
                user,
                bundle.getInt("INTENT_SELECTED_PHOTO_POSITION"))

            // Runs only when arguments exist, right after loading is requested, not after the data
            // arrives.
            onInitialDataLoaded()
        }
    }

    protected open fun onInitialDataLoaded() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setFullscreenMode()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // With null arguments the comparison is null == false, which is false, so no menu is
        // added. Only an explicit or defaulted false shows an item.
        if (arguments?.getBoolean("INTENT_HIDE_MENU", false) == false) {
            if (isOwnPhoto) {
                menu.add(Menu.NONE, MENU_ITEM_DELETE, Menu.NONE, R.string.remove)
            } else {
                menu.add(Menu.NONE, MENU_ITEM_FLAG, Menu.NONE, R.string.report_photo)
            }
        }
    }

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PhotoBinding.inflate(inflater, container, false)
        // The subclass layout is attached inside vInfoContainer, so it fades together with the
        // other overlays.
        inflater.inflate(contentLayoutId, binding!!.vInfoContainer, true)
        return binding!!.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Each handled item runs its action and reports the event as consumed.
            MENU_ITEM_DELETE -> showDeleteDialog().let { true }
            MENU_ITEM_FLAG -> showFlagDialog().let { true }
            android.R.id.home -> navigateBack().let { true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity ->
            (activity as AppCompatActivity).apply {
                setTitle("")
                // The binding's toolbar becomes the action bar, which requires a host that is an
                // AppCompatActivity. The title is cleared so only the icons show.
                setSupportActionBar(binding!!.tbPhoto)

                val actionBar = supportActionBar
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    // Before Lollipop, the overflow icon is tinted white and the back icon is set
                    // by hand. From Lollipop on, only the toolbar's elevation is removed.
                    if (!BuildInfo.isLollipopOrLater) {
                        val overflowIcon = ContextCompat.getDrawable(activity, R.drawable.ic_ab_overflow)
                                .apply {
                                    DrawableUtils.tint(activity, R.color.white, this)
                                }
                        binding!!.tbPhoto.overflowIcon = overflowIcon
                        actionBar.setHomeAsUpIndicator(R.drawable.ic_ab_back)
                    } else {
                        //Hides toolbar shadow
                        binding!!.tbPhoto.elevation = 0f
                    }
                }
            }

            adapter = PhotoAdapter(this, object : PhotoAdapter.Listener {
                override fun onOverlaysToggled() {
                    toggleOverlays()
                }

                override fun onDrag(progress: Float) {
                    // Any drag callback goes back, whatever its progress value.
                    navigateBack()
                }
            })
            binding!!.viewPager.adapter = adapter

            binding!!.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Page swipes are reported to the view model, which owns the selected
                    // position.
                    viewModel.onPageSelected(position)
                }
            })
        }
    }

    override fun navigateBack() {
        // Back only notifies the view model. The activity finishes when the uiEvents observer
        // receives Finish.
        viewModel.onBack()
    }
    //endregion Lifecycle

    // region Inner type: PreloadedPhotoDetails

    @Parcelize
    data class PreloadedPhotoDetails(val preloadPhotoUrl: String, val width: Int, val height: Int) : Parcelable
    //endregion Inner type: PreloadedPhotoDetails

    companion object {
        /**
         * Menu item ids for the single item added in onCreateOptionsMenu, and matched in
         * onOptionsItemSelected.
         */
        private const val MENU_ITEM_DELETE = 9001
        private const val MENU_ITEM_FLAG = 9002
    }
}

/*
 * Shows one venue as a collapsing header over four tabbed pages, with a floating action button
 * that either follows the current tab or opens a six-item menu, chosen once by a feature flag. The
 * view model feeds header text, photo, swatch colors, fab visibility, a request id and navigation
 * events through observed live data. Fab, fab-menu and options-menu clicks write a NavigationEvent
 * into viewModel.navigationEvents, and handleEvent turns each event into a dialog, an activity
 * launch or a tab change. Activity and permission results go to the opinionator dialog while it is
 * showing, and otherwise to the photo helper. Impressions are logged at most once per screen name,
 * and only after a request id has arrived.
 */
package com.teltania.foursquared.fragments.newvenue

import android.app.Activity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixtaren.common.architecture.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixtaren.api.SwatchColors
import com.ixtaren.common.app.FragmentShellActivity
import com.ixtaren.common.app.editvenue.EditVenueFragment
import com.ixtaren.common.architecture.CommonBaseActivity
import com.ixtaren.common.app.support.BaseFragment
import com.ixtaren.common.app.support.RequestCodes
import com.ixtaren.common.app.support.ToastManager
import com.ixtaren.common.global.FeatureFlags
import com.ixtaren.common.logging.actions.VenuePageActions
import com.ixtaren.common.util.VenueIntents
import com.ixtaren.common.util.extension.children
import com.ixtaren.common.util.extension.doOnGlobalLayout
import com.ixtaren.common.util.extension.dpToPx
import com.ixtaren.common.util.extension.drawable
import com.ixtaren.common.util.extension.exhaustive
import com.ixtaren.common.util.extension.extra
import com.ixtaren.common.util.extension.extraKey
import com.ixtaren.common.util.extension.intentFor
import com.ixtaren.common.util.extension.isShowing
import com.ixtaren.common.util.extension.isVisible
import com.ixtaren.common.util.extension.nonNull
import com.ixtaren.common.util.extension.nullIfEmpty
import com.ixtaren.common.util.extension.serializableExtra
import com.ixtaren.common.util.extension.setInvisible
import com.ixtaren.common.util.extension.setVisibleOrGone
import com.ixtaren.common.util.extension.tint
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.ServiceProvider
import com.ixtaren.unifiedlogging.models.gen.Action
import com.ixtaren.util.FsLogger
import com.teltania.foursquared.App
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.EditListDialogFragment
import com.teltania.foursquared.fragments.OpinionatorDialogFragment
import com.teltania.foursquared.fragments.SingleVenueMapFragment
import com.teltania.foursquared.fragments.TipComposeFragment
import com.teltania.foursquared.fragments.VenueTipsFragment
import com.teltania.foursquared.fragments.newvenue.NewVenueViewModel.NavigationEvent
import com.teltania.foursquared.fragments.onboarding.UpsellOnboardingDialog
import com.teltania.foursquared.util.ResourceUtils
import com.teltania.foursquared.util.FoursquareBaseDialogs
import com.teltania.foursquared.util.UpsellMode
import com.teltania.foursquared.util.CheckinIntents
import com.teltania.foursquared.util.withAlpha
import com.teltania.foursquared.venue.VenueIntentData
import com.teltania.foursquared.viewmodel.VenueTipsViewModel
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.new_venue_activity.*

class NewVenueActivity : CommonBaseActivity() {

  // Vertical translations for the six menu entries: all sit at this offset while closed, and
  // openFabMenu stacks them above the expanded offset.
  private var fabCollapsedOffset = dpToPx(-20).toFloat()
  private var fabExpandedOffset = dpToPx(-32).toFloat()
  // Holds the photo-pick flow. The same instance starts the pick in handleEvent and later turns
  // the result, or the permission answer, into a file path, so it must outlive the request.
  private val resultHelper = RequestCodes()
  // Both extras are put there by buildIntent in the companion; initialTabToOpen is cast back to
  // VenueTab.
  private val intentData: VenueIntentData by extra(VenueIntentData.INTENT_DATA_KEY)
  private val initialTabToOpen: VenueTab by serializableExtra(INTENT_EXTRA_TAB_TO_OPEN) { it as VenueTab }
  // Forty percent of the screen height, computed on first use in onCreate; for example a 1920 px
  // tall screen gives an expanded header of 768 px.
  private val expandedToolbarHeight: Int by lazy {
    (resources.displayMetrics.heightPixels * 0.4f).toInt()
  }
  // Screen names already logged. Keys are the activity class name and the VenueTab names, so each
  // is logged at most once per activity instance.
  private val loggedRequests = mutableSetOf<String>()
  // The factory builds a NewVenueViewModel from the intent data, and a new factory object is made
  // on each access of this property.
  private val viewModel: NewVenueViewModel
    get() {
      val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST") override fun <T : ViewModel> create(modelClass: Class<T>): T {
          return NewVenueViewModel(intentData) as T
        }
      }

      return ViewModelProviders.of(this, factory)[NewVenueViewModel::class.java]
    }
  // Kept so that activity and permission results can be forwarded to it; showOpinionatorDialog
  // replaces it with a new instance on each show.
  private var opinionatorDialog: OpinionatorDialogFragment? = null
  // Created on first use in showUpsellDialog and reused afterwards, and it receives results with
  // request codes not handled elsewhere.
  private var upsellDialog: UpsellOnboardingDialog? = null

  // Shrinks and slides the title block into the toolbar while the app bar collapses
  private val scrollListener = object : AppBarLayout.OnOffsetChangedListener {
    // These three are read lazily on the first offset callback and then kept as the expanded sizes
    // that the collapse animation shrinks from and returns to.
    private val originalSubtitleHeight: Int by lazy { tvSubtitle.measuredHeight }
    private val originalTitleContainerWidth: Int by lazy { llTitleContainer.measuredWidth }
    private val collapsedTitleLeftPadding: Int by lazy { llTitleContainer.paddingLeft }
    private val expandedTitleSize = this@NewVenueActivity.dpToPx(24).toFloat()
    private val collapsedTitleSize = this@NewVenueActivity.dpToPx(20).toFloat()
    // With 24 dp and 20 dp this is 1 - 20/24, about 0.167, so a fully collapsed title is drawn at
    // about 0.833 of its size.
    private val maxScaleReduction = 1.0f - collapsedTitleSize / expandedTitleSize

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
      // Zero when the app bar is fully expanded and 1 when it is fully collapsed, since
      // verticalOffset runs from 0 down to minus the scroll range; an offset of -300 over a range
      // of 600 gives 0.5.
      val percentage = -verticalOffset.toFloat() / appBarLayout.totalScrollRange
      // Fully expanded: restores the subtitle and closed-label alpha, the subtitle height and the
      // two-line title, undoing anything the other branches changed.
      if (percentage == 0f) {
        tvSubtitle.alpha = 1f
        tvPermanentlyClosed.alpha = 1f
        if (viewModel.venue?.isClosed == true && !tvPermanentlyClosed.isVisible()) {
          tvPermanentlyClosed.setVisibleOrGone(true)
        }
        if (tvSubtitle.height != originalSubtitleHeight) {
          tvSubtitle.height = originalSubtitleHeight
        }
        if (tvTitle.maxLines != 2) {
          tvTitle.maxLines = 2
        }
      } else if (percentage >= 0f && percentage <= 0.5f) {
        val alpha = 1f - 2 * percentage
        tvSubtitle.alpha = alpha
        tvPermanentlyClosed.alpha = alpha
        if (viewModel.venue?.isClosed == true && !tvPermanentlyClosed.isVisible()) {
          tvPermanentlyClosed.setVisibleOrGone(true)
        }
      } else if (percentage >= 0.5f && percentage <= 1f) {
        // Second half shrinks the subtitle's height from full to zero; with a 40 px subtitle at
        // 0.75 this gives (1 - 0.5) * 40 = 20 px. The closed label is removed for the rest of the
        // collapse.
        val subtitleHeight = ((1f - (percentage - 0.5f) * 2) * originalSubtitleHeight).toInt()
        if (tvPermanentlyClosed.isVisible()) {
          tvPermanentlyClosed.setVisibleOrGone(false)
        }
        if (subtitleHeight != tvSubtitle.height) {
          tvSubtitle.height = subtitleHeight
        }
        // The title drops to a single line only in the last 5 percent of the collapse, so it fits
        // the toolbar once docked.
        if (percentage >= 0.95 && tvTitle.maxLines != 1) {
          tvTitle.maxLines = 1
        } else if (percentage < 0.95 && tvTitle.maxLines != 2) {
          tvTitle.maxLines = 2
        }
      }

      // Title and subtitle shrink together in proportion to the collapse; at percentage 1 the
      // scale is 1 - 0.167 = 0.833.
      val scale = 1 - maxScaleReduction * percentage
      tvTitle.scaleX = scale
      tvTitle.scaleY = scale
      tvSubtitle.scaleX = scale
      tvSubtitle.scaleY = scale

      val titleWidth = tvTitle.measuredWidth.toFloat()
      // Scaling happens around the view's centre, so half the width lost is the gap that opens on
      // the left; a 600 px title at scale 0.833 gives an offset of 50 px.
      val scaleOffset = (titleWidth - tvTitle.measuredWidth * scale) / 2
      // Distance that brings the title's visible left edge to the toolbar's content start, after
      // the container's own padding and the scaling gap are taken off; it is applied in proportion
      // to the collapse.
      val translation = tbToolbar.contentInsetStartWithNavigation - collapsedTitleLeftPadding - scaleOffset
      llTitleContainer.translationX = translation * percentage

      val overflowWidth = tbToolbar.overflowIcon?.intrinsicWidth ?: 0
      // The container gives up room for the overflow icon as the bar collapses and also loses
      // whatever it was shifted right, plus the scaling gap back. The width is only written when
      // it changes.
      val availableWidth = originalTitleContainerWidth - (overflowWidth * percentage).toInt()
      val containerWidth = scaleOffset.toInt() + (availableWidth - llTitleContainer.translationX.toInt())
      if (llTitleContainer.layoutParams.width != containerWidth) {
        llTitleContainer.layoutParams.width = containerWidth
      }
    }
  }

  // The six menu entry containers in slot order; index 0 sits nearest the menu button when open.
  // The array is filled in setupFabs whether or not the flag is on.
  private lateinit var childFabs: Array<View>
  private var expandingFabEnabled = false
  private var fabMenuOpen = false
  private var fabChildHeight = 0f

  // Page positions follow VenueTab declaration order, so a position is a tab's ordinal;
  // setCurrentTab and currentTab depend on this.
  private val tabPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
    override fun getPageTitle(position: Int) = VenueTab.values()[position].getTabTitle(this@NewVenueActivity)
    // The tips tab loads the venue's tips itself, by the venue's id; the other tabs read the view
    // model.
    override fun getItem(position: Int): Fragment = VenueTab.values()[position].getFragmentInstance().apply {
      arguments = Bundle().apply { putString(VenueTipsViewModel.EXTRA_VENUE_ID, viewModel.venueId) }
    }
    override fun getCount(): Int = VenueTab.values().size
  }

  // previousPosition lets each selection hide the page that was showing before it.
  private val pageChangeListener = object : ViewPager.OnPageChangeListener {
    private var previousPosition = 0

    override fun onPageScrollStateChanged(state: Int) {
      // Once a swipe settles, the single fab returns to full size in case it was left partly
      // scaled mid-swipe.
      if (state == ViewPager.SCROLL_STATE_IDLE) {
        scaleFab(1f)
      }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      if (!expandingFabEnabled) {
        // The fab takes the icon of whichever page is more than half in view. The scale reaches 0
        // at the midpoint where the icon switches: an offset of 0.25 gives scale 0.5 with the
        // current icon, and 0.75 gives 0.5 with the next one.
        val tabIndex = if (positionOffset >= 0.5f) position + 1 else position
        fabVenueAction.setImageDrawable(VenueTab.values()[tabIndex].getFabIcon(this@NewVenueActivity))
        val scale = Math.abs(1f - 2 * positionOffset)
        // On the photos page the single fab is removed whenever the view model's fabVisible is
        // true, the same rule setFabVisible applies.
        if (VenueTab.values()[tabIndex] == VenueTab.PHOTOS && viewModel.fabVisible.value == true) {
          fabVenueAction.setVisibleOrGone(false)
        } else {
          if (!fabVenueAction.isVisible()) {
            fabVenueAction.setVisibleOrGone(true)
          }
          scaleFab(scale)
        }
      }
    }

    // Tells the old page it is hidden and the new one it is shown, then logs the new tab's
    // impression once, provided a request id has already arrived.
    override fun onPageSelected(position: Int) {
      findVisibleTab(previousPosition)?.setVisible(false)
      findVisibleTab(position)?.setVisible(true)
      previousPosition = position
      viewModel.requestId.value?.let { requestId ->
        logActionOnce(currentTab(vpContent).name, buildTabAction(viewModel.venueId, requestId))
      }
    }

    private fun scaleFab(scale: Float) {
      if (!expandingFabEnabled) {
        fabVenueAction.scaleX = scale
        fabVenueAction.scaleY = scale
      }
    }
  }

  // Single-fab mode only: the action depends on the current tab, and the click is logged only when
  // a request id is known.
  private val fabActionListener = View.OnClickListener {
    viewModel.navigationEvents.value = when (currentTab(vpContent)) {
      VenueTab.HIGHLIGHTS -> NavigationEvent.AddToList
      VenueTab.INFO -> NavigationEvent.ShowMap
      VenueTab.PHOTOS -> NavigationEvent.AddPhoto
      VenueTab.TIPS -> NavigationEvent.LeaveTip
    }

    viewModel.requestId.value?.let { requestId ->
      val venueId = viewModel.venueId
      val action = when (currentTab(vpContent)) {
        VenueTab.HIGHLIGHTS -> VenuePageActions.leaveTipClick(venueId, requestId, null)
        VenueTab.INFO -> VenuePageActions.viewMapClick(venueId, requestId, null)
        VenueTab.PHOTOS -> VenuePageActions.addPhotoClick(venueId, requestId, null)
        VenueTab.TIPS -> VenuePageActions.leaveTipClick(venueId, requestId, null)
      }
      trackAction(action)
    }
  }

  private val fabMenuToggleListener = View.OnClickListener {
    if (fabMenuOpen) {
      hideFabMenu()
    } else {
      openFabMenu()
      // Only the opening click is logged. The request id may still be null here, unlike the other
      // click logs, which wait for it.
      trackAction(VenuePageActions.fabMenuOpenClick(viewModel.venueId, viewModel.requestId.value, getTabTrackingName()))
    }
  }

  // Each menu entry closes the menu first, then sends its event and logs it against the current
  // tab's tracking name.
  private fun buildFabClick(item: FabMenuItems): View.OnClickListener {
    return View.OnClickListener {
      hideFabMenu()
      viewModel.navigationEvents.value = when (item) {
        FabMenuItems.ADD_TO_LIST -> NavigationEvent.AddToList
        FabMenuItems.CHECK_IN -> NavigationEvent.CheckIn
        FabMenuItems.LEAVE_TIP -> NavigationEvent.LeaveTip
        FabMenuItems.RATE -> NavigationEvent.Rate
        FabMenuItems.ADD_PHOTO -> NavigationEvent.AddPhoto
        FabMenuItems.SHARE -> NavigationEvent.Share
      }

      viewModel.requestId.value?.let { requestId ->
        val venueId = viewModel.venueId
        val action = when (item) {
          FabMenuItems.ADD_TO_LIST -> VenuePageActions.addToListClick(venueId, requestId, getTabTrackingName())
          FabMenuItems.CHECK_IN -> VenuePageActions.checkInClick(venueId, requestId, getTabTrackingName())
          FabMenuItems.LEAVE_TIP -> VenuePageActions.leaveTipClick(venueId, requestId, getTabTrackingName())
          FabMenuItems.RATE -> VenuePageActions.rateClick(venueId, requestId, getTabTrackingName())
          FabMenuItems.ADD_PHOTO -> VenuePageActions.addPhotoClick(venueId, requestId, getTabTrackingName())
          FabMenuItems.SHARE -> VenuePageActions.shareClick(venueId, requestId, getTabTrackingName())
        }
        trackAction(action)
      }
    }
  }

  private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
  }

  // LiveData delivers values only once the activity is started, so these observers first run after
  // the rest of onCreate has set up the views they touch.
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.new_venue_activity)
    viewModel.headerInfo.nonNull().observe(this, Observer { header -> applyVenueHeader(header!!) })
    viewModel.headerPhoto.nonNull().observe(this, Observer { photo -> showHeaderPhoto(photo!!) })
    viewModel.swatchColors.nonNull().observe(this, Observer { colors -> applyColors(colors!!) })
    viewModel.navigationEvents.nonNull().observe(this, Observer { event -> handleEvent(event!!) })
    viewModel.fabVisible.nonNull().observe(this, Observer { visible -> setFabVisible(visible!!) })
    viewModel.requestId.nonNull().observe(this, Observer { requestId -> trackImpression(requestId!!) })
    // This runs on every venueLoaded change, opening the dialog once when the intent asked for it.
    viewModel.venueLoaded.observe(this, Observer<Boolean> { _ ->
      if (savedInstanceState == null && opinionatorDialog == null &&
          intent.getBooleanExtra(INTENT_EXTRA_SHOW_OPINIONATOR, false)) {
        showOpinionatorDialog()
      }
    })

    // The toolbar shows no title of its own; the venue name is drawn by tvTitle and tvSubtitle,
    // which the scroll listener moves into the toolbar.
    tbToolbar.title = ""
    setSupportActionBar(tbToolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setDisplayShowTitleEnabled(false)
    ctlToobarLayout.layoutParams.height = expandedToolbarHeight
    // Removed again in onDestroy.
    ablAppBarLayout.addOnOffsetChangedListener(scrollListener)

    // The pager needs its adapter before setupTabs links the tabs to it, and the tabs take their
    // titles from that adapter.
    setupViewPager()
    setupTabs()
    setupFabs()

    // Tapping the header photo jumps to the photos page.
    ivHeaderPhoto.setOnClickListener {
      setCurrentTab(vpContent, VenueTab.PHOTOS)
    }

    // Translucent status bar lets the header photo draw behind it; on Lollipop and later the
    // system bar background flag is also cleared.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
  }

  private fun setupViewPager() {
    vpContent.adapter = tabPagerAdapter
    // With a limit of maxTabIndex, which is 3, all four pages stay alive, so findVisibleTab can
    // find pages that are off screen.
    vpContent.offscreenPageLimit = maxTabIndex
    // The pager adds its fragments only after it lays out. Until then findVisibleTab returns null,
    // so the current tab is marked visible here, through the listener so that it also hides this
    // tab on the first switch.
    vpContent.doOnGlobalLayout {
      pageChangeListener.onPageSelected(vpContent.currentItem)
    }
    // The initial tab is set before the listener is added, so this jump fires no scroll or
    // selection callbacks; the global layout hook above marks that tab visible instead.
    setCurrentTab(vpContent, initialTabToOpen)
    vpContent.addOnPageChangeListener(pageChangeListener)
  }

  private fun setupTabs() {
    tlTabs.addOnTabSelectedListener(tabSelectedListener)
    tlTabs.setupWithViewPager(vpContent)
    tabSelectedListener.onTabSelected(tlTabs.getTabAt(0))
    // The first child of the TabLayout holds the tab views. Each tab gets a minimum width of the
    // screen width divided by four, 270 px on a 1080 px screen, and its click goes through
    // setCurrentTab.
    tlTabs.getChildAt(0)?.let { tabs ->
      (tabs as? ViewGroup)?.let { tabsGroup ->
        tabsGroup.children?.forEachIndexed { index, tab ->
          tab.minimumWidth = resources.displayMetrics.widthPixels / VenueTab.values().size
          tab.setOnClickListener { setCurrentTab(vpContent, VenueTab.values()[index]) }
        }
      }
    }
  }

  private fun setupFabs() {
    // Read once; decides whether the single per-tab fab or the expanding menu is shown, and the
    // other one is hidden.
    expandingFabEnabled = FeatureFlags.isEnabled("expandingFAB")
    fabVenueAction.setVisibleOrGone(!expandingFabEnabled)
    fabVenueActionMenu.setVisibleOrGone(expandingFabEnabled)
    flExpandingFabs.setVisibleOrGone(expandingFabEnabled)
    childFabs = arrayOf<View>(
        llFabContainerAction1, llFabContainerAction2, llFabContainerAction3,
        llFabContainerAction4, llFabContainerAction5, llFabContainerAction6
    )

    if (expandingFabEnabled) {
      flFabBlurOverlay.setOnClickListener { hideFabMenu() }
      fabVenueActionMenu.setImageDrawable(drawable(R.drawable.ic_close_white_24dp))
      fabVenueActionMenu.setOnClickListener(fabMenuToggleListener)
      // Slot 1, nearest the menu button, is Share; slot 6, highest when open, is Add to list.
      bindFabItem(FabMenuItems.SHARE, R.id.tvVenueLabel1, R.id.fabVenueAction1, R.id.llFabContainerAction1)
      bindFabItem(FabMenuItems.ADD_PHOTO, R.id.tvVenueLabel2, R.id.fabVenueAction2, R.id.llFabContainerAction2)
      bindFabItem(FabMenuItems.RATE, R.id.tvVenueLabel3, R.id.fabVenueAction3, R.id.llFabContainerAction3)
      bindFabItem(FabMenuItems.LEAVE_TIP, R.id.tvVenueLabel4, R.id.fabVenueAction4, R.id.llFabContainerAction4)
      bindFabItem(FabMenuItems.CHECK_IN, R.id.tvVenueLabel5, R.id.fabVenueAction5, R.id.llFabContainerAction5)
      bindFabItem(FabMenuItems.ADD_TO_LIST, R.id.tvVenueLabel6, R.id.fabVenueAction6, R.id.llFabContainerAction6)
    } else {
      fabVenueAction.setImageDrawable(initialTabToOpen.getFabIcon(this))
      fabVenueAction.setOnClickListener(fabActionListener)
    }
  }

  // Fills one menu entry's label and icon and makes its whole container clickable.
  private fun bindFabItem(item: FabMenuItems, labelId: Int, fabId: Int, containerId: Int) {
    (findViewById(labelId) as TextView).text = item.getFabText(this)
    (findViewById(fabId) as FloatingActionButton).setImageDrawable(item.getFabIcon(this))
    findViewById(containerId)!!.setOnClickListener(buildFabClick(item))
  }

  override fun onDestroy() {
    super.onDestroy()
    ablAppBarLayout.removeOnOffsetChangedListener(scrollListener)
    tlTabs.clearOnTabSelectedListeners()
  }

  private fun applyVenueHeader(header: NewVenueViewModel.HeaderInfo) {
    tvTitle.text = header.title
    tvSubtitle.text = header.subtitle
    tvPermanentlyClosed.setVisibleOrGone(header.isVenueClosed)
  }

  // Shows the placeholder until the photo loads, then cross-fades to it over 500 ms.
  private fun showHeaderPhoto(photo: Photo) {
    Glide.with(this)
        .load(photo)
        .crossFade(500)
        .placeholder(R.drawable.venue_bg)
        .into(ivHeaderPhoto)
  }

  // As the function's expression body, this when must list every NavigationEvent. Events that need
  // a venue do nothing while viewModel.venue is still null.
  private fun handleEvent(event: NavigationEvent) = when (event) {
    is NavigationEvent.PhotoSelected -> {
      // The selection is stored before switching, so the photos page can read it when it shows.
      viewModel.selectPhoto(event.id)
      setCurrentTab(vpContent, VenueTab.PHOTOS)
    }
    is NavigationEvent.TippetTasteSelected -> {
      viewModel.appliedTipFilter = event.tippetTaste
      setCurrentTab(vpContent, VenueTab.TIPS)
    }
    is NavigationEvent.AddToList -> viewModel.venue?.let {
      EditListDialogFragment.newInstance(it).show(supportFragmentManager, "dialog")
    }
    is NavigationEvent.ShowMap -> viewModel.venue?.let { venue ->
      if (App.isVenueMapEnabled()) {
        // With the venue map enabled, a shell activity hosts the single-venue map fragment;
        // otherwise the venue is passed to VenueIntents.venueIntent.
        val intent = FragmentShellActivity.createIntent(this, SingleVenueMapFragment::class.java)
        intent.putExtra(SingleVenueMapFragment.EXTRA_VENUE_KEY, venue)
        intent.putExtra(SingleVenueMapFragment.EXTRA_TITLE_KEY, venue.name)
        startActivity(intent)
      } else {
        VenueIntents.venueIntent(this, venue)
      }
    }
    NavigationEvent.AddPhoto -> {
      // In upsell mode the upsell dialog replaces the photo picker, and its results reach
      // onActivityResult through the else branch.
      if (UpsellMode.isActive()) {
        showUpsellDialog("tip-add")
      } else {
        // The pick's result comes back through onActivityResult as a photo request code.
        resultHelper.pickPhoto(this, null)
      }
    }
    is NavigationEvent.LeaveTip -> startActivityForResult(
        TipComposeFragment.createIntent(this)
            .putExtra(TipComposeFragment.EXTRA_VENUE_PARCEL, viewModel.venue)
            .putExtra(TipComposeFragment.EXTRA_COMPOSE_SOURCE, "batman-venue-page"),
        31)
    is NavigationEvent.CheckIn -> viewModel.venue?.let { venue ->
      startActivity(CheckinIntents.forVenue(this, venue))
    }
    is NavigationEvent.Rate -> showOpinionatorDialog()
    is NavigationEvent.Refresh -> viewModel.loadAll()
    is NavigationEvent.ShowOpinionator -> showOpinionatorDialog()
    is NavigationEvent.SuggestEdit -> {
      // With the venue loaded, the editor gets the venue object; otherwise it gets only the id.
      val venue = viewModel.venue
      if (venue != null) {
        startActivity(EditVenueFragment.intentFor(this, venue))
      } else {
        startActivity(EditVenueFragment.intentFor(this, viewModel.venueId))
      }
    }
    is NavigationEvent.Share -> viewModel.venue?.let { venue ->
      FoursquareBaseDialogs.showShareDialog(supportFragmentManager, venue, "batman-venue-page")
    }
    is NavigationEvent.Website -> viewModel.venue?.let { venue ->
      venue.url?.let { url ->
        val venueId = viewModel.venueId
        val title = getString(R.string.venue_website_title)
        startActivity(VenueIntents.buildWebViewIntent(this, title, url, true, false, false, venueId, "20180710"))
      }
    }
    is NavigationEvent.FilterSelected -> {
      // The filter id is stored before switching, so the photos page can apply it.
      viewModel.selectedFilterId = event.id
      setCurrentTab(vpContent, VenueTab.PHOTOS)
    }
    is NavigationEvent.ViewPhoto -> setCurrentTab(vpContent, VenueTab.PHOTOS)
    is NavigationEvent.ScrollToTop -> ablAppBarLayout.setExpanded(true)
    is NavigationEvent.Dismiss -> finish()
    is NavigationEvent.Directions -> VenueIntents.launchDirections(this, viewModel.venue, null)
    is NavigationEvent.Call -> viewModel.venue?.contact?.phone?.let { phone ->
      startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
    is NavigationEvent.Reserve -> openProviderUrl(viewModel.venue?.reservationProviders)
    is NavigationEvent.Order -> openProviderUrl(viewModel.venue?.deliveryProviders)
    // The activity has nothing more to do once loaded; venueLoaded brings up the opinionator.
    is NavigationEvent.Loaded -> Unit
  }.exhaustive

  // Opens the page of the first provider that has one.
  private fun openProviderUrl(providers: List<ServiceProvider>?) {
    // A null list, or one where no provider has a URL, opens nothing; for providers with URLs ""
    // and "x", the page for "x" opens.
    providers?.firstOrNull { !it.url.isNullOrEmpty() }?.let { provider ->
      startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(provider.url)))
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    // Photo results go to the opinionator while it is showing. Otherwise crop and multi-select are
    // turned off, only the first returned path is used, and an empty path is ignored.
    if (RequestCodes.isPhotoRequest(requestCode)) {
      if (opinionatorDialog.isShowing()) {
        opinionatorDialog?.onActivityResult(requestCode, resultCode, intent)
      } else {
        resultHelper.setCropEnabled(false)
        resultHelper.setMultiSelectEnabled(false)
        resultHelper.handleActivityResult(this, requestCode, resultCode, intent)?.firstOrNull()?.path?.nullIfEmpty()?.let { path ->
          viewModel.addPhoto(path)
        }
      }
    } else when (requestCode) {
      // These two codes are passed only to a showing opinionator and are dropped otherwise.
      305, 750 -> if (opinionatorDialog.isShowing()) {
        opinionatorDialog?.onActivityResult(requestCode, resultCode, intent)
      }
      // Request code 31 is the one the LeaveTip event starts the composer with; the confirmation
      // toast needs both a successful result and the flag.
      31 ->
        if (resultCode == Activity.RESULT_OK && FeatureFlags.isEnabled("CG11-6-confirmationToasts")) {
          ToastManager.getInstance().show(R.string.tip_finished)
        }
      else ->
        if (UpsellMode.isActive() && upsellDialog != null) {
          upsellDialog?.onActivityResult(requestCode, resultCode, intent)
        }
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    // Same routing as photo results: the opinionator first while it is showing, otherwise the
    // photo helper.
    if (opinionatorDialog.isShowing()) {
      opinionatorDialog?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    } else {
      resultHelper.handlePermissionsResult(this, requestCode, permissions, grantResults)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)
    // Each item's id and order are its MenuItems ordinal, which onOptionsItemSelected maps back to
    // the enum; every item stays in the overflow.
    MenuItems.values().forEach {
      menu.add(0, it.ordinal, it.ordinal, getString(it.stringResId)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
    }
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when {
      item.itemId == android.R.id.home -> {
        finish(); true
      }
      // Home is checked first, then any id below the enum size is read as a MenuItems ordinal from
      // 0 to 6.
      item.itemId < MenuItems.values().size -> {
        viewModel.navigationEvents.value = when (MenuItems.values()[item.itemId]) {
          MenuItems.ADD_TO_LIST -> NavigationEvent.AddToList
          MenuItems.CHECK_IN -> NavigationEvent.CheckIn
          MenuItems.LEAVE_TIP -> NavigationEvent.LeaveTip
          MenuItems.RATE -> NavigationEvent.Rate
          MenuItems.ADD_PHOTO -> NavigationEvent.AddPhoto
          MenuItems.SHARE -> NavigationEvent.Share
          MenuItems.SUGGEST_EDIT -> NavigationEvent.SuggestEdit
        }.exhaustive
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onBackPressed() {
    // Every back press is logged. Off the highlights page, back returns to highlights; only there
    // does it close the activity.
    trackAction(VenuePageActions.backPressed(viewModel.venueId, getTabTrackingName()))
    if (currentTab(vpContent) != VenueTab.HIGHLIGHTS) {
      setCurrentTab(vpContent, VenueTab.HIGHLIGHTS)
    } else {
      super.onBackPressed()
    }
  }

  private fun getTabTrackingName(): String {
    return when (currentTab(vpContent)) {
      VenueTab.HIGHLIGHTS -> "highlights-tab"
      VenueTab.PHOTOS -> "photo-tab"
      VenueTab.INFO -> "info-tab"
      VenueTab.TIPS -> "tip-tab"
    }
  }

  private fun applyColors(colors: SwatchColors) {
    val backgroundColor = colors.background

    // Text is forced opaque, and tab and indicator tints use 80 percent of its alpha, which is
    // 204.
    val textColor = colors.textColor.withAlpha(255)
    val iconTint = textColor.withAlpha((Color.alpha(textColor) * 0.8f).toInt())

    tvTitle.setTextColor(textColor)
    tvSubtitle.setTextColor(textColor)
    ctlToobarLayout.setContentScrimColor(backgroundColor)
    ctlToobarLayout.setStatusBarScrimColor(backgroundColor)

    // Bottom-to-top stops spaced evenly: alphas 255, 242, 216, 127, then 0 for the last three. The
    // top third of the header stays clear, and the color thickens toward the tabs.
    val gradient = GradientDrawable(
        GradientDrawable.Orientation.BOTTOM_TOP,
        intArrayOf(
            backgroundColor,
            backgroundColor.withAlpha((255 * 0.95).toInt()),
            backgroundColor.withAlpha((255 * 0.85).toInt()),
            backgroundColor.withAlpha((255 * 0.5).toInt()),
            backgroundColor.withAlpha(0),
            backgroundColor.withAlpha(0),
            backgroundColor.withAlpha(0)
        ))

    vGradient.background = gradient
    tlTabs.setBackgroundColor(backgroundColor)
    tlTabs.setTabTextColors(iconTint, textColor)
    tlTabs.setSelectedTabIndicatorColor(iconTint)
    ablAppBarLayout.setBackgroundColor(backgroundColor)
    tbToolbar.tint(textColor)
  }

  // Single-fab mode on the photos page only; a true value hides the fab, matching the page
  // listener's rule.
  private fun setFabVisible(visible: Boolean) {
    if (!expandingFabEnabled && currentTab(vpContent) == VenueTab.PHOTOS) {
      fabVenueAction.setVisibleOrGone(!visible)
    }
  }

  // Runs on each request id emission, but logActionOnce keeps the activity impression and the
  // current tab impression to once each per activity instance.
  private fun trackImpression(requestId: String) {
    val activityImpressionName = javaClass.name
    val venueId = viewModel.venueId
    val referralView = viewModel.referralView
    val referrer = viewModel.referrer
    logActionOnce(activityImpressionName, VenuePageActions.impression(venueId, requestId, referralView, referrer))
    logActionOnce(currentTab(vpContent).name, buildTabAction(venueId, requestId))
  }

  private fun showUpsellDialog(source: String) {
    if (upsellDialog == null) {
      upsellDialog = UpsellOnboardingDialog.newInstance()
    }
    upsellDialog?.showFrom(supportFragmentManager, UpsellOnboardingDialog.TAG, source)
  }

  // Does nothing until the venue is loaded and has prompts. Dismissing the dialog reloads all
  // venue data through the view model.
  private fun showOpinionatorDialog() {
    val venue = viewModel.venue
    if (venue != null && venue.prompts != null) {
      opinionatorDialog = OpinionatorDialogFragment.newInstance(venue, "")
      opinionatorDialog?.apply {
        setDismissListener(OpinionatorDialogFragment.DismissListener {
          dismiss()
          viewModel.loadAll()
        })
        show(supportFragmentManager, "opinionator")
      }
    }
  }

  // Entries slide back to the collapsed offset while the menu button rotates back over 300 ms;
  // they are made invisible only when that rotation ends.
  private fun hideFabMenu() {
    fabMenuOpen = false
    flFabBlurOverlay.setVisibleOrGone(false)
    for (view in childFabs) {
      view.animate().translationY(fabCollapsedOffset)
    }
    ViewCompat.animate(fabVenueActionMenu)
        .rotation(0f)
        .withLayer()
        .setDuration(300L)
        .setInterpolator(LinearInterpolator())
        .withEndAction {
          for (view in childFabs) {
            view.setInvisible(true)
          }
        }
        .start()
  }

  // Entry height is read now, after layout. Entry i rises to the expanded offset minus (i + 1)
  // heights: at 48 px, -32 dp - 48 for the first and -32 dp - 144 for the third. The button turns
  // 135 degrees.
  private fun openFabMenu() {
    fabMenuOpen = true
    flFabBlurOverlay.setVisibleOrGone(true)
    fabChildHeight = llFabContainerAction1.height.toFloat()
    for ((index, view) in childFabs.withIndex()) {
      view.setInvisible(false)
      view.animate().translationY(fabExpandedOffset - (index + 1) * fabChildHeight)
    }
    ViewCompat.animate(fabVenueActionMenu)
        .rotation(135f)
        .withLayer()
        .setDuration(300L)
        .setInterpolator(LinearInterpolator())
        .start()
  }

  private fun setCurrentTab(pager: ViewPager, tab: VenueTab) {
    pager.currentItem = tab.ordinal
  }

  private fun currentTab(pager: ViewPager) = VenueTab.values()[pager.currentItem]

  // Deduplicates by screen name, not by action, so a later call with the same name is dropped even
  // when its action differs.
  private fun logActionOnce(screenName: String, action: Action) {
    if (!loggedRequests.contains(screenName)) {
      trackAction(action)
      loggedRequests.add(screenName)
    }
  }

  // Picks the impression of the page that is current at call time.
  private fun buildTabAction(venueId: String, requestId: String): Action {
    return when (currentTab(vpContent)) {
      VenueTab.HIGHLIGHTS -> VenuePageActions.HighlightsTab.impression(venueId, requestId)
      VenueTab.INFO -> VenuePageActions.InfoTab.impression(venueId, requestId)
      VenueTab.PHOTOS -> VenuePageActions.PhotosTab.impression(venueId, requestId)
      VenueTab.TIPS -> VenuePageActions.TipsTab.impression(venueId, requestId)
    }
  }

  // Finds the first live fragment of that tab's class; null before the pager has added any
  // fragment. Throws if the fragment does not implement VisibleTab.
  private fun findVisibleTab(index: Int): VisibleTab? {
    val tabClass = VenueTab.values()[index].fragmentClass
    if (supportFragmentManager.fragments.size > 0) {
      val visibleTab = supportFragmentManager.fragments.filterIsInstance(tabClass).firstOrNull()
      if (visibleTab != null && visibleTab !is VisibleTab) {
        throw IllegalStateException("Tab must implement VisibleTab")
      }
      return visibleTab as? VisibleTab
    }
    return null
  }

  // Declaration order sets page order and ordinals. Each fragment class is made through its
  // no-argument constructor and must implement VisibleTab; titles are upper-cased.
  enum class VenueTab(private val titleResId: Int, private val fabIconResId: Int, val fragmentClass: Class<out BaseFragment>) {
    HIGHLIGHTS(R.string.venue_highlights_tab, R.drawable.ic_forward_white_24dp, VenueHighlightsFragment::class.java),
    INFO(R.string.venue_info_tab, R.drawable.ic_edit_white_24dp, VenueInfoFragment::class.java),
    PHOTOS(R.string.venue_photos_tab, R.drawable.ic_camera_white_24dp, VenuePhotoGalleryFragment::class.java),
    TIPS(R.string.venue_tips_tab, R.drawable.ic_person_grey500_24dp, VenueTipsFragment::class.java);

    fun getFragmentInstance(): Fragment = fragmentClass.newInstance()
    fun getTabTitle(context: Context) = context.getString(titleResId).uppercase()
    fun getFabIcon(context: Context): Drawable = context.drawable(fabIconResId)
  }

  // Overflow menu entries; ordinals double as menu item ids.
  enum class MenuItems(val stringResId: Int) {
    ADD_TO_LIST(R.string.add_to_a_list),
    CHECK_IN(com.ixtaren.common.R.string.check_in),
    LEAVE_TIP(ResourceUtils.leaveTipStringRes()),
    RATE(R.string.venue_rate_icon_text),
    ADD_PHOTO(R.string.add_photo),
    SHARE(R.string.venue_share_icon_text),
    SUGGEST_EDIT(R.string.suggest_edit_venue)
  }

  // Label and icon for the six expanding-menu entries, bound to slots in setupFabs.
  enum class FabMenuItems(private val fabLabelResId: Int, private val fabIconResId: Int) {
    ADD_TO_LIST(R.string.add_to_a_list, R.drawable.ic_bookmark_black_24dp),
    CHECK_IN(com.ixtaren.common.R.string.check_in, R.drawable.ic_checkin_black_24dp),
    LEAVE_TIP(ResourceUtils.leaveTipStringRes(), R.drawable.ic_tip_black_24dp),
    RATE(R.string.venue_rate_icon_text, R.drawable.ic_rate_rating_black_24dp),
    ADD_PHOTO(R.string.add_photo, R.drawable.ic_add_a_photo_black_24dp),
    SHARE(R.string.venue_share_icon_text, R.drawable.ic_share_v2_black_24dp);

    fun getFabText(context: Context): String = context.getString(fabLabelResId)
    fun getFabIcon(context: Context): Drawable = context.drawable(fabIconResId)
  }

  // Implemented by every page fragment, which the page listener tells when it becomes or stops
  // being the selected page.
  interface VisibleTab {
    fun setVisible(visible: Boolean)
  }

  companion object {
    val INTENT_EXTRA_TAB_TO_OPEN: String by Delegates.extraKey()
    val INTENT_EXTRA_SHOW_OPINIONATOR: String by Delegates.extraKey()

    /**
     * Index of the last page, 3 with four tabs, used as the pager's offscreen limit.
     */
    val maxTabIndex = VenueTab.values().size - 1

    @JvmStatic
    @JvmOverloads
    fun buildIntent(context: Context, data: VenueIntentData, initialTabToOpen: VenueTab = VenueTab.HIGHLIGHTS, showOpinionator: Boolean = false): Intent {
      FsLogger.log("Getting venue activity intent")
      return context.intentFor(NewVenueActivity::class.java)
          .putExtra(VenueIntentData.INTENT_DATA_KEY, data)
          .putExtra(INTENT_EXTRA_TAB_TO_OPEN, initialTabToOpen)
          .putExtra(INTENT_EXTRA_SHOW_OPINIONATOR, showOpinionator)
    }

    @JvmStatic
    fun buildIntent(context: Context, data: VenueIntentData, showOpinionator: Boolean): Intent {
      return buildIntent(context, data, VenueTab.HIGHLIGHTS, showOpinionator)
    }
  }
}

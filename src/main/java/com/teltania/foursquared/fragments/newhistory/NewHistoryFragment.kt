/*
 * Shows a visit history list driven by NewHistoryViewModel: the fragment observes the view model's
 * state, loading, error, edit-venue and overflow streams and pushes them into
 * NewHistoryRecyclerAdapter, a sticky header, a progress bar and a pull-to-refresh container. User
 * actions flow back the other way: adapter and row callbacks record a tracking event and call
 * view-model methods such as submitCheckin, rateVenue or deleteCheckin, and the view model answers
 * with new state. Setup order matters: onCreateView builds the sticky header holder, then
 * onActivityCreated creates the adapter before bindViewModel, because the scroll listener and
 * observers use both. Results from the location settings and tip compose screens come back through
 * onActivityResult.
 */
package com.teltania.foursquared.fragments.newhistory

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.ixtaren.common.app.AlertDialogFragment
import com.ixtaren.common.app.FragmentShellActivity
import com.ixtaren.common.app.support.DialogPresenter
import com.ixtaren.common.app.support.EventBus
import com.ixtaren.common.app.support.Toaster
import com.ixtaren.common.architecture.CommonBaseFragment
import com.ixtaren.common.architecture.Observer
import com.ixtaren.common.architecture.observe
import com.ixtaren.common.tracking.EditVenueAction
import com.ixtaren.common.util.DrawableTinter
import com.ixtaren.common.util.LoadMoreScrollListener
import com.ixtaren.common.util.extension.hasText
import com.ixtaren.lib.types.AddTip
import com.ixtaren.lib.types.Checkin
import com.ixtaren.lib.types.Venue
import com.ixtaren.location.LocationUtils
import com.teltania.foursquared.R
import com.teltania.foursquared.events.ScrollToTopEvent
import com.teltania.foursquared.settings.Preferences
import com.teltania.foursquared.fragments.RemotePreferenceFragment
import com.teltania.foursquared.fragments.TipComposeFragment
import com.teltania.foursquared.fragments.newvenue.NewVenueActivity
import com.teltania.foursquared.util.SwipeRefreshUtils
import com.teltania.foursquared.venue.VenueIntentData
import com.teltania.foursquared.widget.StickyHeaderAdapter
import com.teltania.foursquared.widget.NewHistoryVenueView
import com.teltania.foursquared.widget.StickyHeaderUtils
import com.teltania.foursquared.widget.InsightManager
import com.teltania.foursquared.fragments.history.HistorySearchFragment

class NewHistoryFragment : CommonBaseFragment(), NewHistoryOptionsDialogFragment.OptionsListener {

    /**
     * Assigned only in bindViewModel; a callback that reaches it before onActivityCreated would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: NewHistoryViewModel
    private lateinit var adapter: NewHistoryRecyclerAdapter
    /**
     * Holds the edit-venue dialog built when getEditVenueData emits, so editVenueListener and
     * onDestroy can dismiss it and clear the reference.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Wraps the vStickyHeaderContainer frame; built in onCreateView and refreshed on every scroll
     * of the list.
     */
    private lateinit var stickyHeaderViewHolder: NewHistoryRecyclerAdapter.HistoryListHeaderHolder

    /**
     * Handles list-level prompts and filters from the adapter rather than per-row actions.
     */
    private val adapterListener = object : NewHistoryRecyclerAdapter.Callbacks {
        override fun onPromptShown() {
            trackAction(EditVenueAction.VenueActionFactory.noLocationImpression())
        }

        override fun onPCheckinHidden() {
            trackAction(EditVenueAction.VenueActionFactory.emptyStateImpression())
        }

        override fun onUnratedFilterClicked() {
            viewModel.toggleFilterMode()
        }

        // onActivityResult reloads for REQUEST_LOCATION_SETTINGS whatever result code the settings
        // screen returns.
        override fun onEnableLocationClicked() {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivityForResult(intent, REQUEST_LOCATION_SETTINGS)
        }

        override fun onSkipLocationClicked() {
            trackAction(EditVenueAction.VenueActionFactory.noLocationClick())
            // The spinner stays up until the state or error observer calls showList.
            showLoading()
            viewModel.saveBackgroundSetting()
        }
    }

    /**
     * Callbacks for ordinary history rows; the empty-state card uses emptyStateListener instead.
     */
    private val venueListener = object : NewHistoryVenueView.ClickCallbacks() {
        override fun onConfirmClick(checkin: Checkin) {
            trackAction(EditVenueAction.VenueActionFactory.confirmClick(false))
            viewModel.submitCheckin(checkin, false)
            // The header count is lowered locally right away instead of waiting for the next state
            // emission.
            adapter.decrementHeaderCount()
        }

        override fun onMetadataClick(checkin: Checkin) {
            val intent = NewVenueActivity.buildIntent(activity,
                    VenueIntentData.Builder(checkin.venue).setSource("history").build())
            startActivity(intent)
        }

        override fun onMetadataLongClick(checkin: Checkin) {
            trackAction(EditVenueAction.VenueActionFactory.longPress(false))
            // A long press leads to the same delete confirmation as the overflow menu's delete
            // item.
            confirmDelete(checkin)
        }

        override fun onDenyClick(view: View, checkin: Checkin) {
            trackAction(EditVenueAction.VenueActionFactory.moreOptionClick(false))
            // Routed through the view model, which emits the view and checkin on getOverflowData;
            // the observer then anchors a popup menu to that view.
            viewModel.onOverflowClick(view, checkin)
        }

        override fun onRateChosen(checkin: Checkin?, rateOption: Venue.RateOption) {
            viewModel.rateVenue(checkin, rateOption)
        }

        override fun onTipClick(view: View, checkin: Checkin) {
            val venueObj = checkin.venue

            // If either tip flag is set, an options dialog opens in childFragmentManager and
            // reports its choice back through this fragment's onCheckinChosen or onVenueChosen;
            // otherwise tip compose opens directly.
            if (venueObj.hasTipped() || venueObj.hasSelfTip()) {
                NewHistoryOptionsDialogFragment
                        .factory.newInstance(checkin)
                        .show(childFragmentManager, null)
            } else {
                openTipCompose(checkin)
            }
        }
    }

    /**
     * Callbacks for the empty-state card: metadata clicks, long clicks, rating and tip taps do
     * nothing here.
     */
    private val emptyStateListener = object : NewHistoryVenueView.ClickCallbacks() {
        override fun onMetadataClick(checkin: Checkin) {
        }

        override fun onMetadataLongClick(checkin: Checkin) {
        }

        override fun onConfirmClick(checkin: Checkin) {
            trackAction(EditVenueAction.VenueActionFactory.emptyStateConfirmClick())
            viewModel.submitCheckin(checkin, false)
            // After submitting, the card views are hidden locally so the card does not linger
            // until the next state arrives.
            adapter.hidePCheckinViews()
        }

        override fun onDenyClick(view: View, checkin: Checkin) {
            // Reuses the delete confirmation dialog, but a positive answer only hides the card in
            // the adapter; nothing is sent to the view model.
            showConfirmDialog(object : DialogPresenter {
                override fun onResult(which: Int, data: Any?) {
                    when (which) {
                        AlertDialog.BUTTON_POSITIVE -> {
                            trackAction(EditVenueAction.VenueActionFactory.emptyStateDeleteClick())
                            adapter.hidePCheckinCard()
                        }
                    }
                }
            })
        }

        override fun onRateChosen(checkin: Checkin, rateOption: Venue.RateOption) {
        }

        override fun onTipClick(view: View, checkin: Checkin) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu is called to add the search and settings items.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.new_fragment_history, container, false)
        trackAction(EditVenueAction.VenueActionFactory.tabImpression())
        val stickyLayout = root.findViewById<FrameLayout>(R.id.vStickyHeaderContainer)
        // Built here rather than in onActivityCreated because the scroll listener added there
        // updates this holder.
        stickyHeaderViewHolder = NewHistoryRecyclerAdapter.HistoryListHeaderHolder(stickyLayout)
        SwipeRefreshUtils.setup(activity, root.findViewById(R.id.srlRefreshContainer)!!)

        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.tvToolbar))
        val srl = requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefreshContainer)!!
        // A pull only starts a reload; the refresh spinner is stopped by showList when the next
        // state or error arrives.
        srl.setOnRefreshListener {
            trackAction(EditVenueAction.VenueActionFactory.tabRefresh())
            viewModel.reload()
        }

        // Created before bindViewModel, since the state observer calls adapter.setItems as soon as
        // data arrives.
        adapter = NewHistoryRecyclerAdapter(activity, adapterListener, venueListener, emptyStateListener)
        val layoutManager = LinearLayoutManager(activity)
        val list = requireView().findViewById<RecyclerView>(R.id.rvItemList)!!
        list.layoutManager = layoutManager
        list.adapter = adapter
        // Requests the next page when the list nears its end; the new rows arrive through the
        // state observer like any other state.
        list.addOnScrollListener(LoadMoreScrollListener { viewModel.loadMore() })
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // The adapter must implement StickyHeaderAdapter, or this cast throws on the
                // first scroll.
                StickyHeaderUtils.updateStickyHeader(manager, stickyHeaderViewHolder, recyclerView.adapter as StickyHeaderAdapter, 0)
            }
        })

        bindViewModel()
    }

    private fun bindViewModel() {
        viewModel = getViewModel(NewHistoryViewModel::class.java)
        // Each emission switches from spinner to list, replaces all items and headers, and jumps
        // to the top without animation only when the state asks for it.
        viewModel.getStateData().observe(this, object : Observer<NewHistoryState> {
            override fun onChanged(data: NewHistoryState) {
                showList()
                requireView().findViewById<RecyclerView>(R.id.rvItemList)!!.setBackgroundResource(com.ixtaren.common.R.color.batman_light_grey)
                adapter.setItems(data.items, data.headers)
                if (data.scrollToTop) {
                    requireView().findViewById<RecyclerView>(R.id.rvItemList)!!.scrollToPosition(0)
                }
            }
        })

        // Only the fact of an emission matters: it switches to the progress bar and the value is
        // ignored.
        viewModel.getBeforeTimestampData().observe(this) {
            showLoading()
        }

        viewModel.getErrorData().observe(this, object : Observer<Boolean> {
            override fun onChanged(data: Boolean) {
                // A false value is ignored, so a spinner shown earlier stays until state arrives.
                if (data) {
                    showList()
                    Toaster.get().show(R.string.new_checkin_history_load_error)
                }
            }
        })

        viewModel.getEditVenueData().observe(this) {
            // Kept in alertDialog so a choice in the dialog, or onDestroy, can dismiss it.
            alertDialog = VenueSearchFetcher.create(context, it, editVenueListener)
        }

        viewModel.getOverflowData().observe(this, object : Observer<Pair<View, Checkin>> {
            override fun onChanged(data: Pair<View, Checkin>) {
                showVenueMenu(data)
            }
        })

        // Set before refresh so the permission flag is already in place when the first load
        // starts.
        viewModel.setBackgroundLocationEnabled(LocationUtils.hasLocationPermission(context))
        viewModel.refresh()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        val searchIcon = ContextCompat.getDrawable(context, R.drawable.ic_search_white_24dp)
        // The drawable is tinted white before it becomes the search item's icon.
        DrawableTinter.tint(context, android.R.color.white, searchIcon)

        menu.add(R.string.search_hint)
                .setIcon(searchIcon)
                .setOnMenuItemClickListener {
                    val searchIntent = FragmentShellActivity.createIntent(context, HistorySearchFragment::class.java, R.style.Theme_App_HistorySearch)
                    searchIntent.putExtra(FragmentShellActivity.EXTRA_KEYCODE_BACK, true)
                    startActivity(searchIntent)
                    // Passing 0 for both animations turns off the transition into the search
                    // screen.
                    activity.overridePendingTransition(0, 0)
                    true
                }
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        menu.add(R.string.settings)
                .setIcon(R.drawable.ic_settings_white_24dp)
                .setOnMenuItemClickListener {
                    trackAction(EditVenueAction.VenueActionFactory.settingsClick())
                    val intent = RemotePreferenceFragment.createNotificationSettingsIntent(context)
                    startActivity(intent)
                    true
                }
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        // The activity title is reset to the history title whenever this menu is built.
        setActivityTitle()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, but only while the background location preference is on.
        if (Preferences.instance().isBackgroundLocationEnabled) {
            viewModel.reload()
        }

        // Ends at the matching onPause, so each resume holds one subscription.
        EventBus.get().ofType(ScrollToTopEvent::class.java).compose(bindToLifecycle<ScrollToTopEvent>()).subscribe {
            // The safe call skips the scroll if the fragment's view is gone when the event
            // arrives.
            view?.findViewById<RecyclerView>(R.id.rvItemList)?.smoothScrollToPosition(0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_LOCATION_SETTINGS -> viewModel.reload()
            REQUEST_TIP -> {
                // Only a successful result carrying data is used; the insight is shown whenever
                // the returned tip exists, and the row is marked tipped only if the tip's venue
                // has a non-blank id.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val addTip: AddTip? = data.getParcelableExtra(TipComposeFragment.TIP_HIGHLIGHT_DATA)
                    if (addTip != null && addTip.tip != null) {
                        InsightManager.getInstance().show(addTip.insight, activity)
                        if (addTip.tip.venue.id.hasText()) {
                            viewModel.markTipped(addTip.tip.venue)
                            // The whole list is redrawn so the tip state shown in rows matches
                            // markTipped.
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the edit-venue dialog does not remain shown after
        // the fragment is destroyed.
        dismissAlertDialog()
        super.onDestroy()
    }

    private fun setActivityTitle() {
        (activity as AppCompatActivity).setTitle(R.string.title_history)
    }

    /**
     * Hides the whole pull-to-refresh container, list included, not just its spinner.
     */
    fun showLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefreshContainer)!!.visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.pbProgress)!!.visibility = View.VISIBLE
    }

    private fun showList() {
        requireView().findViewById<ProgressBar>(R.id.pbProgress)!!.visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefreshContainer)!!.visibility = View.VISIBLE
        // Also stops a pull-to-refresh spinner that started the reload.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefreshContainer)!!.isRefreshing = false
    }

    private fun openTipCompose(checkin: Checkin?) {
        // Without a checkin and its venue nothing opens; the result returns under REQUEST_TIP.
        if (checkin != null && checkin.venue != null) {
            startActivityForResult(TipComposeFragment.createIntentWithVenue(context, checkin.venue, checkin.id, "batman-history"), REQUEST_TIP)
        }
    }

    override fun onCheckinChosen(checkin: Checkin) {
        openTipCompose(checkin)
    }

    override fun onVenueChosen(venue: Venue) {
        val intent = NewVenueActivity.buildIntent(activity,
                VenueIntentData.Builder(venue).setSource("history").build(), true)
        // Started from the activity rather than the fragment, so no result comes back to this
        // fragment.
        activity.startActivity(intent)
    }

    private fun showVenueMenu(data: Pair<View, Checkin>) {
        // The popup is anchored to the row view emitted by the view model.
        val popupMenu = PopupMenu(context, data.first)
        popupMenu.inflate(R.menu.recent_checkin_option_menu)
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener {
            // Only delete_visit is handled and consumes the click; any other item returns false.
            when (it.itemId) {
                R.id.delete_visit -> {
                    confirmDelete(data.second)
                    return@setOnMenuItemClickListener true
                }
            }

            return@setOnMenuItemClickListener false
        }
    }

    private fun dismissAlertDialog() {
        alertDialog?.dismiss()
        alertDialog = null
    }

    private fun showConfirmDialog(listener: DialogPresenter) {
        // Shared by confirmDelete and the empty-state deny action; the caller's listener decides
        // what the positive button does, and both listeners ignore every other button.
        val dialogFragment = AlertDialogFragment.newInstance(R.string.new_checkin_history_delete_title,
                R.string.new_checkin_history_delete,
                R.string.empty,
                R.string.cancel)
        dialogFragment.setListener(listener)
        dialogFragment.show(childFragmentManager, null)
    }

    private fun confirmDelete(checkin: Checkin) {
        // The visit is deleted only after a positive answer; cancelling leaves the list unchanged.
        showConfirmDialog(object : DialogPresenter {
            override fun onResult(which: Int, data: Any?) {
                when (which) {
                    AlertDialog.BUTTON_POSITIVE -> {
                        trackAction(EditVenueAction.VenueActionFactory.deleteVisit(false))
                        viewModel.deleteCheckin(checkin)
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Distinguish the two startActivityForResult calls when results come back in
         * onActivityResult.
         */
        private const val REQUEST_LOCATION_SETTINGS = 210
        private const val REQUEST_TIP = 211
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handles choices from the edit-venue dialog; each choice is tracked, acted on, and then
     * closes the dialog held in alertDialog.
     */
    private val editVenueListener = object : NewHistoryEditVenueDialog.EditVenueListener {
        override fun onVenueOptionSelected(position: Int, origVenue: Checkin, newVenue: Venue) {
            trackAction(EditVenueAction.VenueActionFactory.alternateVenueClick(position))
            viewModel.confirmVenue(origVenue, newVenue, true)
            dismissAlertDialog()
        }

        override fun onSearchSelected(recentVenue: Checkin, alternateVenues: List<Venue>) {
            trackAction(EditVenueAction.VenueActionFactory.searchForAlternateClick())
            // Opens a search screen seeded with the visit and the alternate venues the dialog
            // offered.
            startActivity(NewHistorySearchAlternateVenueFragment.newIntent(context, recentVenue, alternateVenues))
            dismissAlertDialog()
        }

        override fun onDeleteSelected(recentVenue: Checkin) {
            trackAction(EditVenueAction.VenueActionFactory.deleteVisit(false))
            // Deletes straight away, because choosing delete in this dialog is taken as the
            // confirmation and no second confirm dialog appears.
            viewModel.deleteCheckin(recentVenue)
            dismissAlertDialog()
        }
    }

}

/*
 * Shows a new venue's detail items in a vertical RecyclerView and records analytics actions for
 * the info tab. The fragment takes its NewVenueViewModel from the hosting activity and fills the
 * adapter from detailItems. It gives the adapter a callback that posts to navigationEvents, plus a
 * tracker. The tracker builds each Action only once the view model has a requestId. It sends the
 * action at once while the tab is visible and queues it otherwise; setVisible flips that flag, and
 * making the tab visible sends the queue. Each impression event for features, button, what's
 * served, social and been-here goes out at most once per tracker, and each rating justification at
 * most once per actionType.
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

import com.ixtaren.common.architecture.CommonBaseFragment
import com.ixtaren.common.logging.actions.VenuePageActions.InfoTab
import com.ixtaren.common.util.extension.onChange
import com.ixtaren.common.util.extension.wrap
import com.ixtaren.lib.types.VenueJustification
import com.ixtaren.unifiedlogging.models.gen.Action
import com.teltania.foursquared.R

import kotlin.properties.Delegates

/**
 * Shows a list of information about the new venue.
 */
class VenueInfoFragment : CommonBaseFragment(), NewVenueActivity.VisibleTab {

    /**
     * Fetched from the hosting activity on every access, not cached, so it needs the fragment to
     * be attached.
     */
    private val viewModel: NewVenueViewModel
        get() = activity.let { ViewModelProviders.of(it).get(NewVenueViewModel::class.java) }

    /**
     * One tracker per fragment object, so the once-only flags and the pending queue last as long
     * as this fragment instance.
     */
    private val tracker = VenueInfoTracker()

    /**
     * Lazy so the view model is first reached after attachment, not during construction;
     * navigation requests from rows set the value of navigationEvents.
     */
    private val adapter: VenueInfoAdapter by lazy {
        VenueInfoAdapter(viewModel.navigationEvents::setValue, tracker)
    }

    /**
     * The cast holds only if the root of fragment_venue_info is a RecyclerView, and only after
     * onCreateView has returned a view.
     */
    private val recyclerView: RecyclerView
        get() {
            return view as RecyclerView
        }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_venue_info, group, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        viewModel.run {
            // The fragment is the lifecycle owner here, and items!! throws if detailItems emits
            // null.
            detailItems.wrap().observe(this@VenueInfoFragment, Observer { items ->
                adapter.setItems(items!!)
            })
        }
    }

    /**
     * Becoming visible sends any actions queued while hidden.
     */
    override fun setVisible(visible: Boolean) {
        tracker.isVisible = visible
    }

    inner class VenueInfoTracker: VenueInfoAdapter.Tracker {

        // Actions created while the tab is hidden are held back until it becomes visible.
        val pendingActions = mutableListOf<Action>()
        /**
         * On a true value, queued actions are tracked in the order they arrived and then cleared,
         * so the next hide starts with an empty queue.
         */
        var isVisible by Delegates.onChange(false) { showing ->
            if (showing) {
                pendingActions.forEach { trackAction(it) }
                pendingActions.clear()
            }
        }

        /**
         * Holds the actionType strings already reported for rating justifications.
         */
        private val seenJustifications = mutableSetOf<String>()
        /**
         * Each flag is set even when sendAction dropped the action for lack of a requestId, so
         * that impression is never retried.
         */
        private var featuresSent = false
        private var buttonSent = false
        private var whatsServedSent = false
        private var socialSent = false
        private var beenHereSent = false

        /**
         * isSuggested true picks the "empty" variant of the action, for example when the row
         * offers to add a missing number.
         */
        override fun onPhoneNumberClick(isSuggested: Boolean) {
            sendAction { venueId, requestId ->
                when (isSuggested) {
                    true -> InfoTab.phoneNumberEmptyClicked(venueId, requestId)
                    false -> InfoTab.phoneNumberClicked(venueId, requestId)
                }
            }
        }

        override fun onWebsiteClick(isSuggested: Boolean) {
            sendAction { venueId, requestId ->
                when (isSuggested) {
                    true -> InfoTab.websiteEmptyClicked(venueId, requestId)
                    false -> InfoTab.websiteClicked(venueId, requestId)
                }
            }
        }

        override fun onVenueActionClick(item: String) {
            sendAction { venueId, requestId ->
                InfoTab.venueActionClicked(venueId, requestId, item)
            }
        }

        override fun onFeaturesImpression() {
            if (!featuresSent) {
                sendAction { venueId, requestId -> InfoTab.featuresImpressed(venueId, requestId) }
                featuresSent = true
            }
        }

        override fun onButtonImpression() {
            if (!buttonSent) {
                sendAction { venueId, requestId -> InfoTab.buttonImpressed(venueId, requestId) }
                buttonSent = true
            }
        }

        override fun onWhatsServedImpression() {
            if (!whatsServedSent) {
                sendAction { venueId, requestId -> InfoTab.whatsServedImpressed(venueId, requestId) }
                whatsServedSent = true
            }
        }

        override fun onSocialImpression() {
            if (!socialSent) {
                sendAction { venueId, requestId -> InfoTab.socialImpressed(venueId, requestId) }
                socialSent = true
            }
        }

        override fun onSocialAccountClick(socialAccountName: String) {
            sendAction { venueId, requestId ->
                InfoTab.socialAccountClicked(venueId, requestId, socialAccountName)
            }
        }

        override fun onEditVenueUpsellClick() {
            sendAction { venueId, requestId -> InfoTab.editVenueUpsellClicked(venueId, requestId) }
        }

        override fun onRatingJustificationAction(
            position: Int,
            item: VenueJustification
        ) {
            // add returns false for an actionType already seen, and the position is not part of
            // the check. If the same type shows at position 2 and then at 5, only the position-2
            // impression is reported.
            if (seenJustifications.add(item.actionType)) {
                sendAction { venueId, requestId ->
                    InfoTab.ratingJustificationImpressed(venueId, requestId, position, item.actionType)
                }
            }
        }

        /**
         * Clicks are not deduplicated; each click produces an action.
         */
        override fun onRatingJustificationClick(
            position: Int,
            item: VenueJustification
        ) {
            sendAction { venueId, requestId ->
                InfoTab.ratingJustificationClicked(venueId, requestId, position, item.actionType)
            }
        }

        override fun onBeenHereImpression() {
            if (!beenHereSent) {
                sendAction { venueId, requestId -> InfoTab.beenHereImpressed(venueId, requestId) }
                beenHereSent = true
            }
        }

        override fun onMapClick() {
            sendAction { venueId, requestId -> InfoTab.onMapClicked(venueId, requestId) }
        }

        override fun onMenuClick() {
            sendAction { venueId, requestId -> InfoTab.onMenuClicked(venueId, requestId) }
        }

        override fun onDirectionsClick() {
            sendAction { venueId, requestId -> InfoTab.onDirectionsClicked(venueId, requestId) }
        }

        /**
         * The one path every event takes. The factory receives venueId first and requestId second,
         * matching the order in the lambdas above.
         */
        private fun sendAction(actionFactory: (String, String) -> Action) {
            // With no requestId yet, the action is discarded rather than queued, so events before
            // the request completes are lost.
            val requestId = viewModel.requestId.value ?: return
            val venueId = viewModel.venueId
            val action = actionFactory(venueId, requestId)
            if (isVisible) {
                trackAction(action)
            } else {
                // The queue has no size limit and grows for as long as the tab stays hidden.
                pendingActions.add(action)
            }
        }
    }
}

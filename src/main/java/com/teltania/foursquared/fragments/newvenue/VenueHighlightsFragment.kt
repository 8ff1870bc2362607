/*
 * Shows a venue's highlights as a list and logs what the user sees and taps there. Items come from
 * the shared NewVenueViewModel's highlightItems, and the adapter sends navigation events back to
 * that view model, ad callbacks to AdViewListener and user actions to HighlightsCallbacks.
 * HighlightsCallbacks turns each event into an Action carrying the venue id and current request
 * id. It logs most impressions only once, and it tracks an action at once or queues it until the
 * host activity marks the tab visible through setVisible.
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
import com.ixtaren.common.global.MoatTrackingManager
import com.ixtaren.common.logging.actions.VenuePageActions
import com.ixtaren.common.util.extension.observableValue
import com.ixtaren.common.util.extension.wrap
import com.ixtaren.common.view.FoursquareAdView
import com.teltania.foursquared.R
import com.ixtaren.lib.types.ImageAd
import com.ixtaren.lib.types.Tippet
import com.ixtaren.lib.types.VenueJustification
import com.ixtaren.unifiedlogging.models.gen.Action
import kotlin.properties.Delegates

class VenueHighlightsFragment : CommonBaseFragment(), NewVenueActivity.VisibleTab {

    /**
     * The cast only works after onCreateView has returned the inflated layout, whose root must be
     * a RecyclerView; before that the view is null and the cast fails.
     */
    private val recyclerView: RecyclerView get() = view as RecyclerView
    /**
     * The view model is looked up from the host activity on every access rather than cached, so it
     * needs an attached activity.
     */
    private val viewModel: NewVenueViewModel get() = ViewModelProviders.of(activity).get(NewVenueViewModel::class.java)

    /**
     * Lazy matters here because callbacks and adListener are declared below. A plain initializer
     * would run before them and pass nulls, while lazy first runs in onViewCreated, once both
     * exist.
     */
    private val adapter by lazy { VenueHighlightsAdapter(
            onVenueEvent = viewModel.navigationEvents::setValue,
            adViewListener = adListener,
            onLogAction = callbacks)
    }

    private val callbacks = HighlightsCallbacks()

    private val adListener = AdViewListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_venue_highlights, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // A null list from the observed value would throw at the !! assertion.
        viewModel.highlightItems.wrap().observe(this, Observer { itemList ->
            adapter.setItems(itemList!!)
        })
    }

    /**
     * The host activity calls this on tab changes; setting true flushes every action queued while
     * hidden.
     */
    override fun setVisible(visible: Boolean) {
        callbacks.isVisible = visible
    }

    private inner class HighlightsCallbacks : VenueHighlightsAdapter.HighlightActionListener {

        /**
         * Queued actions keep insertion order and are replayed in that order.
         */
        val pendingActions: MutableList<Action> = mutableListOf()

        // Actions are queued while the tab is hidden and sent once it becomes visible.
        var isVisible by Delegates.observableValue(false) { isVis ->
            if (isVis) {
                pendingActions.forEach { this@VenueHighlightsFragment.trackAction(it) }
                pendingActions.clear()
            }
        }

        /**
         * These one-shot flags are set right after sendAction even when it dropped the action for
         * lack of a request id, so that event is never logged later.
         */
        private var shownSent = false
        private var secondShownSent = false
        private var seenSent = false
        private var indexSent = false

        /**
         * These sets live as long as this fragment instance, so rebinding a list item does not log
         * its impression twice.
         */
        private val tipIds: MutableSet<String> = mutableSetOf()
        private var venueIds: MutableSet<String> = mutableSetOf()
        private val justificationTypes: MutableSet<String> = mutableSetOf()

        /**
         * With no request id yet, the factory never runs and nothing is queued, so the event is
         * lost. Otherwise the action is built from the current venue id and tracked or queued by
         * visibility.
         */
        private fun sendAction(factory: (venueId: String, requestId: String) -> Action) {
            viewModel.requestId.value?.let { requestId ->
                val venueId = viewModel.venueId
                val action = factory(venueId, requestId)

                when {
                    isVisible -> this@VenueHighlightsFragment.trackAction(action)
                    else -> pendingActions.add(action)
                }
            }
        }

        override fun onDirectionsClicked() {
            if (!shownSent) {
                sendAction { vid, rid -> VenuePageActions.Highlights.show(vid, rid) }
                shownSent = true
            }
        }

        /**
         * Impressions are deduplicated by action type, not by index. If two justifications share
         * type "X" at indexes 0 and 3, only the index-0 impression is logged.
         */
        override fun onJustificationImpression(index: Int, justification: VenueJustification) {
            val type = justification.actionType
            if(type !in justificationTypes) {
                justificationTypes.add(type)
                sendAction { vid, rid -> VenuePageActions.Highlights.showMoreItems(vid, rid, index, type) }
            }
        }

        /**
         * Clicks are not deduplicated; each tap logs an action.
         */
        override fun onJustificationClicked(index: Int, justification: VenueJustification) {
            sendAction { vid, rid -> VenuePageActions.Highlights.showMoreItemsClick(vid, rid, index, justification.actionType) }
        }

        override fun onMapClicked() {
            sendAction { vid, rid -> VenuePageActions.Highlights.maps(vid, rid) }
        }

        override fun onMenuClicked() {
            sendAction { vid, rid -> VenuePageActions.Highlights.menu(vid, rid) }
        }

        override fun onRateUpsellClicked() {
            sendAction { vid, rid -> VenuePageActions.Highlights.addPhotos(vid, rid) }
        }

        /**
         * Each tip id is logged once. The user id may be null when the tippet has no user.
         */
        override fun onTippetImpression(index: Int, tippet: Tippet) {
            val tipId = tippet.tipId
            if (tipId !in tipIds) {
                tipIds.add(tipId)
                sendAction { vid, rid -> VenuePageActions.Highlights.showUserTips(vid, rid, index, tipId, tippet.user?.id, tippet.tasteId) }
            }
        }

        override fun onTippetClicked(index: Int, tippet: Tippet) {
            sendAction { vid, rid -> VenuePageActions.Highlights.showUserTipsClick(vid, rid, index, tippet.tipId, tippet.user?.id, tippet.tasteId) }
        }

        override fun onFavoritePhotosImpression(count: Int) {
            if (!indexSent) {
                sendAction { vid, rid -> VenuePageActions.Highlights.showPDP(vid, rid, count) }
                indexSent = true
            }
        }

        override fun onVegetarianImpression() {
            if (!seenSent) {
                sendAction { vid, rid -> VenuePageActions.Highlights.showUserTipsFromUser(vid, rid) }
                seenSent = true
            }
        }

        override fun onAttributesImpression() {
            // Unlike the other one-shot impressions, this one logs on every call.
            sendAction { vid, rid -> VenuePageActions.Highlights.showUserTipsAllClick(vid, rid) }
        }

        override fun onBeenHereImpression() {
            if (!secondShownSent) {
                sendAction { vid, rid -> VenuePageActions.Highlights.showFbook(vid, rid) }
                secondShownSent = true
            }
        }

        override fun onFavoritePhotoClicked(index: Int) {
            sendAction { vid, rid -> VenuePageActions.Highlights.showPDPClick(vid, rid, index) }
        }

        override fun onFacadePhotoImpression(photoId: String) {
            // Each facade photo logs its impression once.
            if (photoId !in venueIds) {
                venueIds.add(photoId)
                sendAction { vid, rid -> VenuePageActions.Highlights.showFacadePhoto(vid, rid, photoId)  }
            }
        }

        override fun onFacadePhotoClicked(photoId: String) {
            sendAction { vid, rid -> VenuePageActions.Highlights.showFacadePhotoLightbox(vid, rid, photoId) }
        }
    }

    /**
     * Only attachment does anything: it starts Moat tracking for the ad view in the Venue context,
     * using the ad's promoted data. Video events are ignored.
     */
    private inner class AdViewListener : FoursquareAdView.Callback {
        override fun onAdAttached(view: View, imageAd: ImageAd) {
            MoatTrackingManager.getInstance().startTracking(activity, view, imageAd.promoted, MoatTrackingManager.MoatContext.Venue)
        }

        override fun onVideoResumed(item: ImageAd) {
            // Do nothing.
        }

        override fun onVideoProgress(item: ImageAd, watchedTimeMs: Long, videoLengthMs: Long, isMuted: Boolean) {
            // Do nothing.
        }
    }

}

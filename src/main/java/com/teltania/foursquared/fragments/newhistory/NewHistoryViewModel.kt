/*
 * Drives a check-in history screen. It loads pages of the current user's history from the users
 * API, keeps the merged result in one cached response, and publishes HistoryResult states and
 * one-shot events to the UI through LiveData. Filter mode 0 shows all history, while mode 1 asks
 * only for passive visits and never pages. updatePagination, called on every published response,
 * sets the before-timestamp cursor and the canLoadMore flag, so loadMore does nothing until a
 * first page has been published. Confirm, delete and rate actions send their requests, edit the
 * cached response in place, adjust its totals and publish it again.
 */
package com.teltania.foursquared.fragments.newhistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.view.View
import com.ixtaren.api.FoursquareApi
import com.ixtaren.api.UsersApi
import com.ixtaren.architecture.BaseViewModel
import com.ixtaren.architecture.LiveEvent
import com.ixtaren.common.app.support.ActionLogger
import com.ixtaren.common.global.GlobalPrefs
import com.ixtaren.common.util.analytics.ActionFactory
import com.ixtaren.common.user.CurrentUserProvider
import com.ixtaren.common.util.SchedulerProvider
import com.ixtaren.lib.types.Checkin
import com.ixtaren.lib.types.HistorySearchResponse
import com.ixtaren.lib.types.TextEntities
import com.ixtaren.lib.types.Venue
import com.ixtaren.network.ApiClient
import com.ixtaren.network.request.ApiRequest2
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.lib.types.MultiCheckinNotifications
import com.ixtaren.lib.types.SettingsResponse

class NewHistoryViewModel(
  private val requestExecutor: ApiClient,
  val loggedInUser: CurrentUserProvider,
  private val schedulers: SchedulerProvider
) : BaseViewModel() {
  /**
   * Fires once with the current time, and only when the first recent-history request is made.
   */
  private val beforeTimestampData: LiveEvent<Long> = LiveEvent()
  private val stateData: MutableLiveData<HistoryResult> = MutableLiveData()
  private val editVenueData: LiveEvent<NewHistoryEditVenueDialog.EditVenueData> = LiveEvent()
  private val errorData: LiveEvent<Boolean> = LiveEvent()
  private val overflowData: LiveEvent<Pair<View, Checkin>> = LiveEvent()
  /**
   * The single cached response. Paging appends to its item list, and the local actions change its
   * items and totals directly.
   */
  private var historyResponse: HistorySearchResponse? = null
  /**
   * Paging cursor: the createdAt of the last loaded item, or 0 before any page or after
   * clearCheckins.
   */
  private var beforeTimestamp: Long = 0
  private var canLoadMore: Boolean = false
  /**
   * 0 means all history, 1 means passive visits only, which is logged as "unconfirmed".
   */
  private var filterMode: Int = 0
  private var loading: Boolean = false
  /**
   * Copied into the state by publishState. refresh sets it to true, and loadMore and local edits
   * set it back to false.
   */
  private var forceRefresh: Boolean = false

  private var backgroundLocationEnabled = false

  fun setBackgroundLocationEnabled(backgroundLocationEnabled: Boolean) {
    this.backgroundLocationEnabled = backgroundLocationEnabled
  }

  /**
   * When a response is cached, refresh publishes it again without a network call, so only the
   * first call fetches.
   */
  fun refresh() {
    this.forceRefresh = true
    val history = historyResponse
    if (history != null) {
      publishResponse(history)
      return
    }
    loadRecentVenues()
  }

  private fun reloadForMode() {
    if (filterMode == 1) {
      loadPassiveVisits()
    } else {
      loadRecentVenues()
    }
  }

  /**
   * When background location is disallowed, no request is made and a locationDisabled state is
   * emitted with whatever is cached.
   */
  private fun loadRecentVenues() {
    val allowBackgroundLocation = loggedInUser.settings.allowBackgroundLocation
    val isInitialRequest = historyResponse == null
    if (!allowBackgroundLocation) {
      emitState()
    } else {
      if (isInitialRequest) {
        beforeTimestampData.setValue(System.currentTimeMillis())
      }
      val branch = UsersApi.HistorySearchRequestBuilder(loggedInUser.user.id)
          .limit(30)
          .sortNewestFirst()
          .clearAppBadge()
          .build()
      val historyResponse = requestExecutor.submitObservable<HistorySearchResponse>(branch)

      plus(subscriptions,
        historyResponse
            .observeOn(schedulers.mainThread())
            .subscribe(
                { apiResponse ->
                  val response = apiResponse.result
                  // A response with a null result is dropped without emitting an error.
                  if (response != null) {
                    publishResponse(response)
                  }
                },
                this::onError
            )
      )
    }
  }

  fun loadMore() {
    // The loading flag is set in doOnSubscribe and cleared on both success and error, so two page
    // requests never overlap.
    if (canLoadMore && !loading) {
      forceRefresh = false
      plus(subscriptions,
        requestExecutor
            .submitObservable<HistorySearchResponse>(
                UsersApi.HistorySearchRequestBuilder(loggedInUser.user.id)
                    .beforeTimestamp(beforeTimestamp)
                    .limit(30)
                    .sortNewestFirst()
                    .clearAppBadge()
                    .build()
            )
            .observeOn(schedulers.mainThread())
            .doOnSubscribe { loading = true }
            .subscribe(
                { recentVenuesResult -> this.appendResponse(recentVenuesResult.result); loading = false },
                { error -> loading = false; onError(error) }
            )
      )
    }
  }

  /**
   * Replaces the cached list with passive visits only, but carries over both totals from the
   * previous response so the counts keep describing the whole history.
   */
  private fun loadPassiveVisits() {
    plus(subscriptions,
      requestExecutor
          .submitObservable<HistorySearchResponse>(
              UsersApi.HistorySearchRequestBuilder(loggedInUser.user.id)
                  .passiveOnly(true)
                  .limit(30)
                  .sortNewestFirst()
                  .clearAppBadge()
                  .build()
          )
          .observeOn(schedulers.mainThread())
          .subscribe(
              { apiResponse ->
                val response = apiResponse?.result
                // Magic hack to just persist the total counts while swapping out the checkins with the new
                // ones.
                if (response != null) {
                  val existingResponse = historyResponse
                  if (existingResponse != null) {
                    response.totalCheckinCount = existingResponse.totalCheckinCount
                    response.totalPCheckinCount = existingResponse.totalPCheckinCount
                  }
                  publishResponse(response)
                }
              },
              this::onError
          )
    )
  }

  /**
   * stopId is sent only for passive visits, and the check-in is always private. On success the
   * Checkin is updated in place and retyped "checkin".
   */
  fun submitCheckin(recentVenue: Checkin, wasPassive: Boolean) {
    requestExecutor
        .submitObservable<MultiCheckinNotifications>(
            FoursquareApi.CheckinsAddRequestBuilder()
                .setVenueId(recentVenue.venue.id)
                .setStopId(if (recentVenue.isPassive) recentVenue.id else null)
                .setDateTime(recentVenue.datetime)
                .setIsPrivate(true)
                .build()
        )
        .observeOn(schedulers.mainThread())
        .subscribe(
            { result ->
              val notifications = result.result
              if (notifications != null) {
                val checkin = notifications.checkin
                if (checkin != null) {
                  recentVenue.venue = checkin.venue
                  recentVenue.type = "checkin"

                  // Moves one visit from the passive total to the confirmed total, for example
                  // 5/20 becomes 4/21. When the passive total reaches 0 in mode 1, publishResponse
                  // switches back to all.
                  if (wasPassive) {
                    forceRefresh = false
                    val existingResponse = historyResponse
                    if (existingResponse != null) {
                      existingResponse.totalPCheckinCount = existingResponse.totalPCheckinCount - 1
                      existingResponse.totalCheckinCount = existingResponse.totalCheckinCount + 1
                      publishResponse(existingResponse)
                    }
                  }
                }
              }
            },
            this::onError
        )
  }

  /**
   * Empties the cached list and resets the cursor, then fetches according to the current mode.
   */
  fun reload() {
    clearCheckins()
    reloadForMode()
  }

  /**
   * Clears the items inside the cached object instead of dropping it, so its totals survive for
   * loadPassiveVisits.
   */
  fun clearCheckins() {
    if (historyResponse?.checkins?.items != null) {
      historyResponse!!.checkins?.items?.clear()
    }
    setBeforeTimestamp(0L)
  }

  private fun setBeforeTimestamp(readyTimestamp: Long) {
    this.beforeTimestamp = readyTimestamp
  }

  private fun setCanLoadMore(canLoadMore: Boolean) {
    this.canLoadMore = canLoadMore
  }

  /**
   * The error itself is discarded; observers only learn that something failed.
   */
  private fun onError(error: Throwable) {
    errorData.setValue(true)
  }

  private fun emitState() {
    stateData.setValue(HistoryResult.locationDisabled(loggedInUser.user, historyResponse))
  }

  /**
   * The response is cached before updatePagination runs, so in this path the earliest timestamp is
   * read from the response itself.
   */
  private fun publishResponse(response: HistorySearchResponse) {
    historyResponse = response
    updatePagination(response)

    // No unconfirmed visits left while showing them: switch back to all.
    if (response.totalPCheckinCount <= 0 && filterMode == 1) {
      toggleFilterMode()
    } else {
      val state: HistoryResult.Builder = HistoryResult.loaded(
          response,
          loggedInUser.user,
          filterMode
      )
      stateData.setValue(state.build())
    }
  }

  /**
   * Does nothing before the first state exists. Otherwise it rebuilds the current state with the
   * current forceRefresh flag.
   */
  private fun publishState() {
    if (stateData.value != null) {
      val state: HistoryResult = HistoryResult.Builder()
          .from(stateData.value)
          .forceRefresh(forceRefresh)
          .build()
      stateData.setValue(state)
    }
  }

  /**
   * The list counts as exhausted when its last item is no newer than the cached earliestTimestamp.
   * For example, last createdAt 1000 against earliest 900 moves the cursor to 1000 and allows more
   * pages. An empty page, or last createdAt 0, stops paging. Returns false only for an empty page
   * while the cursor is still 0.
   */
  private fun updatePagination(response: HistorySearchResponse): Boolean {
    val checkins = response.checkins
    val items = checkins?.items
    val isEmpty = items?.isEmpty() ?: true
    val earliestTimestamp = if (historyResponse == null) 0L else historyResponse!!.earliestTimestamp
    val lastItemTimestamp = if (items != null && items.size > 0) items[items.size - 1].createdAt else 0L

    val exhausted = lastItemTimestamp <= earliestTimestamp
    val isInitialResponse = isEmpty && beforeTimestamp == 0L

    if (isEmpty || exhausted || filterMode == 1) {
      setCanLoadMore(false)
    } else {
      setBeforeTimestamp(lastItemTimestamp)
      setCanLoadMore(true)
    }
    return !isInitialResponse
  }

  /**
   * On a usable page, the new items are appended to the cached list. Publishing the merged
   * response then runs updatePagination again, this time against the merged list.
   */
  private fun appendResponse(nextResponse: HistorySearchResponse?) {
    if (nextResponse == null || nextResponse.checkins == null) {
      return
    }

    if (updatePagination(nextResponse)) {
      if (historyResponse?.checkins != null) {
        if (historyResponse != null && historyResponse!!.checkins != null) {
          historyResponse!!.checkins?.items?.addAll(nextResponse.checkins!!.items!!)
        }
        publishResponse(historyResponse!!)
      }
    }
  }

  /**
   * A loading state is emitted with the old mode before the mode flips, then the new mode is
   * logged and its data loaded.
   */
  fun toggleFilterMode() {
    // Save that state and then toggle the mode.
    val state: HistoryResult.Builder = HistoryResult.loading(
        historyResponse,
        loggedInUser.user,
        filterMode
    )
    stateData.setValue(state.build())
    filterMode = if (filterMode == 0) 1 else 0

    ActionLogger.get().log(ActionFactory.History.filterSelected(
        if (filterMode == 0)
          "all"
        else
          "unconfirmed"
    ))
    reloadForMode()
  }

  /**
   * Builds a context line such as "Cafe in Midtown" from the venue's category name and location,
   * then submits the check-in.
   */
  fun confirmVenue(checkin: Checkin?, venue: Venue?, wasPassive: Boolean) {
    if (checkin != null && venue != null) {
      checkin.venue = venue
      val contextLine = "${venue.primaryCategory?.name} in ${venue.location?.contextLine}"
      checkin.confirmedContextLine = TextEntities(contextLine, ArrayList())
      submitCheckin(checkin, wasPassive)
    }
  }

  /**
   * A confirmed visit is deleted by id and lowers the check-in total. Otherwise the visit is
   * denied by stopId and lowers the passive total. The request's result is not observed, and the
   * item is removed from the list right away.
   */
  fun deleteCheckin(recentVenue: Checkin) {
    val existingResponse = historyResponse
    if (existingResponse != null) {
      val request: ApiRequest2
      if (recentVenue.isConfirmed) {
        request = FoursquareApi.deleteRecentVenueRequest(recentVenue.id)
        existingResponse.totalCheckinCount = existingResponse.totalCheckinCount - 1
      } else {
        request = FoursquareApi.denyRecentVenueRequest(recentVenue.stopId)
        existingResponse.totalPCheckinCount = existingResponse.totalPCheckinCount - 1
      }
      requestExecutor.submit<FoursquareType>(request)
      existingResponse.checkins.items.remove(recentVenue)
      forceRefresh = false
      publishResponse(existingResponse)
    }
  }

  /**
   * The edit dialog event fires only when the search returns at least one venue; an empty result
   * emits nothing.
   */
  fun editVenue(venueToEdit: Checkin) {
    plus(subscriptions,
        VenueSearchFetcher.searchVenues(requestExecutor, venueToEdit)
            .observeOn(schedulers.mainThread())
            .subscribe(
                { apiResponse ->
                  val venues = apiResponse?.result?.venues
                  if (venues != null && !venues.isEmpty()) {
                    editVenueData.setValue(NewHistoryEditVenueDialog.EditVenueData(venueToEdit, venues))
                  }
                },
                this::onError
            )
    )
  }

  /**
   * On success the returned settings replace the user's settings before reload runs, so
   * loadRecentVenues sees the new allowBackgroundLocation value.
   */
  fun saveBackgroundSetting() {
    val savedSettings = GlobalPrefs.getDeviceId(requestExecutor.context)
    val request = FoursquareApi.SetSettingsRequest("allowBackgroundLocation", true, savedSettings, backgroundLocationEnabled, true)

    plus(subscriptions, requestExecutor.submitObservable<SettingsResponse>(request)
        .observeOn(schedulers.mainThread())
        .subscribe(
            { apiResponse ->
              loggedInUser.settings = apiResponse.result?.settings
              reload()
            },
            this::onError
        )
    )
  }

  /**
   * Flags every cached check-in at the same venue id. No new state is published.
   */
  fun markTipped(venue: Venue) {
    val checkins = historyResponse?.checkins?.items
    if (checkins != null) {
      for (checkin in checkins) {
        if (checkin.venue != null && venue.id == checkin.venue.id) {
          checkin.venue.setTipped(true)
        }
      }
    }
  }

  /**
   * Non-passive items open the overflow menu; passive items go straight to the venue search.
   */
  fun onOverflowClick(overflowView: View, recentVenue: Checkin) {
    if (!recentVenue.isPassive) {
      overflowData.setValue(Pair(overflowView, recentVenue))
    } else {
      editVenue(recentVenue)
    }
  }

  fun rateVenue(checkin: Checkin?, rateOption: Venue.RateOption) {
    if (checkin != null) {
      val visitId = if (checkin.isPassive) checkin.id else null
      // Returns without a request when the venue id is null or empty. visitId is sent only for
      // passive visits.
      val venueId = if (checkin.venue?.id.isNullOrEmpty()) return else checkin.venue!!.id

      plus(subscriptions, requestExecutor
          .submitObservable<FoursquareType>(FoursquareApi.getRateVenueRequest(venueId, rateOption, visitId))
          .observeOn(schedulers.mainThread())
          .subscribe({}, this::onError)
      )
    }
  }

  fun getBeforeTimestampData(): LiveData<Long> {
    return beforeTimestampData
  }

  /**
   * Re-emits the current state with the forceRefresh flag before handing out the LiveData.
   */
  fun getStateData(): LiveData<HistoryResult> {
    publishState()
    return stateData
  }

  fun getErrorData(): LiveData<Boolean> {
    return errorData
  }

  fun getEditVenueData(): LiveData<NewHistoryEditVenueDialog.EditVenueData> {
    return editVenueData
  }

  fun getOverflowData(): LiveData<Pair<View, Checkin>> {
    return overflowData
  }

  companion object
}

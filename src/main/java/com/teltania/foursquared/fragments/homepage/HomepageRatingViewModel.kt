/*
 * Holds one homepage rating prompt and turns user actions on it into tracking events and a POST to
 * the prompt's endpoint. A tap goes through selectOption, which logs the tap and then calls
 * selectRating; that marks the model rated and has submitRating build and submit the callback
 * request. The impression, tap and dismiss events all carry the same venueId and requestId, fixed
 * when the model is built. Nothing here ever sets isRated back to false.
 */
package com.teltania.foursquared.fragments.homepage

import android.annotation.SuppressLint
import com.ixtaren.api.FoursquareApi
import com.ixtaren.common.util.extension.BaseParcelable
import com.ixtaren.lib.types.CallbackArgument
import com.ixtaren.lib.types.CallbackUri
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.lib.types.Group
import com.ixtaren.lib.types.HomepageModalPrompt
import com.ixtaren.lib.types.Option
import com.ixtaren.lib.types.Venue
import com.ixtaren.common.tracking.Dispatcher
import com.ixtaren.network.ApiClient
import kotlinx.parcelize.Parcelize

/**
 * venue defaults to the prompt's extracted venue and venueId to that venue's id; as constructor
 * properties they are parcelled along with the prompt.
 */
@SuppressLint("ParcelCreator")
@Parcelize
class HomepageRatingViewModel(
    var homepageModalPrompt: HomepageModalPrompt,
    private val requestId: String,
    var isRated: Boolean = false,
    private val venue: Venue = homepageModalPrompt.extractVenue(),
    private val venueId: String = venue.id,
) : BaseParcelable {

    fun selectRating(selectedRating: Int) {
        // The flag is set before the request is submitted, so hasRated returns true even if
        // submitting throws.
        isRated = true

        submitRating(selectedRating)
    }

    // Posts the chosen option together with the prompt's params to the prompt endpoint.
    fun submitRating(selectedRating: Int) {
        // selectedRating is used directly as an index into options, so it must lie in 0 until
        // options.size or the lookup throws.
        homepageModalPrompt.prompt.let { prompt ->
            val option: Option = prompt.options[selectedRating]

            // The chosen option's key and value go in first, followed by one argument per prompt
            // param.
            val args = Group<CallbackArgument>()
            args.add(CallbackArgument(option.key, option.value))

            prompt.params.forEach { entry -> args.add(CallbackArgument(entry.key, entry.value)) }

            // The request is only queued; no response or error is observed here.
            val requestQueue = ApiClient.getInstance()
            val uri = CallbackUri().apply {
                url = prompt.endpoint
                method = "post"
                this.args = args
            }
            requestQueue.submit<FoursquareType>(FoursquareApi.CallbackRequest(uri))
        }
    }

    fun hasRated(): Boolean = isRated

    /** The prompt is on screen. */
    fun onPromptShown() =
        Dispatcher.dispatch(
            HomepageRatingRequests.Impression(venueId, requestId)
        )

    /** The option at position was tapped: it is logged and posted. */
    fun selectOption(position: Int) {
        // The tap is logged before the rating is posted, so it is tracked even if posting fails.
        logRatingTap()
        selectRating(position)
    }

    /** The prompt closed without a rating. */
    fun onPromptSkipped() = logRatingDismiss()

    fun logRatingTap() =
        Dispatcher.dispatch(
            HomepageRatingRequests.Rating(venueId, requestId)
        )

    fun logRatingDismiss() =
        Dispatcher.dispatch(
            HomepageRatingRequests.Dismiss(venueId, requestId)
        )
}

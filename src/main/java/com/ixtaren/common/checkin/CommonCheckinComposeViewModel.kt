/*
 * Holds the state of a check-in compose screen (venue, off-the-grid toggle, photos, draft caption
 * and source, shout settings and beacons) and exposes it as LiveData. checkIn validates the venue
 * and the shout length, trims the shout and turns mentions into text using the trimmed shout's
 * offset. It then posts a CheckinBuilder, followed by a HIDE_KEYBOARD status. onCheckinLoaded
 * loads an existing check-in and resolves its user mentions off the main thread into CheckinData.
 * Caption, source, shout and beacon setters must be called before checkIn for their values to be
 * included. Subclasses can supply a sticker through getSticker and react to photo edits through
 * onPhotosChanged.
 */
package com.ixtaren.common.checkin

import android.text.TextUtils
import android.util.Pair

import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import requestqueue.RequestQueue

import com.ixtaren.common.app.support.ActionLogger
import com.ixtaren.lib.types.Checkin
import com.ixtaren.lib.types.MentionItem
import com.ixtaren.lib.types.Sticker
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueStickerIds
import com.ixtaren.network.util.Mention

import locationparams.LocationParams

import logging.ComposeLogActions

import viewmodel.BaseViewModel
import viewmodel.SingleLiveEvent

import checkinbuilder.CheckinBuilder

import networkplugin.NetworkPlugin

import beacon.Beacons

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class CommonCheckinComposeViewModel(
    private val requestExecutor: RequestQueue,
    private val unifiedLoggingBatchManager: ActionLogger
) : BaseViewModel() {
    companion object {
        private val TAG = CommonCheckinComposeViewModel::class.java.simpleName
    }

    enum class Status {EMPTY_VENUE, SHOUT_TOO_LONG, CHECKIN_UPDATED, HIDE_KEYBOARD }

    data class OTGState(val isOtgEnabled: Boolean = false)

    /**
     * Pairs a check-in with the entity indices of each mentioned user and that user's MentionItem.
     */
    data class CheckinData(private val checkin: Checkin, private val indicesAndMentionItems: List<Pair<IntArray, MentionItem>>)

    /**
     * Set only by onCheckinLoaded and never cleared.
     */
    private var checkedIn = false
    /**
     * Starts non-null with off-the-grid disabled, so the !! in toggleOtg and the copy in
     * onCheckinLoaded have a value to work on.
     */
    private val otgState = MutableLiveData(OTGState(false))
    private val pendingCheckin = MutableLiveData<CheckinBuilder>()
    private val venue = MutableLiveData<Venue>()
    private val statusEvents = SingleLiveEvent<Status>()
    private val photos = MutableLiveData<List<SelectablePhoto>>()
    private val checkinData = MutableLiveData<CheckinData>()
    private val mentions = MutableLiveData<List<MentionItem>>()
    private var stickerIds = ArrayMap<String, VenueStickerIds>()

    private var beacons = Beacons()

    //transient data
    private var draftCaption: String? = null
    private var draftSource: String? = null
    private var shoutMessage: String? = null
    private var useShoutText = false
    private var shoutFlag = false

    private fun loadMentions(checkin: Checkin) {
        // extractMentionItems runs on the io scheduler and its result is delivered on the main
        // thread.
        Observable.fromCallable { extractMentionItems(checkin) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { indicesAndMentionItems -> onMentionsLoaded(checkin, indicesAndMentionItems) }
    }

    /**
     * Keeps only entities whose type is "user" ignoring case, and looks each one up by id. A
     * check-in with null entities yields an empty list.
     */
    private fun extractMentionItems(checkin: Checkin): MutableList<Pair<IntArray, MentionItem>> {
        val entities = checkin.entities
        val indicesAndMentionItems = mutableListOf<Pair<IntArray, MentionItem>>()

        entities?.forEach {
            if (it.type.equals("user", ignoreCase = true)) {
                val user = NetworkPlugin.findUser(it.id, true)
                val mentionItem = MentionItem(user)
                indicesAndMentionItems.add(Pair(it.indices, mentionItem))
            }
        }
        return indicesAndMentionItems
    }

    private fun onMentionsLoaded(checkin: Checkin, indicesAndMentionItems: List<Pair<IntArray, MentionItem>>) {
        //We finally post it to the UI
        checkinData.postValue(CheckinData(checkin, indicesAndMentionItems))
    }

    fun onCheckinLoaded(checkin: Checkin) {
        checkedIn = true
        // copy changes only the off-the-grid flag and keeps the other fields of the current state.
        otgState.value = otgState.value?.copy(checkin.isOffTheGrid)
        venue.value = checkin.venue
        loadMentions(checkin)

    }

    open fun setVenue(venue: Venue) {
        this.venue.value = venue
    }


    fun setDraftCaption(caption: String?) {
        draftCaption = caption
    }

    open fun getSticker(): Sticker? {
        return null
    }

    fun setDraftSource(source: String?) {
        draftSource = source
    }

    fun setShoutText(useShoutText: Boolean, shoutMessage: String?, shoutFlag: Boolean) {
        this.shoutMessage = shoutMessage
        this.useShoutText = useShoutText
        this.shoutFlag = shoutFlag
    }

    fun getCheckinResult(): LiveData<CheckinBuilder> = pendingCheckin

    fun getOtgState(): LiveData<OTGState> = otgState

    fun getPhotos(): LiveData<List<SelectablePhoto>> = photos

    fun getVenue(): LiveData<Venue> = venue

    fun toggleOtg() {
        otgState.value = otgState.value!!.copy(!otgState.value!!.isOtgEnabled)
        //log this
        unifiedLoggingBatchManager.log(ComposeLogActions.otgToggled())
    }

    fun addPhoto(photo: SelectablePhoto) {
        // Builds a new list instead of mutating the current one, so observers receive a fresh
        // instance; a null list is treated as empty.
        val newList = photos.value.orEmpty().toMutableList()
        newList.add(photo)
        photos.value = newList.toList()
        onPhotosChanged()
    }

    fun setPhotos(photos: List<SelectablePhoto>) {
        this.photos.value = photos
        onPhotosChanged()
    }


    // Called after the photo list has changed
    open fun onPhotosChanged(){}

    /**
     * The elvis operator binds tighter than >, so this reads (count ?: 0) > 0. No venue, or no
     * events, gives false.
     */
    fun hasVenueEvents(): Boolean = venue.value?.events?.count ?: 0 > 0

    fun removePhoto(photo: SelectablePhoto) {
        val newList = photos.value.orEmpty().toMutableList()
        // Removes the first equal element. An absent photo leaves the list unchanged, but the list
        // is still re-posted and onPhotosChanged still runs.
        newList.remove(photo)
        photos.value = newList.toList()
        onPhotosChanged()
    }

    fun getStatus(): LiveData<Status> = statusEvents

    fun setBeacons(beacons: Beacons) {
        this.beacons = beacons
    }

    fun checkIn(shoutMsg: String, mentionsList: List<Mention> = emptyList(), stickerId: String? = null, shareOption: Boolean = false, broadcastOption: Boolean = false) {
        if (venue.value == null) {
            statusEvents.postValue(Status.EMPTY_VENUE)
            return
        }

        // The limit applies to the untrimmed text, so 138 characters plus three spaces (141) is
        // rejected.
        if (shoutMsg.length > 140) {
            statusEvents.postValue(Status.SHOUT_TOO_LONG)
            return
        }

        // remove leading and trailing whitespace
        var firstNonWhitespace = 0
        var lastNonWhitespace = shoutMsg.length - 1
        var foundFirstChar = false
        // The loop advances from the front until the first character above ' ', then moves back
        // from the end. For "  hi " it ends with first=2 and last=3, giving "hi". Input that is
        // all whitespace pushes first past last and gives an empty string.
        while (firstNonWhitespace <= lastNonWhitespace) {
            val isWhitespace = shoutMsg[if (!foundFirstChar) firstNonWhitespace else lastNonWhitespace] <= ' '
            if (!foundFirstChar) {
                if (isWhitespace) {
                    ++firstNonWhitespace
                } else {
                    foundFirstChar = true
                }
                continue
            }
            if (!isWhitespace) {
                break
            }
            --lastNonWhitespace
        }
        val shoutWithoutWhitespace = shoutMsg.subSequence(firstNonWhitespace, lastNonWhitespace + 1).toString()

        // position of the trimmed shout within the original text
        val shoutOffset = if (!TextUtils.isEmpty(shoutWithoutWhitespace)) shoutMsg.indexOf(shoutWithoutWhitespace[0]) else 0

        // Every character before the first kept character is whitespace, so indexOf above returns
        // firstNonWhitespace.
        if (useShoutText) {
            shoutMessage = shoutWithoutWhitespace
        }

        var mentionsText: String? = null

        // Any mentions disable shout text, so the shoutText step below is skipped. The mentions
        // are converted together with the offset of the trimmed shout in the original, for example
        // 2 for "  @a".
        if (!mentionsList.isEmpty()) {
            mentionsText = LocationParams.mentionsToString(mentionsList, shoutOffset)
            useShoutText = false
        }

        if (useShoutText) {
            shoutMessage = shoutWithoutWhitespace
        }

        val builder = CheckinBuilder()
            .venue(venue.value!!)
            .shout(shoutWithoutWhitespace)
            .options(otgState.value?.isOtgEnabled ?: false, shareOption, broadcastOption)
            .caption(draftCaption)
            .source(draftSource)
            .mentions(mentionsText, stickerId)
            .sticker(getSticker())
            .beacons(beacons)
            .photos(photos.value)


        // shoutText is applied only when useShoutText is still true after the mentions check.
        val result = if (useShoutText) builder.shoutText(shoutFlag, shoutMessage) else builder

        // Both values are posted, so observers receive the builder before the keyboard status,
        // asynchronously on the main thread.
        pendingCheckin.postValue(result)
        statusEvents.postValue(Status.HIDE_KEYBOARD)
    }

    fun isCheckedIn(): Boolean = checkedIn

}

package com.teltania.foursquared.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.y_2

import arguments.CheckinArguments

import checkinstate.CheckinProgress
import checkinstate.GalleryPhotosResult
import checkinstate.TipAdded
import checkinstate.TipPrompt
import checkinstate.TipState

import com.ixtaren.api.FoursquareApi
import com.ixtaren.common.app.support.ActionLogger
import com.ixtaren.common.app.support.PhotoResult
import com.ixtaren.common.checkin.CommonCheckinComposeViewModel
import com.ixtaren.common.checkin.SelectablePhoto
import com.ixtaren.lib.FoursquareLocation
import com.ixtaren.lib.types.Checkin
import com.ixtaren.lib.types.CheckinPhotos
import com.ixtaren.lib.types.GalleryPhoto
import com.ixtaren.lib.types.MultiCheckinNotifications
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.PhotoWithCheckinResponse
import com.ixtaren.lib.types.User
import com.ixtaren.lib.types.Venue

import geo.LocationDefaults
import geo.LocationProvider

import helpers.CollectionHelper
import helpers.FileHelper
import helpers.GalleryHelper
import helpers.PermissionModule
import helpers.PhotoLocationHelper

import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.launch

import logging.CheckinActions

import requests.RequestFailedException
import requests.RequestQueue

import rx.schedulers.Schedulers

import rxutils.toCommon

import session.AppState

import utils.FileUtils
import utils.Logger
import utils.PhotoMetadata

/**
 * Viewmodel for the checkin compose screen.
 */
@SuppressLint("StaticFieldLeak")
class CheckinComposeViewModel(
    private val requestExecutor: RequestQueue,
    private val unifiedLoggingBatchManager: ActionLogger,
    private val permissions: PermissionModule,
    val context: Application,
    private val loggedInUser: AppState,
) : CommonCheckinComposeViewModel(requestExecutor, unifiedLoggingBatchManager) {
    private var lastCheckinTime: Long = 0
    val galleryPhotos = y_2<GalleryPhotosResult>()

    private val tipState = y_2<TipState>()
    private val checkinInProgress = y_2<CheckinProgress>()

    override fun setVenue(venue: Venue?) {
        super.setVenue(venue)
        // Clears photos from a previous venue. A null venue leaves the list empty and loads
        // nothing.
        setPhotos(emptyList())

        venue?.let {
            loadNearbyPhotos(venue = it)
        }
    }

    /**
     * Performs the checkin and then uploads the selected photos.
     */
    fun startCheckin(checkinArguments: CheckinArguments) {
        // Reset before anything is sent so the success and failure logs never carry the start time
        // of an earlier checkin. It is set again only where the start action is logged.
        lastCheckinTime = 0
        checkinInProgress.q(CheckinProgress(true))

        val location: FoursquareLocation =
            LocationProvider.lastLocationResult()?.location ?: LocationDefaults.fallbackLocation()

        val checkinAddRequest = checkinArguments.createCheckinRequest(context, location)
        val listOfSelectedPhotos = checkinArguments.selectedPhotos()

        ci.c_2.m { subscriber: ci.i_2 ->
            subscriber.e()

            val checkinNotifications: MultiCheckinNotifications? =
                requestExecutor.execute(checkinAddRequest).result as MultiCheckinNotifications?
            val checkin = checkinNotifications?.checkin

            // A missing response or a response without a checkin fails the whole flow, and no
            // photo is uploaded.
            if (checkinNotifications == null || checkin == null) {
                subscriber.a(RequestFailedException("Checkins Add Failed"))
                return@m
            }

            val checkinUser = checkin.user
            if (checkinUser != null) {
                val user: User = loggedInUser.currentUser()
                // Only the coin balance is copied from the checkin's user. All other fields of the
                // stored current user are kept.
                user.coinBalance = checkinUser.coinBalance
                loggedInUser.updateUser(user)
            }

            loggedInUser.updateCheckin(checkin)

            // Photo uploads below run only after the subscriber has been completed. Their outcome
            // never reaches the success or failure handlers, only the stored checkin.
            subscriber.b(checkinNotifications)
            subscriber.onCompleted()

            // does the user want to upload photos as well?
            if (CollectionHelper.isEmpty(listOfSelectedPhotos)) {
                return@m
            }

            val listOfCreatedPhotos = java.util.ArrayList<Photo>()
            val selectablePhotosNotInCheckinPhotos = java.util.ArrayList<SelectablePhoto?>()
            val showOnVenuePage = checkinArguments.showOnVenuePage()
            val showOnSocialChannelsAndPage = checkinArguments.showOnSocialChannels()
            // Uploads run one at a time in list order on this same thread. A failed photo does not
            // stop the ones after it.
            for (i in listOfSelectedPhotos.indices) {
                val uploadPhoto = uploadPhoto(
                    context = context,
                    checkin = checkin,
                    list = listOfSelectedPhotos,
                    location = location,
                    i = i,
                    showOnVenuePage = showOnVenuePage,
                    showOnSocialChannels = showOnSocialChannelsAndPage,
                )

                if (uploadPhoto.photo != null) {
                    listOfCreatedPhotos.add(uploadPhoto.photo)
                } else {
                    selectablePhotosNotInCheckinPhotos.add(uploadPhoto.selectablePhoto)
                }
            }

            // If every upload failed, the stored checkin keeps its previous photos and no attempt
            // is logged.
            if (CollectionHelper.isEmpty(listOfCreatedPhotos)) {
                return@m
            }

            // Counts successful uploads only. For example, 3 selected and 1 failed logs 2.
            unifiedLoggingBatchManager.log(CheckinActions.photoUpload(checkin.id, "attempt", listOfCreatedPhotos.size))

            // create a photo object and set the checkin's photo object
            val checkinPhotos = CheckinPhotos()
            checkinPhotos.addAll(listOfCreatedPhotos)
            checkinPhotos.count = listOfCreatedPhotos.size
            // The successfully uploaded photos replace the checkin's photos, and the checkin is
            // stored a second time.
            checkin.photos = checkinPhotos
            loggedInUser.updateCheckin(checkin)
        }.n0(Schedulers.io()).v {
            // set last checkin time
            val action = CheckinActions.checkinStart()
            lastCheckinTime = action.timestamp
            unifiedLoggingBatchManager.log(action)
        }.t {
            checkinInProgress.q(CheckinProgress(false))
        }.l0(
            { notifications ->
                val tipRequest = checkinArguments.tipRequest()
                // A tip is only submitted after the checkin itself succeeded.
                if (tipRequest != null) {
                    addTip(tipRequest)
                }

                // Log that we've successfully created a checkin
                logCheckinNotifications(
                    notifications,
                    lastCheckinTime,
                    exploreSender = false,
                )

            },
            { e ->
                Logger.logError(e.message, e)
                checkinInProgress.q(CheckinProgress(false))
                unifiedLoggingBatchManager.log(CheckinActions.checkinFailure(lastCheckinTime, false))
            },
        )
    }

    /**
     * Loads the recent photos from the device, the ones near the venue first.
     *
     * @param venue the venue which the user is checking into
     */
    fun loadNearbyPhotos(venue: Venue) {
        // Without photo permission nothing is loaded. An empty list flagged to request permission
        // is published instead.
        if (!permissions.hasPhotoPermission(context)) {
            galleryPhotos.q(GalleryPhotosResult(photos = emptyList(), requestPermission = true))
            return
        }

        viewModelScope.launch {
            // Only the 25 most recent device photos are considered.
            val photos: List<GalleryPhoto> = GalleryHelper.loadRecentPhotos(context, 25)
            val nearbyPhotos: List<GalleryPhoto> = PhotoLocationHelper.filterNearby(
                photos,
                0.2,
                venue.location,
            )

            // Subtracting a set keeps the original order of the remaining photos. [A,B,C,D] with C
            // nearby becomes [C,A,B,D].
            val otherPhotos = (photos - nearbyPhotos.toSet())
            mergeGalleryPhotos(nearbyPhotos + otherPhotos)
        }
    }

    fun onPhotoResults(results: List<PhotoResult>) {
        if (results.any { it.url == null }) {
            // A result without a url leaves the photos unchanged.
            return
        }

        val (deleteUrls, addUrls) = results.partition { it.isDeleted }

        // Remove any photos requested and add new ones
        val mutablePhotos = photos.j().orEmpty().toMutableList()
        // A photo is removed when a deleted result's url equals the string form of its path.
        mutablePhotos.removeAll { selectablePhoto -> deleteUrls.any { it.url == selectablePhoto.path.toString() } }

        addUrls.map { gprPhoto ->
            val uri = Uri.parse(gprPhoto.url)
            mutablePhotos.add(
              SelectablePhoto(
                  uri,
                  uri,
                  gprPhoto.isSelected,
                  true,
              )
            )
        }

        // distinctBy keeps the first photo for each path, so an existing photo wins over a
        // re-added one with the same path.
        val photosWithoutDuplicates = mutablePhotos.distinctBy { it.path }
        setPhotos(photosWithoutDuplicates)
    }

    /**
     * Performs save tip request. The observers of this viewmodel attained through
     * [com.teltania.foursquared.viewmodel.CheckinComposeViewModel.getTipStateProperty]
     * will be notified of the added tip.
     *
     * @param tipRequest [FoursquareApi.AddTipRequest] to save
     */
    fun addTip(tipRequest: FoursquareApi.AddTipRequest) {
        RequestQueue.get().submit(tipRequest)
            .n0(Schedulers.io())
            .toCommon().l0(
                { tip ->
                    tipState.q(TipAdded(tip))
                },
                {
                    error ->
                    Logger.logError(error.message, error)
                }
            )
    }

    /**
     * This method saves the selected photo to the cache, uploads it and returns information
     * as an [UploadResult], which is populated after the photo upload is completed.
     *
     * @param context     the context
     * @param checkin     the checkin
     * @param list        the list of selected photos
     * @param location    the location
     * @param i           the index of the photo to upload
     * @param showOnVenuePage      first broadcast flag of the upload request
     * @param showOnSocialChannels second broadcast flag of the upload request
     * @return the photo upload result
     */
    private fun uploadPhoto(
        context: Context,
        checkin: Checkin,
        list: List<SelectablePhoto>,
        location: FoursquareLocation,
        i: Int,
        showOnVenuePage: Boolean,
        showOnSocialChannels: Boolean,
    ): UploadResult {
        val photo = list[i]
        // If the photo cannot be cached, no request is made and it counts as not uploaded.
        val saveToCache: String = saveToCache(photo) ?: return UploadResult(photo)

        val uploadFile = FileHelper.fileForPath(context, saveToCache)

        // The position is 1-based. The third of four photos sends 3 and 4.
        val checkinAddPhotoRequest = FoursquareApi.CheckinAddPhotoRequest(location, uploadFile, photo.isSelected, i + 1, list.size)

        checkinAddPhotoRequest.setStickerIds(photo.stickerText)

        checkinAddPhotoRequest.setCheckinId(checkin.id)
        checkinAddPhotoRequest.setBroadcast(showOnVenuePage, showOnSocialChannels)

        val addPhotoResponse = requestExecutor.execute(checkinAddPhotoRequest).result as PhotoWithCheckinResponse?
        FileUtils.delete(saveToCache)
        val addPhotoResponsePhoto = addPhotoResponse?.photo

        return if (addPhotoResponse == null || addPhotoResponsePhoto == null) {
            unifiedLoggingBatchManager.log(CheckinActions.photoUploadFailure("checkin-compose"))
            UploadResult(selectablePhoto = photo)
        }
        else {
            addPhotoResponsePhoto.user = checkin.user

            // Prefer the checkin returned with the photo, and fall back to the one passed in.
            val updatedCheckin = addPhotoResponse.checkin
            if (updatedCheckin != null) {
                return UploadResult(updatedCheckin, addPhotoResponsePhoto)
            } else {
                return UploadResult(checkin, addPhotoResponsePhoto)
            }
        }
    }

    /**
     * Creates a file in the cache dir and saves the selected photo to the file. The path to this
     * file is returned
     *
     * @param image the user selected photo that should be saved to the cache
     * @return Path to the cache file
     */
    private fun saveToCache(image: SelectablePhoto): String? {
        // Every failure path returns null, so the caller treats the photo as a failed upload.
        val cacheFile = FileHelper.createCacheFile(context) ?: return null

        val inputStream: InputStream? = try {
            context.contentResolver?.openInputStream(image.path)
        } catch (e: IOException) {
            return null
        } catch (e: SecurityException) {
            return null
        }
        val bitmap = BitmapFactory.decodeStream(inputStream) ?: return null
        try {
            PhotoMetadata.saveBitmap(cacheFile.absolutePath, bitmap)
        } catch (e: IOException) {
            return null
        } finally {
            // Runs after a successful save and after an IOException alike.
            inputStream?.close()
        }

        return cacheFile.path
    }

    /**
     * Helper method for updating UI with photo request results.
     * Converts each GalleryPhoto to a SelectablePhoto, drops those whose file name is
     * already part of a current photo's path and appends the rest to the current photos.
     *
     * @param photos the users photos on their device
     */
    private fun mergeGalleryPhotos(photos: List<GalleryPhoto>) {
        val currentPhotos = this.photos.j().orEmpty()

        val convertedPhotos = photos.map {
            SelectablePhoto(
                it.uri,
                it.uri,
                false,
                currentPhotos.any { selectablePhoto ->
                    selectablePhoto.path.toString().contains(it.uri.toString().split("/").last())
                },
            )
        }

        val (alreadyCropped, uncropped) = convertedPhotos.partition { it.isCropped }
        // Current photos stay first, and only uncropped gallery photos are appended after them.
        galleryPhotos.q(GalleryPhotosResult(currentPhotos + uncropped))
    }

    /**
     * Class wrapping information about a user uploaded photo
     *
     * @param selectablePhoto SelectablePhoto whose upload did not succeed
     * @param checkin checkin the photo was added to, populated if upload was successful
     * @param photo photo that was uploaded, populated if upload was successful
     */
    class UploadResult private constructor(
        val selectablePhoto: SelectablePhoto?,
        private val checkin: Checkin?,
        val photo: Photo?,
    ) {
        /**
         * Success form: selectablePhoto stays null. Callers tell the two forms apart by whether
         * photo is null.
         */
        constructor(checkin: Checkin?, photo: Photo?) : this(null, checkin, photo)
        /**
         * Failure form: only the photo that was not uploaded is kept.
         */
        constructor(selectablePhoto: SelectablePhoto?) : this(selectablePhoto, null, null)
    }

    fun getCheckinState(): y_2<CheckinProgress> {
        return checkinInProgress
    }

    /**
     * Observers this viewmodel's tip state and returns the LiveData to which this method is
     * called on
     *
     * @return appropriate observable tip status
     */
    fun getTipStateProperty(): y_2<TipState> {
        return tipState
    }

    override fun onPhotosChanged() {
        // Gallery photos are reloaded only while a venue is set.
        venue.j()?.let { loadNearbyPhotos(venue = it) }
    }

    private fun logCheckinNotifications(checkinNotifications: MultiCheckinNotifications?, optionalStartTime: Long, exploreSender: Boolean) {
        val checkin = checkinNotifications?.checkin!!
        val endTime = System.currentTimeMillis()
        val logAction = CheckinActions.checkinSuccess(optionalStartTime, endTime, 1, exploreSender)
        unifiedLoggingBatchManager.log(logAction)

        // Populate tip prompt if present
        val insightsNotification = checkinNotifications?.notifications?.firstOrNull { it.type == "insights" }
        if (insightsNotification != null) {
            tipState.q(TipPrompt(checkin = checkin, tipPromptNotification = insightsNotification))
        }
    }
}

/*
 * Uploads one photo for one tip on the IntentService worker thread. onHandleIntent wraps
 * attachPhoto, which reads the tip id and photo path extras, may copy a camera capture to the
 * gallery, and then executes a TipPhotoRequest through the shared ApiClient. Any failure,
 * including a missing extra, ends as a debug log rather than a crash.
 */
package com.teltania.foursquared.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.ixtaren.network.ApiClient;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.util.PhotoStorage;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.core.Logger;

/**
 * Helper service to attach photo to tip in background.
 *
 * <p>Given a tip ID and photo path, attaches the photo (via API call) to the tip.
 * A photo taken with the camera is first saved to the gallery when the user's
 * preference asks for it.
 */
public class AttachPhotoToTipService extends IntentService {

    private static final String tag = AttachPhotoToTipService.class.getSimpleName();
    /**
     * Absolute path of the camera's temporary capture file, which isCameraPhoto compares incoming
     * paths against.
     */
    private static final String cameraPhotoPath =
            Environment.getExternalStorageDirectory() + "/foursquare_photo_tmp_camera.jpg";

    /**
     * The keys are prefixed with the simple class name, giving
     * AttachPhotoToTipService.EXTRA_TIP_ID and AttachPhotoToTipService.EXTRA_PATH.
     */
    private static final String extraTipId = tag + ".EXTRA_TIP_ID";
    private static final String extraPhotoPath = tag + ".EXTRA_PATH";

    public AttachPhotoToTipService() {
        super(tag);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Logger.debug(tag, "onHandleIntent().");

        try {
            attachPhoto(intent);
        } catch (Exception e) {
            Logger.debug(tag, "Error attaching photo.", e);
        }
    }

    private void attachPhoto(Intent intent) throws Exception {
        // Both extras are required, and the thrown exception is caught and logged by
        // onHandleIntent.
        if (!intent.hasExtra(extraTipId)) throw new Exception("Missing extra tip-id.");
        if (!intent.hasExtra(extraPhotoPath)) throw new Exception("Missing extra photo-path.");

        String tipId = intent.getStringExtra(extraTipId);
        String photoPath = intent.getStringExtra(extraPhotoPath);

        if (isCameraPhoto(photoPath)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Reads a boolean preference keyed by a string resource, defaulting to false when
            // unset.
            boolean saveToGallery = prefs.getBoolean(getString(2131297361), false);
            if (saveToGallery) {
                try {
                    PhotoStorage.saveToGallery(this, photoPath);
                } catch (Exception e) {
                    // A gallery failure is only logged, and the tip photo upload below still runs.
                    Logger.error(tag, "Error saving photo from camera to gallery.");
                }
            }
        }

        ApiClient.getInstance().execute(new ApiRequests.TipPhotoRequest(LocationHistory.getLastKnownLocation(), tipId,
                2, photoPath));
    }

    /**
     * A null path is never a camera photo, and a match needs the whole absolute camera path as its
     * suffix.
     */
    private static boolean isCameraPhoto(String path) {
        return path != null && path.endsWith(cameraPhotoPath);
    }
}

/*
 * Runs a check-in in the background and closes itself when it is done. onCreate copies the venue,
 * shout, sharing choices, event id and photo path from the intent into a TaskCheckin and starts
 * it. After a configuration change it instead takes back the running task from
 * getLastNonConfigurationInstance. The task calls the check-in API, uploads any photo to the
 * returned check-in, and hands the check-in or the failure to onCheckinComplete, which shows a
 * toast, sets RESULT_OK on success and finishes. The task keeps its result until a screen is
 * attached, so a result that arrives between two screen instances is not lost.
 */
package com.teltania.foursquared;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.error.FoursquareNoLocationException;
import com.teltania.foursquare.types.Checkin;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.http.HttpImpl;
import com.teltania.foursquared.app.AnalyticsActivity;
import com.teltania.foursquared.util.NotificationsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sends the check-in put together on the check-in screen: the venue, the shout, whom to tell and
 * the event, then the added photo, if any, to the new check-in. It shows its progress while the
 * requests run, and finishes with a message once they are done; the result it sets goes back to
 * the screen that started the check-in screen.
 */
public class CheckinExecuteActivity extends AnalyticsActivity {

    private static final String TAG = "CheckinExecuteActivity";

    /**
     * Only the venue id is required. Every other extra has a default: tell-friends is true, the
     * other flags are false, and the strings are null.
     */
    public static final String INTENT_EXTRA_VENUE_ID =
            "com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_VENUE_ID";
    public static final String INTENT_EXTRA_SHOUT =
            "com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_SHOUT";
    public static final String INTENT_EXTRA_TELL_FRIENDS =
            "com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_TELL_FRIENDS";
    public static final String INTENT_EXTRA_TELL_FOLLOWERS =
            "com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_TELL_FOLLOWERS";
    public static final String INTENT_EXTRA_TELL_FACEBOOK =
            "com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_TELL_FACEBOOK";
    public static final String INTENT_EXTRA_TELL_TWITTER =
            "com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_TELL_TWITTER";
    public static final String INTENT_EXTRA_EVENT_ID =
            "com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_EVENT_ID";
    public static final String INTENT_EXTRA_ADDED_PHOTO_PATH =
            "com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_ADDED_PHOTO_PATH";
    public static final String INTENT_EXTRA_SHARE_PHOTO_WITH_VENUE =
            "com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_SHARE_PHOTO_WITH_VENUE";

    /**
     * The running task, or null once onCheckinComplete has run. It is what
     * onRetainNonConfigurationInstance hands to the next instance.
     */
    private TaskCheckin mTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_execute_activity);

        // A running check-in carries over a configuration change instead of being sent twice.
        Object retained = getLastNonConfigurationInstance();
        if (retained instanceof TaskCheckin) {
            mTask = (TaskCheckin) retained;
            // If the task finished while detached, reattaching calls onCheckinComplete at once,
            // which finishes this screen.
            mTask.setActivity(this);
        } else {
            // Without a venue id there is nothing to check in to, so the screen closes without
            // starting a task.
            if (!getIntent().hasExtra(INTENT_EXTRA_VENUE_ID)) {
                Log.e(TAG, "CheckinExecuteActivity requires a venue id in its intent extras.");
                finish();
                return;
            }
            // The location is read only once, here. If it is null, the task fails with
            // FoursquareNoLocationException.
            mTask = new TaskCheckin(this,
                    ((App) getApplication()).getLocationManager().getCurrentLocation());
            mTask.execute();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        if (mTask != null) {
            // Detaching keeps the task from calling back into the old instance, which is being
            // destroyed.
            mTask.setActivity(null);
        }
        return mTask;
    }

    private void onCheckinComplete(Checkin checkin, Exception ex) {
        // Clearing the task first means a later onRetainNonConfigurationInstance passes nothing
        // on.
        mTask = null;
        if (checkin != null) {
            Toast.makeText(this, getString(R.string.scr8_checkin_done), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
        } else {
            // On failure ex is the exception caught in doInBackground, since that catch is the
            // only path that returns a null check-in.
            NotificationsUtil.ToastReasonForFailure(this, ex);
        }
        finish();
    }

    private static class TaskCheckin extends AsyncTask<Void, Void, Checkin> {

        /**
         * This field is not final because it is swapped between screen instances and is null while
         * none is attached.
         */
        private CheckinExecuteActivity mActivity;
        private final FoursquareLocation mLocation;
        private final String mVenueId;
        private final String mShout;
        private final boolean mTellFriends;
        private final boolean mTellFollowers;
        private final boolean mTellFacebook;
        private final boolean mTellTwitter;
        private final String mEventId;
        private final String mPhotoPath;
        private final boolean mSharePhotoWithVenue;
        /**
         * mResult, mReason and mDone are kept so setActivity can deliver the outcome to a screen
         * attached after onPostExecute ran.
         */
        private Checkin mResult;
        private Exception mReason;
        private boolean mDone;

        public TaskCheckin(CheckinExecuteActivity activity, FoursquareLocation location) {
            mActivity = activity;
            mLocation = location;
            mVenueId = activity.getIntent().getStringExtra(INTENT_EXTRA_VENUE_ID);
            mShout = activity.getIntent().getStringExtra(INTENT_EXTRA_SHOUT);
            // Telling friends defaults to true, so a check-in is public unless the caller turns
            // this off.
            mTellFriends = activity.getIntent().getBooleanExtra(INTENT_EXTRA_TELL_FRIENDS, true);
            mTellFollowers = activity.getIntent().getBooleanExtra(INTENT_EXTRA_TELL_FOLLOWERS, false);
            mTellFacebook = activity.getIntent().getBooleanExtra(INTENT_EXTRA_TELL_FACEBOOK, false);
            mTellTwitter = activity.getIntent().getBooleanExtra(INTENT_EXTRA_TELL_TWITTER, false);
            mEventId = activity.getIntent().getStringExtra(INTENT_EXTRA_EVENT_ID);
            mPhotoPath = activity.getIntent().getStringExtra(INTENT_EXTRA_ADDED_PHOTO_PATH);
            mSharePhotoWithVenue = activity.getIntent().getBooleanExtra(INTENT_EXTRA_SHARE_PHOTO_WITH_VENUE, false);
        }

        public void setActivity(CheckinExecuteActivity activity) {
            mActivity = activity;
            // A result that arrived while no screen was attached is handed over now.
            if (activity != null && mDone) {
                activity.onCheckinComplete(mResult, mReason);
            }
        }

        @Override
        protected Checkin doInBackground(Void... params) {
            try {
                // The check-in sends the position with the nearby networks, so it needs one.
                if (mLocation == null) {
                    throw new FoursquareNoLocationException();
                }
                HttpImpl http = App.httpInstance();
                // Not telling friends makes it a private check-in.
                ResponseV2<Checkin> response = FoursquareApi.checkin(http, mVenueId, null, mLocation, mShout,
                        !mTellFriends, mTellFollowers, mTellTwitter, mTellFacebook, mPhotoPath != null, mEventId);
                // A non-200 code or an empty response becomes an exception carrying the server's
                // error detail, which the outer catch records in mReason.
                if (response.getMeta().getCode() != 200 || response.getResponse() == null) {
                    throw new FoursquareException(response.getMeta().getErrorDetail());
                }
                Checkin checkin = response.getResponse();
                if (mPhotoPath != null) {
                    // The photo goes to the check-in just made; a failed upload leaves the
                    // check-in in place.
                    try {
                        // The whole photo file is read into memory and sent with the same location
                        // and the same Twitter and Facebook choices as the check-in.
                        FoursquareApi.addPhotoCheckin(http, checkin.getId(), readFile(mPhotoPath), mLocation,
                                mTellTwitter, mTellFacebook, mSharePhotoWithVenue, null);
                    } catch (Exception ex) {
                        Log.e(TAG, "Error adding the photo to the check-in.", ex);
                    }
                }
                return checkin;
            } catch (Exception ex) {
                // Any failure, including a missing location, ends here and is reported as a null
                // result with mReason set.
                Log.e(TAG, "Error checking in.", ex);
                mReason = ex;
                return null;
            }
        }

        @Override
        protected void onPostExecute(Checkin checkin) {
            mResult = checkin;
            // mDone is set before the callback, so a screen attached later through setActivity
            // still receives the result.
            mDone = true;
            if (mActivity != null) {
                mActivity.onCheckinComplete(checkin, mReason);
            }
        }

        private static byte[] readFile(String path) throws IOException {
            File file = new File(path);
            // The buffer is sized from the file length cast to int, so the whole file must fit in
            // one array.
            byte[] bytes = new byte[(int) file.length()];
            InputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    // If the stream ends early, the loop stops and the unfilled tail of the array
                    // stays zero.
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                // The stream is closed even when a read throws. The IOException still reaches the
                // caller.
                in.close();
            }
            return bytes;
        }
    }
}

/*
 * Collects what a check-in needs before it is sent: a venue from the launching intent (and an
 * optional event of that venue), the sharing targets, an optional shout of up to 140 characters
 * and an optional photo. StateHolder holds every choice and is handed back through
 * onRetainNonConfigurationInstance, so a rotation keeps the selections, while PhotoHelper is
 * rebuilt in each onCreate around that same StateHolder. The share buttons change StateHolder and
 * then call ensureUiButtons to redraw. Photos go from camera or gallery to a JPEG temp file, then
 * to SelectPhotoConfirmActivity, and come back through onActivityResult into handlePhotoConfirm.
 * checkin copies the state into extras for CheckinExecuteActivity and closes this screen.
 */
package com.teltania.foursquared;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtaren.common.app.SelectPhotoConfirmActivity;
import com.ixtaren.common.app.SelectPhotoConfirmFragment;
import com.teltania.foursquare.types.Event;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.app.AnalyticsActivity;
import com.teltania.foursquared.util.ImageUtils;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.teltania.foursquared.widget.CharactersLeft;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * Activity used to gather all info needed to perform a check-in, including the
 * optional shout and photo upload.
 */
public class CheckinGatherInfoActivity extends AnalyticsActivity {

    public static final String TAG = "CheckinGatherInfoActivity";


    /**
     * Key of the required Venue parcelable. The key text names a different class than this one, so
     * callers must use this constant rather than build the string from the class name.
     */
    public static final String INTENT_EXTRA_VENUE_PARCEL =
            "com.teltania.foursquared.CheckinOrShoutGatherInfoActivity.INTENT_EXTRA_VENUE_PARCEL";
    
    /**
     * Key of an optional event id. It is stored in StateHolder, and getEvent matches it against
     * the venue's own events.
     */
    public static final String INTENT_EXTRA_EVENT_ID =
            "com.teltania.foursquared.CheckinOrShoutGatherInfoActivity.INTENT_EXTRA_EVENT_ID";

    /**
     * Request codes that onActivityResult switches on. The nested PhotoHelper starts its camera,
     * gallery and confirm activities with the last three, so its results come back through this
     * activity.
     */
    public static final int ACTIVITY_REQUEST_CODE_SHARING = 500;
    public static final int ACTIVITY_REQUEST_CODE_CAMERA = 501;
    public static final int ACTIVITY_REQUEST_CODE_GALLERY = 502;
    public static final int ACTIVITY_REQUEST_CODE_CONFIRM = 503;

    /**
     * Inside PhotoHelper, its own MAX_DIM and JPEG_COMPRESSION_LEVEL shadow these two, so the
     * photo code reads those copies.
     */
    public static final int MAX_DIM = 720;
    public static final int JPEG_COMPRESSION_LEVEL = 80;

    /**
     * Id passed to showDialog and matched in onCreateDialog to build the photo source chooser.
     */
    private static final int DIALOG_ID_PHOTO = 0;

    /**
     * Rebuilt in every onCreate because it holds the current activity, which changes on rotation
     * while the StateHolder is kept.
     */
    private PhotoHelper mPhotoHelper;
    /**
     * Single source of truth for venue, event, photo and sharing flags. PhotoHelper shares the
     * same instance, and it survives configuration changes.
     */
    private StateHolder mStateHolder;
    
    /**
     * Looked up in ensureUi. ensureUiButtons dereferences them, so it must not run before ensureUi
     * has assigned them.
     */
    private Button mBtnShareWithFriendsYes;
    private Button mBtnShareWithFriendsNo;
    private Button mBtnShareWithFollowersYes;
    private Button mBtnShareWithFollowersNo;
    private Button mBtnShareWithFacebook;
    private Button mBtnShareWithTwitter;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_or_shout_gather_info_activity);

        // Attempt to get the stateholder if one exists, otherwise create a new one.
        Object retained = getLastNonConfigurationInstance();
        // A kept StateHolder means this is a recreation after a configuration change. The intent
        // is not read again, and earlier choices and the photo thumbnail carry over.
        if (retained != null && retained instanceof StateHolder) {
            mStateHolder = (StateHolder)retained;
        } else {
            // Stored preferences seed the initial share-with-friends, Facebook and Twitter choices
            // in the StateHolder constructor.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            
            // We need to get the venue ID from our caller
            if (getIntent().getExtras() == null) {
                // Without extras there is no venue to check in to, so the activity closes at once.
                // The return also skips building PhotoHelper and the UI.
                Log.e(TAG, "CheckinOrShoutGatherInfoActivity requires intent extras "
                        + "parameters, none found.");
                finish();
                return;
            }
            if (!getIntent().getExtras().containsKey(INTENT_EXTRA_VENUE_PARCEL)) {
                Log.e(TAG, "CheckinGatherInfoActivity requires venue in intent extras.");
                finish();
                return;
            }

            // getParcelableExtra returns null when the value is not a Venue parcelable, but
            // containsKey was checked just above.
            Venue venue = (Venue) getIntent().getParcelableExtra(INTENT_EXTRA_VENUE_PARCEL);
            // An id is needed because checkin sends it to CheckinExecuteActivity. A name is needed
            // for the header and for the photo confirm screen.
            if (TextUtils.isEmpty(venue.getId())) {
                Log.e(TAG, "CheckinGatherInfoActivity missing venue id.");
                finish();
                return;
            }  
            if (TextUtils.isEmpty(venue.getName())) {
                Log.e(TAG, "CheckinGatherInfoActivity missing venue name.");
                finish();
                return;
            }    

            // The flags are read from prefs now. setEventId follows because the constructor leaves
            // the event id null.
            mStateHolder = new StateHolder(prefs, venue);
            // getStringExtra gives null when the caller sent no event. getEvent then returns null
            // and the screen shows only venue details.
            mStateHolder.setEventId(getIntent().getStringExtra(INTENT_EXTRA_EVENT_ID));
        }
        // Must come after mStateHolder is set, since PhotoHelper writes the chosen photo into it.
        mPhotoHelper = new PhotoHelper(this, mStateHolder);

        // Runs on both the fresh and the recreated path, so the whole view reflects whatever state
        // the StateHolder holds.
        ensureUi();
    }

    @Override
    public void onResume() {
        // Each return to this screen starts a wifi scan through the app's location manager and
        // rechecks the login state.
        super.onResume();
        ((App)  getApplication()).getLocationManager().startWifiScan(this);
        MainActivity.handleLoginState(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Only the StateHolder is kept across the configuration change. The listeners and
        // PhotoHelper belong to the old activity and are created again.
        return mStateHolder;
    }

    private void ensureUi() {
        // Venue name and location.
        TextView tv = (TextView)findViewById(R.id.venueName);
        tv.setVisibility(View.VISIBLE);
        // Venue name first. If the event id matches one of the venue's events, the event name
        // replaces it.
        tv.setText(mStateHolder.getVenue().getName());
        if (mStateHolder.getEvent() != null) {
            tv.setText(mStateHolder.getEvent().getName());
        }

        tv = (TextView)findViewById(R.id.venueAddress);
        tv.setVisibility(View.VISIBLE);
        // With a matched event, the address line shows the venue name instead of the full
        // location. The title then names the event and this line tells where it is.
        tv.setText(StringFormatters.getVenueLocationFull(mStateHolder.getVenue()));
        if (mStateHolder.getEvent() != null) {
            tv.setText(mStateHolder.getVenue().getName());
        }
         
        // Check-in hint 
        tv = (TextView)findViewById(R.id.checkinHint);
        tv.setVisibility(View.VISIBLE);

        // Share buttons.
        LinearLayout llSectionFriends = (LinearLayout)findViewById(R.id.sectionShareFriends);
        LinearLayout llSectionFollowers = (LinearLayout)findViewById(R.id.sectionShareFollowers);
        mBtnShareWithFriendsYes = (Button)findViewById(R.id.btnShareWithFriendsYes);
        mBtnShareWithFriendsNo = (Button)findViewById(R.id.btnShareWithFriendsNo);
        mBtnShareWithFollowersYes = (Button)findViewById(R.id.btnShareWithFollowersYes);
        mBtnShareWithFollowersNo = (Button)findViewById(R.id.btnShareWithFollowersNo);
        mBtnShareWithFacebook = (Button)findViewById(R.id.btnShareFacebook);
        mBtnShareWithTwitter = (Button)findViewById(R.id.btnShareTwitter);
        mBtnShareWithFriendsYes.setOnClickListener(mOnClickListenerShareFriendsYes);
        mBtnShareWithFriendsNo.setOnClickListener(mOnClickListenerShareFriendsNo);
        mBtnShareWithFollowersYes.setOnClickListener(mOnClickListenerShareFollowersYes);
        mBtnShareWithFollowersNo.setOnClickListener(mOnClickListenerShareFollowersNo);
        mBtnShareWithFacebook.setOnClickListener(mOnClickListenerShareFacebook);
        mBtnShareWithTwitter.setOnClickListener(mOnClickListenerShareTwitter);
        
        // The followers row is shown only when the can_have_followers preference is true. The
        // friends row is always visible.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        llSectionFriends.setVisibility(View.VISIBLE);
        if (prefs.getBoolean("can_have_followers", false)) {
            llSectionFollowers.setVisibility(View.VISIBLE);
        } else {
            llSectionFollowers.setVisibility(View.GONE);
        }

        // Must follow the findViewById calls above, because ensureUiButtons styles those button
        // fields.
        ensureUiButtons();
        
        // Check in button.
        Button btn = (Button)findViewById(R.id.btnCheckin);
        btn.setText(getResources().getString(R.string.checkin_action_label));
        // The check-in button only packages state and hands off. It does no network work itself.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkin();
            }
        });

        // Add-photo button.
        ImageButton ibtn = (ImageButton)findViewById(R.id.btnAddPhoto);
        ibtn.setVisibility(View.VISIBLE);
        // With no photo, a tap opens the camera/gallery chooser. With a photo, it opens the
        // confirm screen, which offers removal.
        ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPhoto();
            }
        });
        // A bitmap held in StateHolder, for example after a rotation, is shown again as the
        // thumbnail. Otherwise the placeholder appears.
        if (mStateHolder.getAddedPhotoBmp() != null) {
            ibtn.setImageBitmap(mStateHolder.getAddedPhotoBmp());
        } else {
            // Add-photo thumbnail image.
            ibtn.setImageDrawable(getResources().getDrawable(R.drawable.addphoto_checkin));
        }

        // Shout text box.
        TextView tvCharsLeft = (TextView)findViewById(R.id.shoutCharactersLeft);
        EditText editShout = (EditText)findViewById(R.id.editTextShout);
        // The counter label is bound to the shout box with a limit of 140 characters.
        CharactersLeft.bind(getResources(), editShout, tvCharsLeft,
                R.string.characters_left,
                140);
    }
    
    /**
     * Turns friends sharing back on. The other targets stay as they are, but ensureUiButtons
     * enables their buttons again.
     */
    private View.OnClickListener mOnClickListenerShareFriendsYes = new View.OnClickListener() {
        public void onClick(View v) {
            mStateHolder.setPeggedShareWithFriendsYes(true);
            ensureUiButtons();
        }
    };
    
    private View.OnClickListener mOnClickListenerShareFriendsNo = new View.OnClickListener() {
        public void onClick(View v) {
            // Not sharing with friends turns off all other sharing too.
            mStateHolder.setPeggedShareWithFriendsYes(false);
            // Facebook and Twitter are cleared as well, so turning friends back on leaves them off
            // until tapped again.
            mStateHolder.setPeggedShareWithFollowersYes(false);
            mStateHolder.setPeggedShareWithFacebookYes(false);
            mStateHolder.setPeggedShareWithTwitterYes(false);
            ensureUiButtons();
        }
    };

    private View.OnClickListener mOnClickListenerShareFollowersYes = new View.OnClickListener() {
        public void onClick(View v) {
            mStateHolder.setPeggedShareWithFollowersYes(true);
            ensureUiButtons();
        }
    };
    
    private View.OnClickListener mOnClickListenerShareFollowersNo = new View.OnClickListener() {
        public void onClick(View v) {
            mStateHolder.setPeggedShareWithFollowersYes(false);
            ensureUiButtons();
        }
    };
    
    private View.OnClickListener mOnClickListenerShareFacebook = new View.OnClickListener() {
        public void onClick(View v) {
            // With no linked account, the button opens the sharing settings page instead of
            // toggling. The ACTIVITY_REQUEST_CODE_SHARING result then reloads the flags from
            // preferences.
            if (mStateHolder.getPermanentlyDisableFacebook()) {
                startActivitySharing();
            } else {
                // With a linked account, each tap flips the pegged flag. ensureUiButtons then
                // swaps the background.
                mStateHolder.setPeggedShareWithFacebookYes(!mStateHolder
                        .getPeggedShareWithFacebookYes());
                ensureUiButtons();
            }
        }
    };
    
    private View.OnClickListener mOnClickListenerShareTwitter = new View.OnClickListener() {
        public void onClick(View v) {
            if (mStateHolder.getPermanentlyDisableTwitter()) {
                startActivitySharing();
            } else {
                mStateHolder.setPeggedShareWithTwitterYes(!mStateHolder
                        .getPeggedShareWithTwitterYes());
                ensureUiButtons();
            }
        }
    };
    
    /**
     * Styles are applied in order: followers, Facebook, Twitter, then friends last. The friends
     * "no" branch can therefore grey out the followers text set earlier. Example: friends off and
     * followers pegged yes gives a pegged followers background but light gray text and a disabled
     * button. Facebook and Twitter change only their background, never their text color.
     */
    private void ensureUiButtons() {
        int clrOn = Color.WHITE;
        int clrOff = Color.LTGRAY;
        if (mStateHolder.getPeggedShareWithFollowersYes()) {
            mBtnShareWithFollowersYes.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.checkin_yes_btn_pegged_selector));
            mBtnShareWithFollowersNo.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.checkin_no_btn_selector));
            mBtnShareWithFollowersYes.setTextColor(clrOn);
            mBtnShareWithFollowersNo.setTextColor(clrOff);
        } else {
            mBtnShareWithFollowersYes.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.checkin_yes_btn_selector));
            mBtnShareWithFollowersNo.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.checkin_no_btn_pegged_selector));
            mBtnShareWithFollowersYes.setTextColor(clrOff);
            mBtnShareWithFollowersNo.setTextColor(clrOn);
        }
        if (mStateHolder.getPeggedShareWithFacebookYes()) {
            mBtnShareWithFacebook.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.checkin_facebook_btn_pegged_selector));
        } else {
            mBtnShareWithFacebook.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.checkin_facebook_btn_selector));
        }
        if (mStateHolder.getPeggedShareWithTwitterYes()) {
            mBtnShareWithTwitter.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.checkin_twitter_btn_pegged_selector));
        } else {
            mBtnShareWithTwitter.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.checkin_twitter_btn_selector));
        }

        // Friends sharing gates every other target. When it is off, the follower, Facebook and
        // Twitter buttons are disabled, but their stored flags are left untouched here.
        if (mStateHolder.getPeggedShareWithFriendsYes()) {
            mBtnShareWithFriendsYes.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.checkin_yes_btn_pegged_selector));
            mBtnShareWithFriendsNo.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.checkin_no_btn_selector));
            mBtnShareWithFriendsYes.setTextColor(clrOn);
            mBtnShareWithFriendsNo.setTextColor(clrOff);
            mBtnShareWithFollowersYes.setEnabled(true);
            mBtnShareWithFollowersNo.setEnabled(true);
            mBtnShareWithFacebook.setEnabled(true);
            mBtnShareWithTwitter.setEnabled(true);
        } else {
            mBtnShareWithFriendsYes.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.checkin_yes_btn_selector));
            mBtnShareWithFriendsNo.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.checkin_no_btn_pegged_selector));
            mBtnShareWithFriendsYes.setTextColor(clrOff);
            mBtnShareWithFriendsNo.setTextColor(clrOn);
            mBtnShareWithFollowersYes.setTextColor(clrOff);
            mBtnShareWithFollowersNo.setTextColor(clrOff);
            mBtnShareWithFollowersYes.setEnabled(false);
            mBtnShareWithFollowersNo.setEnabled(false);
            mBtnShareWithFacebook.setEnabled(false);
            mBtnShareWithTwitter.setEnabled(false);
        }
    }
        
    /**
     * An empty or null path means no photo yet, so the source chooser opens. A set path goes to
     * the confirm screen, which can remove it.
     */
    private void onAddPhoto() {
        if (TextUtils.isEmpty(mStateHolder.getAddedPhotoPath())) {
            showDialog(DIALOG_ID_PHOTO);
        } else {
            startPhotoRemovalActivity(mStateHolder.getAddedPhotoPath());
        }
    }

    private void startPhotoRemovalActivity(String photoPath) {
        Intent intent = new Intent(this, SelectPhotoConfirmActivity.class);
        intent.putExtra(SelectPhotoConfirmFragment.EXTRA_IMAGE_PATH, photoPath);
        // Only onAddPhoto calls this, and only with a non-empty path, so the remove option is
        // shown each time.
        intent.putExtra(SelectPhotoConfirmFragment.EXTRA_SHOW_REMOVE_PHOTO,
                mStateHolder.getAddedPhotoPath() != null);
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CONFIRM);
    }
    
    /**
     * Only DIALOG_ID_PHOTO builds a dialog. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_ID_PHOTO:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.select_photo_activity_choice_title));
                // The listener treats index 0 of this array as the camera and every other index as
                // the gallery, so the array order must keep the camera first.
                CharSequence[] items = getResources().getStringArray(R.array.checkin_photo_options);
                builder.setItems(items, selectPhotoOptionListener);
                dialog = builder.create();
        }
        return dialog;
    }

    private DialogInterface.OnClickListener selectPhotoOptionListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // which is the index tapped in the chooser. The dialog is dismissed after the intent
            // is started, whichever option was picked.
            if (which == 0) {
                mPhotoHelper.startCameraIntent();
            } else {
                mPhotoHelper.startGalleryIntent();
            }
            dialog.dismiss();
        }
    };

    /**
     * Opened for Facebook or Twitter when no account handle is stored. Its result is handled
     * however the page was closed.
     */
    private void startActivitySharing() {
        Intent intent = new Intent(this, PreferenceSharingWebViewActivity.class);
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_SHARING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_SHARING:
                // The result code is ignored. Reloading from preferences enables a service if a
                // handle was saved, but it also resets both pegged flags to the stored *_checkin
                // defaults, so toggles made on this screen are lost.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                mStateHolder.updateFromSettings(prefs);
                break;

            case ACTIVITY_REQUEST_CODE_CAMERA:
                // A cancelled camera, gallery or confirm activity leaves the current photo state
                // as it was.
                if (resultCode == Activity.RESULT_OK) {
                    mPhotoHelper.handleCameraReturn(data);
                }
                break;

            case ACTIVITY_REQUEST_CODE_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    mPhotoHelper.handleGalleryReturn(data);
                }
                break;

            case ACTIVITY_REQUEST_CODE_CONFIRM:
                if (resultCode == Activity.RESULT_OK) {
                    mPhotoHelper.handlePhotoConfirm(data);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Copies the current state into the extras CheckinExecuteActivity reads. The event id may be
     * null, and the photo extras are added only when a photo is set.
     */
    private void checkin() {
        EditText editShout = (EditText)findViewById(R.id.editTextShout);

        Intent intent = new Intent();
        intent.setClass(this, CheckinExecuteActivity.class);
        intent.putExtra("com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_VENUE_ID",
                mStateHolder.getVenue().getId());
        intent.putExtra("com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_SHOUT",
                editShout.getText().toString());
        intent.putExtra("com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_TELL_FRIENDS",
                mStateHolder.getPeggedShareWithFriendsYes());
        intent.putExtra("com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_TELL_FOLLOWERS",
                mStateHolder.getPeggedShareWithFollowersYes());
        intent.putExtra("com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_TELL_FACEBOOK",
                mStateHolder.getPeggedShareWithFacebookYes());
        intent.putExtra("com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_TELL_TWITTER",
                mStateHolder.getPeggedShareWithTwitterYes());
        intent.putExtra("com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_EVENT_ID",
                mStateHolder.getEventId());

        if (mStateHolder.getAddedPhotoPath() != null) {
            // The path sent is the resampled temp JPEG from PhotoHelper, not the user's original
            // file.
            intent.putExtra("com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_ADDED_PHOTO_PATH",
                    mStateHolder.getAddedPhotoPath());
            intent.putExtra("com.teltania.foursquared.CheckinExecuteActivity.INTENT_EXTRA_SHARE_PHOTO_WITH_VENUE",
                    mStateHolder.getSharePhotoWithVenue());

            // Optionally copy camera photos to the gallery.
            if (PhotoHelper.TEMP_PHOTO_PATH_FROM_CAMERA.equals(mStateHolder.getAddedPhotoPath())
                    && PreferenceManager.getDefaultSharedPreferences(this)
                            .getBoolean("save_photos_to_gallery", false)) {
                // Only a photo whose path is still the camera temp path is copied, and only when
                // save_photos_to_gallery is on. A failure is only logged, and the check-in goes
                // ahead.
                try {
                    UiUtil.savePhotoToSdCardForGallery(this, mStateHolder.getAddedPhotoPath());
                } catch (Exception ex) {
                    Log.e(TAG, "Error saving photo from camera to gallery.");
                }
            }
        }

        // FORWARD_RESULT makes CheckinExecuteActivity send its result to whoever started this
        // screen. finish then takes this screen off the back stack so it does not reappear.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    /**
     * Runs the photo pipeline. Chooser leads to an external camera or gallery activity, then a
     * JPEG at a fixed temp path, then the confirm activity, and finally the state update in
     * handlePhotoConfirm.
     */
    private static class PhotoHelper {

        private static final String TAG = "PhotoHelper";

        /**
         * Fixed files at the root of external storage, set once when the class loads. Camera
         * output and the rewritten gallery image each use their own file.
         */
        private static final String TEMP_PHOTO_PATH_FROM_CAMERA = Environment
                .getExternalStorageDirectory()
                + "/foursquare_photo_tmp_camera.jpg";

        private static final String TEMP_PHOTO_PATH_FROM_OTHER = Environment
                .getExternalStorageDirectory()
                + "/foursquare_photo_tmp.jpg";

        private static final int MAX_DIM = 720;
        private static final int JPEG_COMPRESSION_LEVEL = 80;

        /**
         * Both point to the same activity. mContext serves toasts, strings and resources, and
         * mActivity serves startActivityForResult and view lookups.
         */
        private Context mContext;
        private Activity mActivity;
        private StateHolder mStateHolder;

        public PhotoHelper(Activity activity, StateHolder state) {

            // Note: we pass an activity in here, but not a context. That way the compiler ensures
            // that when we do call startActivityForResult() it is being called with an activity.
            mActivity = activity;
            mContext = mActivity;
            mStateHolder = state;
        }

        private void startCameraIntent() {
            // Both temp files are deleted first, so a stale camera file is never taken for a fresh
            // capture by the exists check in handleCameraReturn.
            wipeTempFile();

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera app to write the full image to the camera temp path
            // instead of returning it in the intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    TEMP_PHOTO_PATH_FROM_CAMERA)));
            mActivity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
        }

        private void startGalleryIntent() {
            // Clears the temp files as the camera path does. A failure to launch, such as no
            // handler for ACTION_GET_CONTENT, shows a toast instead of crashing.
            wipeTempFile();
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                mActivity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_GALLERY);
            } catch (Exception ex) {
                Toast.makeText(
                        mContext,
                        mContext.getString(R.string.select_photo_error_cant_start_gallery),
                        Toast.LENGTH_LONG).show();
                Log.e(TAG, "Error starting image gallery.", ex);
            }
        }
        
        /**
         * The result of delete is ignored. Any exception is logged, and the camera or gallery
         * intent is still started.
         */
        private void wipeTempFile() {
            try {
                File[] temps = {
                        new File(TEMP_PHOTO_PATH_FROM_CAMERA),
                        new File(TEMP_PHOTO_PATH_FROM_OTHER),
                };
                for (int i = 0; i < temps.length; i++) {
                    if (temps[i].exists()) {
                        temps[i].delete();
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "Error deleting temp image on start.", ex);
            }
        }

        /**
         * Prefers the file at the camera temp path. Failing that, it takes the first Bitmap found
         * among the returned extras, whatever its key. With neither, it shows an error and stops
         * without touching state.
         */
        private void handleCameraReturn(Intent intent) {

            // The camera app may not have saved the photo at our temp path
            // location, so also check for a bitmap in the returned intent.
            File file = null;
            try {
                file = new File(TEMP_PHOTO_PATH_FROM_CAMERA);
            } catch (Exception ex) {
                // leave file as null
            }

            if (file == null || file.exists() == false) {
                if (intent != null && intent.getExtras() != null) {

                    // we don't know the key, so check keys for a bitmap
                    Set<String> keys = intent.getExtras().keySet();
                    for (String key : keys) {
                        if (intent.getExtras().get(key) instanceof Bitmap) {
                            // found the key, get the bitmap and stop checking
                            Bitmap bmp = (Bitmap) intent.getExtras().get(key);
                            // The returned bitmap is written as-is to the camera temp path,
                            // without the MAX_DIM resampling used for files.
                            confirmPhotoWithBitmap(bmp, true);
                            return;
                        }
                    }
                }

                // still no file with an unknown key, alert the user
                Toast.makeText(mContext, mContext.getString(R.string.select_photo_error_cant_save_image),
                        Toast.LENGTH_LONG).show();
                Log.e(TAG, "Temp photo path did not exist on disk, nor did any bitmap get returned in intent extras.");
                return;
            }

            // Input and output are the same camera temp path here. confirmPhotoWithImagePath
            // decodes before opening its output stream, so the source is read before it is
            // truncated.
            confirmPhotoWithImagePath(TEMP_PHOTO_PATH_FROM_CAMERA, true);
        }

        /**
         * Turns the content Uri from the gallery into a filesystem path through the media DATA
         * column. A null cursor or a missing column throws and ends in the invalid-image toast.
         */
        private void handleGalleryReturn(Intent data) {
            try {
                String[] proj = {
                        MediaStore.Images.Media.DATA
                };
                Cursor cursor = mActivity.managedQuery(data.getData(), proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String pathToImage = cursor.getString(column_index);
                // The cursor is released from activity management before closing, so the activity
                // does not later act on a cursor that is already closed.
                mActivity.stopManagingCursor(cursor);
                cursor.close();

                // fromCamera is false, so the resampled copy goes to the other temp file and the
                // gallery original is never overwritten.
                confirmPhotoWithImagePath(pathToImage, false);
            } catch (Exception ex) {
                Log.e(TAG, "Error examining selected photo path from gallery.", ex);
                Toast.makeText(mContext,
                        mContext.getString(R.string.select_photo_error_invalid_image),
                        Toast.LENGTH_LONG).show();
            }
        }
        
        /**
         * The confirm activity returns either a confirmed path or a removal flag. Extras with
         * neither leave the state unchanged.
         */
        private void handlePhotoConfirm(Intent data) {
            if (data.hasExtra(SelectPhotoConfirmFragment.EXTRA_RETURN_PHOTO_CONFIRMED_PATH)) {
                String confirmedPath = data
                        .getStringExtra(SelectPhotoConfirmFragment.EXTRA_RETURN_PHOTO_CONFIRMED_PATH);
                boolean sharePhotoPubliclyChecked = data
                        .getBooleanExtra(SelectPhotoConfirmFragment.EXTRA_MAKE_PHOTO_PUBLIC, false);

                // Path and share flag are stored before the thumbnail is made, so a thumbnail
                // failure still keeps the photo for the check-in.
                mStateHolder.setSharePhotoWithVenue(sharePhotoPubliclyChecked);
                mStateHolder.setAddedPhotoPath(confirmedPath);

                try {
                    ImageButton ibtn = (ImageButton)mActivity.findViewById(R.id.btnAddPhoto);
                    // The button thumbnail is resampled with 320 as the size argument, separate
                    // from the MAX_DIM copy that is uploaded.
                    mStateHolder.setAddedPhotoBmp(ImageUtils.resampleImage(
                            confirmedPath, 
                            320));
                    ibtn.setImageBitmap(mStateHolder.getAddedPhotoBmp());
                } catch (Exception ex) {
                    Log.e(TAG, "Error generating thumbnail for selected photo.", ex);
                }
                
                try {
                    // Failures here are ignored because the gallery copy is not needed for the
                    // check-in.
                    UiUtil.savePhotoToSdCardForGallery(mContext, confirmedPath);
                } catch (Exception ex) {
                    // Ignoring, this is a convenience.
                }
                
            } else if (data.hasExtra(SelectPhotoConfirmFragment.EXTRA_RETURN_REMOVE_PHOTO)) {
                // The user removed the photo.
                mStateHolder.setAddedPhotoPath(null);
                // Clearing the bitmap as well means a later ensureUi shows the placeholder. The
                // null path makes onAddPhoto open the chooser and makes checkin leave out the
                // photo extras.
                mStateHolder.setAddedPhotoBmp(null);
                ImageButton ibtn = (ImageButton)mActivity.findViewById(R.id.btnAddPhoto);
                ibtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.addphoto_checkin));
            }
        }
        
        /**
         * Resamples the image at photoFilePath with MAX_DIM and rewrites it as a JPEG at quality
         * 80 in a temp file chosen by fromCamera. Camera images go to the camera path, and
         * everything else goes to the other path. On any failure it shows a toast and never opens
         * the confirm screen.
         */
        private void confirmPhotoWithImagePath(String photoFilePath, boolean fromCamera) {
            String pathOut;
            if (fromCamera) {
                pathOut = TEMP_PHOTO_PATH_FROM_CAMERA;
            } else {
                pathOut = TEMP_PHOTO_PATH_FROM_OTHER;
            }
            
            try {
                Bitmap bmp = ImageUtils.resampleImage(photoFilePath, MAX_DIM);

                // Opening the stream truncates pathOut. This is safe when it equals photoFilePath
                // only because the bitmap is fully decoded on the line above.
                OutputStream out = new FileOutputStream(pathOut);
                bmp.compress(Bitmap.CompressFormat.JPEG, JPEG_COMPRESSION_LEVEL, out);
                out.flush();
                out.close();
            } catch (Exception ex) {
                Log.e(TAG, "Error resampling bitmap.", ex);
                Toast.makeText(mContext,
                        mContext.getString(R.string.select_photo_error_cant_load_image),
                        Toast.LENGTH_LONG).show();
                return;
            }
            
            confirmSelection(pathOut);
        }
        
        /**
         * In the shown code this is called only from handleCameraReturn with fromCamera true. The
         * bitmap is compressed at the given quality without resizing.
         */
        private void confirmPhotoWithBitmap(Bitmap bmp, boolean fromCamera) {
            String pathOut;
            if (fromCamera) {
                pathOut = TEMP_PHOTO_PATH_FROM_CAMERA;
            } else {
                pathOut = TEMP_PHOTO_PATH_FROM_OTHER;
            }
            
            try {
                OutputStream out = new FileOutputStream(pathOut);
                bmp.compress(Bitmap.CompressFormat.JPEG, JPEG_COMPRESSION_LEVEL, out);
                out.flush();
                out.close();
            } catch (Exception ex) {
                Log.e(TAG, "Error resampling bitmap.", ex);
                Toast.makeText(mContext,
                        mContext.getString(R.string.select_photo_error_cant_load_image),
                        Toast.LENGTH_LONG).show();
                return;
            }
            
            confirmSelection(pathOut);
        }
        
        /**
         * The confirm screen gets the temp path, the venue name and the public-sharing option. Its
         * answer returns to onActivityResult under ACTIVITY_REQUEST_CODE_CONFIRM.
         */
        private void confirmSelection(String path) {
            Intent intent = new Intent(mContext, SelectPhotoConfirmActivity.class);
            intent.putExtra(SelectPhotoConfirmFragment.EXTRA_IMAGE_PATH, path);
            intent.putExtra(SelectPhotoConfirmFragment.EXTRA_VENUE_NAME, mStateHolder.getVenue().getName());
            intent.putExtra(SelectPhotoConfirmFragment.EXTRA_SHOW_PUBLIC_OPTION, true);
            mActivity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CONFIRM);
        }
    }
    
    /**
     * Plain state object with no references to views. It can be handed across an activity
     * recreation, which is why the thumbnail Bitmap is kept here.
     */
    private static class StateHolder {
        
        private Venue mVenue;
        private String mAddedPhotoPath;
        private Bitmap mAddedPhotoBmp;
        private String mEventId;
        
        private boolean mSharePhotoWithVenue;
        private boolean mPermanentlyDisableFacebook;
        private boolean mPermanentlyDisableTwitter;
        private boolean mPeggedShareWithFriendsYes;
        private boolean mPeggedShareWithFollowersYes;
        private boolean mPeggedShareWithFacebookYes;
        private boolean mPeggedShareWithTwitterYes;
        
        /**
         * Friends sharing defaults to true when its preference is missing. Followers and photo
         * sharing always start off, and the event id stays null until setEventId.
         */
        public StateHolder(SharedPreferences prefs, Venue venue) {
            mVenue = venue;
            mAddedPhotoPath = null;
            mPeggedShareWithFriendsYes = prefs.getBoolean(
                    "share_with_friends_button", true);
            mPeggedShareWithFollowersYes = false;
            mSharePhotoWithVenue = false;
            
            updateFromSettings(prefs);
        }
        
        /**
         * Each service starts disabled and unpegged. A non-empty handle enables it and takes the
         * pegged value from its *_checkin preference, default false. Example: twitter_handle set
         * and twitter_checkin true gives Twitter enabled and pegged, while no facebook_handle
         * leaves Facebook disabled and routes its button to the settings page.
         */
        public void updateFromSettings(SharedPreferences prefs) {
            mPeggedShareWithFacebookYes = false;
            mPeggedShareWithTwitterYes = false;
            mPermanentlyDisableFacebook = true;
            mPermanentlyDisableTwitter = true;
            if (!TextUtils.isEmpty(prefs.getString("facebook_handle", ""))) {
                mPermanentlyDisableFacebook = false;
                mPeggedShareWithFacebookYes = prefs.getBoolean(
                        "facebook_checkin", false);
            }
            if (!TextUtils.isEmpty(prefs.getString("twitter_handle", ""))) {
                mPermanentlyDisableTwitter = false;
                mPeggedShareWithTwitterYes = prefs.getBoolean(
                        "twitter_checkin", false);
            }
        }
        
        /**
         * Set from the confirm screen's public checkbox and sent with the photo path at check-in.
         */
        public void setSharePhotoWithVenue(boolean isSharingWithVenue) {
            mSharePhotoWithVenue = isSharingWithVenue;
        }

        public boolean getSharePhotoWithVenue() {
            return mSharePhotoWithVenue;
        }
        
        public Venue getVenue() {
            return mVenue;
        }
        
        /**
         * Null or empty means no photo. onAddPhoto tests emptiness, while checkin and
         * startPhotoRemovalActivity test only for null.
         */
        public String getAddedPhotoPath() {
            return mAddedPhotoPath;
        }

        public void setAddedPhotoPath(String addedPhotoPath) {
            mAddedPhotoPath = addedPhotoPath;
        }
        
        /**
         * Thumbnail shown on the add-photo button. It is restored in ensureUi after a rotation.
         */
        public Bitmap getAddedPhotoBmp() {
            return mAddedPhotoBmp;
        }

        public void setAddedPhotoBmp(Bitmap addedPhotoBmp) {
            mAddedPhotoBmp = addedPhotoBmp;
        }
        
        public boolean getPeggedShareWithFriendsYes() {
            return mPeggedShareWithFriendsYes;
        }

        public void setPeggedShareWithFriendsYes(boolean peggedShareWithFriendsYes) {
            mPeggedShareWithFriendsYes = peggedShareWithFriendsYes;
        }

        public boolean getPeggedShareWithFollowersYes() {
            return mPeggedShareWithFollowersYes;
        }

        public void setPeggedShareWithFollowersYes(boolean peggedShareWithFollowersYes) {
            mPeggedShareWithFollowersYes = peggedShareWithFollowersYes;
        }
        
        public boolean getPeggedShareWithFacebookYes() {
            return mPeggedShareWithFacebookYes;
        }
        
        public void setPeggedShareWithFacebookYes(boolean peggedShareWithFacebookYes) {
            mPeggedShareWithFacebookYes = peggedShareWithFacebookYes;
        }
        
        public boolean getPeggedShareWithTwitterYes() {
            return mPeggedShareWithTwitterYes;
        }
        
        public void setPeggedShareWithTwitterYes(boolean peggedShareWithTwitterYes) {
            mPeggedShareWithTwitterYes = peggedShareWithTwitterYes;
        }

        /**
         * True when no handle is stored. The Facebook and Twitter listeners then open the settings
         * page instead of toggling.
         */
        public boolean getPermanentlyDisableFacebook() {
            return mPermanentlyDisableFacebook;
        }
        
        public boolean getPermanentlyDisableTwitter() {
            return mPermanentlyDisableTwitter;
        }
        
        public String getEventId() {
            return mEventId;
        }

        public void setEventId(String eventId) {
            mEventId = eventId;
        }
        
        /**
         * Returns null when no event id is set or the venue has no event list. Otherwise it
         * searches the venue's events in order for a matching id and returns null if none match,
         * and ensureUi then shows the plain venue name and address.
         */
        public Event getEvent() {
            if (TextUtils.isEmpty(mEventId) || mVenue.getEvents() == null) {
                return null;
            }

            for (Event event : mVenue.getEvents()) {
                if (mEventId.equals(event.getId())) {
                    return event;
                }

            }
            return null;
        }
    }
}

/*
 * Uploads a photo file to a venue on a background worker thread and reports the outcome. start()
 * packs the venue id and file path into an intent. onHandleIntent runs attachPhoto, which can show
 * a progress notification, submits a blocking upload request tagged with the last known location,
 * broadcasts the returned photo and updates the notification. A plain completion broadcast follows
 * every attempt, whether it succeeded or failed.
 */
package com.ixtaren.common.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.NotificationCompat;

import com.ixtaren.common.R;
import com.ixtaren.common.api.PhotoApi;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.PhotoResponse;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.core.Logger;

public class AttachPhotoToVenueService extends IntentService {

  private static final String TAG = AttachPhotoToVenueService.class.getSimpleName();
  private static final String EXTRA_VENUE_ID = TAG + ".EXTRA_VENUE_ID";
  private static final String EXTRA_PATH = TAG + ".EXTRA_PATH";
  /**
   * start() never sets this extra, so the notification defaults to shown.
   */
  private static final String EXTRA_SHOW_UPLOAD_NOTIFICATION = TAG + ".EXTRA_SHOW_UPLOAD_NOTIFICATION";

  /**
   * Sent once with BROADCAST_EXTRA_PHOTO and BROADCAST_EXTRA_VENUE_ID on success, then again
   * without extras after every run; receivers can tell the two apart by the photo extra.
   */
  public static final String ACTION_SERVICE_COMPLETE = TAG + ".BROADCAST_SERVICE_COMPLETE";
  public static final String BROADCAST_EXTRA_VENUE_ID = TAG + ".BROADCAST_EXTRA_VENUE_ID";
  public static final String BROADCAST_EXTRA_PHOTO = TAG + ".BROADCAST_EXTRA_PHOTO";

  public static void start(Context c, Venue venue, String path) {
    Intent i = new Intent(c, AttachPhotoToVenueService.class);
    addExtras(i, venue.getId(), path);
    c.startService(i);
  }

  private static void addExtras(Intent i, String venueId, String path) {
    i.putExtra(EXTRA_VENUE_ID, venueId);
    i.putExtra(EXTRA_PATH, path);
  }

  public AttachPhotoToVenueService() {
    super(TAG);
  }

  @Override
  public void onHandleIntent(Intent intent) {
    Logger.debug(TAG, "onHandleIntent().");
    
    // Any failure, including missing extras or an upload exception, is only logged at debug level,
    // so the completion broadcast below still goes out.
    try {
      attachPhoto(intent);
    } catch (Exception e) {
    	Logger.debug(TAG, "Error attaching photo.", e);
    }
    
    try {
      sendBroadcast(new Intent(ACTION_SERVICE_COMPLETE));     
    } catch (Exception e) {
    	Logger.error(TAG, "Error sending broadcast complete.");
    }
    
  }
  
  private void attachPhoto(Intent intent) throws Exception {
	  
	  // Both extras must be present before anything is shown or sent; a missing one throws into
	  // onHandleIntent's catch.
	  if (!intent.hasExtra(EXTRA_VENUE_ID)) {
	      throw new Exception("Missing extra user-id.");
	  }
	
	  if (!intent.hasExtra(EXTRA_PATH)) {
	      throw new Exception("Missing extra photo-path.");
	  }
	    
	    final String venueId = intent.getStringExtra(EXTRA_VENUE_ID);
	    final String photoPath = intent.getStringExtra(EXTRA_PATH);
	    final boolean showUploadNotification = intent.getBooleanExtra(EXTRA_SHOW_UPLOAD_NOTIFICATION, true);
	    
	    Logger.debug(TAG, "Saved photo path: " + photoPath);
	    
	  	final NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	  	final NotificationCompat.Builder builder;
	    
	    if (showUploadNotification) {
		    builder = new NotificationCompat.Builder(this);
		    builder.setSmallIcon(R.drawable.ic_notification_accept);
		    builder.setContentTitle("Foursquare");
		    builder.setContentText("Adding photo.");
		    builder.setWhen(System.currentTimeMillis());
		
		    final Intent notIntent = new Intent();
		    notIntent.setAction(Intent.ACTION_VIEW);
	        // Tapping the notification opens the venue's photo screen through this URI, in a fresh
	        // task.
	        notIntent.setData(Uri.parse("foursquare://venues/" + venueId + "/photos"));
		    notIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		    builder.setContentIntent(pendingIntent);
		    // A zero maximum with indeterminate set gives a spinning bar while the blocking upload
		    // runs.
		    builder.setProgress(0, 0, true);
		    // Notification id 0 is reused for the result updates below, so they replace this
		    // progress notification instead of adding new ones.
		    notificationManager.notify(0, builder.build());
	    }
	    else {
	    	builder = null;
	    }    
	      
	    PhotoApi.PhotoUploadRequest request = new PhotoApi.PhotoUploadRequest(LocationHistory.getLastKnownLocation(), venueId, 1, photoPath);
	    // Blocks this worker thread until the request finishes; a null result is handled as a
	    // failed upload.
	    PhotoResponse response = (PhotoResponse) RequestExecutor.getInstance().submitBlocking(request).getResult();
		
	    if (response != null) {
	      final Photo photo = response.getPhoto();
	      Intent successIntent = new Intent(ACTION_SERVICE_COMPLETE);
	      successIntent.putExtra(BROADCAST_EXTRA_PHOTO, photo);
	      successIntent.putExtra(BROADCAST_EXTRA_VENUE_ID, venueId);
	      sendBroadcast(successIntent);
	      
	      if (builder != null) {
		      builder.setProgress(0, 0, false);   
		      builder.setContentText("Photo shared to Foursquare!");
		      notificationManager.notify(0, builder.build());
		    
	      }
	    }
	    else {
	      if (builder != null) {
		      // Turning indeterminate off removes the bar. The failure case also swaps the icon
		      // and title but keeps the earlier text.
		      builder.setProgress(0, 0, false);   
		      builder.setContentTitle("There was a problem sending your photo to Foursquare.");
		      builder.setSmallIcon(R.drawable.ic_notification_ignore); 
		      notificationManager.notify(0, builder.build());
	      }
	    }
	}
  
  
}

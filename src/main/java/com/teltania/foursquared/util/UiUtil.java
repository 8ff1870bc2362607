/*
 * Static helpers for Android screens: they launch dial, SMS, email, web, directions and map
 * intents, log any failure to launch, and, for all but the map-location one, show a short toast.
 * They also pick a photo size from a Photo's size list or an ImageUrl's size array, and map a
 * Special's icon string to sticker or icon drawables. Other helpers inflate filled-in headers,
 * dividers and empty views with a null parent, and copy a photo to external storage and then have
 * the media scanner index it. They compose progress-bar bitmaps from two drawables and a text
 * label. Image loading goes through a RemoteResourceManager: a stream it returns is decoded
 * straight into the ImageView, and an exception falls back to a backup URL or to a download
 * request.
 */
package com.teltania.foursquared.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltania.foursquare.types.ImageUrl;
import com.teltania.foursquare.types.Photo;
import com.teltania.foursquare.types.Special;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Every method is static and no field holds mutable state, so the helpers can be called from any
 * screen without an instance.
 */
public class UiUtil {

    /**
     * Log tag used by every error log in this class.
     */
    private static final String TAG = "UiUtil";

    public static int sdkVersion() {
        // Build.VERSION.SDK is a String, so it is parsed here; a non-numeric value would throw
        // NumberFormatException.
        return new Integer(Build.VERSION.SDK).intValue();
    }

    public static void startDialer(Context context, String number) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. Any exception, such as no activity handling the intent, is caught below
            // and turned into a log entry and a toast.
            Intent dial = new Intent();
            dial.setAction(Intent.ACTION_DIAL);
            dial.setData(Uri.parse("tel:" + number));
            context.startActivity(dial);
        } catch (Exception ex) {
            Log.e(TAG, "Error starting phone dialer intent.", ex);
            Toast.makeText(context, "Sorry, we couldn't find any app to place a phone call!", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startSmsIntent(Context context, String number) {
        try {
        	Uri uri = Uri.parse("sms:" + number);
        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        	intent.putExtra("address", number);
        	// setType clears the data URI set by the constructor, so the number reaches the
        	// receiving app only through the "address" extra.
        	intent.setType("vnd.android-dir/mms-sms");
        	context.startActivity(intent);
        } catch (Exception ex) {
            Log.e(TAG, "Error starting sms intent.", ex);
            Toast.makeText(context, "Sorry, we couldn't find any app to send an SMS!", Toast.LENGTH_SHORT).show();
        }
    }
 
    public static void startEmailIntent(Context context, String address) {
        try {
        	Intent intent = new Intent(Intent.ACTION_SEND);
        	intent.setType("plain/text");
        	// EXTRA_EMAIL takes a String array of recipients, so the single address is wrapped in
        	// one.
        	intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {address});
        	context.startActivity(intent);
        } catch (Exception ex) {
            Log.e(TAG, "Error starting email intent.", ex);
            Toast.makeText(context, "Sorry, we couldn't find any app for sending emails!", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startWebIntent(Context context, String url) {
        try {
        	// Uri.parse does not validate the string; a URL that no app can view surfaces as the
        	// caught exception below.
        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        	context.startActivity(intent);
        } catch (Exception ex) {
            Log.e(TAG, "Error starting url intent.", ex);
            Toast.makeText(context, "Sorry, we couldn't find any app for viewing this url!", Toast.LENGTH_SHORT).show();
        }
    }

    public static Photo.Size getPhotoSizeSmallest(Photo photo) {
        // The list must be non-empty, or the final get(0) throws. A size replaces the current
        // minimum only when both its width and its height are strictly smaller. For example, with
        // 100x80 then 90x120, the first stays chosen because 120 is not below 80. Ties keep the
        // earlier entry.
        int idx = 0;
        int minw = Integer.MAX_VALUE;
        int minh = Integer.MAX_VALUE;

        int m = photo.getSizes().size();
        for (int i = 0; i < m; i++) {
        	Photo.Size size = photo.getSizes().get(i);
            if (size.getWidth() < minw &&
                size.getHeight() < minh) {
                minw = size.getWidth();
                minh = size.getHeight();
                idx = i;
            }
        }
        return photo.getSizes().get(idx);
    }

    public static Photo.Size getPhotoSizeLargest(Photo photo) {
    	// Starts from the first entry and moves only to a size strictly larger in both width and
    	// height. For example, with 200x100 then 150x300, the first is kept. An empty list throws
    	// on get(0).
    	Photo.Size largest = photo.getSizes().get(0);
        int m = photo.getSizes().size();
        for (int i = 0; i < m; i++) {
        	Photo.Size size = photo.getSizes().get(i);
            if (size.getWidth() > largest.getWidth() &&
                size.getHeight() > largest.getHeight()) {
                largest = size;
            }
        }
        return largest;
    }

    public static Photo.Size getPhotoSizeSecondLargest(Photo photo) {
    	// Both trackers start on entry 0, and "second == largest" means no distinct second has
    	// been found yet. For A 100x100, B 300x300 and C 200x200: at B, second=A and largest=B; at
    	// C, C beats A in both dimensions, so second=C. A one-entry list returns that entry.
    	Photo.Size second = photo.getSizes().get(0);
    	Photo.Size largest = photo.getSizes().get(0);
        int m = photo.getSizes().size();
        for (int i = 0; i < m; i++) {
        	Photo.Size size = photo.getSizes().get(i);
            if (size.getWidth() > largest.getWidth() &&
                size.getHeight() > largest.getHeight()) {
            	second = largest;
                largest = size;
            } else if (size != largest && (second == largest ||
                (size.getWidth() > second.getWidth() &&
                 size.getHeight() > second.getHeight()))) {
                second = size;
            }
        }
        return second;
    }

    public static Photo.Size getPhotoSizeSecondSmallest(Photo photo) {
        // These mirror the second-largest search, using indices. After i=0, idx and idxSecond are
        // both 0, which marks the second slot as empty. For 300, 100 and 200 (square sizes): at
        // 100, idxSecond=0 and idx=1; at 200, it is smaller than 300 in both dimensions, so
        // idxSecond=2 and 200 is returned.
        int idx = 0;
        int idxSecond = 0;
        int minw = Integer.MAX_VALUE;
        int minh = Integer.MAX_VALUE;

        int m = photo.getSizes().size();
        for (int i = 0; i < m; i++) {
        	Photo.Size size = photo.getSizes().get(i);
            if (size.getWidth() < minw &&
                size.getHeight() < minh) {
                minw = size.getWidth();
                minh = size.getHeight();
                idxSecond = idx;
                idx = i;
            } else if (i != idx && (idxSecond == idx ||
                (size.getWidth() < photo.getSizes().get(idxSecond).getWidth() &&
                 size.getHeight() < photo.getSizes().get(idxSecond).getHeight()))) {
                idxSecond = i;
            }
        }
        return photo.getSizes().get(idxSecond);
    }
    
    public static Photo.Size getPhotoSizeNearest(Photo photo, int size) {
        // A null photo or null size list yields null, which the Photo-based fetchImageForImageView
        // uses to fall back to the photo's own URL. A non-null but empty list still throws on
        // get(0).
        if (photo == null || photo.getSizes() == null) {
            return null;
        }

        int idx = 0;
        int minDiff = Integer.MAX_VALUE;
        int m = photo.getSizes().size();
        for (int i = 0; i < m; i++) {
            Photo.Size s = photo.getSizes().get(i);
            // Each size is judged by its longer side. For a target of 150, sizes 100x80, 300x200
            // and 160x120 give differences 50, 150 and 10, so the third wins. On a tie, the
            // earlier entry is kept because the comparison is strict.
            int maxdim = Math.max(s.getWidth(), s.getHeight());
            int diff = Math.abs(size - maxdim); 
            if (diff < minDiff) {
                minDiff = diff;
                idx = i;
            }
        }
        return photo.getSizes().get(idx);
    }


    /**
     * Despite its name, this returns the index of the nearest value by absolute difference, not
     * the first larger one. For {100, 300, 500}, a target of 250 gives differences 150, 50 and
     * 250, so the result is index 1. A target of 200 ties at 100 and keeps index 0. An empty array
     * returns 0.
     */
    public static int getFirstIndexLargerThan(int[] sizes, int size) {
        int idx = 0;
        int minDiff = Integer.MAX_VALUE;

        // Find the index of the value closest to size.
        for (int i = 0; i < sizes.length; i++) {
            int diff = Math.abs(size - sizes[i]); 
            if (diff < minDiff) {
                minDiff = diff;
                idx = i;
            }
        }

        return idx;
    }

    /**
     * Creates a new Drawable object that represents the appropriate Drawable for the given
     * Special object.
     */
    public static Drawable getDrawableSpecialTagForSpecial(Context context, Special special) {
    	// "every" and "frequency" share the same sticker. A null Special, a null icon or any
    	// unlisted string falls through to the generic sticker.
    	if (special != null && special.getIcon() != null) {
    		String icon = special.getIcon();
    		if (icon.equals("check-in")) return context.getResources().getDrawable(R.drawable.special_sticker_small_checkin);
    		else if (icon.equals("every")) return context.getResources().getDrawable(R.drawable.special_sticker_small_frequency);
    		else if (icon.equals("flash")) return context.getResources().getDrawable(R.drawable.special_sticker_small_fcfs);
    		else if (icon.equals("frequency")) return context.getResources().getDrawable(R.drawable.special_sticker_small_frequency);
    		else if (icon.equals("friends")) return context.getResources().getDrawable(R.drawable.special_sticker_small_friends);
    		else if (icon.equals("mayor")) return context.getResources().getDrawable(R.drawable.special_sticker_small_mayor);
    		else if (icon.equals("newbie")) return context.getResources().getDrawable(R.drawable.special_sticker_small_newbie);
    		else if (icon.equals("swarm")) return context.getResources().getDrawable(R.drawable.special_sticker_small_swarm);
    	}
    	return context.getResources().getDrawable(R.drawable.special_sticker_small_generic);
    }
    
    /**
     * Creates a new Drawable object that represents the appropriate Drawable for the given
     * Special object.
     */
    public static Drawable getDrawableSpecialIconSpecial(Context context, Special special) {
    	// Uses the same icon strings as the tag lookup above, but returns the small icon set.
    	// Unmatched or missing icons again get the generic one.
    	if (special != null && special.getIcon() != null) {
    		String icon = special.getIcon();
    		if (icon.equals("check-in")) return context.getResources().getDrawable(R.drawable.ico_special_checkin);
    		else if (icon.equals("every")) return context.getResources().getDrawable(R.drawable.ico_special_frequency);
    		else if (icon.equals("flash")) return context.getResources().getDrawable(R.drawable.ico_special_fcfs);
    		else if (icon.equals("frequency")) return context.getResources().getDrawable(R.drawable.ico_special_frequency);
    		else if (icon.equals("friends")) return context.getResources().getDrawable(R.drawable.ico_special_friends);
    		else if (icon.equals("mayor")) return context.getResources().getDrawable(R.drawable.ico_special_mayor);
    		else if (icon.equals("newbie")) return context.getResources().getDrawable(R.drawable.ico_special_newbie);
    		else if (icon.equals("swarm")) return context.getResources().getDrawable(R.drawable.ico_special_swarm);
    	}
    	return context.getResources().getDrawable(R.drawable.ico_special_generic);
    }

    /**
     * Creates a new Drawable object that represents the appropriate Drawable for the given
     * Special object, in its locked or unlocked form.
     */
    public static Drawable getDrawableSpecialStickerForSpecial(Context context, Special special) {
    	Drawable drawable = null;
    	if (special != null) {
    		// A special counts as locked unless getUnlocked() reports true, so each branch below
    		// picks the locked or unlocked variant of the same sticker.
    		boolean locked = true;
    		if (special.getUnlocked()) locked = false;
        	if (special.getIcon() != null) {
	    		String icon = special.getIcon();
	    		if (icon.equals("check-in")) drawable = context.getResources().getDrawable(locked ? R.drawable.special_sticker_checkin_locked : R.drawable.special_sticker_checkin_unlocked);
	    		else if (icon.equals("every")) drawable = context.getResources().getDrawable(locked ? R.drawable.special_sticker_frequent_locked : R.drawable.special_sticker_frequent_unlocked);
	    		else if (icon.equals("flash")) drawable = context.getResources().getDrawable(locked ? R.drawable.special_sticker_fcfs_locked : R.drawable.special_sticker_fcfs_unlocked);
	    		else if (icon.equals("frequency")) drawable = context.getResources().getDrawable(locked ? R.drawable.special_sticker_frequent_locked : R.drawable.special_sticker_frequent_unlocked);
	    		else if (icon.equals("friends")) drawable = context.getResources().getDrawable(locked ? R.drawable.special_sticker_friends_locked : R.drawable.special_sticker_friends_unlocked);
	    		else if (icon.equals("mayor")) drawable = context.getResources().getDrawable(locked ? R.drawable.special_sticker_mayor_locked : R.drawable.special_sticker_mayor_unlocked);
	    		else if (icon.equals("newbie")) drawable = context.getResources().getDrawable(locked ? R.drawable.special_sticker_newbie_locked : R.drawable.special_sticker_newbie_unlocked);
	    		else if (icon.equals("swarm")) drawable = context.getResources().getDrawable(locked ? R.drawable.special_sticker_swarm_locked : R.drawable.special_sticker_swarm_unlocked);
	    	}
        	// An unlisted or missing icon leaves drawable null, so the default sticker is used in
        	// the same locked state.
        	if (drawable == null) drawable = context.getResources().getDrawable(locked ? R.drawable.special_sticker_default_locked : R.drawable.special_sticker_default_unlocked);
    	} else {
    		// With no Special at all, the default sticker is always shown locked.
    		drawable = context.getResources().getDrawable(R.drawable.special_sticker_default_locked);
    	}
    	return drawable; 
    }

    public static TextView getListSectionDivider(Context context, String title) {
        // Inflating with a null parent means the layout root's layout_ attributes are not turned
        // into LayoutParams; the caller supplies them when adding the view. The cast requires that
        // the layout's root be a TextView.
        TextView tv = (TextView)LayoutInflater
            .from(context)
            .inflate(R.layout.list_header, null);
        tv.setText(title);
        return tv;
    }

    public static LinearLayout getGridSectionDivider(Context context, String title) {
        // The same grid cell layout serves as the loading footer below. As a divider, it keeps the
        // title and hides the loading area; the footer does the reverse for the title and image.
        LinearLayout parent = (LinearLayout)LayoutInflater
            .from(context)
            .inflate(R.layout.grid_view_cell, null);
        TextView tv = (TextView)parent.findViewById(R.id.section_title);
        tv.setText(title);
        
        LinearLayout loading = (LinearLayout)parent.findViewById(R.id.grid_view_loading);
        loading.setVisibility(View.GONE);
        
        return parent;
    }

    public static LinearLayout getGridViewLoadingFooter(Context context) {
        LinearLayout parent = (LinearLayout)LayoutInflater
        	.from(context)
        	.inflate(R.layout.grid_view_cell, null);
        
        // Get rid of title field.
        TextView tv = (TextView)parent.findViewById(R.id.section_title);
        tv.setVisibility(View.GONE);
        
        // Get rid of image field.
        ImageView iv = (ImageView) parent.findViewById(R.id.grid_image);
        iv.setVisibility(View.GONE);
        
        return parent;
    }

    public static TextView getKeywordTextView(Context context, String keyword) {
        // Same inflate-and-fill pattern as the list divider; the keyword layout's root must be a
        // TextView.
        TextView tv = (TextView)LayoutInflater
            .from(context)
            .inflate(R.layout.explore_keyword_item, null);
        tv.setText(keyword);
        return tv;
    }
    
    public static LinearLayout getExploreWarningHeader(Context context, String warning) {
    	LinearLayout parent = (LinearLayout)LayoutInflater
        	.from(context)
        	.inflate(R.layout.explore_list_warning, null);

    	TextView tv = (TextView)parent.findViewById(R.id.explore_warning_text);
        tv.setText(warning);
        
        return parent;
    }

    /**
     * Returned unfilled; the layout itself supplies whatever the view shows.
     */
    public static TextView getKeywordBufferView(Context context) {
        TextView tv = (TextView)LayoutInflater
            .from(context)
            .inflate(R.layout.explore_keyword_buffer, null);
        return tv;
    }

    public static TextView getListHeaderInstructions(Context context, String text) {
        TextView tv = (TextView)LayoutInflater
            .from(context)
            .inflate(R.layout.list_instructions, null);
        tv.setText(text);
        return tv;
    }

    public static void savePhotoToSdCardForGallery(Context context, String file) throws Exception {
        // The destination is a "foursquare" folder inside a "foursquare" folder on external
        // storage, named by the current time in milliseconds. Two saves in the same millisecond
        // would share a name, and the second copy overwrites the first.
        File foursquareFolder = new File(Environment.getExternalStorageDirectory(), "foursquare");
        File originalsFolder = new File(foursquareFolder, "foursquare");
        File fileDest = new File(originalsFolder, System.currentTimeMillis() +  ".jpg");

        // mkdir creates one level only, so the outer folder must exist before the inner one. If
        // either cannot be created, the method returns without copying or scanning and without an
        // error.
        if (!foursquareFolder.exists()) {
            if (!foursquareFolder.mkdir()) {
                return;
            }
        }

        if (!originalsFolder.exists()) {
            if (!originalsFolder.mkdir()) {
                return;
            }
        }

        copyFile(file, fileDest.getAbsolutePath());
        
        // The file is handed to the media scanner so gallery apps can list it. The scanner client
        // does the work through its callbacks after this method returns.
        new SingleMediaScanner(context, fileDest);
    }

    /**
     * Asks the media scanner to scan a single file, disconnecting once the scan completes.
     */
    private static class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        /**
         * Connecting is asynchronous, so the file is kept until onMediaScannerConnected can ask
         * for the scan. mMs is used again to disconnect once the scan completes.
         */
        private File mFile;
        private MediaScannerConnection mMs;
        public SingleMediaScanner(Context context, File file) {
            mFile = file; 
            mMs = new MediaScannerConnection(context, this);
            mMs.connect();
        }
        @Override
        public void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer it from the ".jpg" extension.
            mMs.scanFile(mFile.getAbsolutePath(), null);
        }
        @Override
        public void onScanCompleted(String path, Uri uri) {
            mMs.disconnect();
        }
    }

    private static void copyFile(String srFile, String dtFile) throws Exception {
        File f1 = new File(srFile);
        File f2 = new File(dtFile);
        InputStream in = new FileInputStream(f1);
        
        //For Overwrite the file.
        OutputStream out = new FileOutputStream(f2);

        // Copies in 1 KB chunks. read returns -1 at end of stream, which ends the loop. The
        // FileOutputStream truncates an existing destination, and any I/O exception propagates to
        // the caller.
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }


    public static void expireCookie(CookieManager cookieManager, String expireUrl, String key) {
        // Setting the cookie to "deleted" with an expiry one second in the past makes the cookie
        // manager drop it. The result has the form key=deleted;expires=<GMT date>;secure.
        // String.valueOf turns a null key into "null".
        String expiredDate = new Date(System.currentTimeMillis() - 1000).toGMTString();
        cookieManager.setCookie(expireUrl, 
        						new StringBuilder(String.valueOf(key)).append("=deleted;expires=")
        							.append(expiredDate).append(";secure").toString());
    }
    
    /**
     * Helper method that returns the best photo path for an ImageView.
     */
    public static String getPhotoPath(Context context, ImageUrl imageUrl, ImageView imageView) {
    	String photoPath;

    	// Use backup non-paramterized photo URL if we don't seem to have any size info.
    	if (imageUrl.getSizes() == null || imageUrl.getSizes().length == 0) {
    		photoPath = imageUrl.getFullPath();
    	} else {
    		int idx = 0;
    		// A width of 0 usually means the view has not been laid out yet, so the choice falls
    		// back to screen density. Above density 1 with at least two sizes, index 1 is used;
    		// otherwise index 0.
    		if (imageView.getWidth() == 0) {
    			// If we have two ImageUrl size options, let's pick the "larger" photo so we can
    			// have a higher quality image.
    			float density = context.getResources().getDisplayMetrics().density;
    			if (density <= 1f || imageUrl.getSizes().length <= 1) {
    				idx = 0;
    			} else {
    				idx = 1;
    			}
    		} else {
    			// Picks the size nearest the view's width. For sizes {100, 300} and a width of
    			// 250, the differences are 150 and 50, so 300 is used.
    			idx = UiUtil.getFirstIndexLargerThan(imageUrl.getSizes(), imageView.getWidth());
    		}
    		photoPath = imageUrl.getPrefix() + imageUrl.getSizes()[idx] + imageUrl.getName();
    	}
    	
    	return photoPath;
    }

    

    /**
     * Sets a background resource on a view while keeping the view's
     * current padding, which setting a background may reset.
     */
    public static void setViewBackgroundResource(View view, int id) {
        // The padding must be read before setBackgroundResource and restored after it, because a
        // background can replace the view's padding with its own.
        int l = view.getPaddingLeft();
        int t = view.getPaddingTop();
        int r = view.getPaddingRight();
        int b = view.getPaddingBottom();
        view.setBackgroundResource(id);
        view.setPadding(l, t, r, b);
    }
    
    public static void startDirectionsIntent(Context context, Venue venue) {
        // The venue must be non-null, because its name is read below. The address is URL-encoded,
        // while the name is appended unencoded as " (name)" after it.
        String daddr = StringFormatters.getAddressStringForVenue(venue);
        StringBuilder uriString = new StringBuilder();
        uriString.append("http://maps.google.com/maps?daddr=");
        uriString.append(URLEncoder.encode(daddr));
        if (!TextUtils.isEmpty(venue.getName())) {
            uriString.append(" (");
            uriString.append(venue.getName());
            uriString.append(")");
        }
		Intent directions = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString.toString()));
		// Any failure to start the activity is logged and reported with a toast.
		try {
            context.startActivity(directions);
		} catch (Exception ex) {
            Log.e(TAG, "Error starting directions intent.", ex);
            Toast.makeText(context, "Sorry, we couldn't find any app to show directions!", Toast.LENGTH_SHORT).show();
		}
    }
    
    public static void startMapLocationIntent(Context context, Venue venue) {
        // With no venue or location, nothing happens. Here a failure to start the map is only
        // logged, with no toast, unlike the other launchers.
        if (venue != null && venue.getLocation() != null) {
            String daddr = StringFormatters.getAddressStringForVenue(venue);
            StringBuilder uriString = new StringBuilder();
            
            // Builds geo:lat,lng?z=15, adding &q= with the encoded address only when the address
            // is non-empty.
            uriString.append("geo:");
            uriString.append(venue.getLocation().getLat());
            uriString.append(",");
            uriString.append(venue.getLocation().getLng());
            uriString.append("?z=15");
            if (!TextUtils.isEmpty(daddr)) {
                uriString.append("&q=");
                uriString.append(URLEncoder.encode(daddr));
            }
                
            Intent showMap = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString.toString()));
            try {
                context.startActivity(showMap);
            } catch (Exception ex) {
                Log.e(TAG, "Could not start map intent.", ex);
            }
        }
    }
    
    public static boolean fetchImageForImageView(RemoteResourceManager rrm, ImageView iv, String url, 
    											 int resourceIdBackupBitmap) {
    	// The placeholder is set first, so it stays visible unless the fetch below replaces it
    	// with a decoded bitmap.
    	iv.setImageResource(resourceIdBackupBitmap);
    	return fetchImageForImageView(rrm, iv, url);
    }
    
    public static boolean fetchImageForImageView(RemoteResourceManager rrm, ImageView iv, String url) {
    	// Delegates with no backup URL, so an exception on the primary URL leads straight to a
    	// download request.
    	return fetchImageForImageView(rrm, iv, url, null);
    }
    
    public static boolean fetchImageForImageView(RemoteResourceManager rrm, ImageView iv, 
                                                 String url, String backupUrl) {
    	// An empty or null URL returns false and leaves the ImageView untouched.
    	if (TextUtils.isEmpty(url)) return false;
    	
    	boolean success = false;
    	Uri uriPhoto = Uri.parse(url);
    	Uri uriPhotoBackup = null;
    	if (!TextUtils.isEmpty(backupUrl)) uriPhotoBackup = Uri.parse(backupUrl);
    	// The result is true only when a bitmap was decoded and set during this call. A stream
    	// that opens but does not decode marks the URL as an error and invalidates it, without
    	// trying the backup; only an exception moves on to the backup.
    	try {
    		InputStream is = rrm.getInputStream(uriPhoto);
    		Bitmap bitmap = BitmapFactory.decodeStream(is);
    		if (bitmap != null) {
	    		success = true;
	    		iv.setImageBitmap(bitmap);
    		} else {
                rrm.addUrlError(uriPhoto);
                rrm.invalidate(uriPhoto);	    			
    		}
		} catch (Exception ex) {
			// The backup URL gets the same decode, set or invalidate handling. If it also throws,
			// both URLs are passed to one request. Without a backup, only the primary URL is
			// requested.
			if (uriPhotoBackup != null) {
				try {
					InputStream is = rrm.getInputStream(uriPhotoBackup);
    	    		Bitmap bitmap = BitmapFactory.decodeStream(is);
    	    		if (bitmap != null) {        	    			
    	        		success = true;
    	        		iv.setImageBitmap(bitmap);
    	    		} else {
                        rrm.addUrlError(uriPhotoBackup);
                        rrm.invalidate(uriPhotoBackup);	    			
                	}
				} catch (Exception ex2) {
		    		rrm.request(uriPhoto, uriPhotoBackup);
				}
			} else {
	    		rrm.request(uriPhoto);
			}
		}
		return success;
    }


    public static View getEmptyTipListView(Context context) {
    	return LayoutInflater.from(context).inflate(R.layout.tip_list_empty_view, null);
    }
    
    public static View getEmptyTipListView(Context context, String listType, boolean isError, boolean isLandscape) {
    	View emptyTipList = LayoutInflater.from(context).inflate(R.layout.tip_list_empty_view, null);
    	
    	View to_do_list_image = emptyTipList.findViewById(R.id.tipListEmptyImage);
    	to_do_list_image.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
    	
    	TextView emptyText = (TextView) emptyTipList.findViewById(R.id.tipListEmptyText);
    	if (isError) {
    		emptyText.setText(context.getString(R.string.tip_list_activity_error_text));
    	} else {
    		if ("todos".equals(listType)) {
    			emptyText.setText(context.getString(R.string.tip_list_empty_list_todo));
    		} else {
    			emptyText.setText(context.getString(R.string.tip_list_empty_list_done));
    		}
    	}
    	return emptyTipList;
    }
    
    public static boolean fetchImageForImageView(RemoteResourceManager rrm, ImageView iv, Photo photo, int minSize) {
    	// Picks the size nearest minSize by its longer side, not the smallest size at least that
    	// large, and uses the photo's main URL as the backup. With no size list, the main URL is
    	// loaded alone.
    	Photo.Size size = getPhotoSizeNearest(photo, minSize);
        return size != null ? fetchImageForImageView(rrm, iv, size.getUrl(), photo.getUrl()) : fetchImageForImageView(rrm, iv, photo.getUrl());
    }
    
    /**
     * Returns a bitmap for a progress bar, along with the specified progress.
     */
    private static Bitmap progressBarDrawables(Context context, int w, int h, float percentageComplete, int colorFont, String progressValue, int resDrawableBackground, int resDrawableForeground) {
		
		// Rounds to the nearest pixel; for example, w=200 at 0.3 gives 60.5, which becomes 60.
		int clipw = (int)(percentageComplete * (float) w + 0.5f);
		
		// Get the bitmap for the background green/white semi-circle leaderboard drawable.
		Bitmap bmpLeftover = progressBarDrawable(context, context.getResources().getDrawable(resDrawableBackground), w, h);
		
		// Get the bitmap for the active green/gray forground.
		Bitmap bmpProgressGreen = progressBarDrawable(context, context.getResources().getDrawable(resDrawableForeground), w, h);
		
		// Final bitmap we'll return.
		Bitmap bmpFinal = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bmpFinal);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Use the percentage of how much of the progress bar is left to determine the width 
		// of the clip area that we'll be using if necessary.  We need to take into account
		// the size of the progress text as well so it has enough space to be drawn.
		float fontsize = context.getResources().getDimension(R.dimen.user_details_leaderboard_meter_progress_font_size);
		Rect textbounds = new Rect();
		paint.setColor(colorFont);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(fontsize);
		// progressValue must be non-null, because its length is read here before the empty check
		// below.
		paint.getTextBounds(progressValue, 0, progressValue.length(), textbounds);
		float labelw = textbounds.width();
		float labelp = context.getResources().getDimension(R.dimen.user_details_leaderboard_meter_progress_padding);
		// The clip is widened to fit the label plus padding on both sides. With labelp=4 and
		// labelw=30, reservedw is 38, so a 5% bar on w=200 grows from a clip of 10 to 38. An empty
		// label reserves nothing.
		int reservedw = (int)(labelp + labelw + labelp);
		if (TextUtils.isEmpty(progressValue)) reservedw = 0;
		clipw = Math.max(clipw, reservedw);
		
		// Create the background drawable image.
		canvas.drawBitmap(bmpLeftover, new Rect(0, 0, w, h), new Rect(0, 0, w, h), paint);
		
		// Create the progress bar with the text area included to the right of the 
		// clip area (w - progress).
		canvas.drawBitmap(bmpProgressGreen, new Rect(0, 0, clipw, h), new Rect(0, 0, clipw, h), paint);
		
		// Print the progress text.  The textbounds width should have been set
		// when we checked to determine the reservedw variable's value above.
		float textX = clipw - (reservedw - labelp);
		float textHeight = textbounds.height();
		canvas.drawText(progressValue, textX, (float)(h / 2.0) + (float)(textHeight / 2.0), paint);
		
		return bmpFinal;
    }
    
    public static Bitmap leaderboardDrawables(Context context, int w, int h, float percentageComplete, int colorFont, String progressValue) {
    		// Leaderboard style: a white background under a green foreground.
    		return progressBarDrawables(context, w, h, percentageComplete, colorFont, progressValue, R.drawable.leaderboard_meter_white, R.drawable.leaderboard_meter_green);
    }
    
    public static Bitmap progressBarDrawables(Context context, int w, int h, float percentageComplete, int colorFont, String progressValue) {
    		// Tip-list style: a grey background under a green foreground. It shares its name with
    		// the private eight-argument renderer and differs only in parameters.
    		return progressBarDrawables(context, w, h, percentageComplete, colorFont, progressValue, R.drawable.tip_list_progress_grey, R.drawable.tip_list_progress_green);	
    }  
    
    public static Bitmap progressBarDrawablesEnd(Context context, int w, int h, float percentageComplete, int colorFont, String progressValue) {
    	// Same as the tip-list style, but uses the green "end" foreground drawable.
    	return progressBarDrawables(context, w, h, percentageComplete, colorFont, progressValue, R.drawable.tip_list_progress_grey, R.drawable.tip_list_progress_green_end);	
    }  

    
    
    /**
     * Returns a bitmap for a particular Drawable, rendered through the
     * drawing cache of a detached layout of the given size.
     */
   private static Bitmap progressBarDrawable(Context context, Drawable drawable, int w, int h) {
		LinearLayout ll = new LinearLayout(context);
		// The layout is never attached or measured. Calling layout directly fixes its size at w by
		// h, so the drawing cache is rendered at exactly that size with the drawable as
		// background.
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.setBackgroundDrawable(drawable);
		ll.setDrawingCacheEnabled(true);
		ll.layout(0, 0, w, h);
		ll.buildDrawingCache();
		Bitmap bmp = ll.getDrawingCache();
		return bmp;
    }
    
    public static String getImageUrlWithSizeAppended(String photoUrl, int size) {
    	if (photoUrl != null) {
	    	// Inserts "_" and the size before the last dot; for example, "pic.jpg" with 100
	    	// becomes "pic_100.jpg". A URL with no dot is returned unchanged, and null returns
	    	// null.
	    	int posDot = photoUrl.lastIndexOf('.');
	    	if (posDot > -1) {
	    		photoUrl = new StringBuilder(photoUrl.substring(0, posDot))
	    				.append("_")
	    				.append(size)
	    				.append(photoUrl.substring(posDot, photoUrl.length()))
	    				.toString();
	    	}
    	}
    	return photoUrl;
    }
    
    public static void hideKeyboard(Context context, EditText... editTexts) {
    	// Each EditText's window token is used in turn. Passing no EditTexts does nothing, and the
    	// flags value 0 requests no special hide behaviour.
    	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    	for (int i = 0; i < editTexts.length; i++) {
			imm.hideSoftInputFromWindow(editTexts[i].getWindowToken(), 0);    		
    	}
    }
}

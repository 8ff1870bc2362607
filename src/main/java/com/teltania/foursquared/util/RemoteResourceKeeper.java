/*
 * Tracks ImageViews that wait on remote images. Each request lives in view tags: a name, the URL,
 * an optional backup URL and the URL already fetched. populateItem asks
 * UiUtil.fetchImageForImageView to fill the view and records the URL as fetched when that returns
 * true. onResourceFetched retries every tracked view still unfetched, so it should be called
 * whenever new resources arrive.
 */
package com.teltania.foursquared.util;

import android.widget.ImageView;

import com.teltania.foursquare.types.Photo;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of image views waiting on remote resources and populates them 
 * once their images are fetched.
 */
public class RemoteResourceKeeper {

    private RemoteResourceManager mRrm;
    /**
     * Tracked views in insertion order; membership uses ImageView equality.
     */
    private List<ImageView> mViews;
    
    
    public RemoteResourceKeeper(RemoteResourceManager rrm) {
        mRrm = rrm;
        mViews = new ArrayList<ImageView>();
    }

    
    public void addImageView(ImageView iv, String url) {
    	addImageView(iv, url, null);
    }
    
    
    public void addImageView(ImageView iv, Photo photo, int maxDimension) {
    	// When a nearest size exists, its URL is the primary request and the full photo URL the
    	// backup.
    	Photo.Size size = UiUtil.getPhotoSizeNearest(photo, maxDimension);
    	if (size != null) {
    		addImageView(iv, size.getUrl(), photo.getUrl(), null);
    	} else {
    		addImageView(iv, photo.getUrl(), null);
    	}
    }

    
    public void addImageView(ImageView iv, String url, String imageViewName) {
    	addImageView(iv, url, null, imageViewName);
    }
    
    
    public void addImageView(ImageView iv, String url, String urlBackup, String imageViewName) {
        if (iv != null) {
            // Re-adding a tracked view only replaces its tags, so the list never holds one view
            // twice; resetting the fetched tag makes it pending again.
            if (!mViews.contains(iv)) {
                iv.setTag(R.id.imageview_name, imageViewName);
                iv.setTag(R.id.rrm_request, url);
                iv.setTag(R.id.rrm_fetched, null);
                iv.setTag(R.id.rrm_request_backup, urlBackup);
                
                mViews.add(iv);
            } else {
                iv.setTag(R.id.imageview_name, imageViewName);
                iv.setTag(R.id.rrm_request, url);
                iv.setTag(R.id.rrm_fetched, null);
                iv.setTag(R.id.rrm_request_backup, urlBackup);
            }
            // Tries at once, so an image that is already available is shown without waiting for
            // onResourceFetched.
            populateItem(iv);
        }
    }
    
    
    public void removeImageView(ImageView iv) {
        if (mViews.contains(iv)) {
            mViews.remove(iv);
        }
    }
    
    public void removeImageView(String imageViewName) {
        // Walks backward so remove(i) does not shift indices still to be visited; every view with
        // this name is removed.
        for (int i = mViews.size() - 1; i > -1; i--) {
            Object obj = mViews.get(i).getTag(R.id.imageview_name);
            if (obj != null && obj instanceof String) {
                String imageViewNameCurr = (String)obj;
                if (imageViewNameCurr.equals(imageViewName)) {
                    mViews.remove(i);
                }
            }
        }
    }
    
    
    public void clear() {
        mViews.clear();
    }
    
    
    public void onResourceFetched() {
        for (ImageView it : mViews) {
            // Only views not yet filled that carry a String request are retried.
            if (it.getTag(R.id.rrm_fetched) == null && it.getTag(R.id.rrm_request) != null) {
                if (it.getTag(R.id.rrm_request) instanceof String) {
                    populateItem(it);
                }
            }
        }
    }
    
    
    private void populateItem(ImageView iv) {

    	String url = (String)iv.getTag(R.id.rrm_request);
        // A backup URL selects the two-URL fetch; otherwise only the primary is requested.
        if (iv.getTag(R.id.rrm_request_backup) != null) {
        	String urlBackup = (String)iv.getTag(R.id.rrm_request_backup);
        	if (UiUtil.fetchImageForImageView(mRrm, iv, url, urlBackup)) {
	    		iv.setTag(R.id.rrm_fetched, url);
        	}
        } else {
        	if (UiUtil.fetchImageForImageView(mRrm, iv, url)) {
	    		iv.setTag(R.id.rrm_fetched, url);
        	}
        }
    }
}

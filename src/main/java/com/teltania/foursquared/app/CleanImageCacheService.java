/*
 * Background IntentService that, for each intent it receives, opens the named disk image cache and
 * runs its cleanup on the service's worker thread.
 */
package com.teltania.foursquared.app;

import android.app.IntentService;
import android.content.Intent;

import com.teltania.foursquared.util.MemHashDiskCache;

/**
 * Cleans up the image cache in the background.
 */
public class CleanImageCacheService extends IntentService {
    
    public CleanImageCacheService() {
        super("CleanImageCacheService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        MemHashDiskCache cache = new MemHashDiskCache("foursquare", "cache");
        cache.cleanup();
    };

}

// Stand-in for Google Play services App Indexing (not served), see AppIndex: keeps the app pages
// currently reported as viewed instead of sending them to the service.
package com.google.android.gms.appindexing;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AppIndexApi {

    private final Set<Uri> pagesInView = new LinkedHashSet<>();

    AppIndexApi() {
    }

    /**
     * The page appIndexUri (with its title and web address webUri) is now being viewed.
     */
    public synchronized void view(GoogleApiClient client, Activity activity, Uri appIndexUri, String title,
                                  Uri webUri, List<?> outLinks) {
        if (appIndexUri != null) {
            pagesInView.add(appIndexUri);
        }
    }

    /**
     * The page appIndexUri is no longer viewed.
     */
    public synchronized void viewEnd(GoogleApiClient client, Activity activity, Uri appIndexUri) {
        pagesInView.remove(appIndexUri);
    }
}

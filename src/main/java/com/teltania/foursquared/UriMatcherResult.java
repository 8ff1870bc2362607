package com.teltania.foursquared;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * What a matched link opens. createIntents gives the screens to start, the last one being the
 * target; with constructFullStack the app's main screen comes first so that back leads into the
 * app instead of out of it.
 */
public abstract class UriMatcherResult {

    /**
     * The intent of the screen the link names.
     */
    protected abstract Intent createTargetIntent(Activity activity, Intent sourceIntent, Uri uri);

    /**
     * Whether the target screen needs a signed-in user; true unless a result says otherwise.
     */
    public boolean requiresLogin() {
        return true;
    }

    public Intent[] createIntents(Activity activity, Intent sourceIntent, Uri uri, boolean constructFullStack) {
        Intent target = createTargetIntent(activity, sourceIntent, uri);
        if (target == null) {
            return new Intent[0];
        }
        if (constructFullStack) {
            return new Intent[]{MainActivity.createIntentForFragment(activity, "disco"), target};
        }
        return new Intent[]{target};
    }

    /**
     * The path segment at index (0 is the first segment after the host).
     */
    protected static String segment(Uri uri, int index) {
        List<String> segments = uri.getPathSegments();
        return index < segments.size() ? segments.get(index) : null;
    }
}

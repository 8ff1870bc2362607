/*
 * Registers the single path "fsuser" under this authority with match code 1.
 */
package com.teltania.foursquared.app.support;

import android.content.UriMatcher;

public class BatmanUserContentProvider extends UriMatcherContentProvider {
    @Override
    public void addUris(UriMatcher matcher) {
        matcher.addURI("com.ixtaren.data.db.fsuser", "fsuser", 1);
    }
}

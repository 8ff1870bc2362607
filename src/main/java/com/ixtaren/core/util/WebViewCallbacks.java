package com.ixtaren.core.util;

import android.content.Intent;

/**
 * What a screen that hosts web content or the photo flow is asked to do for it: start a screen
 * for a result, or show an error. A host that does not take part ignores the call.
 */
public interface WebViewCallbacks {

    default void launchIntent(Intent intent, int requestCode) {
    }

    default void showError(String url, int responseCode, String errorString) {
    }
}

package com.usebutton.sdk.internal.core;

import android.net.Uri;

/**
 * Tells where an icon is served at the size for a screen's scale factor.
 */
public interface IconSource {

    Uri scaledUri(Uri iconUri, double scaleFactor);
}

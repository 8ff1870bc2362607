package com.usebutton.sdk.internal.models;

import android.net.Uri;

import com.usebutton.sdk.internal.core.IconSource;

/**
 * Makes assets for icons, at the size the icon source serves for a scale factor.
 */
public final class AssetFactory {

    private AssetFactory() {
    }

    /**
     * @return null when there is no icon address
     */
    public static Asset create(String altText, IconSource iconSource, Uri iconUri, double scaleFactor) {
        if (iconUri == null) {
            return null;
        }
        return new Asset(altText, iconSource.scaledUri(iconUri, scaleFactor));
    }
}

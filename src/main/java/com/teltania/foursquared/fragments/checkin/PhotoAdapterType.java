/*
 * Four constants naming view types, each usable as a ViewTypeProvider.
 */
package com.teltania.foursquared.fragments.checkin;

import com.ixtaren.common.app.ViewTypeProvider;

public enum PhotoAdapterType implements ViewTypeProvider {
    OpenGalleryView,
    OpenCameraView,
    PhotoView,
    NoPermissions,
}

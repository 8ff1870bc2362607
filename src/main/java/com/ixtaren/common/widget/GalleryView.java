package com.ixtaren.common.widget;

/**
 * The chrome around a photo gallery (title, buttons, overlay) that a gallery page shows or hides
 * when the user taps the photo.
 */
public interface GalleryView {

    void toggleControls();
}

package com.ixtaren.core;

/**
 * Themes the older screens open other screens with.
 */
public final class Styles {

    /**
     * The full-size photo viewer.
     */
    public static final int FULL_SIZE_IMAGE_THEME = com.ixtaren.core.R.style.Theme_App_FullSizeImage;

    private Styles() {
    }
}

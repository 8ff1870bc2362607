package com.ixtaren.core;

/**
 * Drawables the core widgets pick by role rather than by name.
 */
public final class DrawableIds {

    /**
     * Drawn over an image: the pressed and focused highlight.
     */
    public static final int imageOverlay = R.drawable.generic_overlay_selector;

    private DrawableIds() {
    }
}

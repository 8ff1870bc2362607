package com.teltania.foursquared;

/**
 * The attribute sets the app's custom views read from their layout attributes; each view reads
 * its values by index in the order declared here.
 */
public final class Styleables {

    /** TintedImageView: 0 = tint (a color or color state list). */
    public static final int[] TINTED_IMAGE_VIEW = R.styleable.TintedImageView;

    /** FaceRowView: 0 = squircle size (dimension), 1 = maximum faces shown (integer, 0 = no limit). */
    public static final int[] FACE_ROW_VIEW = R.styleable.FaceRowView;

    private Styleables() {
    }
}

package com.ixtaren.common.text;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The typefaces the app's text uses, from the platform's Roboto families: regular for body text,
 * medium for highlights and emphasis, bold, light and black for headings. The app ships no icon
 * font, so icon glyphs use the regular face.
 */
public final class FontManager {

    private static final FontManager INSTANCE = new FontManager();

    private final Typeface regular = Typeface.create("sans-serif", Typeface.NORMAL);
    private final Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    private final Typeface light = Typeface.create("sans-serif-light", Typeface.NORMAL);
    private final Typeface black = Typeface.create("sans-serif-black", Typeface.NORMAL);
    private final Typeface bold = Typeface.create("sans-serif", Typeface.BOLD);

    private FontManager() {
    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public static FontManager get() {
        return INSTANCE;
    }

    public Typeface getTypeface() {
        return regular;
    }

    public Typeface getDefaultTypeface() {
        return regular;
    }

    public Typeface getBoldTypeface() {
        return bold;
    }

    public Typeface getLightTypeface() {
        return light;
    }

    public Typeface getHighlightTypeface() {
        return medium;
    }

    public Typeface getMediumTypeface() {
        return medium;
    }

    public Typeface getEmphasisTypeface() {
        return medium;
    }

    public Typeface getRobotoBlack() {
        return black;
    }

    public Typeface getIconTypeface() {
        return regular;
    }

    /**
     * Gives the view the app's regular typeface, keeping its bold / italic style.
     */
    public void applyFont(TextView view) {
        Typeface current = view.getTypeface();
        view.setTypeface(regular, current != null ? current.getStyle() : Typeface.NORMAL);
    }
}

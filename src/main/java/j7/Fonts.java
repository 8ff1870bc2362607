package j7;

import android.graphics.Typeface;

import com.ixtaren.common.text.FontManager;

/**
 * The typefaces of the app's text roles.
 */
public final class Fonts {

    private Fonts() {
    }

    /** Small labels drawn beside charts and sliders. */
    public static Typeface getLabelTypeface() {
        return FontManager.get().getMediumTypeface();
    }
}

package fonts;

import android.graphics.Typeface;

import com.ixtaren.common.text.FontManager;

/**
 * The app's two text typefaces: the primary one for figures and emphasis, the secondary one for
 * plain labels.
 */
public final class TypefaceProvider {

    private TypefaceProvider() {
    }

    public static Typeface primary() {
        return FontManager.get().getBoldTypeface();
    }

    public static Typeface secondary() {
        return FontManager.get().getDefaultTypeface();
    }
}

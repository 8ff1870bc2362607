package l7;

import android.graphics.Paint;

/**
 * Measuring text with a paint.
 */
public final class TextPaintUtils {

    private TextPaintUtils() {
    }

    /**
     * The width in pixels of the whole text drawn with the paint.
     */
    public static float measureWidth(Paint paint, CharSequence text) {
        return paint.measureText(text, 0, text.length());
    }
}

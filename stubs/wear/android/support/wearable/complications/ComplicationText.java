// Stand-in for android.support.wearable.complications (com.google.android.support:wearable, not served):
// the text of a complication field.
package android.support.wearable.complications;

import android.content.Context;

public final class ComplicationText {
    private final CharSequence text;

    private ComplicationText(CharSequence text) {
        this.text = text;
    }

    public static ComplicationText plainText(CharSequence text) {
        return new ComplicationText(text);
    }

    /** The text to show at the given time (plain text is the same at every time). */
    public CharSequence getText(Context context, long dateTimeMillis) {
        return text;
    }
}

package res;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Reads colour resources in the context's theme.
 */
public final class ColorResources {

    private ColorResources() {
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}

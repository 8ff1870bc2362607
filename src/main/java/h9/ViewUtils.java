package h9;

import android.view.View;

/**
 * Small helpers on views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Sets the view's left padding, keeping its top, right and bottom padding.
     */
    public static void updatePadding(View view, int left) {
        view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }
}

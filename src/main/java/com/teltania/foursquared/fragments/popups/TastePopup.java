package com.teltania.foursquared.fragments.popups;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import com.teltania.foursquared.R;

/**
 * A bubble over a browse list's tastes row inviting the user to add tastes; one at a time, closed
 * by a tap.
 */
public class TastePopup {

    /** The lowest list position it shows at, so it never covers the top of the list. */
    private static final int MIN_POSITION = 1;

    private static TastePopup showing;

    public interface Listener {
        void onDismissed();
    }

    private final View anchor;
    private final PopupWindow window;
    private Listener listener;

    public TastePopup(Context context, View anchor, int position) {
        this.anchor = anchor;
        window = BrowseTip.textPopup(context, R.string.s6m_taste_popup);
        window.setOnDismissListener(() -> {
            showing = null;
            if (listener != null) {
                listener.onDismissed();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        showing = this;
        window.showAsDropDown(anchor);
    }

    public static boolean isShowing() {
        return showing != null;
    }

    public static boolean shouldShowAt(int position) {
        return position >= MIN_POSITION;
    }

    /**
     * Whether the whole anchor row is on screen.
     */
    public static boolean isAnchorVisible(Context context, View anchor) {
        Rect visible = new Rect();
        return anchor.getGlobalVisibleRect(visible) && visible.height() == anchor.getHeight();
    }
}

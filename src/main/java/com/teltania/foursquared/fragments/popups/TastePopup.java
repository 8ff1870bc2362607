package com.teltania.foursquared.fragments.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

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
        TextView text = new TextView(context);
        text.setText(R.string.s6m_taste_popup);
        text.setTextColor(Color.WHITE);
        int pad = context.getResources().getDimensionPixelSize(R.dimen.s6m_popup_padding);
        text.setPadding(pad, pad, pad, pad);
        text.setBackgroundColor(0xEE2D5BE3);
        window = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        text.setOnClickListener(v -> window.dismiss());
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

package com.teltania.foursquared.fragments.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltania.foursquared.R;
import com.teltania.foursquared.settings.AppSettings;

/**
 * The one-time tip over a browse list telling the user to swipe between its tabs; closed by a
 * tap, and not shown again once shown.
 */
public class BrowseTip {

    private static boolean showing;

    private final Context context;
    private final View root;
    private final PopupWindow window;

    public BrowseTip(Context context, View root) {
        this.context = context;
        this.root = root;
        window = textPopup(context, R.string.s6m_browse_tip);
        window.setOnDismissListener(() -> showing = false);
    }

    /** A popup of white text on blue that closes when it or the screen around it is tapped. */
    static PopupWindow textPopup(Context context, int textRes) {
        TextView text = new TextView(context);
        text.setText(textRes);
        text.setTextColor(Color.WHITE);
        int pad = context.getResources().getDimensionPixelSize(R.dimen.s6m_popup_padding);
        text.setPadding(pad, pad, pad, pad);
        text.setBackgroundColor(0xEE2D5BE3);
        PopupWindow window = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        text.setOnClickListener(v -> window.dismiss());
        return window;
    }

    public void show() {
        if (root == null || root.getWindowToken() == null) {
            return;
        }
        showing = true;
        AppSettings.setShownBrowseTip(context, true);
        window.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    public static boolean isShowing() {
        return showing;
    }
}

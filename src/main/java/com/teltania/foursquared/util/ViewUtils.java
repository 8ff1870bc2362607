package com.teltania.foursquared.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.teltania.foursquared.R;

/**
 * Small helpers shared by the list screens.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Gives a pull-to-refresh spinner the app's colors.
     */
    public static void setRefreshColors(Context context, SwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.batman_blue),
                ContextCompat.getColor(context, R.color.batman_green));
    }

    /**
     * True when the list shows its first row completely.
     */
    public static boolean isAtTop(LinearLayoutManager layoutManager) {
        return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    /**
     * Sets the medium weight the app uses for its buttons and titles.
     */
    public static void applyFont(TextView[] textViews) {
        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        for (TextView textView : textViews) {
            if (textView != null) {
                textView.setTypeface(typeface);
            }
        }
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

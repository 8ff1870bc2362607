/*
 * Holds the header row and slides it into place: the first header created starts 100 dp above its
 * slot, and binding animates it down while setting the listener's header text.
 */
package com.teltania.foursquared.fragments.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DisplayUtils;

public final class TopPickItemAdapter$TopPickHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.top_picks_header_text)
    TextView tvHeader;

    /**
     * Static, so it is shared by every header holder in the process; only the first header
     * constructed gets the upward offset.
     */
    private static boolean translated = false;

    public TopPickItemAdapter$TopPickHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        if (!translated) {
            itemView.setTranslationY(DisplayUtils.dpToPx(-100));
            translated = true;
        }
    }

    public void bind(TopPicksListener listener) {
        // Only a header that is still above its slot, as the constructor leaves it, is animated
        // back to 0 over 800 ms; a header already at 0 skips this. Clearing the animator's
        // listener keeps an earlier one from firing.
        if (itemView.getTranslationY() < 0) {
            itemView.animate().translationY(0).setDuration(800).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(null).start();
        }

        tvHeader.setText(listener.getHeaderText());
    }
}

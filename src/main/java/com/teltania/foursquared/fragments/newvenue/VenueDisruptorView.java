/*
 * Renders a venue disruptor as an emoji, a title and styled body text on a grey background. The
 * three-argument constructor, which the others reach through the mask constructor, inflates the
 * layout and sets the background; bindDisruptor then fills the child views, found through a
 * per-instance id-to-view cache.
 */
package com.teltania.foursquared.fragments.newvenue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.util.extension.ContextUtils;
import com.ixtaren.common.util.extension.ViewExtensions;
import com.ixtaren.common.view.EmojiView;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;
import com.ixtaren.lib.types.Venue;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VenueDisruptorView extends RelativeLayout {
    /**
     * Created on first lookup; a view that is not found is stored as null and searched again on
     * the next call.
     */
    private HashMap viewCache;

    /**
     * A null emoji leaves the emoji view as it was, so rebinding to a disruptor without an emoji
     * keeps the earlier one. The body text is set together with its entities, passing null as the
     * third argument.
     */
    public final void bindDisruptor(Venue.Disruptor disruptor) {
        String emoji = disruptor.getEmoji();
        if (emoji != null) {
            ((EmojiView) findCachedViewById(com.teltania.foursquared.R.id.evEmojiView)).setEmoji(emoji);
        }
        TextView tvTitle = (TextView) findCachedViewById(com.teltania.foursquared.R.id.tvTitle);
        tvTitle.setText(disruptor.getTitle());
        ((StyledTextViewWithSpans) findCachedViewById(com.teltania.foursquared.R.id.stvsText)).setTextAndEntities(disruptor.getText(), disruptor.getEntities(), null);
    }

    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Bit 2 of mask drops attributeSet to null and bit 4 drops defStyleAttr to 0.
     */
    public VenueDisruptorView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public VenueDisruptorView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public VenueDisruptorView(Context context) {
        this(context, null, 0, 6, null);
    }

    public VenueDisruptorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation comes before any bind so bindDisruptor can find the child views; the
        // background color comes from the common resources rather than the app's own.
        ViewExtensions.inflateLayout(this, com.teltania.foursquared.R.layout.simplified_venue_disruptor);
        setBackgroundColor(ContextUtils.getColor(this, R.color.batman_background_grey));
    }
}

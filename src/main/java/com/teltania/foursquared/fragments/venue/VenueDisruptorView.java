/*
 * Shows a venue disruptor banner. The constructor inflates its layout and paints a grey
 * background. bind then fills in the emoji, the title and the text, which is styled with the
 * disruptor's entities.
 */
package com.teltania.foursquared.fragments.venue;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtaren.common.util.extension.ViewColorsKt;
import com.ixtaren.common.util.extension.ViewUtilsKt;
import com.ixtaren.common.view.EmojiView;
import com.ixtaren.common.widget.StyledTextViewWithSpans;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

import kotlin.jvm.internal.Intrinsics;

public final class VenueDisruptorView extends RelativeLayout {

  public VenueDisruptorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VenueDisruptorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ViewUtilsKt.inflate(this, R.layout.view_venue_disruptor);
    // The colour comes from the shared common module's resources, not this app's R.
    setBackgroundColor(ViewColorsKt.getColor(this, com.ixtaren.common.R.color.batman_background_grey));
  }

  public final void bind(Venue.Disruptor disruptor) {
    Intrinsics.checkNotNullParameter(disruptor, "disruptor");
    String emoji = disruptor.getEmoji();
    // A null emoji leaves the emoji view untouched, so calling bind again shows the earlier emoji.
    if (emoji != null) {
      ((EmojiView) findViewById(R.id.evEmojiView)).setEmoji(emoji);
    }
    ((TextView) findViewById(R.id.tvTitle)).setText(disruptor.getTitle());
    ((StyledTextViewWithSpans) findViewById(R.id.stvsText)).setTextWithEntities(disruptor.getText(), disruptor.getEntities(), null);
  }
}

/*
 * A preference whose summary is rebuilt each time it is attached to an activity: a fixed leading
 * character, a space and the about_summary text, run through TextSpans.applyColorSpan with the
 * pitch_light colour.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.ixtaren.common.R;
import com.ixtaren.common.text.TextSpans;
import com.ixtaren.common.widget.ClickPreference;

public class AboutPreference extends ClickPreference {

    public AboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();

        // The colour and the summary text are read from the current context's resources on every
        // attach, not cached.
        final int color = this.getContext().getResources().getColor(
                com.ixtaren.common.R.color.pitch_light);

        final String summary = this.getContext().getString(R.string.about_summary);

        final SpannableStringBuilder summarySpannable = new SpannableStringBuilder(
                "\uf002");

        summarySpannable.append(" ").append(summary);

        setSummary(TextSpans.applyColorSpan(summarySpannable, 0, color));
    }
}

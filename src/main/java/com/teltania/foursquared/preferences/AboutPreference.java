/*
 * Sets the preference summary to a single icon character, a space and the about_summary string,
 * with an icon span in the batman_watermelon color at index 0.
 */
package com.teltania.foursquared.preferences;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.ixtaren.common.text.IconFontUtils;
import com.ixtaren.common.widget.ClickPreference;
import com.teltania.foursquared.R;

public class AboutPreference extends ClickPreference {

    public AboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();
        int watermelonColor = getContext().getResources().getColor(R.color.batman_watermelon);

        String summary = getContext().getString(R.string.about_summary);

        // The span is applied at index 0, so the icon character must stay first, ahead of the
        // space and summary.
        SpannableStringBuilder builder = new SpannableStringBuilder("\uF002");
        builder.append(" ").append(summary);
        setSummary(IconFontUtils.setIconSpan(builder, 0, watermelonColor));
    }
}

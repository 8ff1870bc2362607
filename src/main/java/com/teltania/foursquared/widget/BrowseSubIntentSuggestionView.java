/*
 * Suggestion row that inflates its layout into itself and keeps the styled title view; the
 * one-argument constructor passes null attributes to the two-argument one, which must inflate
 * before looking up the title.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.teltania.foursquared.R;

public class BrowseSubIntentSuggestionView extends LinearLayout {

    private final StyledTextViewWithSpans styledText;

    public BrowseSubIntentSuggestionView(Context context) {
        this(context, null);
    }

    public BrowseSubIntentSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.browse_sub_intent_suggestion_view, this);

        styledText = (StyledTextViewWithSpans) findViewById(R.id.title);
    }

}

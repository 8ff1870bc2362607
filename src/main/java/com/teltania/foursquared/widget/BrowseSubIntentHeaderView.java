/*
 * A linear layout header that shows the annotated group name of a browse section. Its text view is
 * bound after inflation finishes, so setBrowseExploreSection can only be called after that.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.TextEntities;
import com.teltania.foursquared.R;

public class BrowseSubIntentHeaderView extends LinearLayout {
	@BindView(R.id.headerTextView) TextView headerTextView;
	
    public void setBrowseExploreSection(BrowseExploreSection section) {
        headerTextView.setText(getSectionText(section));
    }

    /**
     * Returns an empty string when the section, its annotated name or that name's text is null, so
     * the text view is always given a non-null value.
     */
    private static String getSectionText(BrowseExploreSection section) {
        if (section == null) {
            return "";
        }
        TextEntities annotatedName = section.getAnnotatedGroupName();
        if (annotatedName == null) {
            return "";
        }
        String name = annotatedName.getText();
        if (name == null) {
            name = "";
        }
        return name;
    }

    protected BrowseSubIntentHeaderView() {
        super(null);
    }

    public BrowseSubIntentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here rather than in the constructor means the child views from the layout file
        // exist before lookup.
        ButterKnife.bind(this);
    }
}

/*
 * Displays one suggested-query top pick. The constructors inflate the widget layout into this view
 * and bind the image and title through ButterKnife; bindSuggestedQuery then checks the item type,
 * fills the title and image from the TopPickItem, and passes clicks to the given listener with the
 * SuggestedQuery.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.SuggestedQuery;
import com.ixtaren.lib.types.TopPickItem;

public final class SuggestedQueryView extends FrameLayout {

    @BindView(R.id.ivSuggestedQuery) ImageView ivSuggestedQuery;
    @BindView(R.id.tvSuggestedQueryTitle) TextView tvSuggestedQueryTitle;

    public SuggestedQueryView(Context context) {
        this(context, null);
    }

    public SuggestedQueryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuggestedQueryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout's children directly to this FrameLayout,
        // and it has to happen before ButterKnife.bind so that the two ids can be found.
        inflate(context,
                R.layout.widget_suggested_query,
                this);
        ButterKnife.bind(this);
    }

    public void bindSuggestedQuery(TopPickItem tpi, SuggestedQueryListener listener) {
        // Any other item type throws IllegalStateException, and tpi itself must not be null.
        if (!"headlinerSuggestedQuery".equals(tpi.getType())) {
            throw new IllegalStateException("This view only works with suggested query type top pick items");
        }
        SuggestedQuery sq = tpi.getSuggestedQuery();
        // With no suggested query, nothing is set and no click listener is installed, so the views
        // and listener stay as they were.
        if (sq != null) {
            String query = sq.getText();

            tvSuggestedQueryTitle.setText(query);
            Photo photo = tpi.getPhoto();
            // Without a photo, Glide is not called and the image view keeps its current content;
            // while loading, the grey color is shown.
            if (photo != null) {
                Glide.with(getContext()).load(photo)
                        .placeholder(R.color.batman_medium_grey)
                        .into(ivSuggestedQuery);
            }

            // The lambda captures sq and listener, so a null listener only fails when the view is
            // clicked.
            setOnClickListener(view -> listener.onSuggestedQueryClick(sq));
        }
    }

    public interface SuggestedQueryListener {
        void onSuggestedQueryClick(SuggestedQuery suggestedQuery);
    }
}

/*
 * Renders the list (guide) of a top-picks item as a horizontal row inflated from view_guide_item.
 * bind takes the TipList from the item and fills in its name, a count of its places (with the
 * author when the list has one) and its photo, then installs a tap handler. The same view may be
 * bound again for another item, so every bind call resets visibility, the image and the click
 * handler rather than relying on earlier state.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TopPickItem;
import com.teltania.foursquared.R;

/**
 * A row for a list (guide): its photo, name, and author with the number of places.
 */
public class GuideItemView extends LinearLayout {

    /**
     * Receives the bound list, which is never null: bind returns before installing a handler when
     * the item has no list.
     */
    public interface Listener {
        void onClick(@NonNull TipList list);
    }

    private final ImageView ivPhoto;
    private final TextView tvName;
    private final TextView tvInfo;

    public GuideItemView(Context context) {
        this(context, null);
    }

    public GuideItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_guide_item, this);
        // The three children are looked up once after inflation; bind only updates their contents.
        ivPhoto = (ImageView) findViewById(R.id.ivGuidePhoto);
        tvName = (TextView) findViewById(R.id.tvGuideName);
        tvInfo = (TextView) findViewById(R.id.tvGuideInfo);
    }

    /** Shows the item's list; a tap reports it to the listener. An item without a list shows nothing. */
    public void bind(TopPickItem item, final Listener listener) {
        final TipList list = item.getList();
        if (list == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tvName.setText(list.getName());

        // A list whose item group is null counts as 0 places. The count is passed twice: once to
        // choose the plural form and once as the number that form formats.
        int count = list.getListItems() == null ? 0 : list.getListItems().getCount();
        String items = getResources().getQuantityString(R.plurals.list_items_count, count, count);
        if (list.getUser() != null) {
            tvInfo.setText(getContext().getString(R.string.list_author_and_items,
                    UserUtils.getDisplayName(list.getUser()), items));
        } else {
            tvInfo.setText(items);
        }

        if (list.getPhoto() != null) {
            Glide.with(getContext()).load(list.getPhoto()).centerCrop().into(ivPhoto);
        } else {
            // Clearing the drawable keeps a reused row from still showing the previous list's
            // photo when the new list has none.
            ivPhoto.setImageDrawable(null);
        }

        // Replaces any earlier handler, so a rebound row reports only the list it currently shows.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(list);
                }
            }
        });
    }
}

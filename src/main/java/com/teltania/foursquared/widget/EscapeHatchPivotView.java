/*
 * Shows an explore pivot as an icon, a main styled line and an optional second line.
 * setEscapeHatchPivot loads the pivot's photo with Glide, or uses a search-glass drawable when
 * there is no photo. It then sets both lines with entity spans from EntitySpanFactory. The second
 * line is hidden when its text is null or empty and shown again when text is present, so the view
 * can be rebound with a different pivot.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.ixtaren.lib.types.Photo;
import com.teltania.foursquared.util.EntitySpanFactory;

/**
 * View to show an escape-hatch pivot.
 */
public final class EscapeHatchPivotView extends FrameLayout {

    @BindView(R.id.ivIcon)
    ImageView ivIcon;

    @BindView(R.id.stvText)
    StyledTextViewWithSpans stvText;

    @BindView(R.id.stvEscapeHatchText)
    StyledTextViewWithSpans stvEscapeHatchText;

    public EscapeHatchPivotView(final Context context) {
        this(context, null);
    }

    public EscapeHatchPivotView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EscapeHatchPivotView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // The layout comes from this app's resources, while the view ids and the fallback icon
        // come from the common R imported above.
        inflate(getContext(), com.teltania.foursquared.R.layout.escape_hatch_pivot, this);
        ButterKnife.bind(this);
    }

    public void setEscapeHatchPivot(final BrowseExplorePivot pivot) {
        final Photo icon = pivot.getIcon();
        // The fallback is set explicitly so that no earlier image remains when a pivot has no
        // icon.
        if (icon == null) {
            ivIcon.setImageResource(R.drawable.ic_searchglass_normal);
        } else {
            Glide.with(getContext())
                    .load(icon)
                    .into(ivIcon);
        }

        stvText.setTextAndEntities(pivot.getText(), pivot.getEntities(), EntitySpanFactory.create());

        final String escapeHatchText = pivot.getEscapeHatchText();
        if (TextUtils.isEmpty(escapeHatchText)) {
            stvEscapeHatchText.setVisibility(GONE);
        } else {
            stvEscapeHatchText.setTextAndEntities(escapeHatchText, pivot.getEscapeHatchEntities(),
                    EntitySpanFactory.create());
            stvEscapeHatchText.setVisibility(VISIBLE);
        }
    }
}

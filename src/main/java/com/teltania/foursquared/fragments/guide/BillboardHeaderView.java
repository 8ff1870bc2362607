/*
 * Shows a tip list's photo above its description: the constructors inflate the layout into this
 * frame and bind the two child views, and setTipList then fills them and can be called again for
 * another list.
 */
package com.teltania.foursquared.fragments.guide;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.lib.types.TipList;
import com.teltania.foursquared.R;

/**
 * Displays a billboard header for tip lists.
 */
public class BillboardHeaderView extends FrameLayout {
    @BindView(R.id.ivHeroSolo) ImageView ivHeroSolo;

    @BindView(R.id.tvDescription) TextView tvDescription;

    public BillboardHeaderView(Context context) {
        this(context, null);
    }

    public BillboardHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillboardHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before binding because the bound ids exist only once it is
        // attached to this view.
        inflate(context, R.layout.view_billboard_list_header, this);
        ButterKnife.bind(this);
    }

    public void setTipList(TipList list) {
        // Glide shows the stock placeholder until the photo loads.
        Glide.with(getContext()).load(list.getPhoto())
                .placeholder(R.drawable.welcome_stock_image)
                .into(ivHeroSolo);

        String description = list.getDescription();

        // A null or empty description collapses the text view with GONE; the else branch restores
        // VISIBLE because an earlier call may have hidden it.
        if (TextUtils.isEmpty(description)) {
            tvDescription.setVisibility(GONE);
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(description);
        }
    }
}

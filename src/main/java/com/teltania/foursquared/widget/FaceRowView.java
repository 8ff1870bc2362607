/*
 * Lays out one horizontal row of avatar views for a list of User or FacePile items, as many as fit
 * the view's width. Until the view has a positive width, a rebuild only registers a global layout
 * listener and draws nothing. Once the width is known, it places avatars, using hex views for
 * swarm-type piles and badged views for other piles, and adds a grey "+N" counter when totalCount
 * is larger than the number of avatars shown. Items of any other type throw IllegalStateException.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.core.drawable.InitialsDrawable;
import com.ixtaren.core.widget.HexImageView;
import com.ixtaren.lib.types.FacePile;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.AvatarPlaceholders;
import com.teltania.foursquared.R;
import com.teltania.foursquared.Styleables;
import com.teltania.foursquared.util.AuthorInteractionMapper;

import java.util.ArrayList;

public class FaceRowView<T extends FoursquareType> extends LinearLayout {

    public static String TAG = FaceRowView.class.getSimpleName();

    /**
     * Can be larger than items.size(); the "+N" counter is based on this total, not on the list
     * length.
     */
    private int totalCount;

    private ArrayList<T> items;

    /**
     * Stays null until updateWidth sees a positive width, and rebuildViews waits while it is null.
     */
    private Integer measuredWidth;

    private Integer squircleSize;

    private Integer maxVisible;

    public FaceRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = context.getResources().getDimensionPixelSize(R.dimen.small_squircle);

        // Attribute index 0 gives the avatar size (default small_squircle) and index 1 gives the
        // cap on visible avatars (default 0, which means no cap).
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, Styleables.FACE_ROW_VIEW, 0, 0);
        try {
            squircleSize =  a.getDimensionPixelSize(0, size);
            maxVisible = a.getInt(1, 0);
        } finally {
            a.recycle();
        }
        if (squircleSize == null) { squircleSize = size; }
        if (maxVisible == null) {maxVisible = 0; }
    }

    public void setItems(ArrayList<T> items) {
        // items must not be null here because its size is read; to clear the row, pass null to
        // setItemsWithTotal.
        setItemsWithTotal(items, items.size());
    }

    public void setItemsWithTotal(ArrayList<T> items, int totalCount) {
        this.items = items;
        this.totalCount = totalCount;
        // Old avatars are removed even when the new list is null, which leaves the row empty.
        removeAllViews();
        if (items != null) {
            rebuildViews();
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new FaceRowLayoutListener(this);

    final void updateWidth() {
        // A zero width, as before layout, leaves the stored width unchanged so the row keeps
        // waiting.
        int measuredWidth = getWidth();
        if (measuredWidth > 0) {
            this.measuredWidth = measuredWidth;
        }
    }

    final void rebuildViews() {
        if (measuredWidth == null) {
            if (getViewTreeObserver() != null) {
                getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        } else {
            removeAllViews();

            if (items == null) {
                return;
            }

            int spacing = spacingFor(squircleSize);
            // Integer division already rounds down. For width 300 and size 40, spacing is 4 and
            // 300 / 44 gives 6 per row.
            int calculatedPerRow = (int) (java.lang.Math.floor(measuredWidth / (spacing + squircleSize)));
            int maxViews = Math.min(calculatedPerRow, items.size());
            if (maxVisible > 0) {
                maxViews = Math.min(maxVisible, maxViews);
            }
            // Show one less item if we will also display a squircle for the count of remaining.
            if (maxViews < totalCount) {
                maxViews--;
            }
            // Keeps the count from dropping below zero, for example when no avatar fits and one
            // slot was then taken for the counter.
            maxViews = Math.max(0, maxViews);
            for (int i = 0; i < maxViews; i++) {
                FoursquareType item = items.get(i);
                boolean isSwarm = false;

                User user;
                if (item instanceof FacePile) {
                    FacePile pile = (FacePile) item;
                    user = pile.getUser();
                    isSwarm = "swarm".equalsIgnoreCase(pile.getDisplayType());
                } else if (item instanceof User) {
                    user = (User) item;
                } else {
                    throw new IllegalStateException("Can only use with Group of User or Facepile");
                }

                LayoutParams lp = new LayoutParams(squircleSize, squircleSize);
                lp.rightMargin = spacing;

                final boolean hex = isSwarm;
                final ImageView view;

                if (hex) {
                    view = (HexImageView) LayoutInflater.from(getContext()).inflate(R.layout.facepile_item_hex, this, false);
                } else {
                    view = (SquircleImageView) LayoutInflater.from(getContext()).inflate(R.layout.facepile_item, this, false);
                }

                // Non-swarm piles use a BadgedUserView in place of the inflated squircle, which is
                // then never added.
                if (item instanceof FacePile && !hex) {
                    FacePile pile = (FacePile)item;
                    BadgedUserView bv = new BadgedUserView(getContext());
                    bv.bindUser(user, AuthorInteractionMapper.toBadgeType(pile.getInteractionType()));

                    addView(bv, lp);
                } else {
                    addView(view, lp);
                    if (user.isDefaultAvatar()) {
                        // The placeholder background is chosen from the user id, and the user's
                        // initials are drawn over it.
                        int drawable = AvatarPlaceholders.resourceFor(user.getId());
                        view.setBackgroundResource(drawable);
                        String initials = UserUtils.getDisplayText(user);
                        if (hex) {
                            InitialsDrawable avatar = new InitialsDrawable();
                            avatar.setText(initials, ((HexImageView) view).getStrokeWidth(), Color.WHITE);
                            avatar.setBackgroundRes(drawable);
                            view.setImageDrawable(avatar);
                        } else {
                            ((SquircleImageView) view).setLabel(initials);
                        }
                    } else {
                        Glide.with(getContext())
                                .load(user.getPhoto())
                                .placeholder(R.color.batman_light_medium_grey)
                                .into(view);

                    }
                }
            }

            // Counts the avatars just added, because all children were removed before this
            // rebuild. Totals from 100 upward show "99+".
            int numRemaining = totalCount - getChildCount();
            if (numRemaining > 0) {
                SquircleImageView more = (SquircleImageView) LayoutInflater.from(getContext()).inflate(R.layout.facepile_item, this, false);
                if (numRemaining < 100) {
                    more.setLabel("+" + numRemaining);
                } else {
                    more.setLabel("99+");
                }

                LayoutParams lp = new LayoutParams(squircleSize, squircleSize);
                lp.rightMargin = spacing;

                more.setLabelColor(Color.WHITE);
                more.setImageDrawable(null);
                more.setBackgroundColor(getResources().getColor(R.color.batman_light_medium_grey));
                addView(more, lp);
            }
        }
    }

    private static int spacingFor(int squircleSize) {
        // One tenth of the avatar size, rounded: 40 gives 4 and 45 gives 5.
        return (int) (Math.round((double)squircleSize / 10));
    }

    /**
     * Compute how many you can fit in for a given width and squircle size.
     */
    public static int computeItemsPerRow(int width, int squircleSize) {
        // Uses the same formula as rebuildViews, but does not hold back a slot for the
        // remaining-count view.
        return (int) java.lang.Math.floor(width / (spacingFor(squircleSize) + squircleSize));
    }
}

/*
 * Draws a user face with an optional badge image over it. The badge is shown only when bindUser
 * receives a positive check-in count and badges are enabled. When badges are enabled, onMeasure
 * shrinks the face and sizes the badge as fractions of the offered size; otherwise the face fills
 * the whole view. Border width and colour are stored by their setters and applied only when
 * bindUser runs.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;

public class BadgedUserView extends FrameLayout {
    @BindView(R.id.uivFace)
    UserImageView uivFace;
    @BindView(R.id.ivBadge)
    ImageView ivBadge;

    private boolean hasBadge;
    private boolean badgeEnabled;
    /**
     * -1 means "no width set", so applyBorderStyle leaves the face's own border width alone.
     */
    private Float strokeWidth = -1f;
    /**
     * 0 means "no colour set", so a colour value of exactly 0 can never be applied through
     * setStrokeColor.
     */
    private Integer strokeColor = 0;

    public BadgedUserView(Context context) {
        this(context, null);
    }

    public BadgedUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgedUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.BadgedUserView, 0, 0);
        // Badges default to enabled, both here and when the layout omits buvEnableBadge.
        badgeEnabled = true;
        try {
            badgeEnabled = ta.getBoolean(R.styleable.BadgedUserView_buvEnableBadge, true);
        } finally {
            ta.recycle();
        }

        inflate(getContext(), R.layout.badged_user, this);
        ButterKnife.bind(this);
    }

    public void bindUser(User user, int checkinCount) {
        // For example, a count of 0 or a disabled badge makes the badge INVISIBLE, which keeps its
        // layout space, instead of GONE.
        hasBadge = checkinCount > 0;
        if (hasBadge && badgeEnabled) {
            Glide.with(getContext()).load(checkinCount).into(ivBadge);
            ivBadge.setVisibility(View.VISIBLE);
        } else {
            ivBadge.setVisibility(View.INVISIBLE);
        }

        uivFace.bindUser(user, true);
        // The border is only applied here, so setStrokeWidth and setStrokeColor must be called
        // before bindUser to take effect.
        applyBorderStyle();
    }

    public void setStrokeWidth(Float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeColor(Integer strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setImageDrawable(Drawable drawable) {
        uivFace.setImageDrawable(drawable);
    }

    private void applyBorderStyle() {
        // Set userimageview border stroke width and color
        if (strokeWidth != -1) {
            // strokeWidth is unboxed for this comparison, so setting it to null makes the next
            // bindUser throw NullPointerException.
            uivFace.setBorderStrokeWidth(strokeWidth);
        }
        if (strokeColor != 0) {
            uivFace.setBorderStrokeColor(strokeColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (badgeEnabled) {
            // For an offered size of 200x200 px, the face is measured at 170x170 (0.85, truncated)
            // and the badge at 80x80 (0.4).
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (.85 * parentWidth),
                    MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (.85 * parentHeight),
                    MeasureSpec.EXACTLY);
            measureChild(uivFace, childWidthMeasureSpec, childHeightMeasureSpec);

            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (.4 * parentWidth),
                    MeasureSpec.EXACTLY);
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (.4 * parentHeight),
                    MeasureSpec.EXACTLY);
            measureChild(ivBadge, childWidthMeasureSpec, childHeightMeasureSpec);
        } else {
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth,
                    MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight,
                    MeasureSpec.EXACTLY);
            measureChild(uivFace, childWidthMeasureSpec, childHeightMeasureSpec);
        }

        // The view always reports the full size from the specs, whatever their mode, so its size
        // depends on exact specs from the parent.
        setMeasuredDimension(parentWidth, parentHeight);
    }

    /**
     * The change is not re-measured or re-bound here; it is used at the next onMeasure and the
     * next bindUser.
     */
    public void setEnableBadgeDisplay(boolean enable) {
        badgeEnabled = enable;
    }
}

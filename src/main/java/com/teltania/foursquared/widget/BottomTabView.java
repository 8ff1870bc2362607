/*
 * One bottom tab with an icon and a label that animates between an inactive and an active look.
 * The constructor computes a text scale and an icon offset from dimension resources and starts the
 * label at inactive size. animateActive and animateInactive then move between the two looks over
 * 200 ms. Subclasses can swap the layout, label and icon views through the protected getters.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltania.foursquared.R;

/**
 * Class for a bottom tab view
 */
public class BottomTabView extends LinearLayout {

    private final float textScale;
    private final float iconOffset;
    //region Resources
    @BindDimen(R.dimen.bottom_tab_space_medium)
    int spaceMedium;

    @BindDimen(R.dimen.bottom_tab_padding_top_inactive)
    int paddingTopInactive;

    @BindDimen(R.dimen.bottom_tab_padding_top_active)
    int paddingTopActive;

    @BindDimen(R.dimen.bottom_tab_inactive_text_size)
    int inactiveTextSize;

    @BindDimen(R.dimen.bottom_tab_active_text_size)
    int activeTextSize;
    //endregion

    //region Views
    @BindView(R.id.ivTabImage)
    ImageView ivTabImage;

    @BindView(R.id.tvTabText)
    TextView tvTabText;
    //endregion

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getLayoutId is called here, before any subclass fields are initialized, so an override
        // must return a constant.
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);

        setPadding(spaceMedium, 0, spaceMedium, 0);
        setOrientation(VERTICAL);

        // The active size is the real text size, and the inactive look comes from scaling the text
        // down. For example, 12 and 14 give about 0.857. The casts keep the division from
        // truncating to 0.
        textScale = (float) inactiveTextSize / (float) activeTextSize;
        tvTabText.setScaleX(textScale);
        tvTabText.setScaleY(textScale);

        // For example, an inactive top padding of 16 and an active one of 8 give an offset of 8.
        // Activating then lifts the icon 8 up, and deactivating moves it 8 down.
        iconOffset = (float) paddingTopInactive - (float) paddingTopActive;
    }

    protected int getLayoutId() {
        return R.layout.view_bottom_tab;
    }

    protected TextView getTabText() {
        return tvTabText;
    }

    protected View getIconView() {
        return ivTabImage;
    }

    public void setText(int stringId) {
        getTabText().setText(stringId);
        // The content description uses the same string, so accessibility services read the label.
        getTabText().setContentDescription(getContext().getString(stringId));
    }

    public void setImage(int drawableId) {
        ivTabImage.setImageResource(drawableId);
    }

    public void setImage(Drawable drawable) {
        ivTabImage.setImageDrawable(drawable);
    }

    public void animateActive() {
        getTabText().animate()
                .scaleX(1.0F)
                .scaleY(1.0F)
                .setDuration(200L)
                .start();

        // translationYBy is relative, so active and inactive calls must alternate. Two
        // animateActive calls in a row lift the icon by twice the offset.
        getIconView().animate()
                .translationYBy(-iconOffset)
                .setDuration(200L)
                .start();
    }

    public void animateInactive() {
        getTabText().animate()
                .scaleX(textScale)
                .scaleY(textScale)
                .setDuration(200L)
                .start();

        getIconView().animate()
                .translationYBy(iconOffset)
                .setDuration(200L)
                .start();
    }
}

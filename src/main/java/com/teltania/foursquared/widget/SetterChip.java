/*
 * A toggle chip that holds a value, redraws its background, text colour and trailing icon from the
 * on state, and reports each flip to an optional handler. Subclasses provide the on state and the
 * label through isOn, setIsOn and getDisplayString. The style comes from the constructor or, when
 * that is null, from an XML attribute with DARK as the fallback. Each click plays a pop animation,
 * flips the state through setIsOn, calls the handler's on or off hook with the data, and then
 * redraws.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.util.Branding;
import android.view.animation.AnimationUtils;
import com.teltania.foursquared.R;

/**
 * A chip is a clickable toggle which contains a particular value. Clicking the chip flips its
 * 'on' state, notifies the click handler and refreshes its appearance.
 * <p/>
 * Subclasses define what the 'on' and 'off' states are and how the chip data is displayed.
 */
public abstract class SetterChip<T> extends TextView {

    public enum VisualStyle {
        //background off, background on, button off, button on, text off, text on
        LIGHT(R.drawable.chip_bg_light, R.drawable.chip_bg_on, R.drawable.ic_plus,
                R.drawable.ic_check,
                R.color.ink, R.color.white),
        DARK(R.drawable.chip_bg_dark, R.drawable.chip_bg_on, R.drawable.ic_plus,
                R.drawable.ic_check, R.color.white, R.color.white),
        /**
         * Both button entries are -1, which refreshAppearance treats as no trailing icon and equal
         * side padding.
         */
        OPINIONATOR(R.drawable.chip_bg_opinionator, R.drawable.chip_bg_dark, -1, -1,
                com.ixtaren.common.R.color.batman_medium_grey, R.color.white);

        Integer bgOff;
        Integer bgOn;
        Integer buttonOff;
        Integer buttonOn;
        Integer textOff;
        Integer textOn;

        VisualStyle(
                Integer bgOff,
                Integer bgOn,
                Integer buttonOff,
                Integer buttonOn,
                Integer textOff,
                Integer textOn) {
            this.bgOff = bgOff;
            this.bgOn = bgOn;
            this.buttonOff = buttonOff;
            this.buttonOn = buttonOn;
            this.textOff = textOff;
            this.textOn = textOn;
        }
    }

    /**
     * The dp-to-pixel conversions happen once, when the class is loaded.
     */
    private static final int drawablePadding = Branding.dpToPx(5);
    private static final int buttonSidePadding = Branding.dpToPx(10);
    private static final int sidePadding = Branding.dpToPx(16);

    Animation pressAnimation;

    /**
     * Read during construction, before the subclass constructor has run, so it must not depend on
     * fields that the subclass sets there.
     */
    abstract boolean isOn();

    abstract String getDisplayString();

    /**
     * Called by the click listener before the handler is notified and before the chip is redrawn.
     */
    abstract void setIsOn(boolean on);

    public static abstract class ChipClickHandler<T> {
        // By default both state changes post the chip's data on the event bus.
        public void onChipOn(T data) {
            // Both default hooks post the same data object, so a subscriber cannot tell an on from
            // an off by the event alone.
            EventBus.get().post(data);
        }

        public void onChipOff(T data) {
            EventBus.get().post(data);
        }
    }

    private T data;

    private ChipClickHandler clickHandler;

    private VisualStyle style;

    public SetterChip(T data, VisualStyle style, Context context) {
        this(data, style, null, context);
    }

    /**
     * The handler is assigned after the chained constructor returns; no click can happen during
     * construction, so nothing is missed.
     */
    public SetterChip(T data, VisualStyle style, ChipClickHandler changeHandler, Context context) {
        this(data, style, context, null, 0);
        this.clickHandler = changeHandler;
    }

    public SetterChip(T data, VisualStyle style, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The data is set before refreshAppearance so the label can be drawn in this constructor.
        setData(data);

        setHeight(getResources().getDimensionPixelSize(R.dimen.chip_height));

        setTextAppearance(getContext(), R.style.TextAppearance_Chip);
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(drawablePadding);
        setMaxLines(1);

        VisualStyle defaultStyle = VisualStyle.DARK;
        if (style == null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SetterChip);
            try {
                // Attribute index 0 selects a style by enum position, and -1 or an out-of-range
                // index falls back to DARK: 2 gives OPINIONATOR, 5 gives DARK.
                int i = a.getInt(0, -1);
                VisualStyle[] values = VisualStyle.values();
                defaultStyle = (i != -1 && i < values.length)
                        ? values[i] : defaultStyle;
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading it throws.
                a.recycle();
            }
            this.style = defaultStyle;
        } else {
            this.style = style;
        }

        refreshAppearance();
        setOnClickListener(clickListener);

        this.pressAnimation = AnimationUtils.loadAnimation(context, R.anim.pop_large);
    }

    /**
     * With a trailing icon the right padding shrinks to 10 dp against 16 dp on the left; without
     * one both sides are 16 dp.
     */
    private void setPadding(boolean hasButton) {
        if (hasButton) {
            setPadding(sidePadding, 0, buttonSidePadding, 0);
        } else {
            setPadding(sidePadding, 0, sidePadding, 0);
        }
    }

    public void setData(T data) {
        this.data = data;
        // A null value does not clear the tag, so the view keeps the tag of the previous data.
        if (data != null) {
            setTag(data);
        }
    }

    public T getData() {
        return this.data;
    }

    private void refreshAppearance() {
        // With null data the text is left as it was, but the colours and icon are still updated.
        if (data != null) {
            setText(getDisplayString());
        }

        boolean isOn = isOn();
        final int backgroundDrawableId = isOn ? style.bgOn : style.bgOff;
        setBackgroundDrawable(getResources().getDrawable(backgroundDrawableId));

        final int colorId = isOn ? style.textOn : style.textOff;
        setTextColor(getResources().getColor(colorId));

        final int drawableId = isOn ? style.buttonOn : style.buttonOff;
        // The padding follows whether the current state has an icon; with -1 no compound drawable
        // is set.
        setPadding(drawableId != -1);
        if (drawableId != -1) {
            Drawable image = getResources().getDrawable(drawableId);
            if (image != null) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
            }
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The pop is not restarted while it is still running, but the state still flips on
            // every click.
            if (!pressAnimation.hasStarted() || pressAnimation.hasEnded()) {
                v.startAnimation(pressAnimation);
            }

            // The state is flipped before the handler runs, so a handler that calls isOn sees the
            // new value; with no handler the click only toggles the look.
            if (!isOn()) {
                setIsOn(true);
                if (clickHandler != null) {

                    clickHandler.onChipOn(data);
                }
            } else {
                setIsOn(false);
                if (clickHandler != null) {
                    clickHandler.onChipOff(data);
                }
            }
            refreshAppearance();
        }
    };

    /**
     * Replaces the click handler. Set it to null if you don't want one.
     */
    public void setOnClickChipHandler(SetterChip.ChipClickHandler changeHandler) {
        this.clickHandler = changeHandler;
    }
}

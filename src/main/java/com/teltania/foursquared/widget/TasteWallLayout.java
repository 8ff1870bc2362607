/*
 * Shows one TasteChipView per Taste in a flow layout. setTastes and setTastesWithHandler replace
 * the list and rebuild all chips. Each chip is registered by taste id in a map of weak references,
 * so setTasteOn and setTasteChipHandler can later reach chips that are still alive. When the
 * styleable animate flag is set, each new chip starts an animation chosen by its position. These
 * animations are kept in a set so they can be cancelled on the next rebuild or through
 * cancelAnimations.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.ixtaren.common.widget.FlowLayout;
import com.ixtaren.lib.types.Taste;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.TagColors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TasteWallLayout extends FlowLayout {
    public static final String TAG = TasteWallLayout.class.getSimpleName();

    private HashMap<String, WeakReference<TasteChipView>> chipViews;
    private Set<Animation> animations;
    private List<Taste> tastes;
    private SetterChip.ChipClickHandler tasteChipHandler;
    private boolean delayChildPressedState;
    private boolean animateChips;

    public TasteWallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasteWallLayout, 0, 0);
        try {
            // The indexes are positions within the R.styleable.TasteWallLayout array, and both
            // flags default to false. recycle in the finally block returns the TypedArray even if
            // reading fails.
            delayChildPressedState = a.getBoolean(0, false);
            animateChips = a.getBoolean(1, false);
        } finally {
            a.recycle();
        }

        chipViews = new HashMap<>();
        animations = new HashSet<>();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return delayChildPressedState;
    }

    public void setTasteOn(String tasteId, boolean isOn) {
        // An unknown id, or a chip that has already been collected, makes this a no-op.
        if (chipViews.containsKey(tasteId)) {
            TasteChipView chip = chipViews.get(tasteId).get();
            if (chip != null) {
                chip.setIsOn(isOn);
            }
        }

    }

    public void setTastesWithHandler(ArrayList<Taste> tastes, SetterChip.ChipClickHandler handler) {
        this.tasteChipHandler = handler;
        // The handler is stored before the rebuild because rebuildChips passes the field to every
        // new chip.
        setTastes(tastes);
    }

    public void setTastes(List<Taste> tastes) {
        // A null or empty list becomes a fresh empty list, so the rebuild removes every chip and
        // adds none.
        if (tastes != null && !tastes.isEmpty()) {
            this.tastes = tastes;
        } else {
            this.tastes = new ArrayList<>();
        }
        rebuildChips();
    }

    public void setTasteChipHandler(SetterChip.ChipClickHandler chipHandler) {
        this.tasteChipHandler = chipHandler;
        // Only chips that are still registered and alive are updated. Chips created later get the
        // handler from the stored field.
        for (WeakReference<TasteChipView> weakChip : chipViews.values()) {
            TasteChipView chip = weakChip.get();
            if (chip != null) {
                chip.setOnClickChipHandler(chipHandler);
            }
        }
    }

    /**
     * How many chips the last layout pass placed (the rest did not fit the lines).
     */
    public int getChildrenLaidOut() {
        return getNumVisibleItems();
    }

    public void cancelAnimations() {
        for (Animation a : animations) {
            a.cancel();
        }
        animations.clear();
    }

    private void rebuildChips() {

        // Running animations are cancelled here only when animateChips is set; cancelAnimations
        // cancels them whatever the flag.
        if (animateChips) {
            for (Animation a : animations) {
                a.cancel();
            }
            animations.clear();
        }

        // chipViews is not cleared, so entries are only overwritten when a taste with the same id
        // is registered again.
        removeAllViews();

        TasteChipView chip;
        int animationCount = 0;
        for (Taste t : tastes) {
            chip = new TasteChipView(t, null, tasteChipHandler, getContext());
            addView(chip);
            registerChip(chip, t);
            if (animateChips) {
                // animationCount counts only animated chips, 0, 1, 2 and so on, and that index
                // selects each chip's animation from TagColors.
                Animation a = TagColors.createAnimation(animationCount);
                animations.add(a);
                chip.startAnimation(a);
                animationCount++;
            }
        }

        requestLayout();
    }

    private void registerChip(TasteChipView chip, Taste t) {
        // A null taste still gets a chip added above, but it has no map entry, so setTasteOn
        // cannot reach it.
        if (t != null) {
            if (chipViews == null) {
                chipViews = new HashMap<String, WeakReference<TasteChipView>>();
            }
            // If two tastes share an id, the later chip replaces the earlier one in the map, and
            // only the later chip follows setTasteOn.
            chipViews.put(t.getId(), new WeakReference<TasteChipView>(chip));
        }
    }
}

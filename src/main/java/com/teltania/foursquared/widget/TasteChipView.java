package com.teltania.foursquared.widget;

import android.content.Context;

import com.ixtaren.lib.types.Taste;

/**
 * A chip for one taste: it shows the taste's text and is on while the taste is on the user's
 * list. Tapping it flips that state on the taste itself and tells the chip's handler.
 */
public class TasteChipView extends SetterChip<Taste> {

    public TasteChipView(Taste taste, VisualStyle style, Context context) {
        super(taste, style, context);
    }

    public TasteChipView(Taste taste, VisualStyle style, ChipClickHandler handler, Context context) {
        super(taste, style, handler, context);
    }

    @Override
    boolean isOn() {
        return getData() != null && getData().getIsOnUser();
    }

    @Override
    String getDisplayString() {
        return getData().getText();
    }

    @Override
    void setIsOn(boolean on) {
        if (getData() != null) {
            getData().setIsOnUser(on);
        }
    }
}

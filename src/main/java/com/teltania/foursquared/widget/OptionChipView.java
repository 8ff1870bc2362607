package com.teltania.foursquared.widget;

import android.content.Context;

import com.ixtaren.lib.types.Option;

/**
 * A chip for one answer option of a prompt: it shows the option's name and is on while the option
 * is selected. Tapping it flips that state on the option and tells the chip's handler.
 */
public class OptionChipView extends SetterChip<Option> {

    public OptionChipView(Option option, VisualStyle style, Context context) {
        super(option, style, context);
    }

    public OptionChipView(Option option, VisualStyle style, ChipClickHandler handler, Context context) {
        super(option, style, handler, context);
    }

    @Override
    boolean isOn() {
        return getData() != null && getData().getSelected();
    }

    @Override
    String getDisplayString() {
        return getData().getDisplayName();
    }

    @Override
    void setIsOn(boolean on) {
        if (getData() != null) {
            getData().setSelected(on);
        }
    }
}

package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.Taste;

/**
 * A group of taste chips the user follows tastes with (a taste wall).
 */
public final class TasteChipGroup {

    private TasteChipGroup() {
    }

    /**
     * Hears a chip of the group turned on (the taste is added to the user's tastes) or off
     * (removed). By default both post the taste on the event bus like any chip, so screens showing
     * the same taste follow along.
     */
    public abstract static class TasteChipHandler<T> extends SetterChip.ChipClickHandler<T> {

        @Override
        public void onChipOn(T data) {
            if (data instanceof Taste) {
                onTasteAdded((Taste) data);
            } else {
                super.onChipOn(data);
            }
        }

        @Override
        public void onChipOff(T data) {
            if (data instanceof Taste) {
                onTasteRemoved((Taste) data);
            } else {
                super.onChipOff(data);
            }
        }

        @SuppressWarnings("unchecked")
        public void onTasteAdded(Taste taste) {
            super.onChipOn((T) taste);
        }

        @SuppressWarnings("unchecked")
        public void onTasteRemoved(Taste taste) {
            super.onChipOff((T) taste);
        }
    }
}

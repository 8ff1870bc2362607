package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.Taste;

/**
 * The taste chips (TasteChipView) and what a tap on one means.
 */
public final class TasteChip {

    private TasteChip() {
    }

    /**
     * Hears a taste chip turned on (checked: the user likes the taste) or off (unchecked:
     * dismissed). By default checking selects the taste and unchecking dismisses it; both post
     * the taste on the event bus like any chip, for screens that show the same taste.
     */
    public abstract static class TasteChipHandler<T> extends SetterChip.ChipClickHandler<T> {

        @Override
        public void onChipOn(T data) {
            onChipChecked(data);
        }

        @Override
        public void onChipOff(T data) {
            onChipUnchecked(data);
        }

        public void onChipChecked(T item) {
            if (item instanceof Taste) {
                onTasteSelected((Taste) item);
            } else {
                super.onChipOn(item);
            }
        }

        public void onChipUnchecked(T item) {
            if (item instanceof Taste) {
                onTasteDismissed((Taste) item);
            } else {
                super.onChipOff(item);
            }
        }

        @SuppressWarnings("unchecked")
        public void onTasteSelected(Taste taste) {
            super.onChipOn((T) taste);
        }

        @SuppressWarnings("unchecked")
        public void onTasteDismissed(Taste taste) {
            super.onChipOff((T) taste);
        }
    }
}

package com.usebutton.sdk.purchasepath;

/**
 * The collapsed form of a card: an icon and a label in the card's color.
 */
public class CallToAction {

    private final int iconResId;
    private final String text;
    private final int color;

    public CallToAction(int iconResId, String text, int color) {
        this.iconResId = iconResId;
        this.text = text;
        this.color = color;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}

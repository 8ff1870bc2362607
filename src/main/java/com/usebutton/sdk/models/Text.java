package com.usebutton.sdk.models;

/**
 * A piece of copy with the color it is shown in.
 */
public class Text {

    private final int color;
    private final String copy;

    public Text(int color, String copy) {
        this.color = color;
        this.copy = copy;
    }

    public int getColor() {
        return color;
    }

    public String getCopy() {
        return copy;
    }
}

package com.teltania.foursquared.fragments;

/**
 * Target fragment of a {@link TextInputDialogFragment}: receives the text entered when the
 * dialog's positive button is pressed.
 */
public interface TextInputListener {
    void addTipToList(String text);
}

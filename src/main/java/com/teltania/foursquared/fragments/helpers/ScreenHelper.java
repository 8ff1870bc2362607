package com.teltania.foursquared.fragments.helpers;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A hint laid over a screen next to a view (such as the map hint of the browse results); hideAll
 * takes every hint shown down.
 */
public class ScreenHelper {

    private static final List<ScreenHelper> SHOWING = new ArrayList<>();

    private final ViewGroup container;
    private final View hint;

    public ScreenHelper(ViewGroup container, View hint) {
        this.container = container;
        this.hint = hint;
    }

    public void show() {
        if (!isShowing()) {
            container.addView(hint);
            SHOWING.add(this);
        }
    }

    public boolean isShowing() {
        return SHOWING.contains(this);
    }

    public void hide() {
        container.removeView(hint);
        SHOWING.remove(this);
    }

    public static void hideAll() {
        for (ScreenHelper helper : new ArrayList<>(SHOWING)) {
            helper.hide();
        }
    }
}

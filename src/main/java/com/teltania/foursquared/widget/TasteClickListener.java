package com.teltania.foursquared.widget;

import android.view.View;

import com.ixtaren.lib.types.Taste;

/**
 * A tap on a TasteView.
 */
public interface TasteClickListener {
    void onTasteClick(View view, Taste taste);
}

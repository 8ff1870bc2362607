/*
 * Inflates the list header layout as a TextView, without attaching it to a parent, and sets the
 * section title on it.
 */
package com.ixtaren.core.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teltania.foursquared.R;

/**
 * Section headers of lists.
 */
public final class ListHeaders {

    private ListHeaders() {
    }

    public static View create(Context context, String text) {
        TextView header = (TextView) LayoutInflater.from(context).inflate(R.layout.list_header, null, false);
        header.setText(text);
        return header;
    }
}

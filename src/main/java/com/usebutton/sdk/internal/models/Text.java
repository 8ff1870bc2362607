package com.usebutton.sdk.internal.models;

import android.widget.TextView;

import com.usebutton.sdk.internal.util.ButtonUtil;

import org.json.JSONObject;

/**
 * Copy and color as the SDK's views show them.
 */
public class Text extends com.usebutton.sdk.models.Text {

    public Text(int color, String copy) {
        super(color, copy);
    }

    /**
     * Reads {"copy": ..., "color": "#rrggbb"}; a missing object gives null.
     */
    public static Text fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new Text(ButtonUtil.safeColorValue(json.optString("color", null)), json.optString("copy", ""));
    }

    public void applyTo(TextView view) {
        view.setText(getCopy());
        view.setTextColor(getColor());
    }
}

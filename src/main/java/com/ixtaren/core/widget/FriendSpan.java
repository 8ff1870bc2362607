package com.ixtaren.core.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A friend picked in FriendsPickerEditText, drawn in place of the friend's text; the caret
 * landing right after one removes it together with the following space.
 */
public class FriendSpan extends ImageSpan {

    public FriendSpan(Drawable drawable) {
        super(drawable);
    }
}

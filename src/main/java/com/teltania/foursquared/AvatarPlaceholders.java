package com.teltania.foursquared;

import android.text.TextUtils;

/**
 * The placeholder shown while a user's photo loads: one of a few coloured tiles, always the same
 * one for the same user.
 */
public final class AvatarPlaceholders {

    private static final int[] PLACEHOLDERS = {
            R.drawable.avatar_placeholder_0,
            R.drawable.avatar_placeholder_1,
            R.drawable.avatar_placeholder_2,
            R.drawable.avatar_placeholder_3,
    };

    private AvatarPlaceholders() {
    }

    public static int resourceFor(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return PLACEHOLDERS[0];
        }
        return PLACEHOLDERS[(userId.hashCode() & 0x7fffffff) % PLACEHOLDERS.length];
    }
}

package com.ixtaren.notification;

/**
 * Fixed resource ids, read as pixel sizes through getDimensionPixels.
 */
public final class NotificationResourceIds {
    public static final int notification_big_picture_height = 2131296351;
    public static final int notification_big_picture_width = 2131296352;
    public static final int notification_thumb_icon = 2131296356;
}

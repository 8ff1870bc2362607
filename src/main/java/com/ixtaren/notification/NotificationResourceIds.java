/*
 * Exposes the dimension resource ids that applyCommonStyle reads for the thumbnail icon and the
 * big picture width and height.
 */
package com.ixtaren.notification;

public final class NotificationResourceIds {
    public static final int notification_big_picture_height = R.dimen.notification_big_picture_height;
    public static final int notification_big_picture_width = R.dimen.notification_big_picture_width;
    public static final int notification_thumb_icon = R.dimen.notification_thumb_icon;
}

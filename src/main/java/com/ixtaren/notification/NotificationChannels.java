/*
 * Names two channels; each constant's name is its channel id, as BasePushHandler does with
 * GENERAL.
 */
package com.ixtaren.notification;

public enum NotificationChannels {
    GENERAL,
    REMINDERS
}

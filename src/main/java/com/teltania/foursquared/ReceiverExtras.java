package com.teltania.foursquared;

import com.ixtaren.notification.BaseNotificationHandler;

/**
 * Extra keys that the screens opened from notifications and links share with the notification
 * handlers: the source and the referrer use the handlers' own keys, which the venue screen reads.
 */
public final class ReceiverExtras {

    /** Where the screen was opened from, e.g. "push". */
    public static final String EXTRA_SOURCE = BaseNotificationHandler.FLAG_SOURCE;
    /** The id of the user or notification that referred to the screen. */
    public static final String EXTRA_REFERRER = BaseNotificationHandler.EXTRA_REFERRAL_ID;
    /** A yes/no hint for the opened screen (the venue screen: jump to its recent check-ins). */
    public static final String EXTRA_FLAG = ReceiverExtras.class.getName() + ".EXTRA_FLAG";
    /** A free-form parameter for the opened screen. */
    public static final String EXTRA_PARAM = ReceiverExtras.class.getName() + ".EXTRA_PARAM";

    private ReceiverExtras() {
    }
}

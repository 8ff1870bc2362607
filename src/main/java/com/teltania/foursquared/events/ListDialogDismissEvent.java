package com.teltania.foursquared.events;

/**
 * Posted on the event bus to close an open lists dialog.
 */
public class ListDialogDismissEvent {
}

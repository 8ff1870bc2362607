package com.teltania.foursquared.events;

/**
 * Posted on the event bus when the user's lists changed (a list was created, edited or deleted),
 * so screens showing lists reload them.
 */
public class ListsChangedEvent {
}

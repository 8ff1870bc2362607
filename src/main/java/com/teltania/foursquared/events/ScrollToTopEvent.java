package com.teltania.foursquared.events;

/**
 * Posted on the event bus when the current bottom tab is tapped again. The visible tab content
 * scrolls its list back to the first item.
 */
public class ScrollToTopEvent {
}

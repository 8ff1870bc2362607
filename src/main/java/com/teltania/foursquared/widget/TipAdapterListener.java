package com.teltania.foursquared.widget;

/**
 * Listens to the rows of a tip bucket's list.
 */
public interface TipAdapterListener {
}

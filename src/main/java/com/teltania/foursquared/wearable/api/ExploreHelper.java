/*
 * An empty final class with no fields or methods of its own.
 */
package com.teltania.foursquared.wearable.api;

public final class ExploreHelper {}

package com.ixtaren.core.managers;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.lib.types.FoursquareType;

/**
 * The callback of a request answered with a group of items.
 */
public abstract class GroupCallback<T extends FoursquareType> extends ResponseCallback<T> {
}

package com.ixtaren.core.network;

import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.FoursquareType;

/**
 * The callback of a request, under the name this part of the app uses for ApiCallback.
 */
public abstract class RequestCallback<T extends FoursquareType> extends ApiCallback<T> {
}

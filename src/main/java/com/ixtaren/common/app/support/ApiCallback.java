package com.ixtaren.common.app.support;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.network.RequestCallback;

/**
 * Receives the outcome of a call handed to ApiClient.submit/execute with this callback; see
 * RequestCallback for the hooks and their order.
 */
public abstract class ApiCallback<T extends FoursquareType> extends RequestCallback<T> {
}

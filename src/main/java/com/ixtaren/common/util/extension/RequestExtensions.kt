package com.ixtaren.common.util.extension

import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.network.ApiClient
import com.ixtaren.network.ApiResponse
import com.ixtaren.network.request.ApiRequest2
import rx.Observable

/**
 * Sends the request through ApiClient when subscribed; emits its one response (failed calls
 * included, with their error set).
 */
fun <T : FoursquareType> ApiRequest2.toObservable(): Observable<ApiResponse<T>> =
    ApiClient.getInstance().toObservable(this)

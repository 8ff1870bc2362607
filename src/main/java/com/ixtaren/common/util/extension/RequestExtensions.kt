package com.ixtaren.common.util.extension

import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.network.ApiClient
import com.ixtaren.network.ApiError
import com.ixtaren.network.ApiResponse
import com.ixtaren.network.request.ApiRequest2
import rx.Observable
import com.ixtaren.lib.types.ResponseV2
import com.ixtaren.lib.types.multi.ThreeResponses

/**
 * Sends the request through ApiClient when subscribed; emits its one response (failed calls
 * included, with their error set).
 */
fun <T : FoursquareType> ApiRequest2.toObservable(): Observable<ApiResponse<T>> =
    ApiClient.getInstance().toObservable(this)

/**
 * Lets only successful responses through. A failed call (no answer, or an error answer) goes to
 * block instead; an error of the stream itself goes to block as null, and the stream then ends
 * without raising it.
 */
fun <T : FoursquareType> Observable<ApiResponse<T>>.handleFailure(block: (ApiResponse<T>?) -> Unit): Observable<ApiResponse<T>> =
    onErrorReturn { null }
        .filter { response ->
            (response != null && response.isSuccessful).also { ok -> if (!ok) block(response) }
        }

/**
 * The response's result; when it has none, block gets the answer's meta (with the error message
 * the server gave, if any) and null is returned.
 */
fun <T : FoursquareType> ApiResponse<T>.unwrap(block: (ResponseV2.Meta?) -> Unit): T? {
    val value = result
    if (value == null) {
        block(meta)
    }
    return value
}

/**
 * The results of the parts of a three-part call, for `val (a, b, c) = responses`; null where a part
 * (or the whole) is missing.
 */
operator fun <S : FoursquareType> ThreeResponses<S, *, *>?.component1(): S? = this?.response1?.result

operator fun <T : FoursquareType> ThreeResponses<*, T, *>?.component2(): T? = this?.response2?.result

operator fun <U : FoursquareType> ThreeResponses<*, *, U>?.component3(): U? = this?.response3?.result

/**
 * The results of successful responses; a failed call goes to block with its error and what its
 * answer carried, and emits nothing. Errors of the stream itself pass on.
 */
fun <T : FoursquareType> Observable<ApiResponse<T>>.handleErrors(block: (ApiResult<T>) -> Unit): Observable<T> =
    filter { response ->
        response.isSuccessful.also { ok -> if (!ok) block(ApiResult(response.error ?: ApiError.CLIENT_UNKNOWN, response.result)) }
    }.map { it.result }

package com.ixtaren.common.util.extension

import com.ixtaren.network.ApiError

/**
 * A failed call as handleErrors hands it on: why it failed, and what the error answer carried (for
 * a refused add, the likely duplicates and the key to add anyway), for `val (error, result) = it`.
 */
data class ApiResult<out T>(val error: ApiError, val result: T?)

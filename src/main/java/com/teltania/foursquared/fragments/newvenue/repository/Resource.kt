package com.teltania.foursquared.fragments.newvenue.repository

/**
 * The state of a load: still running, done with its data, or failed.
 */
sealed class Resource<T> {
    class Loading<T> : Resource<T>()
    class Success<T>(val data: T) : Resource<T>()
    class Error<T>(val error: Throwable?) : Resource<T>()
}

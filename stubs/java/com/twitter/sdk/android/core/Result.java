/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served): the data a
 * successful Twitter call returns.
 */
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}

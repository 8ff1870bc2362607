/*
 * Wraps one HttpLogEntry and its owning list fragment as a row for the log list's adapter. The
 * detail screen gets the entry's HTML through an intent extra, not by parceling this object.
 */
package com.ixtaren.core.fragments;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.core.logging.HttpLogEntry;
import com.ixtaren.lib.types.FoursquareType;

public class HttpLogListFragment$HttpLogItem implements Parcelable, FoursquareType
{
    final HttpLogListFragment fragment;

    HttpLogEntry logEntry;

    public HttpLogListFragment$HttpLogItem(HttpLogListFragment fragment, HttpLogEntry logEntry)
    {
        this.fragment = fragment;
        this.logEntry = logEntry;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
    }
}

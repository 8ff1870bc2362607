/*
 * Holds a URL string, a method string and a Group of CallbackArgument values, with plain accessors
 * and Parcelable support so all three can be passed between Android components.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class CallbackUri implements Parcelable, FoursquareType {
    private String url;
    private String method;
    private Group<CallbackArgument> args;

    public CallbackUri() { }

    /**
     * Reads url, then method, then args, the order writeToParcel uses. args is a Group read back
     * as a single nested Parcelable with Group's class loader.
     */
    protected CallbackUri(Parcel in) {
        url = in.readString();
        method = in.readString();
        args = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(method);
        dest.writeParcelable(args, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallbackUri> CREATOR = new Creator<CallbackUri>() {
        @Override
        public CallbackUri createFromParcel(Parcel in) {
            return new CallbackUri(in);
        }

        @Override
        public CallbackUri[] newArray(int size) {
            return new CallbackUri[size];
        }
    };

    public void setArgs(Group<CallbackArgument> args) {
        this.args = args;
    }

    public Group<CallbackArgument> getArgs() {
        return args;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}

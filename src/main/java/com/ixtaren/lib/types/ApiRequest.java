/*
 * Describes an HTTP request as a URL, a method string and a list of key/value arguments, and
 * carries it across Android Parcels. The outer class writes url, then method, then the argument
 * list. The nested Argument writes key, then value. The outer class relies on Argument.CREATOR to
 * rebuild each list entry. Neither class declares a public constructor, so in the shown code
 * instances are made only through the Parcel constructors and changed afterwards through setters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ApiRequest implements FoursquareType, Parcelable {
    private List<Argument> args;
    private String method;
    private String url;

    protected ApiRequest(Parcel in) {
        this.url = in.readString();
        this.method = in.readString();
        // createTypedArrayList builds each element with Argument.CREATOR. A list written as null
        // comes back as null, and an empty list comes back empty.
        this.args = in.createTypedArrayList(Argument.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order url, method, args differs from the field declarations but must match the
        // constructor's reads.
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeTypedList(this.args);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ApiRequest> CREATOR = new Creator<ApiRequest>() {
        @Override
        public ApiRequest createFromParcel(Parcel source) {
            return new ApiRequest(source);
        }

        @Override
        public ApiRequest[] newArray(int size) {
            return new ApiRequest[size];
        }
    };

    public List<Argument> getArgs() {
        return args;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setArgs(List<Argument> args) {
        this.args = args;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Each Argument is one key/value pair of the request, and either string may be null.
     */
    public static class Argument implements FoursquareType, Parcelable {
        private String key;
        private String value;

        protected Argument(Parcel in) {
            this.key = in.readString();
            this.value = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeString(this.value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Argument> CREATOR = new Creator<Argument>() {
            @Override
            public Argument createFromParcel(Parcel source) {
                return new Argument(source);
            }

            @Override
            public Argument[] newArray(int size) {
                return new Argument[size];
            }
        };

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

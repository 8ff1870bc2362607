/*
 * Describes a service attached to a venue by its name and link, plus the Provider that offers it,
 * and makes both parcelable. writeToParcel emits name, then url, then the nested Provider via
 * writeParcelable, and the Parcel constructor reads them back in the same order. The nested
 * Provider flattens itself through its own writeToParcel and is rebuilt by its CREATOR. A null
 * provider is carried as a null marker and comes back as null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reservation or delivery service offered for a venue.
 */
public class ServiceProvider implements FoursquareType, Parcelable {
    private String name;
    private String url;
    private Provider provider;

    public ServiceProvider() {
    }

    protected ServiceProvider(Parcel in) {
        name = in.readString();
        url = in.readString();
        // The class loader lets the framework find Provider by the class name that writeParcelable
        // stored ahead of its fields.
        provider = in.readParcelable(Provider.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        // The flags are passed on unchanged so the nested object is written in the same context as
        // its parent.
        dest.writeParcelable(provider, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ServiceProvider> CREATOR = new Parcelable.Creator<ServiceProvider>() {
        @Override
        public ServiceProvider createFromParcel(Parcel in) {
            return new ServiceProvider(in);
        }

        @Override
        public ServiceProvider[] newArray(int size) {
            return new ServiceProvider[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    /**
     * Static nested type, so it can be created without an outer ServiceProvider. Its two strings
     * are written and read in the order name, then url.
     */
    public static class Provider implements FoursquareType, Parcelable {
        private String name;
        private String url;

        public Provider() {
        }

        protected Provider(Parcel in) {
            name = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Provider> CREATOR = new Parcelable.Creator<Provider>() {
            @Override
            public Provider createFromParcel(Parcel in) {
                return new Provider(in);
            }

            @Override
            public Provider[] newArray(int size) {
                return new Provider[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}

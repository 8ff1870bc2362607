/*
 * Models a navigation item whose Target holds a type, a URL, a fallback URL and a Param bundle,
 * and moves the whole tree across Android Parcels. Each of the three classes writes its fields in
 * a fixed order in writeToParcel. Its protected Parcel constructor reads them back in that same
 * order, and its static CREATOR calls that constructor. ActivityNavigation nests a Target, and
 * Target nests a Param, through writeParcelable and readParcelable, so unpacking one
 * ActivityNavigation rebuilds the Target and then its Param.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityNavigation implements FoursquareType, Parcelable {
    private Group<Entity> entities;
    private String id;
    /**
     * This flag has no getter or setter here, so it only travels through the Parcel.
     */
    private boolean ignorable;
    private Target target;
    private String text;
    private String type;
    private String mReferralId;

    public ActivityNavigation() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. Swapping
        // two writeString calls would put, say, the text into the type field on the receiving
        // side.
        dest.writeParcelable(this.entities, flags);
        dest.writeString(this.id);
        // The flag travels as one byte, with true as 1 and false as 0; the constructor maps any
        // non-zero byte back to true.
        dest.writeByte(this.ignorable ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.target, flags);
        dest.writeString(this.text);
        dest.writeString(this.type);
        dest.writeString(this.mReferralId);
    }

    protected ActivityNavigation(Parcel in) {
        // readParcelable uses this class loader to find the class named in the stream, and a null
        // written on the other side comes back as null.
        this.entities = in.readParcelable(Group.class.getClassLoader());
        this.id = in.readString();
        this.ignorable = in.readByte() != 0;
        this.target = in.readParcelable(Target.class.getClassLoader());
        this.text = in.readString();
        this.type = in.readString();
        this.mReferralId = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the flattened contents.
        return 0;
    }

    /**
     * The framework looks up this field by name when unpacking, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<ActivityNavigation> CREATOR = new Parcelable.Creator<ActivityNavigation>() {
        @Override
        public ActivityNavigation createFromParcel(Parcel source) {
            return new ActivityNavigation(source);
        }

        @Override
        public ActivityNavigation[] newArray(int size) {
            return new ActivityNavigation[size];
        }
    };

    public Group<Entity> getEntities() {
        return entities;
    }

    public String getId() {
        return id;
    }

    public String getReferralId() {
        return mReferralId;
    }

    public Target getTarget() {
        return target;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setEntities(Group<Entity> entities) {
        this.entities = entities;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReferralId(String referralId) {
        this.mReferralId = referralId;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * These are extra values for a Target. Only query and venueId have setters; in the shown code,
     * novelty and campaignParams are assigned only by the Parcel constructor.
     */
    public static class Param implements FoursquareType, Parcelable {
        private String query;
        private String novelty;
        private String venueId;
        private String campaignParams;

        public Param() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The four strings go out in a fixed order that the constructor below reads back, and
            // a null string survives the round trip as null.
            dest.writeString(this.query);
            dest.writeString(this.novelty);
            dest.writeString(this.venueId);
            dest.writeString(this.campaignParams);
        }

        protected Param(Parcel in) {
            this.query = in.readString();
            this.novelty = in.readString();
            this.venueId = in.readString();
            this.campaignParams = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Param> CREATOR = new Parcelable.Creator<Param>() {
            @Override
            public Param createFromParcel(Parcel source) {
                return new Param(source);
            }

            @Override
            public Param[] newArray(int size) {
                return new Param[size];
            }
        };

        public String getCampaignParams() {
            return campaignParams;
        }

        public String getNovelty() {
            return novelty;
        }

        public String getQuery() {
            return query;
        }

        public String getVenueId() {
            return venueId;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public void setVenueId(String venueId) {
            this.venueId = venueId;
        }
    }

    /**
     * The Target says where the navigation leads; its Param is restored as null when null was
     * written.
     */
    public static class Target implements FoursquareType, Parcelable {
        private String type;
        private String url;
        private String urlFallback;
        private Param params;

        public Target() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.url);
            dest.writeString(this.urlFallback);
            // The Param goes last, so the constructor must read it after the three strings.
            dest.writeParcelable(this.params, flags);
        }

        protected Target(Parcel in) {
            this.type = in.readString();
            this.url = in.readString();
            this.urlFallback = in.readString();
            this.params = in.readParcelable(Param.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Target> CREATOR = new Parcelable.Creator<Target>() {
            @Override
            public Target createFromParcel(Parcel source) {
                return new Target(source);
            }

            @Override
            public Target[] newArray(int size) {
                return new Target[size];
            }
        };

        /**
         * This getter returns the field named params; the accessor names are singular.
         */
        public Param getParam() {
            return params;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlFallback() {
            return urlFallback;
        }

        public void setParam(Param value) {
            params = value;
        }

        public void setType(String value) {
            type = value;
        }

        public void setUrl(String value) {
            url = value;
        }

        public void setUrlFallback(String value) {
            urlFallback = value;
        }
    }
}

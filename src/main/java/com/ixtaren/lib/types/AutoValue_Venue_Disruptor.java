/*
 * Parcels a disruptor's location, type, title, text, entity list and emoji, and rebuilds it by
 * reading back in the constructor's argument order. Location and emoji carry a leading int flag, 1
 * for null and 0 followed by the string; type, title and text use plain writeString, and entities
 * go through writeList.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_Venue_Disruptor extends $AutoValue_Venue_Disruptor {
    AutoValue_Venue_Disruptor(String location, String type, String title, String text, List<Entity> entities, String emoji) {
        super(location, type, title, text, entities, emoji);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        if (getLocation() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getLocation());
        }
        dest.writeString(getType());
        dest.writeString(getTitle());
        dest.writeString(getText());
        // The entities are written element by element and read back as an ArrayList, with the
        // entity class loader resolving each element.
        dest.writeList(getEntities());
        if (getEmoji() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getEmoji());
        }
    }

    public static final Parcelable.Creator<AutoValue_Venue_Disruptor> CREATOR = new Parcelable.Creator<AutoValue_Venue_Disruptor>() {
        @Override
        public AutoValue_Venue_Disruptor createFromParcel(Parcel in) {
            // The first and last reads consume a flag before the optional string, matching the
            // writes for location and emoji.
            return new AutoValue_Venue_Disruptor(
                    in.readInt() == 0 ? in.readString() : null, 
                    in.readString(), 
                    in.readString(), 
                    in.readString(), 
                    in.readArrayList(Entity.class.getClassLoader()), 
                    in.readInt() == 0 ? in.readString() : null);
        }

        @Override
        public AutoValue_Venue_Disruptor[] newArray(int size) {
            return new AutoValue_Venue_Disruptor[size];
        }
    };
}

/*
 * Text with entities, extended with an id, a type tag, an attached Parcelable object, extra
 * list-valued parameters and an on-list flag. JSON goes through the Gson type adapter factory
 * named in the annotation, while Parcel transport goes through writeToParcel and the protected
 * Parcel constructor. The type string is written before the object and decides which class loader
 * reads the object back. For a Parcel round trip to succeed, type must therefore be non-null and
 * one of the five TYPE_ constants.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.parsers.gson.TextEntitiesWithObjectTypeAdapterFactory;
import com.ixtaren.lib.util.ParcelUtils;
import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonAdapter(TextEntitiesWithObjectTypeAdapterFactory.class)
public final class TextEntitiesWithObject extends TextEntities implements Parcelable, FoursquareType {

    public static final String TYPE_PLACEHOLDER = "placeholder";
    public static final String TYPE_MINIVENUE = "minivenue";
    public static final String TYPE_QUERY = "query";
    public static final String TYPE_CATEGORY = "category";
    public static final String TYPE_GEO = "geo";

    private String id;
    private String type;
    /**
     * Declared only as Parcelable; its concrete class is not fixed by the field and is tied to
     * type only when unparceling.
     */
    private Parcelable object;
    private Map<String, List<String>> additionalParams;
    private boolean isOnList;

    public TextEntitiesWithObject(String id, String type, Parcelable object, String content,
                                  ArrayList<Entity> entities, Map<String, List<String>> additionalParams, boolean isOnList) {
        super(content, entities);
        this.id = id;
        this.type = type;
        this.object = object;
        this.additionalParams = additionalParams;
        this.isOnList = isOnList;
    }

    protected TextEntitiesWithObject(Parcel in) {
        super(in);
        this.id = in.readString();
        this.type = in.readString();
        // The boolean travels as an int: 1 reads as true and any other value as false.
        this.isOnList = in.readInt() == 1;
        // Switching on a null String would throw a NullPointerException, so a missing type is
        // turned into an IllegalArgumentException here instead.
        if (this.type == null) {
            throw new IllegalArgumentException("type can't be null");
        }
        
        // Placeholder and minivenue (Venue loader), query (Suggestion loader), and category and geo
        // (this class's loader) can be unparceled. Any other type ends in the default branch and
        // throws.
        switch (this.type) {
            case TYPE_PLACEHOLDER:
            case TYPE_MINIVENUE:
                this.object = in.readParcelable(Venue.class.getClassLoader());
                break;
            case TYPE_QUERY:
                this.object = in.readParcelable(Suggestion.class.getClassLoader());
                break;
            case TYPE_CATEGORY:
            case TYPE_GEO:
                this.object = in.readParcelable(TextEntitiesWithObject.class.getClassLoader());
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + this.type);
        }
        // Read last because writeListMap is the final write in writeToParcel.
        this.additionalParams = ParcelUtils.readListMap(in);
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public boolean isOnList() {
        return isOnList;
    }

    public Parcelable getObject() {
        return object;
    }

    public void setObject(Parcelable object) {
        this.object = object;
    }

    public Map<String, List<String>> getAdditionalParams() {
        return additionalParams;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeInt(this.isOnList ? 1 : 0);
        // The object goes after type and isOnList because the reader needs type first to pick a
        // class loader.
        dest.writeParcelable(this.object, flags);
        ParcelUtils.writeListMap(dest, additionalParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextEntitiesWithObject> CREATOR = new Creator<TextEntitiesWithObject>() {
        @Override
        public TextEntitiesWithObject createFromParcel(Parcel in) {
            return new TextEntitiesWithObject(in);
        }

        @Override
        public TextEntitiesWithObject[] newArray(int size) {
            return new TextEntitiesWithObject[size];
        }
    };
}

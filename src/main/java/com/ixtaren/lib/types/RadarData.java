/*
 * Holds the content of one radar entry: type and text strings, a target type, a colour and images,
 * a more-info Target, groups of entities and targets, a referral id, a total count and a promoted
 * flag. Getters and setters expose part of these. The others have no accessor here but are still
 * carried in the parcel. The Parcel constructor and writeToParcel share one field order, and a new
 * field must follow it in both.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class RadarData implements Parcelable, FoursquareType {
	
	private String type;
	private String text;
    private String targetType;
	private Target moreInfo;
    private Group<Entity> entities;
    private Group<Target> targets;
    private String referralId;
    private int totalCount;
    private String backgroundColor;
    private Photo backgroundImage;
    private Photo icon;
    private boolean promoted;

	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}

    /**
     * This class has no matching getter; the colour is still written to and read from the parcel.
     */
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Group<Entity> getEntities() {
        return entities;
    }

    public void setEntities(Group<Entity> entities) {
        this.entities = entities;
    }

    public Group<Target> getTargets() {
        return targets;
    }

    public void setTargets(Group<Target> targets) {
        this.targets = targets;
    }

	public Target getMoreInfo() {
		return moreInfo;
	}

    /**
     * When the stored icon has no sizes, this assigns Photo.CATEGORY_ICON_SIZES to it. The change
     * is made on the stored Photo itself, so later calls find sizes already set and return it as
     * is. A null icon is returned as null.
     */
    public Photo getIcon() {
        if (icon != null && icon.getSizes() == null) {
            icon.setSizes(Photo.CATEGORY_ICON_SIZES);
        }
        
        return icon;
    }

    public void setIcon(Photo icon) {
        this.icon = icon;
    }

    public void setReferralId(String referralId) {
        this.referralId = referralId;
    }

    public String getReferralId() {
        return referralId;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order must match writeToParcel exactly: four strings, then backgroundImage,
     * moreInfo, entities, targets and icon, then referralId, totalCount and promoted.
     */
    RadarData(Parcel in) {
        targetType = in.readString();
        type = in.readString();
        text = in.readString();
        backgroundColor = in.readString();
        backgroundImage = in.readParcelable(Photo.class.getClassLoader());
        moreInfo = in.readParcelable(Target.class.getClassLoader());
        // Both groups are resolved with Group's class loader, and either may come back null.
        entities = in.readParcelable(Group.class.getClassLoader());
        targets = in.readParcelable(Group.class.getClassLoader());
        icon = in.readParcelable(Photo.class.getClassLoader());
        referralId = in.readString();
        totalCount = in.readInt();
        // promoted is an int, 1 for true and 0 for false; only exactly 1 reads back as true.
        promoted = in.readInt() == 1;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetType);
        dest.writeString(type);
        dest.writeString(text);
        dest.writeString(backgroundColor);
        dest.writeParcelable(backgroundImage, flags);
        dest.writeParcelable(moreInfo, flags);
        dest.writeParcelable(entities, flags);
        dest.writeParcelable(targets, flags);
        dest.writeParcelable(icon, flags);
        dest.writeString(referralId);
        dest.writeInt(totalCount);
        dest.writeInt(promoted ? 1 : 0);
    }

    public static final Creator<RadarData> CREATOR = new Creator<RadarData>() {
        @Override public RadarData createFromParcel(Parcel in) {
            return new RadarData(in);
        }

        @Override public RadarData[] newArray(int size) {
            return new RadarData[size];
        }
    };
}

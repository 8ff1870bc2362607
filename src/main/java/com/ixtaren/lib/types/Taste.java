/*
 * A taste label with an id and text, frequency and tip counters, and flags for whether it is on
 * the user, topical or an upsell. Equality and hashing use only id and text, so two tastes with
 * the same id and text but different counters or flags are equal. Parcelling writes the two
 * strings, the three counters and the three flags as ints, and the package-private Parcel
 * constructor reads them in that exact order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Taste implements Parcelable, FoursquareType {
	private String id;
	private String text;
    /**
     * No getters exist for venueFrequency or tipFrequency; within this class they are only carried
     * through parcels.
     */
    private int venueFrequency;
    private int tipFrequency;
	private int tipCount;
	private boolean onUser;
	private boolean topical;
	private boolean upsell;

    /**
     * Holds an integer constant for a like interaction, which nothing else in this class uses.
     */
    public static class TasteInteractionState {
        public static final int LIKE = 1;
    }

	public Taste() {
    }

    /**
     * Package-private, so outside the package an instance is rebuilt from a parcel only through
     * CREATOR.
     */
    Taste(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.venueFrequency = in.readInt();
        this.tipFrequency = in.readInt();
	    this.tipCount = in.readInt();
        this.onUser = in.readInt() == 1;
	    this.topical = in.readInt() == 1;
	    this.upsell = in.readInt() == 1;
    }

    /**
     * Sets only id, text and onUser; every counter stays 0, and topical and upsell stay false.
     */
    public Taste(String id, String text, boolean onUser) {
        this.id = id;
        this.text = text;
        this.onUser = onUser;
    }

    public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

    public boolean getIsOnUser() {
        return onUser;
    }

    public void setIsOnUser(boolean onUser) {
        this.onUser = onUser;
    }

	public int getTipCount() {
		return tipCount;
	}

	public boolean isTopical() {
		return topical;
	}

	public boolean isUpsell() {
		return upsell;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

        com.ixtaren.lib.types.Taste taste = (com.ixtaren.lib.types.Taste) o;

		// Null-safe comparison: two null ids count as equal, and a null id never equals a non-null
		// one.
		if (id != null ? !id.equals(taste.id) : taste.id != null) return false;
		if (text != null ? !text.equals(taste.text) : taste.text != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same two fields as equals, with null mapped to 0; for example, a null id
		// and a null text give 31 * 0 + 0 = 0.
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (text != null ? text.hashCode() : 0);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(text);
        dest.writeInt(venueFrequency);
        dest.writeInt(tipFrequency);
		dest.writeInt(tipCount);
        // Flags are written as 1 or 0 and are read back by comparing with 1.
        dest.writeInt(onUser ? 1 : 0);
		dest.writeInt(topical ? 1 : 0);
		dest.writeInt(upsell ? 1 : 0);
	}

    public static final Parcelable.Creator<com.ixtaren.lib.types.Taste> CREATOR
            = new Parcelable.Creator<com.ixtaren.lib.types.Taste>() {
        @Override
        public com.ixtaren.lib.types.Taste createFromParcel(Parcel source) {
            return new com.ixtaren.lib.types.Taste(source);
        }

        @Override
        public com.ixtaren.lib.types.Taste[] newArray(int size) {
            return new com.ixtaren.lib.types.Taste[size];
        }
    };

	@Override
	public String toString() {
		// Joins id and text with a colon, so id a with text b gives "a: b", and a null field
		// prints as null.
		return getId() + ": " + getText();
	}
}

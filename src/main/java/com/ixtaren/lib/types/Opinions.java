package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Opinions implements Parcelable, FoursquareType {

    private boolean showPagination;
	private boolean hasMoreCards;
	private String roundId;
	private Group<Opinion> cards;
	
	/**
	 * This is the only constructor declared, so instances are built from a Parcel. The order here
	 * is cards, hasMoreCards, roundId, showPagination. It matches writeToParcel rather than the
	 * declaration order.
	 */
	private Opinions(Parcel source) {
	    this.cards = source.readParcelable(Group.class.getClassLoader());
	    this.hasMoreCards = source.readInt() == 1 ? true : false;
	    this.roundId = source.readString();
	    this.showPagination = source.readInt() == 1 ? true : false;
	}
	
	/**
	 * Returns whether to show pagination indicators
	 */
	public boolean showPagination() {
	    return showPagination;
	}
	
	/**
	 * Returns whether there are more cards after this opinions list
	 */
	public boolean hasMoreCards() {
	    return hasMoreCards;
	}
	
	/**
	 * Sets the list of opinions
	 * @param opinions
	 */
    public void setOpinions(Group<Opinion> opinions) {
        this.cards = opinions;
    }
    
    /**
     * Gets the list of opinions
     */
    public Group<Opinion> getOpinions() {
        return this.cards;
    }
    
    /**
     * Returns the number of opinions
     */
    public int size() {
        // A null cards group counts as zero.
        return this.cards == null ? 0 : this.cards.size();
    }
    
    /**
     * Returns a specific opinion
     * @param index
     */
    public Opinion get(int index) {
        // Unlike size(), this does not check cards for null.
        return this.cards.get(index);
    }
    
    public String getRoundId() {
        return roundId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(cards, flags);
        dest.writeInt(hasMoreCards ? 1 : 0);
        dest.writeString(roundId);
        dest.writeInt(showPagination ? 1 : 0);
    }
	
    public static final Parcelable.Creator<Opinions> CREATOR = new Parcelable.Creator<Opinions>() {
        public Opinions createFromParcel(Parcel source) {
            return new Opinions(source);
        }
        public Opinions[] newArray(int size) {
            return new Opinions[size];
        }
    };

}

package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains details about a venue opinion.
 */
public class Opinion implements Parcelable, FoursquareType {
    
    private Prompt prompt;
    private Venue venue;
    private CallbackUri deny;
    private CallbackUri skip;
    private boolean showTipPromptNext;
    
    public Opinion() {
    }
    
    /**
     * Reads in the order writeToParcel writes: prompt, venue, deny, skip, then the tip flag.
     * Changing one side without the other corrupts every later field.
     */
    Opinion(Parcel source) {
        this.prompt = source.readParcelable(Prompt.class.getClassLoader());
        this.venue = source.readParcelable(Venue.class.getClassLoader());
        this.deny = source.readParcelable(CallbackUri.class.getClassLoader());
        this.skip = source.readParcelable(CallbackUri.class.getClassLoader());
        // Only the int 1 reads as true; writeToParcel writes 1 or 0.
        this.showTipPromptNext = source.readInt() == 1 ? true : false;
    }

    /**
     * Returns whether the tip prompt should be shown next
	 */
	public boolean getShowTipPromptNext() {
		return showTipPromptNext;
	}

	/**
     * Returns a target to move to if a user responds negatively to a prompt
     */
    public CallbackUri getDeny() {
        return deny;
    }
    
    /**
     * Sets a target to move to if a user chooses to skip the venue
     * @param skip
     */
    public void setSkip(CallbackUri skip) {
        this.skip = skip;
    }
    
    /**
     * Returns a target to move to if a user chooses to skip the venue
     */
    public CallbackUri getSkip() {
        return skip;
    }
    
    /**
     * Sets the prompt
     * @param prompt
     */
    public void setPrompt(Prompt prompt) {
        this.prompt = prompt;
    }
    
    /**
     * Returns the prompt
     */
    public Prompt getPrompt() {
        return prompt;
    }
    
    /**
     * Sets the venue
     * @param venue
     */
    public void setVenue(Venue venue) {
        this.venue = venue;
    }
    
    /**
     * Returns the venue
     */
    public Venue getVenue() {
        return venue;
    }
    
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * A null prompt, venue or callback is written as null and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.prompt, flags);
		dest.writeParcelable(this.venue, flags);
		dest.writeParcelable(this.deny, flags);
		dest.writeParcelable(this.skip, flags);
		dest.writeInt(showTipPromptNext ? 1 : 0);
	}
    
    public static final Parcelable.Creator<Opinion> CREATOR = new Parcelable.Creator<Opinion>() {
        public Opinion createFromParcel(Parcel source) {
            return new Opinion(source);
        }
        public Opinion[] newArray(int size) {
            return new Opinion[size];
        }
    };

}

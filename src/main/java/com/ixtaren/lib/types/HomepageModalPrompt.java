/*
 * Pairs a venue with one prompt and a justification text, and parcels the three in a fixed order
 * that the Parcel constructor mirrors. extractVenue folds the prompt into the venue's own Prompts.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;

public class HomepageModalPrompt implements Parcelable, FoursquareType {
    private Venue venue;
    private Prompt prompt;
    private String justificationText;

    protected HomepageModalPrompt(Parcel in) {
        venue = in.readParcelable(Venue.class.getClassLoader());
        prompt = in.readParcelable(Prompt.class.getClassLoader());
        justificationText = in.readString();
    }

    /**
     * Mutates and returns the stored venue object itself, not a copy. A Prompts wrapping the
     * single prompt, carrying that prompt's text, is set on the venue, so later getVenue calls see
     * it too. Venue and prompt must both be non-null, or this throws NullPointerException.
     */
    public Venue extractVenue() {
        Venue extractedVenue = getVenue();
        // Attach the prompt to the venue
        Prompts prompts = new Prompts(Collections.singletonList(getPrompt()));
        prompts.setPromptText(getPrompt().getPromptText());
        extractedVenue.setPrompts(prompts);
        return extractedVenue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(prompt, flags);
        dest.writeString(justificationText);
    }

    public static final Creator<HomepageModalPrompt> CREATOR = new Creator<HomepageModalPrompt>() {
        @Override
        public HomepageModalPrompt createFromParcel(Parcel in) {
            return new HomepageModalPrompt(in);
        }

        @Override
        public HomepageModalPrompt[] newArray(int size) {
            return new HomepageModalPrompt[size];
        }
    };

    public Venue getVenue() {
        return venue;
    }

    public Prompt getPrompt() {
        return prompt;
    }

    public String getJustificationText() {
        return justificationText;
    }
}

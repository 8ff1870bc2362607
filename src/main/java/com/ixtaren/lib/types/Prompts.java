/*
 * A list of Prompt items plus a count, prompt text, a call-to-action string and a trigger-on-rate
 * flag, all with getters and setters. The Parcel constructor and writeToParcel move these in one
 * fixed order: items, count, text, flag, then call to action.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Prompts implements Parcelable, FoursquareType {

    private List<Prompt> items; // list of prompt entries
    private int count;
    private String promptText;
    private boolean triggerOnRate;
    private String promptCta;

    protected Prompts(Parcel in) {
        // writeTypedList marks a null list specially and createTypedArrayList then returns null,
        // so a null items list survives the round trip as null.
        items = in.createTypedArrayList(Prompt.CREATOR);
        count = in.readInt();
        promptText = in.readString();
        // The flag is stored as an int, 1 for true and 0 for false; only exactly 1 reads back as
        // true.
        triggerOnRate = in.readInt() == 1;
        promptCta = in.readString();
    }

    /**
     * Sets only the items. count stays 0, both strings stay null and the flag stays false until
     * the setters change them.
     */
    public Prompts(List<Prompt> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
        dest.writeInt(count);
        dest.writeString(promptText);
        dest.writeInt(triggerOnRate ? 1 : 0);
        dest.writeString(promptCta);
    }

    public static final Parcelable.Creator<Prompts> CREATOR = new Parcelable.Creator<Prompts>() {
        @Override
        public Prompts createFromParcel(Parcel in) {
            return new Prompts(in);
        }

        @Override
        public Prompts[] newArray(int size) {
            return new Prompts[size];
        }
    };

    public List<Prompt> getItems() {
        return items;
    }

    public void setItems(List<Prompt> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public boolean triggerOnRate() {
        return triggerOnRate;
    }

    public void setTriggerOnRate(boolean triggerOnRate) {
        this.triggerOnRate = triggerOnRate;
    }

    public String getPromptCta() {
        return promptCta;
    }

    public void setPromptCta(String promptCta) {
        this.promptCta = promptCta;
    }
}

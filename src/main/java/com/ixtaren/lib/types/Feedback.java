/*
 * Describes a feedback prompt made of a type, prompt text, an element string and a list of
 * Options; each Option carries text, an element and an after string. Both classes are Parcelable.
 * The outer class writes options as a typed list, and its Parcel constructor rebuilds that list
 * through Option.CREATOR. Feedback has no setters, so its fields are filled only from a Parcel. An
 * Option is filled either by its three-string constructor or from a Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Feedback implements FoursquareType, Parcelable {

    private String type;
    private String prompt;
    private String element;
    private List<Option> options;

    public String getElement() {
        return element;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(prompt);
        dest.writeString(element);
        // writeTypedList writes the list size and then each Option's own fields, without class
        // names. A null list is written as -1, and createTypedArrayList turns that back into null.
        dest.writeTypedList(options);
    }

    public static final Parcelable.Creator<Feedback> CREATOR = new Parcelable.Creator<Feedback>() {
        @Override
        public Feedback createFromParcel(Parcel source) {
            return new Feedback(source);
        }

        @Override
        public Feedback[] newArray(int size) {
            return new Feedback[size];
        }
    };

    /**
     * Reads type, prompt and element in the order writeToParcel wrote them, then the typed Option
     * list last.
     */
    public Feedback(Parcel src) {
        type = src.readString();
        prompt = src.readString();
        element = src.readString();
        // Needs Option.CREATOR because a typed list holds no class names, so the reader must be
        // told which type to build.
        options = src.createTypedArrayList(Option.CREATOR);
    }

    /**
     * The parcel form of an Option is just three strings in the order text, element, after.
     */
    public static class Option implements FoursquareType, Parcelable {

        private String text;
        private String element;
        private String after;

        public String getAfter() {
            return after;
        }

        public String getElement() {
            return element;
        }

        public String getText() {
            return text;
        }

        public Option(String text, String element, String after) {
            this.text = text;
            this.element = element;
            this.after = after;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(element);
            dest.writeString(after);
        }

        public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel source) {
                return new Option(source);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };

        /**
         * Must read in the same order as Option.writeToParcel; swapping any two lines would
         * silently swap those fields' values.
         */
        public Option(Parcel src) {
            text = src.readString();
            element = src.readString();
            after = src.readString();
        }

    }

}

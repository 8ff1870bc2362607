/*
 * Holds the text of one trivia answer and whether it is correct, with a Parcelable form.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TriviaAnswer implements FoursquareType, Parcelable {
    private String text;
    /**
     * Starts as false with the no-argument constructor.
     */
    private boolean correct;

    public TriviaAnswer() {
    }

    protected TriviaAnswer(Parcel in) {
        text = in.readString();
        // The boolean is stored as an int. 1 reads as true, and any other value, including the 0
        // written for false, reads as false.
        correct = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(correct ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TriviaAnswer> CREATOR = new Parcelable.Creator<TriviaAnswer>() {
        @Override
        public TriviaAnswer createFromParcel(Parcel in) {
            return new TriviaAnswer(in);
        }

        @Override
        public TriviaAnswer[] newArray(int size) {
            return new TriviaAnswer[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

}

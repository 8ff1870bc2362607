/*
 * Carries up to three spelling hints: a suggestion, a correction and an escape hatch. Each is a
 * SpellSuggestion that pairs a QueryTarget with a TextEntities message. All three are parcelled as
 * nested Parcelables in a fixed order, and SpellSuggestion parcels its target and then its message
 * the same way. Any of them is null after unparcelling if null was written.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("serial")
public class SpellCorrection implements Parcelable, FoursquareType {

    /**
     * Two levels, LOW before HIGH, so ordinal and compareTo rank LOW lower.
     */
    public enum ConfidenceLevel {
        LOW,
        HIGH
    }

    private SpellSuggestion suggestion;
    private SpellSuggestion correction;
    private SpellSuggestion escapeHatch;

    /**
     * Reads suggestion, correction and escapeHatch, the order writeToParcel uses; swapping two
     * reads would, for example, hand the correction to the suggestion field.
     */
    SpellCorrection(Parcel parcel) {
        suggestion = parcel.readParcelable(SpellSuggestion.class.getClassLoader());
        correction = parcel.readParcelable(SpellSuggestion.class.getClassLoader());
        escapeHatch = parcel.readParcelable(SpellSuggestion.class.getClassLoader());
    }

    public SpellSuggestion getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(SpellSuggestion suggestion) {
        this.suggestion = suggestion;
    }

    /**
     * There is no setter for correction or escapeHatch, so after unparcelling only suggestion can
     * be replaced.
     */
    public SpellSuggestion getCorrection() {
        return correction;
    }

    public SpellSuggestion getEscapeHatch() {
        return escapeHatch;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(suggestion, flags);
        dest.writeParcelable(correction, flags);
        dest.writeParcelable(escapeHatch, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpellCorrection> CREATOR = new Creator<SpellCorrection>() {

        @Override
        public SpellCorrection createFromParcel(Parcel in) {
            return new SpellCorrection(in);
        }

        @Override
        public SpellCorrection[] newArray(int size) {
            return new SpellCorrection[size];
        }
    };

    /**
     * A message for the user together with the query target it refers to.
     */
    public static class SpellSuggestion implements Parcelable, FoursquareType {

        private QueryTarget target;
        private TextEntities message;

        /**
         * Reads target and then message, matching writeToParcel; package-private, so instances are
         * built through CREATOR.
         */
        SpellSuggestion(Parcel parcel) {
            target = parcel.readParcelable(QueryTarget.class.getClassLoader());
            message = parcel.readParcelable(TextEntities.class.getClassLoader());
        }

        public QueryTarget getTarget() {
            return target;
        }

        public void setTarget(QueryTarget target) {
            this.target = target;
        }

        public TextEntities getMessage() {
            return message;
        }

        public void setMessage(TextEntities message) {
            this.message = message;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(target, flags);
            dest.writeParcelable(message, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SpellSuggestion> CREATOR = new Creator<SpellSuggestion>() {

            @Override
            public SpellSuggestion createFromParcel(Parcel in) {
                return new SpellSuggestion(in);
            }

            @Override
            public SpellSuggestion[] newArray(int size) {
                return new SpellSuggestion[size];
            }
        };
    }
}

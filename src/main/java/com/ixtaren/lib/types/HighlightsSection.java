/*
 * Describes one section of a highlights answer: a tip, grouped tippets, tastes, a referral id, a
 * section type and whether it drives a notification. The section type travels through a Parcel as
 * its string name and is turned back into an enum by SectionType.from, which maps anything
 * unrecognized to UNKNOWN, so a null type is never restored.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HighlightsSection implements Parcelable, FoursquareType {

    public static final Creator<HighlightsSection> CREATOR = new Creator<HighlightsSection>() {
        @Override
        public HighlightsSection createFromParcel(Parcel in) {
            return new HighlightsSection(in);
        }

        @Override
        public HighlightsSection[] newArray(int size) {
            return new HighlightsSection[size];
        }
    };

    private Tip tip;
    private Groups<Tippet> tippets;
    private SectionType sectionType;
    private String referralId;
    private boolean forNotification;
    private Group<Taste> tastes;

    /**
     * Read order is tip, tippets, referralId, sectionType, forNotification, tastes. This differs from the
     * field declaration order but must match writeToParcel.
     */
    public HighlightsSection(Parcel in) {
        this.tip = in.readParcelable(Tip.class.getClassLoader());
        this.tippets = in.readParcelable(Groups.class.getClassLoader());
        this.referralId = in.readString();
        this.sectionType = SectionType.from(in.readString());
        // The boolean goes over the parcel as an int, 1 for true and 0 for false; any value other
        // than 1 reads back as false.
        this.forNotification = in.readInt() == 1;
        this.tastes = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(tip, i);
        parcel.writeParcelable(tippets, i);
        parcel.writeString(referralId);
        // UNKNOWN's name is null, so a null or unknown type is written as a null string, which
        // from then maps back to UNKNOWN.
        parcel.writeString(sectionType == null ? SectionType.UNKNOWN.name : sectionType.name);
        parcel.writeInt(forNotification ? 1 : 0);
        parcel.writeParcelable(tastes, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Tip getTip() {
        return this.tip;
    }

    public Groups<Tippet> getTippets() {
        return this.tippets;
    }

    public SectionType getSectionType() {
        return sectionType == null ? SectionType.UNKNOWN : sectionType;
    }

    public String getReferralId() {
        return this.referralId;
    }

    public boolean isForNotification() {
        return this.forNotification;
    }

    /**
     * The tastes the section is about; null when the answer names none.
     */
    public Group<Taste> getTastes() {
        return this.tastes;
    }

    /**
     * Each constant keeps the wire string it matches, and the SerializedName marks let Gson map
     * the same strings; UNKNOWN has no string, so a lookup never matches it directly.
     */
    public enum SectionType {
        @SerializedName("tip") TIP("tip"),
        @SerializedName("tippets") TIPPETS("tippets"),
        UNKNOWN(null);

        public final String name;

        private SectionType(String name) {
            this.name = name;
        }

        /**
         * For example, from("tippets") returns TIPPETS, while from(null) or from("other") return
         * UNKNOWN because UNKNOWN's null name is skipped.
         */
        public static SectionType from(String name) {
            for (SectionType t : SectionType.values()) {
                if (t.name != null && t.name.equals(name)) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
}

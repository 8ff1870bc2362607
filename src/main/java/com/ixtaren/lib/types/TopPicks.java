/*
 * Holds one page of picks: an ordered list of TopPickItem results, an optional upsell, a header,
 * footers, a privacy-policy flag and an optional sign-up upsell. It parcels itself by nesting the
 * item and Footer creators, so the parcel layouts of TopPickItem and Footer become part of this
 * one. A freshly built instance has an empty results list, an empty header and an empty footer
 * list. An unparceled one can hold null for any of these if null was written.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TopPicks implements Parcelable, FoursquareType {

    public static final Parcelable.Creator<TopPicks> CREATOR = new TopPicksCreator();

    private ArrayList<TopPickItem> results;
    private TopPicksUpsell upsell = null;
    /**
     * These initializers give non-null defaults to a new instance, but the Parcel constructor
     * overwrites them with whatever was written.
     */
    private String header = "";
    private List<Footer> footers = new ArrayList<>();
    private boolean showPrivacyPolicy = false;
    private SignupUpsell signupUpsell;

    /**
     * Only results needs setting here; the field initializers already cover the rest.
     */
    public TopPicks() {
        this.results = new ArrayList<>();
    }

    /**
     * Reads in the same order writeToParcel writes, and CREATOR reaches it through
     * TopPicksCreator.
     */
    protected TopPicks(Parcel in) {
        results = in.createTypedArrayList(TopPickItem.CREATOR);
        upsell = in.readParcelable(TopPicksUpsell.class.getClassLoader());
        header = in.readString();
        footers = in.createTypedArrayList(Footer.CREATOR);
        // Stored as a byte where any nonzero value is true, unlike TopPickItem, which uses an int
        // that must equal 1.
        showPrivacyPolicy = in.readByte() != 0;
        signupUpsell = in.readParcelable(SignupUpsell.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each element through its own writeToParcel without a class name,
        // so the reader must use TopPickItem.CREATOR as the constructor does.
        dest.writeTypedList(results);
        dest.writeParcelable(upsell, flags);
        dest.writeString(header);
        dest.writeTypedList(footers);
        dest.writeByte((byte) (showPrivacyPolicy ? 1 : 0));
        dest.writeParcelable(signupUpsell, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sign-up upsell shown among the picks to a signed-out user, or null.
     */
    public SignupUpsell getSignupUpsell() {
        return signupUpsell;
    }

    /**
     * Returns the live list; the caller's edits change what this page parcels.
     */
    public ArrayList<TopPickItem> getResults() {
        return results;
    }

    public String getHeader() {
        return header;
    }

    public List<Footer> getFooters() {
        return footers;
    }

    public TopPicksUpsell getUpsell() {
        return upsell;
    }

    public boolean shouldShowPrivacyPolicy() {
        return showPrivacyPolicy;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Accepts null; a null list is parcelled as length -1 and read back as null rather than empty.
     */
    public void setResults(ArrayList<TopPickItem> results) {
        this.results = results;
    }

    public void setShowPrivacyPolicy(boolean showPrivacyPolicy) {
        this.showPrivacyPolicy = showPrivacyPolicy;
    }

    /**
     * A footer entry made of display text and a type; the TYPE_ constants are its known type
     * values. In this code it is only created from a parcel.
     */
    public static class Footer implements Parcelable, FoursquareType {
        public static final String TYPE_ALL_GUIDES = "allGuides";
        public static final String TYPE_SEE_MORE = "seeMore";

        public static final Parcelable.Creator<Footer> CREATOR = new FooterCreator();

        private String copy;
        private String type;

        /**
         * Order must match writeToParcel: copy first, then type.
         */
        protected Footer(Parcel in) {
            copy = in.readString();
            type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(copy);
            dest.writeString(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getCopy() {
            return copy;
        }

        public String getType() {
            return type;
        }

        private static final class FooterCreator implements Parcelable.Creator<Footer> {
            @Override
            public Footer createFromParcel(Parcel in) {
                return new Footer(in);
            }

            @Override
            public Footer[] newArray(int size) {
                return new Footer[size];
            }
        }
    }

    private static final class TopPicksCreator implements Parcelable.Creator<TopPicks> {
        @Override
        public TopPicks createFromParcel(Parcel in) {
            return new TopPicks(in);
        }

        @Override
        public TopPicks[] newArray(int size) {
            return new TopPicks[size];
        }
    }
}

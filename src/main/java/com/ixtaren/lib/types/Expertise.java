/*
 * Models one expertise entry (scores, level, tip counts, icons, taste and text) plus nested types
 * that group entries into sections, page through sections with a marker, and pair an entry with a
 * change record. Each class here crosses Android parcels through a CREATOR whose Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. That order, not the
 * field declaration order, is the contract.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Expertise implements Parcelable, FoursquareType {

    /**
     * Leaves every field at its Java default, null for strings and objects and 0 for the ints, for
     * the setters or same-package code to fill.
     */
    public Expertise() {
    }

    /**
     * Reads four strings, seven ints, two more strings, three parcelables and a final string. The
     * parcel carries no field names, so this sequence must match writeToParcel exactly; one
     * mismatch shifts every value after it.
     */
    public Expertise(Parcel in) {
        type = in.readString();
        displayName = in.readString();
        summaryName = in.readString();
        subjectId = in.readString();
        score = in.readInt();
        delta = in.readInt();
        targetScore = in.readInt();
        level = in.readInt();
        tipCount = in.readInt();
        tipLikeCount = in.readInt();
        tipSaveCount = in.readInt();
        backgroundColor = in.readString();
        // levelChange is read after backgroundColor even though it is declared next to delta; when
        // editing, follow the parcel order rather than the declaration order.
        levelChange = in.readString();
        // Both icons use the Photo class loader, and an icon written as null on the sending side
        // reads back as null.
        displayIcon = in.readParcelable(Photo.class.getClassLoader());
        summaryIcon = in.readParcelable(Photo.class.getClassLoader());
        taste = in.readParcelable(Taste.class.getClassLoader());
        summary = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes fields in the same sequence as the Parcel constructor reads them; add any new
        // field at matching positions in both methods.
        parcel.writeString(type);
        parcel.writeString(displayName);
        parcel.writeString(summaryName);
        parcel.writeString(subjectId);
        parcel.writeInt(score);
        parcel.writeInt(delta);
        parcel.writeInt(targetScore);
        parcel.writeInt(level);
        parcel.writeInt(tipCount);
        parcel.writeInt(tipLikeCount);
        parcel.writeInt(tipSaveCount);
        parcel.writeString(backgroundColor);
        parcel.writeString(levelChange);
        parcel.writeParcelable(displayIcon, i);
        parcel.writeParcelable(summaryIcon, i);
        parcel.writeParcelable(taste, i);
        parcel.writeString(summary);
    }

    public static final Creator<Expertise> CREATOR = new Creator<Expertise>() {
        @Override
        public Expertise createFromParcel(Parcel parcel) {
            return new Expertise(parcel);
        }

        @Override
        public Expertise[] newArray(int i) {
            return new Expertise[i];
        }
    };

    /**
     * These fields are package-private, so code in the same package can read or assign them
     * directly, bypassing the setters and the size defaulting in getDisplayIcon.
     */
    String type;
    String displayName;
    String summaryName;
    String subjectId;
    int score;
    int delta;
    String levelChange;
    int targetScore;
    int level;
    int tipCount;
    int tipLikeCount;
    int tipSaveCount;
    String backgroundColor;
    Photo displayIcon;
    Photo summaryIcon;
    Taste taste;
    String summary;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummaryName() {
        return summaryName;
    }

    public void setSummaryName(String summaryName) {
        this.summaryName = summaryName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTargetScore() {
        return targetScore;
    }

    public void setTargetScore(int targetScore) {
        this.targetScore = targetScore;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTipCount() {
        return tipCount;
    }

    public void setTipCount(int tipCount) {
        this.tipCount = tipCount;
    }

    public int getTipLikeCount() {
        return tipLikeCount;
    }

    public void setTipLikeCount(int tipLikeCount) {
        this.tipLikeCount = tipLikeCount;
    }

    public int getTipSaveCount() {
        return tipSaveCount;
    }

    public void setTipSaveCount(int tipSaveCount) {
        this.tipSaveCount = tipSaveCount;
    }

    public Photo getDisplayIcon() {
        // The first read of an icon with no sizes sets Photo.CATEGORY_ICON_SIZES on the stored
        // Photo itself. A null icon is returned as null, and an icon that already has sizes is
        // left untouched. writeToParcel writes the raw field, so sizes are filled there only if
        // this getter ran first.
        if (displayIcon != null && displayIcon.getSizes() == null) {
            displayIcon.setSizes(Photo.CATEGORY_ICON_SIZES);
        }
        return displayIcon;
    }

    public void setDisplayIcon(Photo displayIcon) {
        this.displayIcon = displayIcon;
    }

    public void setSummaryIcon(Photo summaryIcon) {
        this.summaryIcon = summaryIcon;
    }

    public Taste getTaste() {
        return taste;
    }

    public void setTaste(Taste taste) {
        this.taste = taste;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Different expertise sections
     */
    public static class ExpertiseSection implements Parcelable, FoursquareType {

        private String name;

        /**
         * Compared against the three constants below by the is-checks; any other value, or null,
         * makes all three return false.
         */
        private String status;

        /**
         * One or more expertise objects for the section
         */
        private Group<Expertise> expertise;

        /**
         * These are the only status strings the three checks below recognize.
         */
        public static final String EXPERTISE_EARNED = "earned";
        public static final String EXPERTISE_IN_PROGRESS = "progress";
        public static final String EXPERTISE_RECENT = "recent";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Group<Expertise> getExpertise() {
            return expertise;
        }

        public void setExpertise(Group<Expertise> expertise) {
            this.expertise = expertise;
        }

        public boolean isEarned() {
            // The null test comes first so a section with no status answers false instead of
            // throwing; a status of "earned" gives true here and false from the other two checks.
            return status != null && status.equals(EXPERTISE_EARNED);
        }

        public boolean isInProgress() {
            return status != null && status.equals(EXPERTISE_IN_PROGRESS);
        }

        public boolean isRecent() {
            return status != null && status.equals(EXPERTISE_RECENT);
        }

        /**
         * This is the only constructor and it is package-private, so code outside the package
         * cannot call new and obtains sections from parcels through CREATOR. It reads name,
         * status, then the group, matching writeToParcel.
         */
        ExpertiseSection(Parcel in) {
            name = in.readString();
            status = in.readString();
            // A group written as null by writeToParcel reads back as null.
            expertise = in.readParcelable(Group.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(status);
            dest.writeParcelable(expertise, flags);
        }

        public static final Creator<ExpertiseSection> CREATOR = new Creator<ExpertiseSection>() {

            @Override
            public ExpertiseSection createFromParcel(Parcel source) {
                return new ExpertiseSection(source);
            }

            @Override
            public ExpertiseSection[] newArray(int size) {
                return new ExpertiseSection[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * Marker pagination for expertise sections
     */
    public static class ExpertiseSections implements Parcelable, FoursquareType {

        /**
         * Holds one page of sections; trailingMarker is the key for asking for the next page.
         */
        private Group<ExpertiseSection> sections;

        /**
         * Marker for fetching further sections
         */
        private String trailingMarker;

        /**
         * Reads the section group before the marker, matching the order in writeToParcel.
         */
        ExpertiseSections(Parcel in) {
            sections = in.readParcelable(Group.class.getClassLoader());
            trailingMarker = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(sections, flags);
            dest.writeString(trailingMarker);
        }

        public static final Creator<ExpertiseSections> CREATOR = new Creator<ExpertiseSections>() {

            @Override
            public ExpertiseSections createFromParcel(Parcel source) {
                return new ExpertiseSections(source);
            }

            @Override
            public ExpertiseSections[] newArray(int size) {
                return new ExpertiseSections[size];
            }

        };

        public Group<ExpertiseSection> getSections() {
            return sections;
        }

        public void setSections(Group<ExpertiseSection> sections) {
            this.sections = sections;
        }

        public String getTrailingMarker() {
            return trailingMarker;
        }

        public void setTrailingMarker(String trailingMarker) {
            this.trailingMarker = trailingMarker;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Expertise delta, represents a change in expertise
     */
    public static class ExpertiseDelta implements Parcelable, FoursquareType {

        private ExpertiseChange expertiseChange;

        private Expertise expertise;

        /**
         * Pairs a change record with the expertise entry it belongs to. Both are written as nested
         * parcelables, change first and entry second.
         */
        public ExpertiseDelta(ExpertiseChange expertiseChange, Expertise expertise) {
            this.expertiseChange = expertiseChange;
            this.expertise = expertise;
        }

        ExpertiseDelta(Parcel in) {
            // The read order mirrors writeToParcel: change, then entry, each rebuilt with its own
            // class loader.
            expertiseChange = in.readParcelable(ExpertiseChange.class.getClassLoader());
            expertise = in.readParcelable(Expertise.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(expertiseChange, flags);
            dest.writeParcelable(expertise, flags);
        }

        public ExpertiseChange getExpertiseChange() {
            return expertiseChange;
        }

        public Expertise getExpertise() {
            return expertise;
        }

        /**
         * Only the entry can be replaced after construction; the change record stays the one given
         * to the constructor or read from the parcel.
         */
        public void setExpertise(Expertise expertise) {
            this.expertise = expertise;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ExpertiseDelta> CREATOR = new Creator<ExpertiseDelta>() {

            @Override
            public ExpertiseDelta createFromParcel(Parcel source) {
                return new ExpertiseDelta(source);
            }

            @Override
            public ExpertiseDelta[] newArray(int size) {
                return new ExpertiseDelta[size];
            }
        };

    }

    public static class ExpertiseChange implements Parcelable, FoursquareType {

        private int delta;

        /**
         * Within this class, only the Parcel constructor assigns this field, so a change built
         * through the public constructor keeps it null.
         */
        private String levelChange;

        /**
         * Builds a change from a delta alone, for example new ExpertiseChange(5) gives getDelta()
         * 5 and a null levelChange.
         */
        public ExpertiseChange(int delta) {
            this.delta = delta;
        }

        /**
         * Private, so outside this class a change read from a parcel comes only through CREATOR.
         * It reads the delta int before the levelChange string, as writeToParcel writes them.
         */
        private ExpertiseChange(Parcel in) {
            delta = in.readInt();
            levelChange = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(delta);
            dest.writeString(levelChange);
        }

        public int getDelta() {
            return delta;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ExpertiseChange> CREATOR = new Creator<ExpertiseChange>() {
            @Override
            public ExpertiseChange createFromParcel(Parcel source) {
                return new ExpertiseChange(source);
            }

            @Override
            public ExpertiseChange[] newArray(int size) {
                return new ExpertiseChange[size];
            }
        };

    }

}

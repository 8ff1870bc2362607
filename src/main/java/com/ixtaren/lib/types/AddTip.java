/*
 * Bundles a tip, a message, a list of expertise changes and one nested insight so they can be
 * carried in an Android Parcel. The Parcel constructor and writeToParcel must handle the same
 * fields in the same order, because a Parcel carries no field names. CREATOR rebuilds an instance
 * through the Parcel constructor. The nested AddTipInsight follows the same pattern and is written
 * as one field of the outer object. Its image getter fills in default sizes the first time it is
 * read if none are set.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AddTip implements Parcelable, FoursquareType {
    public static final String INSIGHT_EXPERT = "youAreAnExpert";
    public static final String INSIGHT_FIRST_TIP = "firstTipAtVenue";
    public static final String INSIGHT_SPECIALTY_EARNED = "specialtyEarned";
    public static final String INSIGHT_SPECIALTY_MILESTONE = "specialtyMilestone";
    public static final String INSIGHT_SPECIALTY_PROGRESS = "specialtyProgress";
    public static final String INSIGHT_TIP_COUNT = "tipCount";
    public static final String INSIGHT_TIP_MILESTONE = "tipMilestone";
    public static final String INSIGHT_TIP_STATS = "tipStats";
	
	private Tip tip;
	private String message;
	private ArrayList<Expertise.ExpertiseDelta> expertise;
	private AddTipInsight insight;

    public AddTip() {}

    /**
     * Reads the fields in the order writeToParcel wrote them: tip, message, expertise list,
     * insight. A list written as null by writeTypedList comes back as null from
     * createTypedArrayList, and a null parcelable comes back as null.
     */
    protected AddTip(Parcel in) {
        tip = in.readParcelable(Tip.class.getClassLoader());
        message = in.readString();
        expertise = in.createTypedArrayList(Expertise.ExpertiseDelta.CREATOR);
        insight = in.readParcelable(AddTipInsight.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; if two lines were swapped, each read would
        // consume the data meant for another field.
        dest.writeParcelable(tip, flags);
        dest.writeString(message);
        dest.writeTypedList(expertise);
        dest.writeParcelable(insight, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this object to rebuild instances; newArray only sizes an array and leaves
     * every entry null.
     */
    public static final Creator<AddTip> CREATOR = new Creator<AddTip>() {
        @Override
        public AddTip createFromParcel(Parcel in) {
            return new AddTip(in);
        }

        @Override
        public AddTip[] newArray(int size) {
            return new AddTip[size];
        }
    };

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list appear in
     * any parcel written afterwards.
     */
    public void setExpertiseDelta(ArrayList<Expertise.ExpertiseDelta> expertiseDelta) {
        this.expertise = expertiseDelta;
    }

    public AddTipInsight getInsight() {
        return insight;
    }

    public void setInsight(AddTipInsight insight) {
        this.insight = insight;
    }

    /**
     * Holds one insight: an expertise change, an image, a type string, an integer score and a
     * summary, parceled in that field order.
     */
    public static class AddTipInsight implements Parcelable, FoursquareType {
        private Expertise.ExpertiseDelta expertise;
        private Photo image;
        private String insightType;
        private int interestingness;
        private TextEntities summary;

        public AddTipInsight() {}

        /**
         * Reads expertise, image, insightType, interestingness and summary in exactly the order
         * writeToParcel writes them. interestingness is a plain int with no null marker, and on a
         * new object it starts at 0.
         */
        protected AddTipInsight(Parcel in) {
            expertise = in.readParcelable(Expertise.ExpertiseDelta.class.getClassLoader());
            image = in.readParcelable(Photo.class.getClassLoader());
            insightType = in.readString();
            interestingness = in.readInt();
            summary = in.readParcelable(TextEntities.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(expertise, flags);
            dest.writeParcelable(image, flags);
            dest.writeString(insightType);
            dest.writeInt(interestingness);
            dest.writeParcelable(summary, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AddTipInsight> CREATOR = new Creator<AddTipInsight>() {
            @Override
            public AddTipInsight createFromParcel(Parcel in) {
                return new AddTipInsight(in);
            }

            @Override
            public AddTipInsight[] newArray(int size) {
                return new AddTipInsight[size];
            }
        };

        public Expertise.ExpertiseDelta getExpertiseDelta() {
            return expertise;
        }

        public void setExpertiseDelta(Expertise.ExpertiseDelta expertise) {
            this.expertise = expertise;
        }

        /**
         * If a photo is present but has no sizes, this sets Photo.CATEGORY_ICON_SIZES on the
         * stored photo before returning it, so later calls see the same sizes. A null image is
         * returned as null and nothing changes.
         */
        public Photo getImage() {
            if (image != null && image.getSizes() == null) {
                image.setSizes(Photo.CATEGORY_ICON_SIZES);
            }
            return image;
        }

        public void setImage(Photo image) {
            this.image = image;
        }

        public String getInsightType() {
            return insightType;
        }

        public void setInsightType(String insightType) {
            this.insightType = insightType;
        }

        public void setInterestingness(int interestingness) {
            this.interestingness = interestingness;
        }

        public TextEntities getSummary() {
            return summary;
        }

        public void setSummary(TextEntities summary) {
            this.summary = summary;
        }
    }
}

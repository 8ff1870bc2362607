/*
 * Models a reason with a type, message, summary, name, a MoreLikeThis block, a count, a navigation
 * target and a group of summary entities. writeToParcel and the package-private Parcel
 * constructor, invoked by ReasonCreator, must walk these eight values in the same order. That
 * order is the four strings first, then the two nested parcelables, the count and the entity
 * group. Accessors cover summary, name, type, message and target.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class Reason implements Parcelable, FoursquareType {

    public static final String TYPE_RELATED_VENUES = "venueCount";
    public static final String TYPE_RELATED_LISTS = "lists";
    public static final String TYPE_RELATED_TIPS = "tips";
    public static final String NAME_EXACT_MATCH = "exactMatchReason";

    private String type;
    private String summary;
    private String message;
    private String reasonName;
    private MoreLikeThis moreLikeThis;
    private int count;
    private Reason$NavTarget target;
    /**
     * The empty group is assigned before the constructor body runs. The Parcel constructor then
     * overwrites it with the value read, which is null when null was written.
     */
    private Group<Entity> summaryEntities = new Group<Entity>();

    public static final Parcelable.Creator<Reason> CREATOR = new ReasonCreator();


    /**
     * The message is read before the summary to mirror writeToParcel. Swapping the order on either
     * side would silently exchange the two strings.
     */
    Reason(Parcel in) {
        this.type = ParcelUtils.readString(in);
        this.message = ParcelUtils.readString(in);
        this.summary = ParcelUtils.readString(in);
        this.reasonName = ParcelUtils.readString(in);
        this.moreLikeThis = in.readParcelable(MoreLikeThis.class.getClassLoader());
        this.target = in.readParcelable(Reason$NavTarget.class.getClassLoader());
        this.count = in.readInt();
        this.summaryEntities = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeString(dest, type);
        ParcelUtils.writeString(dest, message);
        ParcelUtils.writeString(dest, summary);
        ParcelUtils.writeString(dest, reasonName);
        dest.writeParcelable(moreLikeThis, flags);
        dest.writeParcelable(target, flags);
        dest.writeInt(count);
        dest.writeParcelable(summaryEntities, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * The name accessors read and write the reasonName field.
     */
    public String getName() {
        return reasonName;
    }

    public void setName(final String name) {
        this.reasonName = name;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public Reason$NavTarget getTarget() {
        return target;
    }

    public void setTarget(Reason$NavTarget target) {
        this.target = target;
    }

}

/*
 * Holds a prompt made of header and body text, an image and a navigation target, layered on
 * FoursquareBase. writeToParcel and the private Parcel constructor share the order: base, header,
 * body, image, target.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityItemImagePrompt extends FoursquareBase implements Parcelable, FoursquareType {

    private TextEntities headerText;
    private TextEntities bodyText;
    private Photo image;
    /**
     * Typed as the nested ActivityNavigation.Target, not the Target used by the card classes.
     */
    private ActivityNavigation.Target target;

    private ActivityItemImagePrompt(Parcel in) {
        super(in);
        headerText = in.readParcelable(TextEntities.class.getClassLoader());
        bodyText = in.readParcelable(TextEntities.class.getClassLoader());
        image = in.readParcelable(Photo.class.getClassLoader());
        target = in.readParcelable(Photo.class.getClassLoader());
    }

    public TextEntities getHeaderText() {
        return headerText;
    }

    public void setHeaderText(TextEntities headerText) {
        this.headerText = headerText;
    }

    /**
     * The accessor is named for a photo while the field is image; bodyText has no accessor and
     * only travels through the parcel.
     */
    public Photo getPhoto() {
        return image;
    }

    public void setPhoto(Photo image) {
        this.image = image;
    }

    public ActivityNavigation.Target getTarget() {
        return target;
    }

    public void setTarget(ActivityNavigation.Target target) {
        this.target = target;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(headerText, flags);
        dest.writeParcelable(bodyText, flags);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(target, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ActivityItemImagePrompt> CREATOR = new Parcelable.Creator<ActivityItemImagePrompt>() {
        public ActivityItemImagePrompt createFromParcel(Parcel in) {
            return new ActivityItemImagePrompt(in);
        }

        public ActivityItemImagePrompt[] newArray(int size) {
            return new ActivityItemImagePrompt[size];
        }
    };

}

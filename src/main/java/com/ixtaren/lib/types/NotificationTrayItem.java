/*
 * Holds one notification-tray entry: its creation time, text and entities, icon and image photos,
 * tap targets, unread flag, an optional action, and referral and attribution strings. Instances
 * move between Android components through a Parcel: writeToParcel writes the fields in a fixed
 * order, the Parcel constructor reads them back in that same order, and CREATOR is the hook
 * Android uses to rebuild an item. equals compares every field, while hashCode uses only
 * referralId, which stays consistent because any two equal items share the same referralId.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class NotificationTrayItem implements Parcelable, FoursquareType {

    /**
     * Known values for imageType; nothing in this class checks imageType against them.
     */
    public static final String IMAGETYPE_MULTIPLE_USERS = "multipleUsers";
    public static final String IMAGETYPE_USER = "user";

    private long createdAt;
    private Group<Entity> entities;
    private Photo icon;
    private String[] ids;
    private Photo image;
    private List<Photo> images;
    private String imageType;
    private Target imageTarget;
    private Target target;
    private String text;
    private boolean unread;
    private NotificationTrayAction action;
    private String referralId;
    private String attribution;

    public NotificationTrayItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side only shifts every later read onto the wrong bytes. Each nested object is
     * read with the class loader of its declared type so Android can find its class; a null
     * written by writeParcelable reads back as null.
     */
    protected NotificationTrayItem(Parcel in) {
        createdAt = in.readLong();
        entities = in.readParcelable(Group.class.getClassLoader());
        icon = in.readParcelable(Photo.class.getClassLoader());
        // A null array written by writeStringArray comes back as null here, not as an empty array.
        ids = in.createStringArray();
        image = in.readParcelable(Photo.class.getClassLoader());
        // Pairs with writeTypedList, which stores no class name per element, so the element type
        // must be given here through Photo.CREATOR; a null list reads back as null.
        images = in.createTypedArrayList(Photo.CREATOR);
        imageType = in.readString();
        imageTarget = in.readParcelable(Target.class.getClassLoader());
        target = in.readParcelable(Target.class.getClassLoader());
        text = in.readString();
        // Any int other than 1 reads as false; the writer only ever stores 1 or 0.
        unread = in.readInt() == 1;
        action = in.readParcelable(NotificationTrayAction.class.getClassLoader());
        referralId = in.readString();
        attribution = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field.
        dest.writeLong(createdAt);
        dest.writeParcelable(entities, flags);
        dest.writeParcelable(icon, flags);
        dest.writeStringArray(ids);
        dest.writeParcelable(image, flags);
        dest.writeTypedList(images);
        dest.writeString(imageType);
        dest.writeParcelable(imageTarget, flags);
        dest.writeParcelable(target, flags);
        dest.writeString(text);
        dest.writeInt(unread ? 1 : 0);
        dest.writeParcelable(action, flags);
        dest.writeString(referralId);
        dest.writeString(attribution);
    }

    /**
     * Android finds this by reflection, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<NotificationTrayItem> CREATOR = new Parcelable.Creator<NotificationTrayItem>() {
        public NotificationTrayItem createFromParcel(Parcel source) {
            return new NotificationTrayItem(source);
        }

        public NotificationTrayItem[] newArray(int size) {
            // Used by Parcel when rebuilding arrays of items; every slot starts as null.
            return new NotificationTrayItem[size];
        }
    };


    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public Group<Entity> getEntities() {
        return entities;
    }

    public void setEntities(Group<Entity> entities) {
        this.entities = entities;
    }

    public Photo getIcon() {
        return icon;
    }

    public void setIcon(Photo icon) {
        this.icon = icon;
    }

    public String[] getIds() {
        // Returns the stored array reference itself, so changes made by a caller show up in this
        // item.
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public Photo getImage() {
        return image;
    }

    public void setImage(Photo image) {
        this.image = image;
    }

    /**
     * Has no setter; within this class the field is filled only by the Parcel constructor.
     */
    public List<Photo> getImages() {
        return images;
    }

    public String getImageType() {
        return imageType;
    }

    public Target getImageTarget() {
        return imageTarget;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public NotificationTrayAction getAction() {
        return action;
    }

    public void setAction(NotificationTrayAction action) {
        this.action = action;
    }

    public String getReferralId() {
        return referralId;
    }

    public String getAttribution() {
        return attribution;
    }

    /**
     * A labelled action attached to a tray item, with a type string and a callback request,
     * parcelled the same way as the outer class.
     */
    public static class NotificationTrayAction implements Parcelable, FoursquareType {

        private String label;
        private String actionType;
        private CallbackUri request;

        /**
         * Its only constructor takes a Parcel, so in this file instances come only from CREATOR;
         * the read order matches writeToParcel below.
         */
        protected NotificationTrayAction(Parcel in) {
            label = in.readString();
            actionType = in.readString();
            request = in.readParcelable(Target.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
            dest.writeString(actionType);
            dest.writeParcelable(request, flags);
        }

        public static final Parcelable.Creator<NotificationTrayAction> CREATOR = new Parcelable.Creator<NotificationTrayAction>() {
            public NotificationTrayAction createFromParcel(Parcel source) {
                return new NotificationTrayAction(source);
            }

            public NotificationTrayAction[] newArray(int size) {
                return new NotificationTrayAction[size];
            }
        };

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public CallbackUri getRequest() {
            return request;
        }

        public void setRequest(CallbackUri request) {
            this.request = request;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NotificationTrayItem that = (NotificationTrayItem) o;

        // The primitive fields are checked first because they need no null handling.
        if (createdAt != that.createdAt) return false;
        if (unread != that.unread) return false;
        // Each object field follows the same rule: it is equal if both sides are null or if equals
        // on this side returns true; if only one side is null, the items differ.
        if (entities != null) {
        	if (!entities.equals(that.entities)) return false;
        } else {
        	if (that.entities != null) return false;
        }
        if (icon != null) {
        	if (!icon.equals(that.icon)) return false;
        } else {
        	if (that.icon != null) return false;
        }
        // Compares element by element: two null arrays count as equal, while {"a"} and {"a"} held
        // in separate arrays are also equal.
        if (!Arrays.equals(ids, that.ids)) return false;
        if (image != null) {
        	if (!image.equals(that.image)) return false;
        } else {
        	if (that.image != null) return false;
        }
        if (images != null) {
        	if (!images.equals(that.images)) return false;
        } else {
        	if (that.images != null) return false;
        }
        if (imageType != null) {
        	if (!imageType.equals(that.imageType)) return false;
        } else {
        	if (that.imageType != null) return false;
        }
        if (imageTarget != null) {
        	if (!imageTarget.equals(that.imageTarget)) return false;
        } else {
        	if (that.imageTarget != null) return false;
        }
        if (target != null) {
        	if (!target.equals(that.target)) return false;
        } else {
        	if (that.target != null) return false;
        }
        if (text != null) {
        	if (!text.equals(that.text)) return false;
        } else {
        	if (that.text != null) return false;
        }
        // NotificationTrayAction declares no equals, so this compares references: two separately
        // built actions with identical fields make the items unequal.
        if (action != null) {
        	if (!action.equals(that.action)) return false;
        } else {
        	if (that.action != null) return false;
        }
        if (referralId != null) {
        	if (!referralId.equals(that.referralId)) return false;
        } else {
        	if (that.referralId != null) return false;
        }
        if (attribution != null) {
        	if (!attribution.equals(that.attribution)) return false;
        } else {
        	if (that.attribution != null) return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses only referralId, which is enough for the equals contract because equal items have
        // the same referralId, or both null, which gives 0; items that differ only in other fields
        // share a hash bucket but still compare unequal.
        return referralId != null ? referralId.hashCode() : 0;
    }
}

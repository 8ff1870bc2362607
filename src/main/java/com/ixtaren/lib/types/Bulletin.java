/*
 * Holds one bulletin's display text, colours, media, optional user, check-in and target, piles of
 * check-ins and photos, action buttons and display requirements, and parcels all of them field by
 * field so they can pass between Android components. The Parcel constructor and writeToParcel read
 * and write the same fields in the same order, so a new field must go at the same position in
 * both. getFacepile sorts the check-in pile on its first call and records this in a flag that is
 * itself parcelled. isCurrentlyValid combines three private checks against the nested Requirements
 * to decide whether the bulletin should be shown now.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Bulletin implements Parcelable, FoursquareType {
    /**
     * Known value for bulletinType. The field itself accepts any string.
     */
    public static final String BULLETIN_TYPE_INVITE_FRIENDS = "inviteFriends";
    private String id;
    private String titleText;
    private String actionText;
    private String text;
    private String marginType;
    private String backgroundColor;
    private List<Entity> entities;
    /**
     * Creation time as a raw long. No unit is applied here, unlike Requirements.expiresAt, which
     * getExpiresAt treats as seconds.
     */
    private long createdAt;
    private Photo image;
    private User user;
    private Checkin checkin;
    private Target target;
    private Group<Checkin> facepile;
    private Group<Photo> photopile;
    private Requirements requirements;
    /**
     * Set once getFacepile has sorted facepile in place. It is parcelled with the object, so a
     * rebuilt copy does not sort again. It starts false and nothing here sets it back.
     */
    private boolean facepileIsSorted = false;
    private String bulletinType;
    private List<BulletinAction> buttons;

    public Bulletin() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A mismatch in order or type
     * shifts every later read. Nested Parcelables are resolved with their own class loaders, and
     * lists are rebuilt as new ArrayLists through each element's CREATOR.
     */
    protected Bulletin(Parcel in) {
        id = in.readString();
        titleText = in.readString();
        actionText = in.readString();
        text = in.readString();
        marginType = in.readString();
        backgroundColor = in.readString();
        entities = in.createTypedArrayList(Entity.CREATOR);
        createdAt = in.readLong();
        image = in.readParcelable(Photo.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        checkin = in.readParcelable(Checkin.class.getClassLoader());
        target = in.readParcelable(Target.class.getClassLoader());
        facepile = in.readParcelable(Group.class.getClassLoader());
        photopile = in.readParcelable(Group.class.getClassLoader());
        requirements = in.readParcelable(Requirements.class.getClassLoader());
        // A single byte stands for the boolean, and any non-zero value reads back as true.
        facepileIsSorted = in.readByte() != 0;
        bulletinType = in.readString();
        buttons = in.createTypedArrayList(BulletinAction.CREATOR);
    }

    /**
     * Mirrors the Parcel constructor and passes the same flags to every nested Parcelable.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(titleText);
        dest.writeString(actionText);
        dest.writeString(text);
        dest.writeString(marginType);
        dest.writeString(backgroundColor);
        dest.writeTypedList(entities);
        dest.writeLong(createdAt);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(checkin, flags);
        dest.writeParcelable(target, flags);
        dest.writeParcelable(facepile, flags);
        dest.writeParcelable(photopile, flags);
        dest.writeParcelable(requirements, flags);
        dest.writeByte((byte) (facepileIsSorted ? 1 : 0));
        dest.writeString(bulletinType);
        dest.writeTypedList(buttons);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract. It delegates to the protected Parcel constructor.
     */
    public static final Creator<Bulletin> CREATOR = new Creator<Bulletin>() {
        @Override public Bulletin createFromParcel(Parcel in) {
            return new Bulletin(in);
        }

        @Override public Bulletin[] newArray(int size) {
            return new Bulletin[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getMarginType() {
        return marginType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Unlike the other setters, this one returns the same instance so calls can be chained.
     */
    public Bulletin setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void setEntities(List<Entity> entities) {
        this.entities = entities;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public Photo getImage() {
        return image;
    }

    public void setImage(Photo image) {
        this.image = image;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    /**
     * Returns null when no target is set, and otherwise the object the target wraps, so callers
     * don't need to null-check target first.
     */
    public Object getTargetObject() {
        return target == null ? null : target.getObject();
    }

    public String getBulletinType() {
        return bulletinType;
    }

    public void setBulletinType(String type) {
        this.bulletinType = type;
    }

    /**
     * On the first call with a non-null pile, sorts the shared Group in place by check-in creation
     * time, newest first. For creation times 100 and 200, the comparator returns 200 - 100 = 100
     * for the pair (older, newer), which puts the newer one ahead. The flag then skips later
     * sorts, so items added to the returned Group afterwards are not re-sorted.
     */
    public Group<Checkin> getFacepile() {
        if (!facepileIsSorted && facepile != null) {
            Collections.sort(facepile, new Comparator<Checkin>() {
                @Override public int compare(Checkin checkin, Checkin checkin2) {
                    return (int) (checkin2.getCreatedAt() - checkin.getCreatedAt());
                }
            });
            facepileIsSorted = true;
        }
        return facepile;
    }

    public Group<Photo> getPhotopile() {
        return photopile;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public List<BulletinAction> getButtons() {
        return buttons;
    }

    public void setButtons(List<BulletinAction> buttons) {
        this.buttons = buttons;
    }

    /**
     * True only when requirements exist, expiresAt is non-zero and the moment it names has already
     * passed. Zero means no expiry. Because expiresAt counts seconds, a value of 1,500 becomes a
     * Date at 1,500,000 ms.
     */
    private boolean bulletinHasExpired() {
        return requirements != null && requirements.expiresAt != 0 && requirements.getExpiresAt().before(new Date());
    }

    /**
     * Passes when there is nothing to check: no requirements, no required venue id, or no current
     * check-in. Otherwise the current check-in's venue id must equal checkedInAtVenue under
     * String.equals.
     */
    private boolean userIsCheckedInAtVenue(Checkin currentCheckin) {
        return requirements == null || requirements.checkedInAtVenue == null || currentCheckin == null || currentCheckin.getVenue().getId().equals(requirements.checkedInAtVenue);
    }

    /**
     * Passes unless requirements demand the install and the caller reports it missing. When
     * hasFoursquareInstalled is false, the argument is ignored.
     */
    private boolean satisfiesFoursquareInstallRequirement(boolean isFoursquareInstalled) {
        return requirements == null || !requirements.hasFoursquareInstalled || isFoursquareInstalled;
    }

    /**
     * Determines whether this bulletin is valid in light of its restrictions. NOTE: Bulletins without explicit restrictions always pass validity checks.
     *
     * @param currentCheckin          the user's current check-in
     * @param isFoursquareInstalled   true if the Foursquare app is installed on this device
     * @return Whether this bulletin should be shown to the current user based on their location and their Foursquare installation status.
     */
    public boolean isCurrentlyValid(Checkin currentCheckin, boolean isFoursquareInstalled) {
        // Short-circuits from left to right, so the venue and install checks run only for
        // bulletins that have not expired.
        return !bulletinHasExpired() && userIsCheckedInAtVenue(currentCheckin) && satisfiesFoursquareInstallRequirement(isFoursquareInstalled);
    }

    /**
     * Display conditions for a bulletin, each optional. A zero expiresAt, a null checkedInAtVenue
     * and a false hasFoursquareInstalled each mean that condition is not applied. The fields are
     * public and the outer checks read them directly.
     */
    public static class Requirements implements Parcelable {
        public long expiresAt;
        public String checkedInAtVenue;
        public boolean hasFoursquareInstalled;

        public Requirements() { }

        /**
         * Field order must match writeToParcel: a long, then a string, then one byte for the
         * boolean.
         */
        protected Requirements(Parcel in) {
            expiresAt = in.readLong();
            checkedInAtVenue = in.readString();
            hasFoursquareInstalled = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(expiresAt);
            dest.writeString(checkedInAtVenue);
            dest.writeByte((byte) (hasFoursquareInstalled ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Requirements> CREATOR = new Creator<Requirements>() {
            @Override
            public Requirements createFromParcel(Parcel in) {
                return new Requirements(in);
            }

            @Override
            public Requirements[] newArray(int size) {
                return new Requirements[size];
            }
        };

        /**
         * Converts expiresAt from seconds to milliseconds and builds a new Date on each call.
         * bulletinHasExpired checks that expiresAt is non-zero before calling this.
         */
        public Date getExpiresAt() {
            return new Date(TimeUnit.SECONDS.toMillis(expiresAt));
        }
    }

    /**
     * Action button attached to a Bulletin.
     */
    public static class BulletinAction implements Parcelable, FoursquareType {
        private String text;
        private Target target;
        /**
         * Optional API call made by the action. hasNoSideEffects inspects only its HTTP method.
         */
        private ApiRequest request;
        private String postActionText;

        /**
         * True when there is no request, or when its method is anything other than POST under a
         * case-insensitive comparison, so "post" also counts as POST. A null method also yields
         * true, because equalsIgnoreCase returns false for null.
         */
        public boolean hasNoSideEffects() {
            return (request == null || !"POST".equalsIgnoreCase(request.getMethod()));
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Target getTarget() {
            return target;
        }

        public void setTarget(Target target) {
            this.target = target;
        }

        public ApiRequest getRequest() {
            return request;
        }

        public void setRequest(ApiRequest request) {
            this.request = request;
        }

        public String getPostActionText() {
            return postActionText;
        }

        public void setPostActionText(String postActionText) {
            this.postActionText = postActionText;
        }

        /**
         * The only declared constructor, so no no-arg constructor exists. It reads the four fields
         * in the order writeToParcel writes them.
         */
        protected BulletinAction(Parcel in) {
            this.text = in.readString();
            this.target = in.readParcelable(Target.class.getClassLoader());
            this.request = in.readParcelable(ApiRequest.class.getClassLoader());
            this.postActionText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeParcelable(target, flags);
            dest.writeParcelable(request, flags);
            dest.writeString(postActionText);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BulletinAction> CREATOR = new Creator<BulletinAction>() {
            @Override
            public BulletinAction createFromParcel(Parcel in) {
                return new BulletinAction(in);
            }

            @Override
            public BulletinAction[] newArray(int size) {
                return new BulletinAction[size];
            }
        };
    }
}

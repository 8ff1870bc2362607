/*
 * Models one feed card: a Target content, optional typed payloads (checkin, passive location,
 * promoted tip, bulletin, Facebook ad, carousel, image ad), a referral id and an ActivityCardType.
 * getCheckinIfPresent and getPassiveLocationIfPresent look first at the object wrapped in content
 * and then fall back to the matching field, and getDisplayGeo and getCreatedAt build on those two.
 * The card round-trips through a Parcel, with the Parcel constructor reading fields in exactly the
 * order writeToParcel writes them. equals and hashCode rest on the referral id alone.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public class ActivityCard implements Parcelable, FoursquareType, LocationProducer {

    private static final String TAG = ActivityCard.class.getSimpleName();
    /**
     * Built from the simple class name, so the value is ActivityCard.FAKE_CHECKIN_ID; renaming the
     * class changes the value.
     */
    public static final String FAKE_CHECKIN_ID = TAG + ".FAKE_CHECKIN_ID";

    /**
     * Main payload; its type string and wrapped object decide which branch getLocation,
     * getCheckinIfPresent and getPassiveLocationIfPresent take.
     */
    private Target content;
    private String referralId;

    private ActivityCardType type;

    private Checkin checkin;
    private PassiveLocation passiveLocation;
    private PromotedTip promotedTip;
    private Bulletin bulletin;
    private FacebookAd facebookAd;
    private Carousel carousel;
    private ImageAd imageAd;

    public ActivityCard() {}

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Field order here is the wire format: the Parcel constructor must read the same ten
        // values in the same order, or every later field is read from the wrong bytes.
        out.writeParcelable(content, flags);
        out.writeString(referralId);
        out.writeParcelable(type, flags);
        out.writeParcelable(checkin, flags);
        out.writeParcelable(passiveLocation, flags);
        out.writeParcelable(promotedTip, flags);
        out.writeParcelable(bulletin, flags);
        out.writeParcelable(facebookAd, flags);
        out.writeParcelable(carousel, flags);
        out.writeParcelable(imageAd, flags);
    }

    protected ActivityCard(Parcel in) {
        // Each nested read passes that type's own class loader so the Parcel can find the concrete
        // Creator.
        content = in.readParcelable(Target.class.getClassLoader());
        referralId = in.readString();
        type = in.readParcelable(ActivityCardType.class.getClassLoader());
        checkin = in.readParcelable(Checkin.class.getClassLoader());
        passiveLocation = in.readParcelable(PassiveLocation.class.getClassLoader());
        promotedTip = in.readParcelable(PromotedTip.class.getClassLoader());
        bulletin = in.readParcelable(Bulletin.class.getClassLoader());
        facebookAd = in.readParcelable(FacebookAd.class.getClassLoader());
        carousel = in.readParcelable(Carousel.class.getClassLoader());
        imageAd = in.readParcelable(ImageAd.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ActivityCard> CREATOR = new Parcelable.Creator<ActivityCard>() {
        public ActivityCard createFromParcel(Parcel in) {
            return new ActivityCard(in);
        }

        public ActivityCard[] newArray(int size) {
            return new ActivityCard[size];
        }
    };

    public void setReferralId(String referralId) {
        this.referralId = referralId;
    }

    public Target getContent() {
        return content;
    }

    public void setContent(Target content) {
        this.content = content;
    }

    public String getReferralId() {
        return referralId;
    }

    public ActivityCardType getType() {
        return type;
    }

    public void setType(ActivityCardType type) {
        this.type = type;
    }

    public PassiveLocation getPassiveLocation() {
        return passiveLocation;
    }

    public void setCheckin(Checkin checkin) {
        this.checkin = checkin;
    }

    public void setPassiveLocation(PassiveLocation passiveLocation) {
        this.passiveLocation = passiveLocation;
    }

    public Bulletin getBulletin() {
        return bulletin;
    }

    public void setBulletin(Bulletin bulletin) {
        this.bulletin = bulletin;
    }

    public FacebookAd getFacebookAd() {
        return facebookAd;
    }

    public void setFacebookAd(FacebookAd facebookAd) {
        this.facebookAd = facebookAd;
    }

    public Carousel getCarousel() {
        return carousel;
    }

    @Override
    public Venue.Location getLocation() {
        // Two shapes are handled: a group item, whose location is that of the first target typed
        // "checkin" among its items, and a single target typed "checkin". Anything else, a group
        // with null group content, or a group with no checkin target gives null. content must be
        // non-null here because it is dereferenced before any check.
        FoursquareType content = getContent().getObject();
        if (content instanceof ActivityGroupItem) {
            ActivityGroupItem activityGroupItem = (ActivityGroupItem) content;
            if (activityGroupItem.getGroupContent() != null) {
                // Location of the first checkin in the group
                Iterator<Target> iterator = activityGroupItem.getItems().iterator();
                while (iterator.hasNext()) {
                    Target target = iterator.next();
                    // Putting the literal on the left keeps a null target type from throwing.
                    if ("checkin".equals(target.getType())) {
                        return ((Checkin) target.getObject()).getLocation();
                    }
                }
            }
        } else if ("checkin".equals(getContent().getType())) {
            // Casts the object already taken from content; the type string, not instanceof,
            // chooses this branch.
            return ((Checkin)content).getLocation();
        }
        return null;
    }

    public Checkin getCheckinIfPresent() {
        // Prefers a Checkin wrapped in content; if content is null or holds something else, falls
        // back to the checkin field, which may itself be null.
        return getContent() != null && getContent().getObject() instanceof Checkin ? (Checkin) getContent().getObject() :
               checkin != null ? checkin : null;
    }

    public PassiveLocation getPassiveLocationIfPresent() {
        // Same lookup order as getCheckinIfPresent: the wrapped PassiveLocation first, then the
        // field.
        return getContent() != null && getContent().getObject() instanceof PassiveLocation ? (PassiveLocation) getContent().getObject() :
               passiveLocation != null ? passiveLocation : null;
    }


    public PromotedTip getPromotedTip() {
        return promotedTip;
    }

    public void setPromotedTip(PromotedTip promotedTip) {
        this.promotedTip = promotedTip;
    }

    public DisplayGeo getDisplayGeo() {
        // A checkin wins over a passive location, so a card holding both reports the checkin's
        // display geo.
        Checkin presentCheckin = getCheckinIfPresent();
        PassiveLocation presentPassiveLocation = getPassiveLocationIfPresent();
        return presentCheckin != null ? presentCheckin.getDisplayGeo() :
               presentPassiveLocation != null ? presentPassiveLocation.getDisplayGeo() :
               null;
    }

    public User getUser() {
        // Reads only the fields, not content, so a card whose checkin exists only inside content
        // returns null here.
        return checkin != null ? checkin.getUser() :
               passiveLocation != null ? passiveLocation.getUser() :
               null;
    }

    public long getCreatedAt() {
        // Keeps the latest of the checkin, passive location and bulletin timestamps, starting from
        // 0; for example checkin 100, passive location 150 and no bulletin give 150, and a card
        // with none of them gives 0.
        long createdAt = 0;
        Checkin c = getCheckinIfPresent();
        if (c != null) {
            createdAt = c.getCreatedAt();
        }
        // Uses the passiveLocation field directly, so a passive location held only inside content
        // is not counted.
        PassiveLocation p = getPassiveLocation();
        if (p != null && p.getCreatedAt() > createdAt) {
            createdAt = p.getCreatedAt();
        }
        Bulletin b = getBulletin();
        if (b != null && b.getCreatedAt() > createdAt) {
            createdAt = b.getCreatedAt();
        }
        return createdAt;
    }

    public ImageAd getImageAd() {
        return imageAd;
    }

    public boolean isAd() {
        // Only the three ad types count; CHECKIN, PASSIVE, BULLETIN, CAROUSEL and a null type give
        // false.
        return getType() == ActivityCardType.IMAGE_AD || getType() == ActivityCardType.PROMOTED_TIP || getType() == ActivityCardType.FACEBOOK_AD;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActivityCard that = (ActivityCard) o;

        // Two cards whose referral ids are both null are equal; no other field is compared.
        if (referralId != null ? !referralId.equals(that.referralId) : that.referralId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses referralId alone, the only field equals compares; a null id gives 0.
        return referralId != null ? referralId.hashCode() : 0;
    }
}

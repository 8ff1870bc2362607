/*
 * Holds the signed-in user's account flags, linked-network details, a set of countries excluded
 * from address autocomplete and a list of Lens objects, and serializes them to a Parcel. The
 * Parcel constructor and writeToParcel walk the seventeen fields in one fixed sequence. Any field
 * added or moved must be changed in both places at the same position, or every later value is read
 * from the wrong slot. Booleans travel as ints, 1 for true and 0 for false.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.List;
import java.util.Set;

/**
 * The signed-in user's settings as the settings endpoint returns them.
 */
public class Settings implements FoursquareType, Parcelable {
    private boolean allowOff4sqAds;
    private boolean allowPublicFacebookLink;
    private boolean allowSharesFromFollowers;
    private boolean allowBackgroundLocation;
    private Set<String> excludeCountriesFromVenueAddressAutocomplete;
    private String facebook;
    private boolean facebookLinked;
    private List<String> facebookPermissions;
    private boolean sendTipsToFacebook;
    private boolean sendTipsToTwitter;
    private boolean sendToFacebookTimeline;
    private boolean showVisitCountInTips;
    private boolean twitterLinked;
    private boolean inEU;
    private boolean showLanguageSettings;
    private List<Lens> lenses;
    private boolean completedBatmanOnboarding;

    /**
     * Leaves every boolean false and every reference, including the set and both lists, null.
     */
    public Settings() {
    }

    protected Settings(Parcel in) {
        // A boolean is restored as true only when the stored int is exactly 1. Any other value,
        // such as 0 or 2, reads as false, matching the 1/0 encoding in writeToParcel.
        allowOff4sqAds = in.readInt() == 1;
        allowPublicFacebookLink = in.readInt() == 1;
        allowSharesFromFollowers = in.readInt() == 1;
        allowBackgroundLocation = in.readInt() == 1;
        // This read and the write in writeToParcel both go through ParcelUtils, so the two helpers
        // must stay a matched pair at this same position.
        excludeCountriesFromVenueAddressAutocomplete = ParcelUtils.readStringSet(in);
        facebook = in.readString();
        facebookLinked = in.readInt() == 1;
        // createStringArrayList pairs with writeStringList below. A null list is written as a
        // length of -1 and read back as null rather than as an empty list.
        facebookPermissions = in.createStringArrayList();
        sendTipsToFacebook = in.readInt() == 1;
        sendTipsToTwitter = in.readInt() == 1;
        sendToFacebookTimeline = in.readInt() == 1;
        showVisitCountInTips = in.readInt() == 1;
        twitterLinked = in.readInt() == 1;
        inEU = in.readInt() == 1;
        showLanguageSettings = in.readInt() == 1;
        // Lens.CREATOR rebuilds each element, so the lens list must have been written with
        // writeTypedList. A null list comes back as null.
        lenses = in.createTypedArrayList(Lens.CREATOR);
        // Read last because it is written last. It sits after the lens list, so any change in how
        // lenses are written shifts this slot.
        completedBatmanOnboarding = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(allowOff4sqAds ? 1 : 0);
        dest.writeInt(allowPublicFacebookLink ? 1 : 0);
        dest.writeInt(allowSharesFromFollowers ? 1 : 0);
        dest.writeInt(allowBackgroundLocation ? 1 : 0);
        ParcelUtils.writeStringSet(dest, excludeCountriesFromVenueAddressAutocomplete);
        dest.writeString(facebook);
        dest.writeInt(facebookLinked ? 1 : 0);
        dest.writeStringList(facebookPermissions);
        dest.writeInt(sendTipsToFacebook ? 1 : 0);
        dest.writeInt(sendTipsToTwitter ? 1 : 0);
        dest.writeInt(sendToFacebookTimeline ? 1 : 0);
        dest.writeInt(showVisitCountInTips ? 1 : 0);
        dest.writeInt(twitterLinked ? 1 : 0);
        dest.writeInt(inEU ? 1 : 0);
        dest.writeInt(showLanguageSettings ? 1 : 0);
        // Writes only each element's own fields, not its class name, which is why the reader must
        // name Lens.CREATOR explicitly.
        dest.writeTypedList(lenses);
        dest.writeInt(completedBatmanOnboarding ? 1 : 0);
    }

    /** Marks the onboarding pages as seen by the user. */
    public void setCompletedBatmanOnboarding(boolean completedBatmanOnboarding) {
        this.completedBatmanOnboarding = completedBatmanOnboarding;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel in) {
            return new Settings(in);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };

    public boolean getAllowOff4sqAds() {
        return allowOff4sqAds;
    }

    public void setAllowOff4sqAds(boolean allowOff4sqAds) {
        this.allowOff4sqAds = allowOff4sqAds;
    }

    public boolean getAllowPublicFacebookLink() {
        return allowPublicFacebookLink;
    }

    public void setAllowPublicFacebookLink(boolean allowPublicFacebookLink) {
        this.allowPublicFacebookLink = allowPublicFacebookLink;
    }

    public boolean getAllowSharesFromFollowers() {
        return allowSharesFromFollowers;
    }

    public void setAllowSharesFromFollowers(boolean allowSharesFromFollowers) {
        this.allowSharesFromFollowers = allowSharesFromFollowers;
    }

    public boolean getAllowBackgroundLocation() {
        return allowBackgroundLocation;
    }

    public void setAllowBackgroundLocation(boolean allowBackgroundLocation) {
        this.allowBackgroundLocation = allowBackgroundLocation;
    }

    public Set<String> getExcludeCountriesFromVenueAddressAutocomplete() {
        // Returns the stored Set itself, so callers that modify it change this object's state as
        // well. It is null after the no-argument constructor until a setter assigns it.
        return excludeCountriesFromVenueAddressAutocomplete;
    }

    public void setExcludeCountriesFromVenueAddressAutocomplete(Set<String> excludeCountriesFromVenueAddressAutocomplete) {
        this.excludeCountriesFromVenueAddressAutocomplete = excludeCountriesFromVenueAddressAutocomplete;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public boolean getFacebookLinked() {
        return facebookLinked;
    }

    public void setFacebookLinked(boolean facebookLinked) {
        this.facebookLinked = facebookLinked;
    }

    public List<String> getFacebookPermissions() {
        // Hands back the stored list reference rather than a copy, so edits made through it show
        // up in the next writeToParcel.
        return facebookPermissions;
    }

    public void setFacebookPermissions(List<String> facebookPermissions) {
        this.facebookPermissions = facebookPermissions;
    }

    public boolean getSendTipsToFacebook() {
        return sendTipsToFacebook;
    }

    public void setSendTipsToFacebook(boolean sendTipsToFacebook) {
        this.sendTipsToFacebook = sendTipsToFacebook;
    }

    public boolean getSendTipsToTwitter() {
        return sendTipsToTwitter;
    }

    public void setSendTipsToTwitter(boolean sendTipsToTwitter) {
        this.sendTipsToTwitter = sendTipsToTwitter;
    }

    public boolean getSendToFacebookTimeline() {
        return sendToFacebookTimeline;
    }

    public void setSendToFacebookTimeline(boolean sendToFacebookTimeline) {
        this.sendToFacebookTimeline = sendToFacebookTimeline;
    }

    public boolean getShowVisitCountInTips() {
        return showVisitCountInTips;
    }

    public void setShowVisitCountInTips(boolean showVisitCountInTips) {
        this.showVisitCountInTips = showVisitCountInTips;
    }

    public boolean getTwitterLinked() {
        return twitterLinked;
    }

    public void setTwitterLinked(boolean twitterLinked) {
        this.twitterLinked = twitterLinked;
    }

    public boolean isInEU() {
        return inEU;
    }

    public void setInEU(boolean inEU) {
        this.inEU = inEU;
    }

    public boolean shouldShowLanguageSettings() {
        return showLanguageSettings;
    }

    public void setShowLanguageSettings(boolean showLanguageSettings) {
        this.showLanguageSettings = showLanguageSettings;
    }

    public List<Lens> getLenses() {
        // As with the other collections, a null here is preserved through a Parcel round trip by
        // writeTypedList and createTypedArrayList.
        return lenses;
    }

    public void setLenses(List<Lens> lenses) {
        this.lenses = lenses;
    }

}

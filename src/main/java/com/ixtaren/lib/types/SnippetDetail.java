/*
 * Represents one snippet line as a SnippetType tag plus ten optional payload fields, one per kind
 * of content, and parcels all eleven. writeToParcel writes the tag first through ParcelUtils, then
 * every payload with writeParcelable whether or not it is set, so unused payloads travel as null
 * markers and come back null. The constructor reads the same eleven slots in the same order, so a
 * new payload must be added at one matching position in both. The tag and the payloads are set
 * independently by their setters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

/**
 * One snippet line of a venue result. Its type says which one of the payloads is set; the JSON is
 * {"type": "...", "object": {...}} (see SnippetDetailTypeAdapterFactory).
 */
public class SnippetDetail implements FoursquareType, Parcelable {
    private SnippetType type;
    private Tip tip;
    private SnippetTaste tastes;
    private Group<FacePile> facePile;
    private TextEntities knownFor;
    private TextEntities tasteMentionCount;
    private TextEntities menu;
    private SnippetText genericText;
    private SnippetText hours;
    private SnippetInsightTextContainer insightTextContainer;
    private SnippetVenueRelationshipContainer venueRelationshipContainer;

    /**
     * Leaves the tag and all payloads null until setters or a Parcel fill them.
     */
    public SnippetDetail() {
    }

    protected SnippetDetail(Parcel in) {
        // The tag is read with ParcelUtils.readEnum, which pairs with ParcelUtils.writeEnum in
        // writeToParcel. Both must stay in the first slot.
        type = ParcelUtils.readEnum(SnippetType.class, in);
        tip = in.readParcelable(Tip.class.getClassLoader());
        tastes = in.readParcelable(SnippetTaste.class.getClassLoader());
        // The face pile is a Group, so it is resolved through Group's class loader rather than
        // FacePile's.
        facePile = in.readParcelable(Group.class.getClassLoader());
        // knownFor, tasteMentionCount and menu share the TextEntities type. Swapping their order
        // would not fail; it would silently put one payload into another's field.
        knownFor = in.readParcelable(TextEntities.class.getClassLoader());
        tasteMentionCount = in.readParcelable(TextEntities.class.getClassLoader());
        menu = in.readParcelable(TextEntities.class.getClassLoader());
        // The same shared-type rule applies here: genericText and hours are both SnippetText, and
        // each depends only on its position.
        genericText = in.readParcelable(SnippetText.class.getClassLoader());
        hours = in.readParcelable(SnippetText.class.getClassLoader());
        insightTextContainer = in.readParcelable(SnippetInsightTextContainer.class.getClassLoader());
        venueRelationshipContainer = in.readParcelable(SnippetVenueRelationshipContainer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeEnum(dest, type);
        dest.writeParcelable(tip, flags);
        dest.writeParcelable(tastes, flags);
        // writeParcelable writes the Group's class name, which matches the Group class loader used
        // for this slot in the constructor.
        dest.writeParcelable(facePile, flags);
        dest.writeParcelable(knownFor, flags);
        dest.writeParcelable(tasteMentionCount, flags);
        dest.writeParcelable(menu, flags);
        dest.writeParcelable(genericText, flags);
        dest.writeParcelable(hours, flags);
        dest.writeParcelable(insightTextContainer, flags);
        dest.writeParcelable(venueRelationshipContainer, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SnippetDetail> CREATOR = new Parcelable.Creator<SnippetDetail>() {
        @Override
        public SnippetDetail createFromParcel(Parcel in) {
            return new SnippetDetail(in);
        }

        @Override
        public SnippetDetail[] newArray(int size) {
            return new SnippetDetail[size];
        }
    };

    public SnippetType getType() {
        return type;
    }

    public void setType(SnippetType type) {
        this.type = type;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public SnippetTaste getTastes() {
        return tastes;
    }

    public void setTastes(SnippetTaste tastes) {
        this.tastes = tastes;
    }

    public Group<FacePile> getFacePile() {
        return facePile;
    }

    public void setFacePile(Group<FacePile> facePile) {
        this.facePile = facePile;
    }

    public TextEntities getKnownFor() {
        return knownFor;
    }

    public void setKnownFor(TextEntities knownFor) {
        this.knownFor = knownFor;
    }

    public TextEntities getTasteMentionCount() {
        return tasteMentionCount;
    }

    public void setTasteMentionCount(TextEntities tasteMentionCount) {
        this.tasteMentionCount = tasteMentionCount;
    }

    public TextEntities getMenu() {
        return menu;
    }

    public void setMenu(TextEntities menu) {
        this.menu = menu;
    }

    public SnippetText getGenericText() {
        return genericText;
    }

    public void setGenericText(SnippetText genericText) {
        this.genericText = genericText;
    }

    public SnippetText getHours() {
        return hours;
    }

    public void setHours(SnippetText hours) {
        this.hours = hours;
    }

    public SnippetInsightTextContainer getInsightTextContainer() {
        return insightTextContainer;
    }

    public void setInsightTextContainer(SnippetInsightTextContainer insightTextContainer) {
        this.insightTextContainer = insightTextContainer;
    }

    public SnippetVenueRelationshipContainer getVenueRelationshipContainer() {
        return venueRelationshipContainer;
    }

    public void setVenueRelationshipContainer(SnippetVenueRelationshipContainer venueRelationshipContainer) {
        this.venueRelationshipContainer = venueRelationshipContainer;
    }

    /**
     * Names the kinds of payload. Each constant other than NONE corresponds by name to one payload
     * field above, for example TASTE to tastes and HOURS to hours.
     */
    public enum SnippetType {
        NONE, TIP, TASTE, FACEPILE, KNOWN_FOR, TASTE_MENTION_COUNT, MENU, GENERIC_TEXT, HOURS, INSIGHT_TEXT, VENUE_RELATIONSHIP
    }
}

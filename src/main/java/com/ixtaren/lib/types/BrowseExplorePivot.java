/*
 * Describes a pivot: a TextEntities text extended with navigation target, filters, images,
 * escape-hatch and additional text, tastes, a lens and a sign-up upsell with accept and decline
 * views, and copies it all through a Parcel. The base-class fields go into the Parcel first, then
 * this class's fields in a fixed order that the Parcel constructor and writeToParcel share. Both
 * enums travel as ordinals, so nulls are swapped for defaults on the way out, and each enum's
 * constant order fixes what the stored numbers mean. viewMode is the one field with a public
 * setter and starts at INITIAL.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class BrowseExplorePivot extends TextEntities implements Parcelable, FoursquareType {

    /**
     * Each constant carries the JSON string Gson maps to it. Declaration order also matters:
     * writeToParcel stores ordinal() and the constructor indexes values() with it, so inserting a
     * constant ahead of another shifts the meaning of every stored value.
     */
    public enum SignupUpsellType {
        @SerializedName("facebookAndEmailWithSocial") FACEBOOK_AND_EMAIL_WITH_SOCIAL,
        @SerializedName("facebookAndEmail")           FACEBOOK_AND_EMAIL,
        @SerializedName("facebookWithSocial")         FACEBOOK_WITH_SOCIAL,
        @SerializedName("google")                     GOOGLE,
        @SerializedName("googleAndFacebook")          GOOGLE_AND_FACEBOOK
    }

    /**
     * Parceled by ordinal like SignupUpsellType, so INITIAL is 0, ACCEPT is 1 and DECLINE is 2,
     * and this order must stay fixed.
     */
    public enum ViewMode {
        INITIAL,
        ACCEPT,
        DECLINE
    }

    private BrowseExploreFilters activeFilters;
    private BrowseExploreContext context;
    private String id;
    private boolean pushView;
    private Photo pivotImage;
    private ActivityNavigation.Target target;
    private String escapeHatchText;
    private List<Entity> escapeHatchEntities;
    private String additionalText;
    private List<Entity> additionalEntities;
    private Photo icon;
    private List<Taste> tastes;
    private UpsellJustification justification;
    private Lens lens;
    private UpsellViewInfo acceptView;
    private UpsellViewInfo declineView;
    private List<Map<String, List<String>>> additionalParams;
    private SignupUpsellType signupUpsellType;
    /**
     * A new object starts at INITIAL, but setViewMode(null) can still make the field null.
     * getViewMode and writeToParcel both treat that null as INITIAL.
     */
    private ViewMode viewMode = ViewMode.INITIAL;
    private TipList list;

    protected BrowseExplorePivot(Parcel in) {
        // Reads the TextEntities part first, matching the super.writeToParcel call at the start of
        // writeToParcel.
        super(in);
        activeFilters = in.readParcelable(BrowseExploreFilters.class.getClassLoader());
        context = in.readParcelable(BrowseExploreContext.class.getClassLoader());
        id = in.readString();
        pushView = in.readByte() != 0;
        pivotImage = in.readParcelable(Photo.class.getClassLoader());
        target = in.readParcelable(ActivityNavigation.Target.class.getClassLoader());
        escapeHatchText = in.readString();
        escapeHatchEntities = in.createTypedArrayList(Entity.CREATOR);
        additionalText = in.readString();
        additionalEntities = in.createTypedArrayList(Entity.CREATOR);
        icon = in.readParcelable(Photo.class.getClassLoader());
        tastes = in.createTypedArrayList(Taste.CREATOR);
        justification = in.readParcelable(UpsellJustification.class.getClassLoader());
        lens = in.readParcelable(Lens.class.getClassLoader());
        acceptView = in.readParcelable(UpsellViewInfo.class.getClassLoader());
        declineView = in.readParcelable(UpsellViewInfo.class.getClassLoader());
        // Reads the list-of-maps format that ParcelUtils.writeListOfMaps writes, at the same
        // position in the stream.
        additionalParams = ParcelUtils.readListOfMaps(in);
        // Turns the stored ordinal back into a constant. Because writeToParcel writes
        // FACEBOOK_AND_EMAIL_WITH_SOCIAL in place of null, a pivot that had no type comes back
        // with that one rather than null.
        signupUpsellType = SignupUpsellType.values()[in.readInt()];
        viewMode = ViewMode.values()[in.readInt()];
        list = in.readParcelable(TipList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(activeFilters, flags);
        dest.writeParcelable(context, flags);
        dest.writeString(id);
        dest.writeByte((byte) (pushView ? 1 : 0));
        dest.writeParcelable(pivotImage, flags);
        dest.writeParcelable(target, flags);
        dest.writeString(escapeHatchText);
        dest.writeTypedList(escapeHatchEntities);
        dest.writeString(additionalText);
        dest.writeTypedList(additionalEntities);
        dest.writeParcelable(icon, flags);
        dest.writeTypedList(tastes);
        dest.writeParcelable(justification, flags);
        dest.writeParcelable(lens, flags);
        dest.writeParcelable(acceptView, flags);
        dest.writeParcelable(declineView, flags);
        ParcelUtils.writeListOfMaps(dest, additionalParams);
        // readInt has no null, so null is written as FACEBOOK_AND_EMAIL_WITH_SOCIAL, ordinal 0.
        // For example, GOOGLE is written as 3 and read back as values()[3], which is GOOGLE again.
        dest.writeInt((signupUpsellType == null ? SignupUpsellType.FACEBOOK_AND_EMAIL_WITH_SOCIAL : signupUpsellType).ordinal());
        // Same null rule with INITIAL as the default. DECLINE, for example, is written as 2.
        dest.writeInt((viewMode == null ? ViewMode.INITIAL : viewMode).ordinal());
        dest.writeParcelable(list, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return The currently active filters
     */
    public BrowseExploreFilters getActiveFilters() {
        return activeFilters;
    }

    /**
     * @return The id of the pivot
     */
    public String getId() {
        return id;
    }

    public boolean isPushView() {
        return pushView;
    }

    public List<Map<String, List<String>>> getAdditionalParams() {
        return additionalParams;
    }

    public Photo getPivotImage() {
        return pivotImage;
    }

    public ActivityNavigation.Target getTarget() {
        return target;
    }

    public String getEscapeHatchText() {
        return escapeHatchText;
    }

    public List<Entity> getEscapeHatchEntities() {
        return escapeHatchEntities;
    }

    public String getAdditionalText() {
        return additionalText;
    }

    public List<Entity> getAdditionalEntities() {
        return additionalEntities;
    }

    public Photo getIcon() {
        return icon;
    }

    public BrowseExploreContext getContext() {
        return context;
    }

    /**
     * @return a list of {@link Taste}s
     */
    public List<Taste> getTastes() {
        return tastes;
    }

    public UpsellJustification getJustification() {
        return justification;
    }

    /**
     * @return a {@link Lens}
     */
    public Lens getLens() {
        return lens;
    }

    /**
     * @return a {@link UpsellViewInfo} for when the upsell is accepted
     */
    public UpsellViewInfo getAcceptView() {
        return acceptView;
    }

    /**
     * @return a {@link UpsellViewInfo} for when the upsell is declined
     */
    public UpsellViewInfo getDeclineView() {
        return declineView;
    }

    public ViewMode getViewMode() {
        // Never returns null: a null field reads as INITIAL, the same default used when parceling.
        return viewMode == null ? ViewMode.INITIAL : viewMode;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public SignupUpsellType getSignupUpsellType() {
        // Unlike getViewMode this can return null, but not on an object rebuilt from a Parcel,
        // because the round trip turns null into FACEBOOK_AND_EMAIL_WITH_SOCIAL.
        return signupUpsellType;
    }

    public TipList getList() {
        return list;
    }

    public static final Creator<BrowseExplorePivot> CREATOR = new Creator<BrowseExplorePivot>() {
        @Override
        public BrowseExplorePivot createFromParcel(Parcel in) {
            return new BrowseExplorePivot(in);
        }

        @Override
        public BrowseExplorePivot[] newArray(int size) {
            return new BrowseExplorePivot[size];
        }
    };
}

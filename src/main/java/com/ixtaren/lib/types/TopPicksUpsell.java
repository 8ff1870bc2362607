/*
 * Describes an upsell card: a type tag, title and body text, optional tastes, photo, venue and
 * lens, confirm and dismiss options, and three view-info blocks. viewMode tracks which state the
 * card is in and starts at INITIAL. The Parcel constructor and writeToParcel must mirror each
 * other's order, and viewMode travels by enum name. DismissOption and ConfirmOption are nested
 * parcelables that this class writes and reads through their own creators.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.Map;

public class TopPicksUpsell implements Parcelable, FoursquareType {

    /**
     * Known values for type; only isBeta compares against one of them here.
     */
    public static final String TYPE_FACEBOOK_SIGNUP = "signup";
    public static final String TYPE_GOOGLE_SIGNUP = "googlesignup";
    public static final String TYPE_LENS = "lenses";
    public static final String TYPE_TASTES = "tastes";
    public static final String TYPE_RATING = "rate";
    public static final String TYPE_BETA = "beta";
    public static final String TYPE_GENERIC = "generic";

    public static final Parcelable.Creator<TopPicksUpsell> CREATOR = new TopPicksUpsellCreator();

    private String type;
    private String component;
    private TextEntities title;
    private TextEntities body;
    private Group<Taste> tastes;
    private Photo photo;
    private Venue venue;
    private ConfirmOption actionButton; // also known as confirm option
    private DismissOption dismissButton; // also known as dismiss option
    private UpsellViewInfo initialView;
    private UpsellViewInfo acceptView;
    private UpsellViewInfo declineView;
    private Lens lens;
    private UpsellJustification justification;
    /**
     * Being transient keeps this out of Java serialization, but writeToParcel still carries it.
     * Example: after setViewMode(null), null is written, the constructor skips the assignment, and
     * the copy reads back as INITIAL.
     */
    private transient ViewMode viewMode = ViewMode.INITIAL;

    public TopPicksUpsell() {

    }

    /**
     * Order must match writeToParcel exactly, and dismissButton is read before actionButton, the
     * reverse of declaration order.
     */
    protected TopPicksUpsell(Parcel in) {
        type = in.readString();
        component = in.readString();
        title = in.readParcelable(TextEntities.class.getClassLoader());
        body = in.readParcelable(TextEntities.class.getClassLoader());
        dismissButton = in.readParcelable(DismissOption.class.getClassLoader());
        actionButton = in.readParcelable(ConfirmOption.class.getClassLoader());
        tastes = in.readParcelable(Group.class.getClassLoader());
        photo = in.readParcelable(Photo.class.getClassLoader());
        venue = in.readParcelable(Venue.class.getClassLoader());
        initialView = in.readParcelable(UpsellViewInfo.class.getClassLoader());
        acceptView = in.readParcelable(UpsellViewInfo.class.getClassLoader());
        declineView = in.readParcelable(UpsellViewInfo.class.getClassLoader());
        lens = in.readParcelable(Lens.class.getClassLoader());
        justification = in.readParcelable(UpsellJustification.class.getClassLoader());
        String mode = in.readString();
        if (mode != null) {
            // valueOf throws IllegalArgumentException for a name not in ViewMode, so the written
            // name must match a current constant.
            viewMode = ViewMode.valueOf(mode);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(component);
        dest.writeParcelable(title, flags);
        dest.writeParcelable(body, flags);
        dest.writeParcelable(dismissButton, flags);
        dest.writeParcelable(actionButton, flags);
        dest.writeParcelable(tastes, flags);
        dest.writeParcelable(photo, flags);
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(initialView, flags);
        dest.writeParcelable(acceptView, flags);
        dest.writeParcelable(declineView, flags);
        dest.writeParcelable(lens, flags);
        dest.writeParcelable(justification, flags);
        // A null mode is written as a null string, which the constructor treats as no value.
        dest.writeString(viewMode == null ? null : viewMode.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getType() {
        return type;
    }

    public String getComponent() {
        return component;
    }

    public TextEntities getTitle() {
        return title;
    }

    public TextEntities getBody() {
        return body;
    }

    public Group<Taste> getTastes() {
        return tastes;
    }

    public Photo getPhoto() {
        return photo;
    }

    public Venue getVenue() {
        return venue;
    }

    public DismissOption getDismissButton() {
        return dismissButton;
    }

    /**
     * Exposes the actionButton field under the confirm name.
     */
    public ConfirmOption getConfirmButton() {
        return actionButton;
    }

    public UpsellViewInfo getInitialView() {
        return initialView;
    }

    public UpsellViewInfo getAcceptView() {
        return acceptView;
    }

    public UpsellViewInfo getDeclineView() {
        return declineView;
    }

    public Lens getLens() {
        return lens;
    }

    public UpsellJustification getJustification() {
        return justification;
    }

    /**
     * Replaces any existing title with a new TextEntities built from the plain string and null.
     */
    public void setTitle(String title) {
        this.title = new TextEntities(title, null);
    }

    public void setBody(String body) {
        this.body = new TextEntities(body, null);
    }

    public void setType(String type) {
        this.type = type;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Requires type to be non-null; the comparison with TYPE_BETA is exact and case-sensitive.
     */
    public boolean isBeta() {
        return type.equals(TYPE_BETA);
    }

    /**
     * The three states share names with initialView, acceptView and declineView, but this class
     * does not choose between those blocks itself.
     */
    public enum ViewMode {
        INITIAL,
        ACCEPTED,
        DECLINED
    }

    private static final class TopPicksUpsellCreator implements Parcelable.Creator<TopPicksUpsell> {
        @Override
        public TopPicksUpsell createFromParcel(Parcel in) {
            return new TopPicksUpsell(in);
        }

        @Override
        public TopPicksUpsell[] newArray(int size) {
            return new TopPicksUpsell[size];
        }
    }

    /**
     * A dismiss action made of a title, an endpoint string and string parameters; only its public
     * Parcel constructor creates it.
     */
    public static class DismissOption implements Parcelable, FoursquareType {

        public static final Parcelable.Creator<DismissOption> CREATOR = new DismissOptionCreator();

        private String title;
        private String endpoint;
        private Map<String, String> params;

        public DismissOption(Parcel in) {
            title = in.readString();
            endpoint = in.readString();
            // Must pair with ParcelUtils.writeStringMap as the last step in writeToParcel.
            params = ParcelUtils.readStringMap(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(endpoint);
            ParcelUtils.writeStringMap(dest, params);
        }

        public String getTitle() {
            return title;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public Map<String, String> getParams() {
            return params;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        private static final class DismissOptionCreator implements Parcelable.Creator<DismissOption> {
            @Override
            public DismissOption createFromParcel(Parcel in) {
                return new DismissOption(in);
            }

            @Override
            public DismissOption[] newArray(int size) {
                return new DismissOption[size];
            }
        }
    }

    /**
     * A confirm action made of a title, a flag read through isDismissesUpsell, and a target; only
     * its Parcel constructor creates it.
     */
    public static class ConfirmOption implements Parcelable, FoursquareType {

        public static final Parcelable.Creator<ConfirmOption> CREATOR = new ConfirmOptionCreator();

        private String title;
        private boolean dismissesUpsell;
        private Target target;

        protected ConfirmOption(Parcel in) {
            title = in.readString();
            // Only the int 1 reads as true, matching the 1/0 written in writeToParcel.
            dismissesUpsell = in.readInt() == 1;
            target = in.readParcelable(Target.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeInt(dismissesUpsell ? 1 : 0);
            // Written last, so it must stay the last read in the constructor.
            dest.writeParcelable(target, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isDismissesUpsell() {
            return dismissesUpsell;
        }

        public String getTitle() {
            return title;
        }

        public Target getTarget() {
            return target;
        }

        private static final class ConfirmOptionCreator implements Parcelable.Creator<ConfirmOption> {
            @Override
            public ConfirmOption createFromParcel(Parcel in) {
                return new ConfirmOption(in);
            }

            @Override
            public ConfirmOption[] newArray(int size) {
                return new ConfirmOption[size];
            }
        }
    }
}

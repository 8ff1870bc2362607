/*
 * Models a homepage payload: a header built from sized text pieces, a list of modal prompts read
 * from the JSON key "prompts", and a privacy-policy flag. The header and the flag are parcelled in
 * a fixed order. HomepageHeader holds text pieces, a button, an image and ids, with value-based
 * equals and hashCode. HomepageHeaderText is one piece of text with a size string.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomepageResponse implements Parcelable, FoursquareType {
    /**
     * Fixed strings for one header type and for text sizes, in plain and billboard-prefixed forms.
     */
    public static final String TYPE_BILLBOARD = "billboard";
    public static final String SIZE_LARGE = "large";
    public static final String SIZE_MEDIUM = "medium";
    public static final String SIZE_SMALL = "small";
    public static final String SIZE_BILLBOARD_LARGE = "billboardlarge";
    public static final String SIZE_BILLBOARD_MEDIUM = "billboardmedium";
    public static final String SIZE_BILLBOARD_SMALL = "billboardsmall";

    private HomepageHeader header;
    /**
     * Gson fills this field from the JSON key "prompts" rather than from the field name.
     */
    @SerializedName("prompts")
    private List<HomepageModalPrompt> homepageModalPrompts;
    private boolean showPrivacyPolicy;

    public HomepageResponse() {}

    /**
     * Reads the header and then the flag, the same order in which writeToParcel writes them.
     */
    protected HomepageResponse(final Parcel in) {
        header = in.readParcelable(HomepageHeader.class.getClassLoader());
        // The boolean travels as an int: writeToParcel stores 1 for true and 0 for false, and any
        // value other than 1 reads back as false.
        showPrivacyPolicy = in.readInt() == 1;
    }

    public List<HomepageModalPrompt> getHomepageModalPrompts() {
        return homepageModalPrompts;
    }

    public HomepageHeader getHeader() {
        return header;
    }

    public boolean shouldShowPrivacyPolicy() {
        return showPrivacyPolicy;
    }

    public void setShowPrivacyPolicy(boolean showPrivacyPolicy) {
        this.showPrivacyPolicy = showPrivacyPolicy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(header, flags);
        dest.writeInt(showPrivacyPolicy ? 1 : 0);
    }

    public static final Creator<HomepageResponse> CREATOR = new Creator<HomepageResponse>() {
        @Override
        public HomepageResponse createFromParcel(final Parcel in) {
            return new HomepageResponse(in);
        }

        @Override
        public HomepageResponse[] newArray(final int size) {
            return new HomepageResponse[size];
        }
    };


    /**
     * Header content, parcelled field by field in a fixed order and compared by value, so two
     * headers with equal fields are equal and hash alike.
     */
    public static class HomepageHeader implements Parcelable, FoursquareType {
        private ArrayList<HomepageHeaderText> headerText;
        private String headerType;
        private String headerStyle;
        private String buttonText;
        private Target buttonTarget;
        private Photo image;
        private long geoId;
        private String curatedHeaderId;

        public HomepageHeader() {}

        protected HomepageHeader(final Parcel in) {
            // createTypedArrayList pairs with writeTypedList below, and a null list written there
            // is read back as null. Each element is rebuilt through HomepageHeaderText.CREATOR,
            // with no class names stored per element.
            headerText = in.createTypedArrayList(HomepageHeaderText.CREATOR);
            headerType = in.readString();
            headerStyle = in.readString();
            buttonText = in.readString();
            buttonTarget = in.readParcelable(Target.class.getClassLoader());
            image = in.readParcelable(Image.class.getClassLoader());
            // geoId is a long and needs readLong and writeLong at matching positions; reading it
            // with a different width would shift every later field.
            geoId = in.readLong();
            curatedHeaderId = in.readString();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // The order here (text list, type, style, button text, button target, image, geoId,
            // curated id) must match the Parcel constructor exactly.
            dest.writeTypedList(headerText);
            dest.writeString(headerType);
            dest.writeString(headerStyle);
            dest.writeString(buttonText);
            dest.writeParcelable(buttonTarget, flags);
            dest.writeParcelable(image, flags);
            dest.writeLong(geoId);
            dest.writeString(curatedHeaderId);
        }

        public ArrayList<HomepageHeaderText> getHeaderText() {
            return headerText;
        }

        public String getHeaderType() {
            return headerType;
        }

        public String getHeaderStyle() {
            return headerStyle;
        }

        public String getButtonText() {
            return buttonText;
        }

        public Target getButtonTarget() {
            return buttonTarget;
        }

        public Photo getImage() {
            return image;
        }

        public long getGeoId() {
            return geoId;
        }

        public String getCuratedHeaderId() {
            return curatedHeaderId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HomepageHeader> CREATOR = new Creator<HomepageHeader>() {
            @Override
            public HomepageHeader createFromParcel(final Parcel in) {
                return new HomepageHeader(in);
            }

            @Override
            public HomepageHeader[] newArray(final int size) {
                return new HomepageHeader[size];
            }
        };

        /**
         * Compares every field. Using getClass rather than instanceof means an instance of a
         * subclass never equals a plain HomepageHeader. Each object field is checked null-safely:
         * two nulls match, but null against non-null does not. headerText uses ArrayList.equals,
         * so element order and each element's equals decide it.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final HomepageHeader that = (HomepageHeader) o;

            if (geoId != that.geoId) return false;
            if (headerText != null ? !headerText.equals(that.headerText) : that.headerText != null)
                return false;
            if (headerType != null ? !headerType.equals(that.headerType) : that.headerType != null)
                return false;
            if (headerStyle != null ? !headerStyle.equals(that.headerStyle) : that.headerStyle != null)
                return false;
            if (buttonText != null ? !buttonText.equals(that.buttonText) : that.buttonText != null)
                return false;
            if (buttonTarget != null ? !buttonTarget.equals(that.buttonTarget) : that.buttonTarget != null)
                return false;
            if (image != null ? !image.equals(that.image) : that.image != null) return false;
            return curatedHeaderId != null ?
                    curatedHeaderId.equals(that.curatedHeaderId) : that.curatedHeaderId == null;

        }

        /**
         * Combines the same fields as equals in a multiply-by-31 chain, with each null field
         * counting as 0, so equal headers always get equal hashes.
         */
        @Override
        public int hashCode() {
            int result = headerText != null ? headerText.hashCode() : 0;
            result = 31 * result + (headerType != null ? headerType.hashCode() : 0);
            result = 31 * result + (headerStyle != null ? headerStyle.hashCode() : 0);
            result = 31 * result + (buttonText != null ? buttonText.hashCode() : 0);
            result = 31 * result + (buttonTarget != null ? buttonTarget.hashCode() : 0);
            result = 31 * result + (image != null ? image.hashCode() : 0);
            // Folds the 64-bit geoId into 32 bits by XOR of its high and low halves. For example,
            // geoId 4294967297 (high half 1, low half 1) gives 0, while geoId 5 gives 5.
            result = 31 * result + (int) (geoId ^ (geoId >>> 32));
            result = 31 * result + (curatedHeaderId != null ? curatedHeaderId.hashCode() : 0);
            return result;
        }
    }

    /**
     * One piece of header text with its size string, parcelled as text first, then size.
     */
    public static class HomepageHeaderText implements Parcelable, FoursquareType {
        private String text;
        private String size;

        protected HomepageHeaderText(final Parcel in) {
            text = in.readString();
            size = in.readString();
        }

        public String getText() {
            return text;
        }

        public String getSize() {
            return size;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(text);
            dest.writeString(size);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HomepageHeaderText> CREATOR = new Creator<HomepageHeaderText>() {
            @Override
            public HomepageHeaderText createFromParcel(final Parcel in) {
                return new HomepageHeaderText(in);
            }

            @Override
            public HomepageHeaderText[] newArray(final int size) {
                return new HomepageHeaderText[size];
            }
        };
    }
}

/*
 * Groups legacy badges with image conversions for stickers and badges, plus a count of converted
 * badges. The outer class is not Parcelable and has only getters. Its package-private fields have
 * no setters, so only same-package code or reflection can fill them. The nested Badge and
 * Conversion each parcel their own fields.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LegacyBadges implements FoursquareType {

    List<Badge> badges;
    List<Conversion> stickerConversions;
    List<Conversion> badgeConversions;
    int totalConvertedBadges;

    public List<Badge> getBadges() {
        return badges;
    }

    public List<Conversion> getStickerConversions() {
        return stickerConversions;
    }

    public List<Conversion> getBadgeConversions() {
        return badgeConversions;
    }

    public int getTotalConvertedBadges() {
        return totalConvertedBadges;
    }

    public static class Badge implements Parcelable, FoursquareType {

        String id;
        String badgeId;
        String name;
        Photo image;
        int level;

        /**
         * Leaves every field null or 0, for code that fills the package-private fields directly.
         */
        public Badge() {
        }

        /**
         * Reads id, badgeId, name, level and then image, with level before image unlike the field
         * declaration order. writeToParcel writes in this same order, and that pairing is what
         * must stay matched.
         */
        public Badge(Parcel in) {
            id = in.readString();
            badgeId = in.readString();
            name = in.readString();
            level = in.readInt();
            image = in.readParcelable(Photo.class.getClassLoader());
        }

        public Photo getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(badgeId);
            dest.writeString(name);
            dest.writeInt(level);
            dest.writeParcelable(image, flags);
        }

        /**
         * newArray only allocates. createFromParcel delegates to the public Parcel constructor,
         * which other code can also call directly.
         */
        public static final Parcelable.Creator<Badge> CREATOR = new Parcelable.Creator<Badge>() {
            @Override
            public Badge createFromParcel(Parcel in) {
                return new Badge(in);
            }

            @Override
            public Badge[] newArray(int size) {
                return new Badge[size];
            }
        };
    }

    /**
     * A pair of before and after images for one conversion, parcelled old image first, then new.
     * Both are read with Photo's class loader, and a null image comes back as null.
     */
    public static class Conversion implements Parcelable, FoursquareType {

        Photo oldImage;
        Photo newImage;

        public Conversion() {
        }

        public Conversion(Parcel in) {
            oldImage = in.readParcelable(Photo.class.getClassLoader());
            newImage = in.readParcelable(Photo.class.getClassLoader());
        }

        public Photo getOldImage() {
            return oldImage;
        }

        public Photo getNewImage() {
            return newImage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(oldImage, flags);
            dest.writeParcelable(newImage, flags);
        }

        public static final Parcelable.Creator<Conversion> CREATOR = new Parcelable.Creator<Conversion>() {
            @Override
            public Conversion createFromParcel(Parcel in) {
                return new Conversion(in);
            }

            @Override
            public Conversion[] newArray(int size) {
                return new Conversion[size];
            }
        };

    }
}

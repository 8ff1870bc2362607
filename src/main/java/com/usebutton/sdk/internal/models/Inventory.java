/*
 * Holds the display text, links and optional icon for one inventory entry, built either from an
 * InventoryData record or from a Parcel. Parcel reading and writing share one fixed field order,
 * so the two must change together. The icon starts out empty when built from data and is only
 * filled by setIcon, which derives it from the stored icon URI.
 */
package com.usebutton.sdk.internal.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.usebutton.sdk.internal.core.IconSource;
import com.usebutton.sdk.internal.core.data.InventoryData;

import java.util.ArrayList;
import java.util.List;

public class Inventory implements Parcelable {

    public static Parcelable.Creator<Inventory> CREATOR = new InventoryCreator();

    private final String primary;

    private final String secondary;

    private final String iconText;

    private final String groupName;

    private final Uri iconUri;

    private final Uri actionUri;

    /**
     * Not final because setIcon assigns it after construction; it stays null until then when the
     * object comes from InventoryData.
     */
    private Asset icon;

    /**
     * Reads fields in exactly the order writeToParcel writes them: four strings, the action URI,
     * the icon URI, then the icon. Any mismatch shifts every later field.
     */
    public Inventory(final Parcel in) {
        primary = in.readString();
        secondary = in.readString();
        iconText = in.readString();
        groupName = in.readString();
        actionUri = in.readParcelable(Uri.class.getClassLoader());
        iconUri = in.readParcelable(Uri.class.getClassLoader());
        icon = in.readParcelable(Asset.class.getClassLoader());
    }

    public Inventory(final InventoryData data) {
        primary = data.primary;
        secondary = data.secondary;
        iconText = data.iconText;
        groupName = data.groupName;
        actionUri = data.actionUri;
        iconUri = data.iconUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(primary);
        dest.writeString(secondary);
        dest.writeString(iconText);
        dest.writeString(groupName);
        dest.writeParcelable(actionUri, 0);
        dest.writeParcelable(iconUri, 0);
        dest.writeParcelable(icon, 0);
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public Asset getIcon() {
        return icon;
    }

    public String getIconText() {
        return iconText;
    }

    public String getGroupName() {
        return groupName;
    }

    public Uri getIconUri() {
        return actionUri;
    }

    /**
     * Replaces any earlier icon with one built from iconUri and the given scale factor.
     */
    public void setIcon(final IconSource iconSource, double scaleFactor) {
        icon = AssetFactory.create(null, iconSource, iconUri, scaleFactor);
    }

    @Override
    public String toString() {
        return "Inventory{" +
                "mPrimary='" + primary + "'" +
                ", mSecondary='" + secondary + "'" +
                ", mIconText='" + iconText + "'" +
                ", mActionTitle=" + actionUri +
                ", mIconUri=" + iconUri +
                ", mGroupName=" + groupName +
                ", mIcon=" + icon +
                "}";
    }

    /**
     * Returns a new list with one Inventory per element, in input order. An empty input gives an
     * empty list, and a null input throws NullPointerException in the loop.
     */
    public static ArrayList<Inventory> fromDataList(final List<InventoryData> inventoryData) {
        ArrayList<Inventory> inventoryList = new ArrayList<>();
        for (InventoryData data: inventoryData) {
            inventoryList.add(new Inventory(data));
        }
        return inventoryList;
    }
}

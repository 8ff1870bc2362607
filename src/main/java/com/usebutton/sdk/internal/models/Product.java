/*
 * Describes a product with a title, subtitle, brand, image URIs and one Inventory, built from
 * ProductData plus InventoryData or from a Parcel. Both Parcel methods use the order title,
 * subtitle, brand, image URIs, inventory, so they must change together.
 */
package com.usebutton.sdk.internal.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.usebutton.sdk.internal.core.data.InventoryData;
import com.usebutton.sdk.internal.core.data.ProductData;

import java.util.ArrayList;
import java.util.List;

public class Product implements Parcelable {

    public static Parcelable.Creator<Product> CREATOR = new ProductCreator();

    private final String title;

    private final String subtitle;

    private final String brand;

    private final Inventory inventory;

    /**
     * Created up front because readTypedList fills an existing list rather than returning one.
     * getImageUris also returns this list directly, so callers can modify it.
     */
    private final List<Uri> imageUris = new ArrayList<>();

    public Product(final Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.brand = in.readString();
        in.readTypedList(imageUris, Uri.CREATOR);
        this.inventory = in.readParcelable(Inventory.class.getClassLoader());
    }

    /**
     * Copies the image URIs into this product's own list. The nested Inventory is built without an
     * icon.
     */
    public Product(final ProductData product, final InventoryData inventory) {
        this.title = product.title;
        this.subtitle = product.subtitle;
        this.brand = product.brand;
        this.imageUris.addAll(product.imageUris);
        this.inventory = new Inventory(inventory);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(brand);
        dest.writeTypedList(imageUris);
        dest.writeParcelable(inventory, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBrand() {
        return brand;
    }

    public List<Uri> getImageUris() {
        return imageUris;
    }
}

/*
 * Rebuilds Product objects from a Parcel through Product's Parcel constructor and makes Product
 * arrays of a given size for Parcelable.Creator.
 */
package com.usebutton.sdk.internal.models;

import android.os.Parcel;
import android.os.Parcelable;

class ProductCreator implements Parcelable.Creator<Product> {

    @Override
    public Product createFromParcel(Parcel in) {
        return new Product(in);
    }

    @Override
    public Product[] newArray(int size) {
        return new Product[size];
    }
}

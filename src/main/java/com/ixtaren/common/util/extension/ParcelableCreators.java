package com.ixtaren.common.util.extension;

/**
 * The shared holder the view models' parcel creators are built from.
 */
public final class ParcelableCreators {

    public static final ParcelableCreators INSTANCE = new ParcelableCreators();

    private ParcelableCreators() {
    }
}

package com.ixtaren.common.util.extension

import android.os.Parcel

/**
 * A boolean written as one int, 1 for true and 0 for false, the form ParcelExtensions uses.
 */
fun Parcel.writeBooleanValue(value: Boolean) {
    ParcelExtensions.writeBoolean(this, value)
}

fun Parcel.readBooleanValue(): Boolean = ParcelExtensions.readBoolean(this)

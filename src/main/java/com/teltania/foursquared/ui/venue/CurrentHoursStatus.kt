/*
 * Parcelable value holding a status text, two optional integer positions and a permanently-closed
 * flag, all with defaults.
 */
package com.teltania.foursquared.ui.venue

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CurrentHoursStatus(
    val text: String = "",
    val entityStart: Int? = null,
    val entityEnd: Int? = null,
    val isPermanentlyClosed: Boolean = false
) : Parcelable

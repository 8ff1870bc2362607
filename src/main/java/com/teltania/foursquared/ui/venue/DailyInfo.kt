/*
 * Parcelable pair of a day label and nullable hours text.
 */
package com.teltania.foursquared.ui.venue

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DailyInfo(
    val dayOfWeek: String,
    val hours: String?
) : Parcelable

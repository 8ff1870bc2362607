package com.ixtaren.common.util.extension

import java.text.DateFormat
import java.util.Calendar

/**
 * The hour of day (0-23) of this calendar.
 */
var Calendar.hourOfDay: Int
    get() = get(Calendar.HOUR_OF_DAY)
    set(value) = set(Calendar.HOUR_OF_DAY, value)

/**
 * The time of this calendar in the short time format of the device's locale (e.g. "4:00 AM").
 */
fun Calendar.formatTime(): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(time)

/**
 * Milliseconds from start to this calendar's time; negative when start is later.
 */
fun Calendar.millisBetween(start: Calendar): Long = timeInMillis - start.timeInMillis

/**
 * A copy of this calendar, the same day, at the given hour with minutes and seconds at 0.
 */
fun Calendar.withTime(hourOfDay: Int): Calendar = (clone() as Calendar).apply {
    set(Calendar.HOUR_OF_DAY, hourOfDay)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
}

/**
 * A copy of this calendar with every field finer than the given one cleared: for HOUR_OF_DAY the
 * minutes, seconds and milliseconds become 0.
 */
fun Calendar.withField(field: Int): Calendar = (clone() as Calendar).apply {
    val finer = listOf(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
    val index = finer.indexOf(field)
    if (index >= 0) {
        for (f in finer.drop(index + 1)) {
            set(f, 0)
        }
    }
}

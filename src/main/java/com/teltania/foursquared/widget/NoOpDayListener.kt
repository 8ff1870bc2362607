package com.teltania.foursquared.widget

import com.ixtaren.lib.types.DayOfWeek

/**
 * Default day-of-week listener that does nothing.
 */
internal object NoOpDayListener : (DayOfWeek) -> Unit {
    /**
     * Keeps dayOfWeekChangeListener non-null before a caller assigns its own listener.
     */
    override fun invoke(day: DayOfWeek) = ignoreDay(day)

    fun ignoreDay(day: DayOfWeek) = Unit
}

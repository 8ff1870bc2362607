package com.teltania.foursquared.widget

import com.ixtaren.lib.types.DayOfWeek

/**
 * Default day-of-week listener that does nothing.
 */
internal object NoOpDayListener : (DayOfWeek) -> Unit {
    /**
     * Keeps dayOfWeekChangeListener non-null before a caller assigns its own listener.
     */
    override fun invoke(p1: DayOfWeek) = ignoreDay(p1)

    fun ignoreDay(p1: DayOfWeek) = Unit
}

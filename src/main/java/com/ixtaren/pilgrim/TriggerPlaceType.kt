package com.ixtaren.pilgrim

import java.util.Locale

enum class TriggerPlaceType {
    CATEGORY,
    PLACE,
    CHAIN,
    ALL,
    ;

    companion object {
        // Returns null for a null name; unknown names throw like valueOf.
        @JvmStatic
        internal fun valueOfIgnoreCase(s: String?): TriggerPlaceType? {
            // Locale.US keeps the uppercase mapping the same under every device locale, such as
            // Turkish.
            return s?.uppercase(Locale.US)?.let { TriggerPlaceType.valueOf(it) }
        }
    }
}

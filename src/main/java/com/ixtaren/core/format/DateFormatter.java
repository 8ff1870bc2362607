package com.ixtaren.core.format;

import java.text.NumberFormat;

/**
 * Counts shown to the user, grouped the way the device's language writes them (1,234).
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String format(int count) {
        return NumberFormat.getIntegerInstance().format(count);
    }
}

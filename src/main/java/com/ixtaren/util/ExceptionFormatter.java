package com.ixtaren.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionFormatter {
    private ExceptionFormatter() {
    }

    /**
     * The exception with its stack trace (and causes) as text, for logs.
     */
    public static String format(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}

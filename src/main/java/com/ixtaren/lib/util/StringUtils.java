package com.ixtaren.lib.util;

import java.util.List;

public class StringUtils {
    /**
     * True for null or "", false for anything else (a string of spaces is not empty).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" or a string of only whitespace.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The items joined with the separator between them; "" for a null or empty list.
     */
    public static String join(List<String> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(items.get(i));
            }
        }
        return sb.toString();
    }
}

/*
 * String helpers: URL decoding that falls back to the raw input on failure, and joining a list or
 * array of strings with a delimiter.
 */
package com.ixtaren.util;

import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {
    static Pattern punctuationPattern = Pattern.compile("\\p{Punct}+|\\s+|\\p{InCombiningDiacriticalMarks}+");

    public static String urlDecode(String string) {
        // Starts as the input, so any decode failure, such as a malformed percent escape, returns
        // the string unchanged.
        String decodedString = string;
        try {
            decodedString = URLDecoder.decode(string, "utf-8");
        } catch (Exception e) {

        }
        return decodedString;
    }

    public static String join(List<String> list, String delim) {
        return join(list == null ? null : list.toArray(new String[list.size()]), delim);
    }

    public static String join(String[] array, String delim) {
        // A null array gives null, and an empty one gives an empty string.
        if (array == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            // The delimiter goes only between elements, so {"a","b","c"} with "," gives "a,b,c". A
            // null delim simply concatenates the elements.
            if (i < array.length - 1 && delim != null) {
                sb.append(delim);
            }
        }
        return sb.toString();
    }
}

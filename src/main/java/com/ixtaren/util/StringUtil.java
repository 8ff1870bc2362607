package com.ixtaren.util;

import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Pattern;

/**
 * StringUtil houses all the static string based utility methods.
 *
 */
public class StringUtil {

    /**
     * Each alternative matches one run, so ", " is two matches: the comma, then the space.
     */
    static Pattern separatorPattern = Pattern.compile("\\p{Punct}+|\\s+|\\p{InCombiningDiacriticalMarks}+");

    /**
     * Convenience method to decode urls. Returns the input unchanged if decoding fails.
     */
    public static String urlDecode(String utf) {
        String result = utf;
        try {
            // Malformed escapes such as "%zz" also throw. A null input throws too, and the catch
            // then hands null back.
            result = URLDecoder.decode(result, "utf-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Joins a List of String tokens with the delimiter between them. A null delimiter
     * joins the tokens without any separator.
     *
     * @param tokens List of tokens to join
     * @param delimiter The delimiter to put between the tokens
     * @return The joined String. Null if tokens is null.
     */
    public static String join(List<String> tokens, String delimiter) {
        return join(tokens == null ? null : tokens.toArray(new String[tokens.size()]), delimiter);
    }

    /**
     * Joins an array of String tokens with the delimiter between them. A null delimiter
     * joins the tokens without any separator.
     *
     * @param tokens Array of tokens to join
     * @param delimiter The delimiter to put between the tokens
     * @return The joined String. Null if tokens is null.
     */
    public static String join(String[] tokens, String delimiter) {
        if (tokens == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tokens.length; i++) {
            sb.append(tokens[i]);

            // The delimiter goes only between tokens, so ["a","b","c"] with "," gives "a,b,c". An
            // empty array gives "", and a null token appends as "null".
            if ((i < tokens.length - 1) && delimiter != null) {
                sb.append(delimiter);
            }
        }

        return sb.toString();
    }
}

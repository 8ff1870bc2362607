package com.ixtaren.util;

import com.ixtaren.api.SignatureUtils;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.Locale;

/**
 * How well a text matches what the user typed (for ordering search results), and counts and lists
 * as the screens show them.
 */
public final class TextMatch {

    static final int RANK_EQUAL = 0;
    static final int RANK_PREFIX = 1;
    static final int RANK_WORD_PREFIX = 2;
    static final int RANK_CONTAINS = 3;
    static final int RANK_NONE = 4;

    private TextMatch() {
    }

    /**
     * Lower is better, ignoring case: the whole text (0), its start (1), the start of one of its
     * words (2), anywhere inside it (3), or nowhere (4). E.g. for "piz": "Pizza" 1, "Joe's Pizza" 2,
     * "Spizzico" 3.
     */
    public static int rank(String query, String text) {
        if (query == null || text == null) {
            return RANK_NONE;
        }
        String q = query.trim().toLowerCase(Locale.getDefault());
        String t = text.toLowerCase(Locale.getDefault());
        if (q.isEmpty()) {
            return RANK_NONE;
        }
        if (t.equals(q)) {
            return RANK_EQUAL;
        }
        if (t.startsWith(q)) {
            return RANK_PREFIX;
        }
        int index = t.indexOf(q);
        if (index < 0) {
            return RANK_NONE;
        }
        while (index > 0) {
            if (!Character.isLetterOrDigit(t.charAt(index - 1))) {
                return RANK_WORD_PREFIX;
            }
            index = t.indexOf(q, index + 1);
            if (index < 0) {
                break;
            }
        }
        return RANK_CONTAINS;
    }

    /**
     * The count with the locale's digit grouping, e.g. 12345 as "12,345".
     */
    public static String formatCount(int count) {
        return NumberFormat.getIntegerInstance().format(count);
    }

    public static String formatNumber(int number) {
        return formatCount(number);
    }

    /**
     * The items joined with the separator; null for a null list (see SignatureUtils.join).
     */
    public static String join(Collection<String> items, String separator) {
        return SignatureUtils.join(items, separator);
    }
}

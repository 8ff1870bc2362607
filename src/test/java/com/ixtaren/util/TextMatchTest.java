package com.ixtaren.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Search results are ordered by how well they match: whole text, then its start, then the start of
 * a word, then anywhere, then not at all.
 */
public class TextMatchTest {

    @Test
    public void betterMatchesRankLower() {
        int whole = TextMatch.rank("Pizza", "pizza");
        int start = TextMatch.rank("piz", "Pizza Place");
        int word = TextMatch.rank("piz", "Joe's Pizza");
        int inside = TextMatch.rank("piz", "Spizzico");
        int none = TextMatch.rank("piz", "Cafe");
        assertTrue(whole < start);
        assertTrue(start < word);
        assertTrue(word < inside);
        assertTrue(inside < none);
    }
}

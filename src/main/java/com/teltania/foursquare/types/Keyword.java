/*
 * Pairs a keyword with the text shown for it; unlike most types here it has no Parcel support.
 */
package com.teltania.foursquare.types;

/**
 * A keyword with its display name.
 *
 */
public class Keyword implements FoursquareType {
    private String mDisplayName;
    private String mKeyword;

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getKeyword() {
        return mKeyword;
    }
}

/*
 * Maps each explore refinement group to the lowercase key it is sent and received as, plus two
 * string resource ids for the group's title and hint. fromStringValue does the reverse lookup from
 * a key back to a constant.
 */
package com.teltania.foursquared.model;

import android.text.TextUtils;

import com.ixtaren.common.R;

public enum RefinementGroupType {
    /**
     * VIBES and ITEMS share the same title and hint resources, so they look the same wherever only
     * the resources are shown.
     */
    VIBES("vibes", R.string.filter_more_options, R.string.filter_more_options_hint),
    ITEMS("items", R.string.filter_more_options, R.string.filter_more_options_hint),
    CATEGORIES("categories", R.string.filter_categories, R.string.filter_categories_hint),
    /**
     * PRICES and TASTES carry 0 for both resource ids, so a caller that reads them gets no
     * resource and must handle 0 itself.
     */
    PRICES("prices", 0, 0),
    FEATURES("features", R.string.filter_features, R.string.filter_features_hint),
    PERSONALIZED("personalizations", R.string.filter_personalized, R.string.filter_personalized_hint),
    TASTES("tastes", 0, 0);

    private String mGroupType;
    private int mResId;
    private int mHintResId;

    RefinementGroupType(String groupType, int resId, int hintResId) {
        mGroupType = groupType;
        mResId = resId;
        mHintResId = hintResId;
    }

    public String getGroupType() {
        return mGroupType;
    }

    public int getResId() {
        return mResId;
    }

    public int getHintResId() {
        return mHintResId;
    }

    /**
     * Returns the key rather than the constant name, so string concatenation yields "prices", not
     * "PRICES"; valueOf cannot parse this form back.
     */
    @Override
    public String toString() {
        return mGroupType;
    }

    /**
     * Exact, case-sensitive comparison against each key; TextUtils.equals accepts null, so a null
     * or unknown key falls through and returns null instead of throwing.
     */
    public static RefinementGroupType fromStringValue(String stringValue) {
        for (RefinementGroupType refinementGroupType : RefinementGroupType.values()) {
            if (TextUtils.equals(stringValue, refinementGroupType.getGroupType())) {
                return refinementGroupType;
            }
        }
        return null;
    }
}

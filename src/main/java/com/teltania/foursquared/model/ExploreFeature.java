package com.teltania.foursquared.model;

/**
 * The groups of explore filters, each named by the key the server uses as a refinement's group
 * type.
 */
public enum ExploreFeature {
    FEATURES("features"),
    PERSONALIZED("personalizations"),
    CATEGORIES("categories"),
    ITEMS("items"),
    VIBES("vibes"),
    PRICES("prices"),
    TASTES("tastes");

    private final String key;

    ExploreFeature(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * The feature with the key; null for an unknown key.
     */
    public static ExploreFeature fromKey(String key) {
        for (ExploreFeature feature : values()) {
            if (feature.key.equals(key)) {
                return feature;
            }
        }
        return null;
    }

    /**
     * The key, as sections are named in analytics.
     */
    @Override
    public String toString() {
        return key;
    }
}

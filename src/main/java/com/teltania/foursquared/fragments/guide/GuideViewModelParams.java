package com.teltania.foursquared.fragments.guide;

/**
 * How a guide is opened: by list id, or by the list's canonical URL when no id is known.
 */
final class GuideViewModelParams {
    final String listId;
    final String canonicalUrl;

    GuideViewModelParams(String listId, String canonicalUrl) {
        this.listId = listId;
        this.canonicalUrl = canonicalUrl;
    }
}

/*
 * Creates analytics Action values for the "photo-gallery" view, all through ActionFactory. build
 * sets the view, element, item and event parts, and every call here passes null as the second
 * part. detail then attaches one keyed value to the built Action.
 */
package com.ixtaren.common.util.analytics;

import com.ixtaren.lib.types.PhotoGalleryResponse;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * Actions of the screens that build them by screen name.
 */
public final class Actions {

    /**
     * The constructor is private so that no instances exist; callers use only the nested static
     * factories.
     */
    private Actions() {
    }

    /** The tagged photo gallery of a venue or a user (view "photo-gallery"). */
    public static final class TaggedPhotos {
        private static final String VIEW = "photo-gallery";

        private TaggedPhotos() {
        }

        public static Action venueView(String venueId) {
            return ActionFactory.detail(ActionFactory.build(VIEW, null, null, null, "impression"), "venueId", venueId);
        }

        public static Action userView(String userId) {
            return ActionFactory.detail(ActionFactory.build(VIEW, null, null, null, "impression"), "userId", userId);
        }

        public static Action allFiltersClick() {
            // Unlike filterClick, the "all" item carries no filterId detail.
            return ActionFactory.build(VIEW, null, "filter-bar", "all", "click");
        }

        public static Action filterClick(PhotoGalleryResponse.Filter filter) {
            // A null filter fails with a NullPointerException from filter.getId().
            return ActionFactory.detail(ActionFactory.build(VIEW, null, "filter-bar", "filter", "click"), "filterId", filter.getId());
        }
    }
}

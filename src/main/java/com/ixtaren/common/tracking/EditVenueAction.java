/*
 * Builds unified logging Action values for the add-venue flow, the edit-venue screen, the venue
 * photo gallery and the history tab, each through ActionFactory.build with a fixed view string.
 * Private helpers fix the view per screen, so the public methods only pick a section or component,
 * an element and an action verb: "impression", "click", "focus", "refresh" or "long-press". Extra
 * values such as a position, a venue id or a yes/no answer are attached with ActionFactory.detail
 * under fixed keys. No method here keeps state between calls.
 */
package com.ixtaren.common.tracking;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * The actions the add-venue and edit-venue screens log: a view ("add-venue" or "edit-venue"), the
 * step as section, the touched element and what happened.
 */
public final class EditVenueAction {

    /**
     * These two strings are the only views that addVenue and editVenue use. Changing one moves
     * every action of that screen to a new view name.
     */
    static final String VIEW_ADD_VENUE = "add-venue";
    static final String VIEW_EDIT_VENUE = "edit-venue";

    private EditVenueAction() {
    }

    /**
     * Passes null in the third slot of ActionFactory.build, the slot the history helpers fill with
     * a component. Add-venue actions therefore carry only view, section, element and action.
     */
    private static Action addVenue(String section, String element, String action) {
        return ActionFactory.build(VIEW_ADD_VENUE, section, null, element, action);
    }

    /**
     * Same slot layout as addVenue, under the edit-venue view.
     */
    private static Action editVenue(String section, String element, String action) {
        return ActionFactory.build(VIEW_EDIT_VENUE, section, null, element, action);
    }

    /**
     * A venue result picked from a venue search (the add-to-list search), with its position and id.
     */
    public static Action venueClick(int position, String venueId) {
        // Has no view and uses section "venue-search". The inner detail adds "index" and the outer
        // one adds "venueId", so a pick at position 2 of venue "v1" logs index 2 and venueId "v1",
        // exactly as passed.
        return ActionFactory.detail(ActionFactory.detail(ActionFactory.build(null, "venue-search", null, "venue", "click"),
                "index", position), "venueId", venueId);
    }

    // ---- add venue: the flow's questions ----

    public static Action addVenueStarted() {
        // With section and element both null, this is the impression of the flow as a whole, apart
        // from the per-question impressions that name a section.
        return addVenue(null, null, "impression");
    }

    public static Action privateQuestionShown() {
        return addVenue("private", null, "impression");
    }

    public static Action privateAnswered(boolean answer) {
        // The answer goes as a boolean detail, so yes and no share the element "answer" and differ
        // only in that detail; the chain and super venue answers do the same.
        return ActionFactory.detail(addVenue("private", "answer", "click"), "answer", answer);
    }

    public static Action privateSkipped() {
        // A skip is its own element "skip", so a skipped question logs no "answer" value.
        return addVenue("private", "skip", "click");
    }

    public static Action chainAnswered(boolean answer) {
        return ActionFactory.detail(addVenue("chain", "answer", "click"), "answer", answer);
    }

    public static Action chainSkipped() {
        return addVenue("chain", "skip", "click");
    }

    public static Action superVenueAnswered(boolean answer) {
        return ActionFactory.detail(addVenue("supervenue", "answer", "click"), "answer", answer);
    }

    public static Action superVenueSkipped() {
        return addVenue("supervenue", "skip", "click");
    }

    // ---- add venue: last step ----

    public static Action addMoreDetailsClicked() {
        return addVenue("complete", "add-more-details", "click");
    }

    public static Action doneClicked(String venueId) {
        // Attaches the created venue's id as "venueId".
        return ActionFactory.detail(addVenue("complete", "done", "click"), "venueId", venueId);
    }

    // ---- add venue: chain step ----

    public static Action chainScreenView() {
        return addVenue("chain", null, "impression");
    }

    public static Action chainSearchClick() {
        return addVenue("chain", "search", "click");
    }

    // ---- add venue: super venue step ----

    public static Action superVenueView() {
        return addVenue("supervenue", null, "impression");
    }

    public static Action suggestedSuperVenueClick() {
        return addVenue("supervenue", "suggested-venue", "click");
    }

    public static Action searchSuperVenueClick() {
        return addVenue("supervenue", "search", "click");
    }

    // ---- edit venue: categories ----

    public static Action searchCategories() {
        return editVenue("categories", "search", "click");
    }

    public static Action browseAllCategories() {
        return editVenue("categories", "browse-all", "click");
    }

    // ---- edit venue: the edit screen ----

    public static Action screenViewed() {
        // Impression of the "details" section. The field actions below share that section and
        // differ by element.
        return editVenue("details", null, "impression");
    }

    public static Action translatedNamesClicked() {
        return editVenue("details", "translated-names", "click");
    }

    public static Action privacyToggled() {
        return editVenue("details", "private", "click");
    }

    /**
     * These use the action "focus" rather than "click", one per text field.
     */
    public static Action venueName() {
        return editVenue("details", "name", "focus");
    }

    public static Action address() {
        return editVenue("details", "address", "focus");
    }

    public static Action city() {
        return editVenue("details", "city", "focus");
    }

    public static Action state() {
        return editVenue("details", "state", "focus");
    }

    public static Action postalCode() {
        return editVenue("details", "postal-code", "focus");
    }

    public static Action categoryTapped() {
        return editVenue("details", "categories", "click");
    }

    public static Action supervenueTapped() {
        return editVenue("details", "supervenue", "click");
    }

    public static Action chainTapped() {
        return editVenue("details", "chain", "click");
    }

    public static Action locationTapped() {
        return editVenue("details", "location", "click");
    }

    /** The venue photo gallery: photos seen and tapped, by their place in the gallery, and highlight taps. */
    public static final class PhotoGallery {

        /**
         * The gallery's own view. Its actions put "photo" or "highlight" in the third slot and
         * leave section and element null.
         */
        private static final String VIEW = "venue-photo-gallery";

        private PhotoGallery() {
        }

        public static Action photoViewed(String photoId, int index) {
            // Impressions and clicks carry the same "index" and "photoId" pair, so the two can be
            // matched by photo and position.
            return ActionFactory.detail(ActionFactory.detail(ActionFactory.build(VIEW, null, "photo", null, "impression"), "index", index), "photoId", photoId);
        }

        public static Action photoClicked(String photoId, int index) {
            return ActionFactory.detail(ActionFactory.detail(ActionFactory.build(VIEW, null, "photo", null, "click"), "index", index), "photoId", photoId);
        }

        public static Action highlightClicked() {
            return ActionFactory.build(VIEW, null, "highlight", null, "click");
        }
    }

    /**
     * The history tab's actions (view "batman-history"): the visits' buttons, the empty state, the
     * location prompt and the edit-venue choices.
     */
    public static final class VenueActionFactory {
        /**
         * The history tab's view. Every action here goes through history, which leaves section
         * null.
         */
        private static final String VIEW = "batman-history";

        private VenueActionFactory() {
        }

        private static Action history(String component, String element, String action) {
            return ActionFactory.build(VIEW, null, component, element, action);
        }

        /**
         * Adds the boolean "unconfirmed" detail to the per-visit actions under component "venue".
         */
        private static Action unconfirmed(Action action, boolean unconfirmed) {
            return ActionFactory.detail(action, "unconfirmed", unconfirmed);
        }

        public static Action tabImpression() {
            return history(null, null, "impression");
        }

        public static Action tabRefresh() {
            return history("list", null, "refresh");
        }

        public static Action settingsClick() {
            return history("header", "settings", "click");
        }

        public static Action noLocationImpression() {
            return history("no-location", null, "impression");
        }

        public static Action noLocationClick() {
            return history("no-location", "skip", "click");
        }

        public static Action emptyStateImpression() {
            return history("empty-state", null, "impression");
        }

        public static Action emptyStateConfirmClick() {
            return history("empty-state", "confirm", "click");
        }

        public static Action emptyStateDeleteClick() {
            return history("empty-state", "delete", "click");
        }

        public static Action confirmClick(boolean unconfirmed) {
            return unconfirmed(history("venue", "confirm", "click"), unconfirmed);
        }

        /**
         * A long press has no element, only component "venue" and the action "long-press".
         */
        public static Action longPress(boolean unconfirmed) {
            return unconfirmed(history("venue", null, "long-press"), unconfirmed);
        }

        public static Action moreOptionClick(boolean unconfirmed) {
            return unconfirmed(history("venue", "options", "click"), unconfirmed);
        }

        public static Action deleteVisit(boolean unconfirmed) {
            return unconfirmed(history("venue", "delete", "click"), unconfirmed);
        }

        public static Action alternateVenueClick(int position) {
            return ActionFactory.detail(history("edit-venue", "option", "click"), "index", position);
        }

        public static Action searchForAlternateClick() {
            return history("edit-venue", "search", "click");
        }
    }
}

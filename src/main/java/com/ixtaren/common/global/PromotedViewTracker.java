/*
 * Logs one impression per promoted id for the life of the process. trackView waits for the first
 * pre-draw pass in which the view is shown. recordImpression then builds an impression action
 * under the placement's view name, adds the promoted id as a detail and hands it to
 * ContentLoadTracker.
 */
package com.ixtaren.common.global;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixtaren.common.app.support.ContentLoadTracker;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.Promoted;
import com.ixtaren.unifiedlogging.constants.common.ActionConstants;
import com.ixtaren.unifiedlogging.models.gen.Action;

import java.util.HashSet;
import java.util.Set;

/**
 * Records that promoted content was seen: once per promoted id and app run, when the view that
 * shows it is first drawn on screen.
 */
public final class PromotedViewTracker {

    /**
     * Where the promoted content is shown; the value is the view name logged with it.
     */
    public enum Placement {
        Venue("batman-venue-page"),
        VenuePivot("batman-venue-page-pivot"),
        ExploreBrowse("batman-explore");

        final String viewName;

        Placement(String viewName) {
            this.viewName = viewName;
        }
    }

    private static final PromotedViewTracker INSTANCE = new PromotedViewTracker();

    /**
     * Ids already logged. It is never cleared, so the same id shown again, in any placement, is
     * dropped for as long as the process lives.
     */
    private final Set<String> trackedIds = new HashSet<>();

    private PromotedViewTracker() {
    }

    public static PromotedViewTracker getInstance() {
        return INSTANCE;
    }

    public void trackView(Activity activity, final View view, final Promoted promoted, final Placement placement) {
        // Content without an id is skipped, because the id is both what is deduplicated and what
        // is logged.
        if (activity == null || view == null || promoted == null || promoted.getId() == null) {
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Pre-draw fires before every frame, so the listener stays until a frame in which
                // the view and all its ancestors are visible; a hidden view logs nothing until it
                // is shown.
                if (view.isShown()) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    recordImpression(promoted, placement);
                }
                return true;
            }
        });
    }

    synchronized void recordImpression(Promoted promoted, Placement placement) {
        // Set.add returns false for an id already present, which makes a second call a no-op; the
        // lock keeps the check and the insert together.
        if (!trackedIds.add(promoted.getId())) {
            return;
        }
        Action action = ActionFactory.build(placement.viewName, null, "promoted", null, ActionConstants.IMPRESSION);
        ActionFactory.detail(action, "promotedId", promoted.getId());
        ContentLoadTracker.getInstance().track(action);
    }
}

/*
 * Holds one process-wide configuration set by init and starts Moat native display tracking for a
 * promoted view. startTracking builds a tracker and a parameter map from the promoted item, the
 * app and the screen context. It then ties tracking to the view's window attachment: it tracks
 * while the view is attached, and on detach it stops tracking and unhooks its own listener.
 */
package com.ixtaren.common.global;

import android.app.Activity;
import android.view.View;

import com.ixtaren.lib.types.Promoted;
import com.moat.analytics.mobile.MoatFactory;
import com.moat.analytics.mobile.NativeDisplayTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Attaches Moat native display tracking to promoted views.
 */
public final class MoatTrackingManager {

    private static MoatTrackingManager instance;

    private final String partnerCode;
    private final String adId;
    private final MoatApp app;

    private MoatTrackingManager(String partnerCode, String adId, MoatApp app) {
        this.partnerCode = partnerCode;
        this.adId = adId;
        this.app = app;
    }

    public static MoatTrackingManager getInstance() {
        // getInstance throws until init has run; a later init call replaces the earlier instance.
        if (instance == null) {
            throw new IllegalStateException("Call init() before first use.");
        }
        return instance;
    }

    public static void init(String partnerCode, String adId, MoatApp app) {
        instance = new MoatTrackingManager(partnerCode, adId, app);
    }

    public void startTracking(Activity activity, View viewToMonitor, Promoted promoted, MoatContext videoContent) {
        // Nothing happens unless the feature flag keyed by partnerCode is on and promoted is
        // non-null. On that path viewToMonitor and videoContent are dereferenced, so each must be
        // non-null.
        if (FeatureFlags.isEnabled(partnerCode) && promoted != null) {
            MoatFactory moatFactory = MoatFactory.create(activity);

            final NativeDisplayTracker tracker = moatFactory.createNativeDisplayTracker(viewToMonitor, adId);
            final Map<String, String> params = new HashMap<>();
            params.put("moatClientLevel1", promoted.getPageId());
            params.put("moatClientLevel2", promoted.getCampaignId());
            // Slicer values are enum constant names; for example, MoatApp.Swarm gives "Swarm" and
            // MoatContext.Venue gives "Venue".
            params.put("moatClientSlicer1", app.name());
            params.put("moatClientSlicer2", videoContent.name());
            params.put("zMoatIID", promoted.getId());

            // tracking runs while the view is attached and stops for good once it is detached
            viewToMonitor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Android does not replay an attach that already happened. A view attached
                    // before startTracking starts tracking right after this listener is added.
                    tracker.track(params);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    tracker.stopTracking();
                    // Once the listener is removed, a later re-attach of the same view is not
                    // tracked; only a fresh startTracking call does that.
                    v.removeOnAttachStateChangeListener(this);
                }
            });
            // A non-null window token means the view is already attached, which is the case the
            // attach callback will not report.
            if (viewToMonitor.getWindowToken() != null) {
                tracker.track(params);
            }
        }
    }

    public enum MoatApp {
        Fourquare,
        Swarm;
    }

    public enum MoatContext {
        ActivityStream, ExploreBrowse, PostCheckinSwarm, TopPicksPG, TopPicksPP, Venue, VenuePivot;
    }
}

/*
 * Helpers around the current user's tastes. Add and remove requests go through one submit step
 * that records each request's taste id in a shared, locked map, which getTasteId later reads by
 * request id. The other methods stand apart: a colour set for taste tags, a staggered entry
 * animation for chips, a check of tips' entities for a taste, and intents that open the taste
 * screen for the current user or another one.
 */
package com.teltania.foursquared.util;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.RequestCallback;
import com.ixtaren.network.request.ApiRequest2;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.UserTasteFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Tastes of the current user: adding and removing them on the server, the colours of taste tags,
 * the entry animation of taste chips and the screen listing a user's tastes.
 */
public class TagColors {

    /**
     * Each chip animates for 200 ms, and chip n waits n times 40 ms before it starts, so chip 3
     * starts at 120 ms and ends at 320 ms.
     */
    private static final long CHIP_ANIMATION_DURATION_MS = 200L;
    private static final long CHIP_ANIMATION_STAGGER_MS = 40L;

    /** Taste id of the last request made under each request id, so a failure can be undone. */
    private static final Map<String, String> TASTE_IDS_BY_REQUEST = new HashMap<>();

    private TagColors() {
    }

    public enum TagTheme {
        DARK
    }

    /** Background and text colours of a taste tag, by whether the taste is on the user. */
    public static class TagColorSet {
        /**
         * Drawable resource ids for the tag background and colour resource ids for its text, each
         * with a second value used for tastes the user has.
         */
        private final int backgroundRes;
        private final int backgroundOnUserRes;
        private final int textColorRes;
        private final int textColorOnUserRes;

        TagColorSet(int backgroundRes, int backgroundOnUserRes, int textColorRes, int textColorOnUserRes) {
            this.backgroundRes = backgroundRes;
            this.backgroundOnUserRes = backgroundOnUserRes;
            this.textColorRes = textColorRes;
            this.textColorOnUserRes = textColorOnUserRes;
        }

        public int getBackgroundRes(boolean onUser) {
            return onUser ? backgroundOnUserRes : backgroundRes;
        }

        public int getTextColorRes(boolean onUser) {
            return onUser ? textColorOnUserRes : textColorRes;
        }
    }

    /**
     * The theme argument is not read, so every call builds a new set from the dark resources.
     */
    public static TagColorSet forTheme(TagTheme theme) {
        return new TagColorSet(R.drawable.tag_dark_bg, R.drawable.tag_dark_on_user_bg,
                R.color.tag_dark_text, R.color.tag_dark_on_user_text);
    }

    /** Fade and grow in; each later chip starts a little after the one before. */
    public static Animation createAnimation(int index) {
        // Passing true makes the fade and the scale share the set's interpolator, so they move in
        // step.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Scales from 60% to full size about the chip's centre.
        set.addAnimation(new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(CHIP_ANIMATION_DURATION_MS);
        set.setStartOffset(index * CHIP_ANIMATION_STAGGER_MS);
        // Applies the start state, transparent and at 60%, while the start offset runs, so a
        // delayed chip does not show at full size before it pops in.
        set.setFillBefore(true);
        return set;
    }

    public static void addTaste(Taste taste, RequestCallback<Empty> callback) {
        submit(new FoursquareApi.TasteAddRequest(taste.getId()), taste, callback);
    }

    public static void removeTaste(Taste taste, RequestCallback<Empty> callback) {
        submit(new FoursquareApi.TasteDeleteRequest(taste.getId()), taste, callback);
    }

    /**
     * Follow and like make the same server call as add, and unfollow and dislike make the same
     * call as remove.
     */
    public static void followTaste(Taste taste, RequestCallback<Empty> callback) {
        addTaste(taste, callback);
    }

    public static void unfollowTaste(Taste taste, RequestCallback<Empty> callback) {
        removeTaste(taste, callback);
    }

    public static void likeTaste(Taste taste, RequestCallback<Empty> callback) {
        addTaste(taste, callback);
    }

    public static void dislikeTaste(Taste taste, RequestCallback<Empty> callback) {
        removeTaste(taste, callback);
    }

    /** The taste id of the request, or null for a request not made here. */
    public static String getTasteId(String requestId) {
        // Locks the same map as submit, since a HashMap is not safe for concurrent access.
        synchronized (TASTE_IDS_BY_REQUEST) {
            return TASTE_IDS_BY_REQUEST.get(requestId);
        }
    }

    /** True when a tip's text mentions the taste. */
    public static boolean containsTaste(Groups<Tip> tips, String tasteId) {
        // With no tips or no taste id there can be no match.
        if (tips == null || tasteId == null) {
            return false;
        }
        // Looks at each tip's entities, not its raw text, so a match needs an entity of type
        // "taste" with the same id.
        for (Tip tip : tips.toList()) {
            Group<Entity> entities = tip.getEntities();
            if (entities == null) {
                continue;
            }
            for (Entity entity : entities) {
                if ("taste".equals(entity.getType()) && tasteId.equals(entity.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the current user's tastes. */
    public static void openUserTastes(Activity activity, boolean fromPersonalize) {
        // The shell activity hosts UserTasteFragment, and only the personalize flag is passed,
        // with no user id extra.
        Intent intent = FragmentShellActivity.createIntent(activity, UserTasteFragment.class);
        intent.putExtra(UserTasteFragment.EXTRA_FROM_TASTE_PERSONALIZE, fromPersonalize);
        activity.startActivity(intent);
    }

    /** Shows the current user's tastes. */
    public static void shareProfile(Activity activity, boolean fromPersonalize) {
        openUserTastes(activity, fromPersonalize);
    }

    /** Shows another user's tastes. */
    public static void shareProfile(Activity activity, String userId, String firstName, boolean fromPersonalize) {
        // Opens the same screen as openUserTastes, but the user id and first name extras choose
        // whose tastes it shows.
        Intent intent = FragmentShellActivity.createIntent(activity, UserTasteFragment.class);
        intent.putExtra(UserTasteFragment.EXTRA_USER_ID, userId);
        intent.putExtra(UserTasteFragment.EXTRA_USER_FIRST_NAME, firstName);
        intent.putExtra(UserTasteFragment.EXTRA_FROM_TASTE_PERSONALIZE, fromPersonalize);
        activity.startActivity(intent);
    }

    private static void submit(ApiRequest2 request, Taste taste,
            RequestCallback<Empty> callback) {
        // The taste id is stored only when there is a callback, because its request id is the key,
        // so a call without a callback leaves nothing for getTasteId.
        if (callback != null) {
            synchronized (TASTE_IDS_BY_REQUEST) {
                // The entry is stored before the request is submitted, so it is already there when
                // any response reaches the callback. A later request with the same request id
                // replaces it.
                TASTE_IDS_BY_REQUEST.put(callback.getRequestId(), taste.getId());
            }
        }
        ApiClient.get().submit(request, callback);
    }
}

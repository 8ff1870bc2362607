package com.teltania.foursquared.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.widget.ScreenTag;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.fragments.TipDetailFragment;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.PhotoGalleryFragment;
import com.teltania.foursquared.fragments.ProfileFragment;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.AbsPhotoGalleryFragment;
import com.ixtaren.common.R;
import android.content.Intent;
import android.os.Parcelable;

/**
 * Keeps lists of tips in step with a tip that was added, edited or removed, and builds the
 * entities of a tip's text.
 */
public final class TipActions {

    private TipActions() {
    }

    private static int indexOf(Tip tip, Group<Tip> tips) {
        if (tip == null || tips == null || tip.getId() == null) {
            return -1;
        }
        for (int i = 0; i < tips.size(); i++) {
            if (tip.getId().equals(tips.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts a new tip first in the list. Returns false when there is no list or the tip is already
     * in it.
     */
    public static boolean addTip(Tip tip, Group<Tip> tips) {
        if (tip == null || tips == null || indexOf(tip, tips) >= 0) {
            return false;
        }
        tips.add(0, tip);
        tips.setCount(tips.getCount() + 1);
        return true;
    }

    public static boolean addToGroup(Tip tip, Group<Tip> tips) {
        return addTip(tip, tips);
    }

    /**
     * Takes the tip with the same id out of the list. Returns false when it was not in it.
     */
    public static boolean removeTip(Tip tip, Group<Tip> tips) {
        int index = indexOf(tip, tips);
        if (index < 0) {
            return false;
        }
        tips.remove(index);
        tips.setCount(Math.max(0, tips.getCount() - 1));
        return true;
    }

    /**
     * Replaces the tip with the same id by the edited one. Returns false when it was not in the
     * list.
     */
    public static boolean updateInGroup(Tip tip, Group<Tip> tips) {
        int index = indexOf(tip, tips);
        if (index < 0) {
            return false;
        }
        tips.set(index, tip);
        return true;
    }

    /**
     * The entities of the tip's text as {@link TipTextFormatter#format(Tip, String)} shows it: the
     * tip's own, plus a link over the appended extension when the tip links to a page.
     */
    public static Group<Entity> getEntities(Tip tip, String extension) {
        Group<Entity> entities = new Group<>();
        if (tip.getEntities() != null) {
            entities.addAll(tip.getEntities());
        }
        String url = tip.getUrl();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(extension)) {
            int start = (tip.getText() == null ? 0 : tip.getText().length()) + 1;
            Entity link = new Entity();
            link.setType("url");
            link.setIndices(start, start + extension.length());
            Entity.Content content = new Entity.Content();
            content.setUrl(url);
            link.setObject(content);
            entities.add(link);
        }
        return entities;
    }

    /**
     * Tells the open screens that the tip was deleted.
     */
    public static void notifyTipDeleted(Tip tip) {
        EventBus.getInstance().postRemoved(tip);
    }

    /**
     * The venue's tip with the given id, or null.
     */
    public static Tip findTip(String tipId, Venue venue) {
        if (tipId == null || venue == null) {
            return null;
        }
        Groups<Tip> groups = venue.getTips();
        if (groups == null) {
            return null;
        }
        for (Group<Tip> group : groups) {
            for (Tip tip : group) {
                if (tipId.equals(tip.getId())) {
                    return tip;
                }
            }
        }
        return null;
    }

    public static boolean venueHasTip(Tip tip, Venue venue) {
        return tip != null && findTip(tip.getId(), venue) != null;
    }

    /**
     * True when the tip is about the venue.
     */
    public static boolean isVenueTip(Tip tip, Venue venue) {
        return tip != null && venue != null && tip.getVenue() != null
                && venue.getId() != null && venue.getId().equals(tip.getVenue().getId());
    }

    /**
     * True when the tip is in the list.
     */
    public static boolean isListTip(Tip tip, Group<Tip> tips) {
        return indexOf(tip, tips) >= 0;
    }
    /**
     * The options of a long-pressed tip (share, save, add to a list), under the screen's name.
     */
    public static void showActions(FragmentActivity activity, Tip tip, ScreenTag screenTag) {
        if (activity == null || tip == null) {
            return;
        }
        String screen = screenTag != null ? screenTag.getName() : null;
        FoursquareBaseDialogs.show(activity.getSupportFragmentManager(), tip, screen);
    }

    /**
     * Opens the tip's detail screen, logged as a body click of the screen.
     */
    public static void showDetail(FragmentActivity activity, Tip tip, ScreenTag screenTag) {
        if (activity == null || tip == null) {
            return;
        }
        if (screenTag != null) {
            screenTag.onBodyClicked(tip);
        }
        activity.startActivity(TipDetailFragment.createIntentForTip(activity, tip));
    }

    /**
     * Opens the tip where it stands: its venue's page, with the tip shown first. The source names
     * the screen it was opened from.
     */
    public static void openTip(FragmentActivity activity, Tip tip, String source) {
        if (activity == null || tip == null || tip.getVenue() == null) {
            return;
        }
        activity.startActivity(VenueActivity.createIntentWithExtra(activity, tip.getVenue(), source, tip.getId()));
    }

    /**
     * Opens the tip's detail screen from a list of tips.
     */
    public static void openTip(FragmentActivity activity, Tip tip, ScreenTag screenTag) {
        showDetail(activity, tip, screenTag);
    }

    /**
     * The options of a tip in a list (share, save, add to a list).
     */
    public static void showTipOptions(FragmentActivity activity, Tip tip, ScreenTag screenTag) {
        showActions(activity, tip, screenTag);
    }

    /**
     * A tip was changed on another screen (a vote, a like, a save): when it is the tip shown, the
     * shown copy takes its counts and the user's own votes.
     */
    public static void notifyTipChanged(Tip changedTip, Tip shownTip) {
        if (changedTip == null || shownTip == null || changedTip == shownTip
                || changedTip.getId() == null || !changedTip.getId().equals(shownTip.getId())) {
            return;
        }
        shownTip.setAgreeCount(changedTip.getAgreeCount());
        shownTip.setDisagreeCount(changedTip.getDisagreeCount());
        shownTip.setAgreed(changedTip.isAgreed());
        shownTip.setDisagreed(changedTip.isDisagreed());
        shownTip.setLike(changedTip.getLike());
        shownTip.setDislike(changedTip.getDislike());
        shownTip.setLikes(changedTip.getLikes());
        shownTip.setSaves(changedTip.getSaves());
    }

    /**
     * The tip's photo in the full-screen gallery, opened for a result under the request code: the
     * gallery answers with the ids of the photos the user deleted there.
     */
    public static void performTipAction(FragmentActivity activity, Tip tip, ScreenTag screenTag, int requestCode) {
        if (activity == null || tip == null || tip.getPhoto() == null) {
            return;
        }
        Group<com.ixtaren.lib.types.Photo> photos = new Group<>();
        photos.add(tip.getPhoto());
        Intent intent = FragmentShellActivity.createIntent(activity, PhotoGalleryFragment.class,
                R.style.Theme_Foursquare_Light);
        intent.putExtra(AbsPhotoGalleryFragment.EXTRA_PHOTOS_PARCEL, (Parcelable) photos);
        intent.putExtra(AbsPhotoGalleryFragment.EXTRA_CLICKED_PHOTO_ID, tip.getPhoto().getId());
        intent.putExtra(AbsPhotoGalleryFragment.EXTRA_SHOW_OPTIONS, true);
        if (screenTag != null) {
            intent.putExtra(AbsPhotoGalleryFragment.EXTRA_VIEW_CONSTANT, screenTag.getName());
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the profile of the tip's author.
     */
    public static void showAuthor(FragmentActivity activity, Tip tip, ScreenTag screenTag) {
        if (activity == null || tip == null || tip.getUser() == null) {
            return;
        }
        activity.startActivity(ProfileFragment.newIntent(activity, tip.getUser().getId()));
    }

    /**
     * Opens the tip's detail screen from any context, e.g. a view shown outside a list.
     */
    public static void openTipDetail(Context context, Tip tip, ScreenTag screenTag) {
        if (context == null || tip == null) {
            return;
        }
        if (screenTag != null) {
            screenTag.onBodyClicked(tip);
        }
        context.startActivity(TipDetailFragment.createIntentForTip(context, tip));
    }

    /**
     * Opens the profile of the tip's author from any context.
     */
    public static void openTipAuthor(Context context, Tip tip, ScreenTag screenTag) {
        if (context == null || tip == null || tip.getUser() == null) {
            return;
        }
        context.startActivity(ProfileFragment.newIntent(context, tip.getUser().getId()));
    }
}

package com.teltania.foursquared.util;

import android.text.TextUtils;

import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;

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
}

package com.teltania.foursquared.util;

/**
 * Defines a social action. This holds the corresponding label, icon and id for each one.
 * The label is used for the text row and the icon is for the corresponding icon image to display.
 */
public class Action {

    public static final int ACTION_ID_ADDRESS_BOOK = 0;
    public static final int ACTION_ID_TWITTER = 1;
    public static final int ACTION_ID_FACEBOOK = 2;
    public static final int ACTION_ID_NAME = 3;
    public static final int ACTION_ID_PHONE = 4;
    public static final int ACTION_ID_EMAIL = 5;
    public static final int ACTION_ID_SMS = 6;

    private String mLabel;
    private int mIconId;
    private int mActionId;

    public Action(String label, int iconId, int actionId) {
        mLabel = label;
        mIconId = iconId;
        mActionId = actionId;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getIconId() {
        return mIconId;
    }

    public int getActionId() {
      return mActionId;
    }

    /**
     * The array is indexed by action id with length ACTION_ID_EMAIL + 1 = 6, so ACTION_ID_SMS is
     * excluded. Index 0 is never assigned and keeps the int default 0, which equals
     * ACTION_ID_ADDRESS_BOOK.
     */
    public static int[] getActionIdsForAddFriendsAdapter() {
        int[] actionIds;
        actionIds = new int[Action.ACTION_ID_EMAIL + 1];
        actionIds[Action.ACTION_ID_TWITTER] = Action.ACTION_ID_TWITTER;
        actionIds[Action.ACTION_ID_FACEBOOK] = Action.ACTION_ID_FACEBOOK;
        actionIds[Action.ACTION_ID_NAME] = Action.ACTION_ID_NAME;
        actionIds[Action.ACTION_ID_PHONE] = Action.ACTION_ID_PHONE;
        actionIds[Action.ACTION_ID_EMAIL] = Action.ACTION_ID_EMAIL;
        return actionIds;
    }

}

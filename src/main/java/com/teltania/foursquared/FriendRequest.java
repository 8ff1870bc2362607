package com.teltania.foursquared;

/**
 * A screen that finds friends from several sources (address book, Facebook, Twitter, search):
 * the resources of each source's option, as parallel arrays indexed by the source's id.
 */
public interface FriendRequest {

    int[] getOptionLayoutIds();

    int[] getOptionImageOffIds();

    int[] getOptionImageOnIds();

    int[] getOptionBackgroundOnIds();

    int[] getOptionBackgroundOffIds();

    int[] getOptionTitleIds();

    int[] getOptionSubTitleIds();

    int[] getOptionSubTitleFriendsFoundIds();
}

package com.teltania.foursquared.fragments;

import com.ixtaren.common.app.support.ListCallbacks;

/**
 * A lists dialog that can create a list from a name.
 */
public interface ListCreateCallbacks {

    ListCallbacks getListCallbacks();

    void createList(String name);
}

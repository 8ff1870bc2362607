/*
 * Tells a list screen whether it is creating a new list or editing an existing one.
 */
package com.teltania.foursquared.ui.pmow;

public enum PmowListActionType {
    CREATE,
    EDIT,
}

package com.teltania.foursquared.fragments.parentbrowseresults;

import java.io.Serializable;

/**
 * The location settings a browse results screen was opened with; ParentBrowseResultsArgs carries
 * it through its parcel as a Serializable.
 */
public class BrowseLocationSettings implements Serializable {
    private static final long serialVersionUID = 1L;
}

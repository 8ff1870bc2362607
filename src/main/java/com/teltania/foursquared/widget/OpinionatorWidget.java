/*
 * A recent-venue subclass that adds no fields or behaviour.
 */
package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.RecentVenue;

public class OpinionatorWidget extends RecentVenue {


}

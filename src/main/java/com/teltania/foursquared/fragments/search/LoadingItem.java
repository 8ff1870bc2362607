package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.FoursquareType;

/**
 * The loading row of the autocomplete list, shown while the nearby venues are being found.
 */
class LoadingItem implements FoursquareType {
}

package com.teltania.foursquared.util;

import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.AddTip;

/**
 * Rules about a tip just added.
 */
public final class AddTipUtils {

    private AddTipUtils() {
    }

    /**
     * The user may delete an added tip that is their own.
     */
    public static boolean canDelete(AddTip addTip) {
        return addTip != null && addTip.getTip() != null && addTip.getTip().getUser() != null
                && UserUtils.isSelf(addTip.getTip().getUser());
    }
}

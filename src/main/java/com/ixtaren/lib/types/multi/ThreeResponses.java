/*
 * Adds a third typed ResponseV2 slot to the two inherited from TwoResponses; FourResponses extends
 * it again for a fourth.
 */
package com.ixtaren.lib.types.multi;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;

public class ThreeResponses<S extends FoursquareType, T extends FoursquareType, U extends FoursquareType> extends TwoResponses<S, T> {
    private static final long serialVersionUID = 1L;

    private ResponseV2<U> response3;

    public ResponseV2<U> getResponse3() {
        return response3;
    }

    public void setResponse3(ResponseV2<U> response3) {
        this.response3 = response3;
    }
}

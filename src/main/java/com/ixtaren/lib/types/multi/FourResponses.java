/*
 * Holds a fourth typed ResponseV2 result on top of the three inherited from ThreeResponses; the
 * slot starts null until setResponse4 is called.
 */
package com.ixtaren.lib.types.multi;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;

public class FourResponses<S extends FoursquareType, T extends FoursquareType, U extends FoursquareType, V extends FoursquareType> extends ThreeResponses<S, T, U> {
    private static final long serialVersionUID = 1L;

    private ResponseV2<V> response4;

    public ResponseV2<V> getResponse4() {
        return response4;
    }

    public void setResponse4(ResponseV2<V> response4) {
        this.response4 = response4;
    }
}

/*
 * Holds two typed ResponseV2 results side by side, each with its own type parameter, and is the
 * base of ThreeResponses and FourResponses, which add slots the same way.
 */
package com.ixtaren.lib.types.multi;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;

public class TwoResponses<S extends FoursquareType, T extends FoursquareType> implements Multi {
    private static final long serialVersionUID = 1L;

    /**
     * Both slots start null and stay so until a setter is called.
     */
    private ResponseV2<S> response1;
    private ResponseV2<T> response2;

    public ResponseV2<S> getResponse1() {
        return response1;
    }

    public void setResponse1(ResponseV2<S> response1) {
        this.response1 = response1;
    }

    public ResponseV2<T> getResponse2() {
        return response2;
    }

    public void setResponse2(ResponseV2<T> response2) {
        this.response2 = response2;
    }
}

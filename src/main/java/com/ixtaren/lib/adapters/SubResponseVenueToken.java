/*
 * Captures ResponseV2<VenueResponse> for SubResponseAdapter's write of a venue payload; the stored
 * adapter reference is not used here.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.VenueResponse;
import com.google.gson.reflect.TypeToken;

class SubResponseVenueToken extends TypeToken<ResponseV2<VenueResponse>> {

    final SubResponseAdapter adapter;

    SubResponseVenueToken(SubResponseAdapter adapter) {
        this.adapter = adapter;
    }
}

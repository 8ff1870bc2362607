/*
 * Captures ResponseV2<VenueResponse> for SubResponseAdapter's read of a venue payload; the stored
 * adapter reference is not used here.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.VenueResponse;
import com.google.gson.reflect.TypeToken;

class SubResponseVenueReadToken extends TypeToken<ResponseV2<VenueResponse>> {

    final SubResponseAdapter adapter;

    SubResponseVenueReadToken(SubResponseAdapter adapter) {
        this.adapter = adapter;
    }
}

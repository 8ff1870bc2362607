/*
 * Captures ResponseV2<CheckinResponse> for SubResponseAdapter's read of a checkin payload; the
 * adapter reference is stored and not used here.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.CheckinResponse;
import com.ixtaren.lib.types.ResponseV2;
import com.google.gson.reflect.TypeToken;

class SubResponseCheckinReadToken extends TypeToken<ResponseV2<CheckinResponse>> {

    final SubResponseAdapter adapter;

    SubResponseCheckinReadToken(SubResponseAdapter adapter) {
        this.adapter = adapter;
    }
}

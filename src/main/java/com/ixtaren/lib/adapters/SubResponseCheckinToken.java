/*
 * Captures ResponseV2<CheckinResponse> for SubResponseAdapter's write of a checkin payload; the
 * stored adapter reference is not used here.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.CheckinResponse;
import com.ixtaren.lib.types.ResponseV2;
import com.google.gson.reflect.TypeToken;

class SubResponseCheckinToken extends TypeToken<ResponseV2<CheckinResponse>> {

    final SubResponseAdapter adapter;

    SubResponseCheckinToken(SubResponseAdapter adapter) {
        this.adapter = adapter;
    }
}

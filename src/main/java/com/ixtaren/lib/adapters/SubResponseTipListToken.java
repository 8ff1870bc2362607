/*
 * Captures ResponseV2<TipListResponse> for SubResponseAdapter's write of a list payload; the
 * stored adapter reference is not used here.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.TipListResponse;
import com.google.gson.reflect.TypeToken;

class SubResponseTipListToken extends TypeToken<ResponseV2<TipListResponse>> {

    final SubResponseAdapter adapter;

    SubResponseTipListToken(SubResponseAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Captures ResponseV2<TipResponse> for SubResponseAdapter's write of a tip payload; the stored
 * adapter reference is not used here.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.TipResponse;
import com.google.gson.reflect.TypeToken;

class SubResponseTipToken extends TypeToken<ResponseV2<TipResponse>> {

    final SubResponseAdapter adapter;

    SubResponseTipToken(SubResponseAdapter adapter) {
        this.adapter = adapter;
    }
}

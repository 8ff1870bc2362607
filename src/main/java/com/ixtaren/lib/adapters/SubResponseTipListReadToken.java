/*
 * Captures ResponseV2<TipListResponse> for SubResponseAdapter's read of a list payload; the
 * adapter reference is stored and not used here.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.TipListResponse;
import com.google.gson.reflect.TypeToken;

class SubResponseTipListReadToken extends TypeToken<ResponseV2<TipListResponse>> {

    final SubResponseAdapter adapter;

    SubResponseTipListReadToken(SubResponseAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Reads a Category extra from an intent under a given key, yielding null when the intent itself is
 * null, so mapNotNull in the fragment skips it.
 */
package com.ixtaren.common.app.editvenue.categories.fragment;

import android.content.Intent;

import com.ixtaren.lib.types.Category;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CategoryExtractor extends kotlin.jvm.internal.Lambda<Category> implements Function1<String, Category> {
    final /* synthetic */ Intent intent;

    CategoryExtractor(Intent intent) {
        super(1);
        this.intent = intent;
    }

    @Override
    public final Category invoke(String str) {
        Intent intent = this.intent;
        return intent != null ? (Category) intent.getParcelableExtra(str) : null;
    }
}

package com.ixtaren.common.app.editvenue.categories.fragment;

import android.content.Intent;

import com.ixtaren.lib.types.Category;

import kotlin.b.a.b;
import kotlin.b.b.m;

/**
 * Reads the Category stored under a given extra key of a result intent.
 */
final class CategoryExtractor extends m implements b<String, Category> {
    final /* synthetic */ Intent intent;

    CategoryExtractor(Intent intent) {
        super(1);
        this.intent = intent;
    }

    @Override
    public final Category a(String str) {
        Intent intent = this.intent;
        // Gives null when the result has no intent or the key holds no extra.
        return intent != null ? (Category) intent.getParcelableExtra(str) : null;
    }
}

/*
 * Default upsell predicate, shared as a single instance. The untyped invoke casts its argument to
 * PermissionOutcome and calls the typed overload, which rejects a null outcome and returns the
 * negation of isGranted.
 */
package com.teltania.foursquared.widget;

import com.ixtaren.common.util.extension.PermissionOutcome;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Shows the upsell while the permission is not granted.
final class UpsellPredicate extends Lambda implements Function1 {

    public static final UpsellPredicate INSTANCE;

    @Override
    public Object invoke(Object value) {
        return this.invoke((PermissionOutcome) value);
    }

    public final boolean invoke(PermissionOutcome it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return !it.isGranted();
    }

    static {
        INSTANCE = new UpsellPredicate();
    }

    UpsellPredicate() {
        super(1);
    }
}

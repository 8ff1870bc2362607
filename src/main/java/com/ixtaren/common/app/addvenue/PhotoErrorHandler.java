/*
 * Acts as the error callback for the category-icon load. Each failure is reported to Crashlytics,
 * wrapped in an IllegalStateException whose message holds the photo URL sized to the requested
 * icon dimensions.
 */
package com.ixtaren.common.app.addvenue;

import com.crashlytics.android.Crashlytics;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.lib.types.Photo;

import rx.functions.Action1;

final class PhotoErrorHandler<T> implements Action1 {

    public final void logLoadError(Throwable error) {
        Crashlytics.logException((Throwable)(new IllegalStateException("Unable to load photo url " + DimensionUtil.getSizedUrl(this.photo, this.iconSize, this.iconSize), error)));
    }

    final int iconSize;
    final Photo photo;

    @Override
    public void call(Object throwable) {
        // The raw Action1 receives an Object, which is cast to the Throwable that the error path
        // delivers.
        this.logLoadError((Throwable) throwable);
    }

    PhotoErrorHandler(int iconSize, Photo photo) {
        this.iconSize = iconSize;
        this.photo = photo;
    }
}

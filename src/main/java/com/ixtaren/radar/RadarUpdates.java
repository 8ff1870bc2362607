package com.ixtaren.radar;

import android.content.Context;

import com.ixtaren.lib.types.RadarUpdateResponseWrapper;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The server's answers to radar reports as a stream: {@link #observe} gives the last stored answer
 * (if any) and then each new one as the radar processor gets it.
 */
public final class RadarUpdates {
    private static final Subject<RadarUpdateResponseWrapper, RadarUpdateResponseWrapper> UPDATES =
            new SerializedSubject<>(PublishSubject.<RadarUpdateResponseWrapper>create());

    private RadarUpdates() {
    }

    static void publish(RadarUpdateResponseWrapper update) {
        UPDATES.onNext(update);
    }

    public static Observable<RadarUpdateResponseWrapper> observe(final Context context) {
        return Observable.defer(() -> {
            RadarUpdateResponseWrapper last = RadarStore.getLastUpdate(context);
            return last == null ? UPDATES : UPDATES.startWith(last);
        });
    }
}

// Stand-in for com.google.android.gms.wearable.DataEventBuffer of play-services-wearable 17.1.0: the
// real buffer reads its events out of a DataHolder filled by the Google Play services app, which is
// not present here. This one holds the events that the in-process Wearable stand-in delivers.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent>, Result, Releasable {

    private final List<DataEvent> events;

    public DataEventBuffer(DataEvent... events) {
        this.events = new ArrayList<>(Arrays.asList(events));
    }

    public int getCount() {
        return events.size();
    }

    public DataEvent get(int position) {
        return events.get(position);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }

    @Override
    public Status getStatus() {
        return Status.RESULT_SUCCESS;
    }

    @Override
    public void release() {
        events.clear();
    }

    public void close() {
        release();
    }
}

package com.ixtaren.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A list adapter whose row taps can be observed: each tap on a row wired with emitClicks sends
 * that row's holder, held weakly so that a subscriber does not keep a recycled row alive.
 */
public abstract class ClickableRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, VH> {

    private final PublishSubject<RowClick<VH>> clicks = PublishSubject.create();

    public ClickableRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * The taps on the rows; the holder's adapter position tells which item was tapped.
     */
    public Observable<RowClick<VH>> clicks() {
        return clicks;
    }

    protected void emitClicks(final VH holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.onNext(new RowClick<>(holder));
            }
        });
    }

    /**
     * One tap: get() gives the tapped row's holder, or null once that row is gone.
     */
    public static final class RowClick<VH extends RecyclerView.ViewHolder> {
        private final WeakReference<VH> holder;

        RowClick(VH holder) {
            this.holder = new WeakReference<>(holder);
        }

        public VH get() {
            return holder.get();
        }
    }
}

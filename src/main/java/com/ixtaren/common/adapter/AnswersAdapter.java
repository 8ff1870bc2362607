package com.ixtaren.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.util.ValueResult;
import com.ixtaren.common.widget.BaseRecyclerAdapter;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The answers to a question, one text row each in the given row layout (a TextView, or a layout
 * whose text view has the id android.R.id.text1). Taps are reported through itemClicks with the
 * tapped row's holder, whose adapter position is the answer's index.
 */
public class AnswersAdapter extends BaseRecyclerAdapter<SimpleQuestionItem, AnswersAdapter.ViewHolder> {

    private final int layoutResId;
    private final PublishSubject<ValueResult<ViewHolder>> clicks = PublishSubject.create();

    public AnswersAdapter(Context context, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
    }

    public Observable<ValueResult<ViewHolder>> itemClicks() {
        return clicks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(getLayoutInflater().inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(v -> clicks.onNext(new ValueResult<>(holder)));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(getItem(position).getText());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            View text = itemView.findViewById(android.R.id.text1);
            textView = text instanceof TextView ? (TextView) text : (TextView) itemView;
        }
    }
}

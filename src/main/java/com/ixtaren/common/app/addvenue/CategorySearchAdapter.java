/*
 * Lists categories, one name per row, and hands the tapped category to the callback given at
 * construction.
 */
package com.ixtaren.common.app.addvenue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.Category;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Categories found by a search, one name per row. Tapping a row hands its category to the callback.
 */
public class CategorySearchAdapter extends BaseRecyclerAdapter<Category, CategorySearchAdapter.ViewHolder> {

    private final Function1<? super Category, Unit> onCategoryClicked;

    public CategorySearchAdapter(Context context, Function1<? super Category, Unit> onCategoryClicked) {
        super(context);
        this.onCategoryClicked = onCategoryClicked;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_simple_textview, parent, false));
        // The listener is attached once per holder and reads the holder's adapter position when
        // tapped, so a recycled or moved row reports the item it shows now. NO_POSITION, for
        // example for a row removed before the next layout, makes the tap do nothing.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onCategoryClicked.invoke(getItem(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(getItem(position).getName());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // The inflated root of list_item_simple_textview is cast directly, so that layout's
            // root must be a TextView.
            text = (TextView) itemView;
        }
    }
}

package com.ixtaren.common.app.editvenue.categories.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.ClickableRecyclerAdapter;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.FoursquareType;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of a venue being edited, one row each with icon and name; the primary one is
 * marked. In the editable list a row can be removed, and a tap makes its category the primary one;
 * otherwise a tap goes to clicks().
 */
public class CategoriesAdapter extends ClickableRecyclerAdapter<Category, CategoriesAdapter.ViewHolder> {

    private final boolean editable;

    public CategoriesAdapter(Context context, boolean editable) {
        super(context);
        this.editable = editable;
    }

    public List<Category> getList() {
        return getItems();
    }

    /**
     * Shows a copy of the given list, so removing and adding rows never changes the caller's list.
     */
    public void setList(List<? extends Category> list) {
        setItems(list != null ? new ArrayList<Category>(list) : null);
    }

    /**
     * Appends a category; the first one of an empty list becomes the primary one.
     */
    public void addItem(FoursquareType item) {
        if (!(item instanceof Category)) {
            return;
        }
        Category category = (Category) item;
        category.setPrimary(items.isEmpty());
        items.add(category);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes the row; when it held the primary category, the first one left takes its place.
     */
    public void removeCategory(int position) {
        Category removed = items.remove(position);
        if (removed.isPrimary() && !items.isEmpty()) {
            items.get(0).setPrimary(true);
        }
        notifyDataSetChanged();
    }

    public void makePrimary(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setPrimary(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_edit_venue_category, parent, false));
        if (editable) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    makePrimary(position);
                }
            });
            holder.tvRemove.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    removeCategory(position);
                }
            });
        } else {
            emitClicks(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = getItem(position);
        holder.tvName.setText(category.getName());
        holder.tvPrimary.setVisibility(category.isPrimary() ? View.VISIBLE : View.GONE);
        holder.tvRemove.setVisibility(editable ? View.VISIBLE : View.GONE);
        if (category.getImage() != null) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(category.getImage()).into(holder.ivIcon);
        } else {
            holder.ivIcon.setVisibility(View.INVISIBLE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvPrimary;
        final TextView tvRemove;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivCategoryIcon);
            tvName = (TextView) itemView.findViewById(R.id.tvCategoryName);
            tvPrimary = (TextView) itemView.findViewById(R.id.tvPrimary);
            tvRemove = (TextView) itemView.findViewById(R.id.tvRemove);
        }
    }
}

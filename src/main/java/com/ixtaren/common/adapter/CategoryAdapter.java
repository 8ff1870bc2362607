package com.ixtaren.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.lib.types.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of the category picker. At the top level each row is a group of categories that opens
 * when tapped; below it, a row picks its category, and a category with subcategories has an open
 * button. While a category is open, its row heads the list; tapping it goes back up a level.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * What the user did with a row.
     */
    public interface CategoryClickListener {

        /**
         * A row was tapped; isSelected says the category is to be opened rather than picked.
         */
        void onCategoryClicked(Category category, boolean isSelected);

        /**
         * The open button of a category with subcategories was tapped.
         */
        void onCategoryOpened(Category category);

        /**
         * The heading row of the open category was tapped, to go back up a level.
         */
        void onCategorySelected(Category category);
    }

    /**
     * What the list shows: the open category (if any) and the categories under it.
     */
    public static class CategoryItems {

        private final Category selectedCategory;
        private final List<Category> categories;
        private final boolean topLevel;

        CategoryItems(Category selectedCategory, List<Category> categories, boolean topLevel) {
            this.selectedCategory = selectedCategory;
            this.categories = categories;
            this.topLevel = topLevel;
        }

        public static class Builder {
            private Category selectedCategory;
            private List<Category> categories;
            private boolean topLevel;

            public Builder setSelectedCategory(Category selectedCategory) {
                this.selectedCategory = selectedCategory;
                return this;
            }

            public Builder setCategories(List<Category> categories) {
                this.categories = categories;
                return this;
            }

            public Builder setTopLevel(boolean topLevel) {
                this.topLevel = topLevel;
                return this;
            }

            public CategoryItems build() {
                List<Category> list = categories != null
                        ? new ArrayList<>(categories) : Collections.<Category>emptyList();
                return new CategoryItems(selectedCategory, list, topLevel);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView open;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ivCategoryIcon);
            name = (TextView) itemView.findViewById(R.id.tvCategoryName);
            open = (TextView) itemView.findViewById(R.id.tvOpenCategory);
        }
    }

    private final Context context;
    private final LayoutInflater inflater;
    private CategoryClickListener clickListener;
    private CategoryItems items = new CategoryItems.Builder().build();

    public CategoryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setClickListener(CategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(CategoryItems items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private boolean hasHeading() {
        return items.selectedCategory != null;
    }

    @Override
    public int getItemCount() {
        return items.categories.size() + (hasHeading() ? 1 : 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_item_category_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final boolean heading = hasHeading() && position == 0;
        final Category category = heading ? items.selectedCategory
                : items.categories.get(position - (hasHeading() ? 1 : 0));

        holder.name.setText(category.getName());
        if (category.getImage() != null) {
            holder.icon.setVisibility(View.VISIBLE);
            Glide.with(context).load(category.getImage()).into(holder.icon);
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
        }

        final boolean opensOnTap = items.topLevel && category.hasChildren();
        holder.open.setVisibility(!heading && !opensOnTap && category.hasChildren() ? View.VISIBLE : View.GONE);
        holder.open.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCategoryOpened(category);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (clickListener == null) {
                return;
            }
            if (heading) {
                clickListener.onCategorySelected(category);
            } else {
                clickListener.onCategoryClicked(category, opensOnTap);
            }
        });
    }
}

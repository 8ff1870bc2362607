package com.ixtaren.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixtaren.lib.types.Category;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Lets the user pick a venue category from the category tree: a category with child categories
 * opens its children, one without picks it. Picking cancels the dialog, so the caller reads
 * getSelectedCategory in its cancel listener (null when the user backed out without a pick).
 * Back from a child list returns to its parent list.
 */
public class CategoryPickerDialog extends Dialog {

    private final LinkedList<List<Category>> levels = new LinkedList<List<Category>>();
    private final ArrayAdapter<String> adapter;
    private Category selectedCategory;

    public CategoryPickerDialog(Context context, List<Category> categories) {
        super(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category category = levels.getLast().get(position);
                List<Category> children = category.getChildCategories();
                if (children != null && !children.isEmpty()) {
                    showLevel(children);
                } else {
                    selectedCategory = category;
                    cancel();
                }
            }
        });
        setContentView(listView);
        showLevel(categories != null ? categories : new ArrayList<Category>());
    }

    private void showLevel(List<Category> categories) {
        levels.add(categories);
        adapter.clear();
        for (Category category : categories) {
            adapter.add(category.getName());
        }
    }

    @Override
    public void onBackPressed() {
        if (levels.size() > 1) {
            levels.removeLast();
            List<Category> parent = levels.removeLast();
            showLevel(parent);
        } else {
            super.onBackPressed();
        }
    }

    public Category getSelectedCategory() {
        return selectedCategory;
    }
}

/*
 * Shows either a chosen category's short name with a remove button, or only an add button when no
 * category is set, and forwards taps on those buttons to an optional Callbacks object. The
 * constructor inflates the layout, looks up the three child views and reads an optional text
 * resource for the add button before wiring the listeners, so setupButtons depends on those
 * lookups having already run. setCategory stores the category that the remove listener later hands
 * back to onRemove.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.lib.types.Category;

public class AddVenueCategoryView extends RelativeLayout {
  Category category;
  TextView categoryNameView;
  TextView addButton;
  TextView removeButton;

  private int addButtonTextResId;

  private Callbacks callbacks;

  /**
   * Checks callbacks at click time, so taps before setCallbacks, or after it is given null, are
   * ignored.
   */
  private final OnClickListener addClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      if (callbacks != null) {
        callbacks.onAdd();
      }
    }
  };

  /**
   * Reports the category held at the moment of the click, not the one present when the listener
   * was built.
   */
  private final OnClickListener removeClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      if (callbacks != null) {
        callbacks.onRemove(category);
      }
    }
  };

  public AddVenueCategoryView(Context context) {
    this(context, null);
  }

  public AddVenueCategoryView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AddVenueCategoryView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    View.inflate(context, R.layout.view_add_venue_category, this);

    categoryNameView = (TextView)findViewById(R.id.tvCategoryName);
    addButton = (TextView)findViewById(R.id.tvAdd);
    removeButton = (TextView)findViewById(R.id.tvRemove);

    TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AddVenueCategoryView, 0, 0);

    try {
      // -1 means the attribute is absent; setupButtons then leaves the add button with the text
      // from the layout.
      addButtonTextResId = attributes.getResourceId(R.styleable.AddVenueCategoryView_addButtonTextResId, -1);
    } finally {
      attributes.recycle();
    }

    setupButtons();
  }

  void setupButtons() {
    addButton.setOnClickListener(addClickListener);
    removeButton.setOnClickListener(removeClickListener);

    if (addButtonTextResId != -1) {
      addButton.setText(addButtonTextResId);
    }
  }

  /**
   * null switches to the empty state, with the name and remove button hidden and add shown;
   * non-null does the opposite and also resets the name colour.
   */
  public void setCategory(Category category) {
    this.category = category;
    if (category != null) {
      categoryNameView.setText(category.getShortName());
      categoryNameView.setVisibility(VISIBLE);
      categoryNameView.setTextColor(getResources().getColor(R.color.batman_dark_grey));
      removeButton.setVisibility(VISIBLE);
      addButton.setVisibility(GONE);
    } else {
      categoryNameView.setVisibility(GONE);
      removeButton.setVisibility(GONE);
      addButton.setVisibility(VISIBLE);
    }
  }

  public void setCallbacks(Callbacks callbacks) {
    this.callbacks = callbacks;
  }

  /**
   * Empty method bodies let a caller override only the event it cares about.
   */
  public abstract static class Callbacks {
    public void onAdd() {
    }

    public void onRemove(Category category) {
    }
  }
}

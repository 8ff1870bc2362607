/*
 * Holds the views of one list row and fills them from a TipList. The adapter creates one holder
 * per inflated row, keeps it as the row's tag and calls bind for every position shown. For that
 * reason bind sets each view's visibility and image in both branches rather than relying on the
 * row's earlier state.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.widget.AspectRatioImageView;
import com.ixtaren.lib.types.TipList;
import com.teltania.foursquared.R;

import java.util.Set;

class FoursquareListAdapter$FoursquareListViewHolder {

	@BindView(R.id.ivAdd)
	ImageView ivAdd;
	@BindView(R.id.ivPhoto)
	AspectRatioImageView ivPhoto;
	@BindView(R.id.txtName)
	TextView txtName;
	@BindView(R.id.txtAuthor)
	TextView txtAuthor;
	@BindView(R.id.txtItems)
	TextView txtItems;

	@BindView(R.id.vwParent)
	View vwParent;

	Context context;
	boolean showAddButton;

	FoursquareListAdapter$FoursquareListViewHolder(Context context, View convertView, boolean showAddButton) {
		this.context = context;
		this.showAddButton = showAddButton;
		ButterKnife.bind(this, convertView);
	}

	void bind(TipList item, Set<String> checkedIds) {
		// The item goes under a keyed tag, which is separate from the plain tag the adapter uses
		// for this holder.
		vwParent.setTag(R.id.model_tag, item);
		txtName.setText(item.getName());

		if (UserUtils.shouldHideUser(item.getUser())) {
			txtAuthor.setVisibility(View.GONE);
		} else {
			txtAuthor.setText(context.getString(R.string.created_by, UserUtils.getDisplayName(item.getUser())));
			txtAuthor.setVisibility(View.VISIBLE);
		}

		// A missing list-items object counts as zero; a count of 3, for example, selects the
		// plural form for 3 and also formats 3 into it.
		int numTips = item.getListItems() != null ? item.getListItems().getCount() : 0;
		txtItems.setText(context.getResources().getQuantityString(R.plurals.list_items_count, numTips, numTips));

		if (showAddButton) {
			// A null checkedIds is treated as nothing checked, so every row then gets the second
			// drawable.
			int resource = (checkedIds != null && checkedIds.contains(item.getId())) ? 2130838310 : 2130838309;
			ivAdd.setImageDrawable(context.getResources().getDrawable(resource));
			ivAdd.setVisibility(View.VISIBLE);
		} else {
			ivAdd.setVisibility(View.GONE);
		}

		// Without a photo the placeholder is set directly, so a recycled row does not keep the
		// previous list's image.
		if (item.getPhoto() != null) {
			Glide.with(context).load(item.getPhoto()).placeholder(2130838313).into(ivPhoto);
		} else {
			ivPhoto.setImageResource(2130838313);
		}
	}

}

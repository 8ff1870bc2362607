/*
 * Adapts a list of TipList items into rows, reusing the view and holder of a recycled row when the
 * list supplies one. Each row's parent view carries its position and the user id as keyed tags.
 * Every row shares one click listener and one long-click listener created with this adapter,
 * rather than getting listener objects of its own.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.TipList;
import com.teltania.foursquared.R;

import java.util.Set;

public class FoursquareListAdapter extends BaseListAdapter<TipList> {

	FoursquareListAdapterListener listener;

	private Context context;
	private String userId;
	private Set<String> checkedIds;
	private boolean showAddButton;

	private final View.OnLongClickListener longClickListener = new FoursquareListLongClickListener(this);

	private final View.OnClickListener clickListener = new FoursquareListClickListener(this);

	public FoursquareListAdapter(Context context, FoursquareListAdapterListener listener, String userId, boolean showAddButton) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.userId = userId;
		this.showAddButton = showAddButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FoursquareListAdapter$FoursquareListViewHolder holder;
		// A fresh row gets a holder stored as its plain tag. A recycled row returns that same
		// holder from getTag, which relies on every row passed back having come from this method.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(2130903298, parent, false);
			holder = new FoursquareListAdapter$FoursquareListViewHolder(context, convertView, showAddButton);
			convertView.setTag(holder);
		} else {
			holder = (FoursquareListAdapter$FoursquareListViewHolder) convertView.getTag();
		}

		TipList item = getItemAt(position);
		// These tags are rewritten on every call because a recycled row may last have shown
		// another position.
		holder.vwParent.setTag(R.id.tag_id, position);
		holder.vwParent.setTag(R.id.tag_id2, userId);
		// checkedIds is passed on as is; the holder reads null as no ids checked.
		holder.bind(item, checkedIds);
		holder.vwParent.setOnClickListener(clickListener);
		holder.vwParent.setOnLongClickListener(longClickListener);

		return convertView;
	}

}

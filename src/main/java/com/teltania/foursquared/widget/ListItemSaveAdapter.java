/*
 * Shows tip lists as rows, each with an image and a check box. A single click listener, shared by
 * all rows, reads the TipList stored in the clicked check box's tag and passes it to the
 * registered CheckBoxClickListener. The caller owns two sets of list ids, handed in through
 * resetStates. Lists with an API call in progress show a spinner in place of the check box, and
 * lists in the added set show as checked. getView reads both sets on every bind, and resetStates
 * does not notify the list, so rows reflect new sets only when they are next bound.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltania.foursquare.types.TipList;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.UiUtil;

import java.util.HashSet;
import java.util.Set;

public class ListItemSaveAdapter extends BaseGroupAdapter<TipList> {

    public static final String TAG = "ListItemSaveAdapter";

    public static class ViewHolder {
        View iconContainer;
        ImageView icon;
        ImageView photo;
        TextView title;
        CheckBox checkbox;
        ProgressBar progress;
    }

    protected LayoutInflater mInflater;
    protected RemoteResourceManager mRrm;
    protected Context mContext;

    private CheckBoxClickListener mCheckBoxClickListener;
    /**
     * This listener calls mCheckBoxClickListener without a null check, so setCheckBoxClickListener
     * must run before any check box can be clicked.
     */
    private View.OnClickListener mOnCheckedChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCheckBoxClickListener.onCheckBoxClick((TipList)v.getTag());
        }
    };

    // These keep track of which lists are in an API progress state and also which
    // ones are shown as checked.
    private Set<String> mListIdsInApiProgress;
    private Set<String> mModifiedListsByAddition;

    public ListItemSaveAdapter(Context context, RemoteResourceManager rrm) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRrm = rrm;
        mListIdsInApiProgress = new HashSet<String>();
        mModifiedListsByAddition = new HashSet<String>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tip_lists_save_list_item, null);

            holder = new ViewHolder();
            holder.iconContainer = convertView.findViewById(R.id.tipListIconContainer);
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.photo = (ImageView)convertView.findViewById(R.id.photo);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.checkbox = (CheckBox)convertView.findViewById(R.id.checkbox);
            holder.progress = (ProgressBar)convertView.findViewById(R.id.progress);
            // The listener is attached once per inflated row. The item it reports is rebound on
            // each getView through the check box tag.
            holder.checkbox.setOnClickListener(mOnCheckedChangeListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        TipList item = (TipList)getItem(position);
        // Tagging the check box with the current list lets the shared listener know which list was
        // clicked, even after the row has been recycled.
        holder.checkbox.setTag(item);
        // Both image areas start hidden so that a recycled row shows only the one chosen below.
        holder.photo.setVisibility(View.GONE);
        holder.iconContainer.setVisibility(View.GONE);

        if (item.getId().contains("todos")) {
            holder.icon.setImageResource(R.drawable.tip_lists_icon_todos);
            holder.iconContainer.setVisibility(View.VISIBLE);

            // Todos list item should always have same height.
            int height = (int)(mContext.getResources().getDimension(
                    R.dimen.tip_lists_save_item_todos_height));
            holder.iconContainer.getLayoutParams().height = height;
        } else if (item.getPhoto() != null) {
            holder.photo.setVisibility(View.VISIBLE);
            holder.photo.setImageResource(R.drawable.empty_camera);
            UiUtil.fetchImageForImageView(mRrm, holder.photo, item.getPhoto(), 200);
        } else {
            // A list with no photo shows the empty-list image in the photo slot.
            holder.photo.setImageResource(R.drawable.tip_lists_empty_lists_img);
            holder.photo.setVisibility(View.VISIBLE);
        }

        holder.title.setText(item.getName());
        // The check box is reset to unchecked first because a recycled check box keeps its
        // previous state.
        holder.checkbox.setChecked(false);
        if (mModifiedListsByAddition.contains(item.getId())) {
            holder.checkbox.setChecked(true);
        }

        // If the list is undergoing an API operation, show the spinner.
        holder.checkbox.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        // The spinner and the check box are never visible together; an id in progress hides the
        // check box, so it cannot be clicked again.
        if (mListIdsInApiProgress.contains(item.getId())) {
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void setCheckBoxClickListener(CheckBoxClickListener listener) {
        mCheckBoxClickListener = listener;
    }

    public static interface CheckBoxClickListener {
        public void onCheckBoxClick(TipList item);
    }

    /**
     * Stores the caller's sets by reference rather than copying them, so later changes the caller
     * makes to these sets show up on the next bind.
     */
    public void resetStates(
            Set<String> taskAddOrDeleteItemInstancesIds,
            Set<String> modifiedListsByAdditionIds) {
        mListIdsInApiProgress = taskAddOrDeleteItemInstancesIds;
        mModifiedListsByAddition = modifiedListsByAdditionIds;
    }

}

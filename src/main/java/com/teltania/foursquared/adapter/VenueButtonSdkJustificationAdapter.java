/*
 * Shows a list of rows, each with an icon and a ButtonDropin that is prepared for display with the
 * item's ButtonContext. getView reuses a row view and its ViewHolder through the view's tag, sets
 * the drop-in's button id and asks it to prepare. The listener's onPrepared then decides whether
 * the drop-in or an error text is visible. Items are immutable ButtonJustificationItem values read
 * from the base list adapter by position.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.FoursquareType;
import com.usebutton.sdk.ButtonContext;
import com.usebutton.sdk.ButtonDropin;
import com.teltania.foursquared.R;

public final class VenueButtonSdkJustificationAdapter extends BaseListAdapter<VenueButtonSdkJustificationAdapter.ButtonJustificationItem> {

    public VenueButtonSdkJustificationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle. Its holder is stored as the
        // view's tag, so later calls for a recycled view skip the view lookups.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(2130903269, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ButtonJustificationItem item = getListItem(position);

        holder.bdButtonDropin.setButtonId(item.buttonId);
        // A final copy of holder is needed because holder is assigned in two branches, and the
        // anonymous listener can only capture a final or effectively final variable.
        final ViewHolder boundHolder = holder;
        holder.bdButtonDropin.prepareForDisplay(item.buttonContext, new ButtonDropin.Listener() {
            @Override
            public void onClick(ButtonDropin buttonDropin) {
            }

            @Override
            public void onPrepared(boolean ready) {
                // Exactly one of the drop-in and the error text stays visible. On failure, the
                // error string resource is formatted with the item's errorText as its argument.
                if (ready) {
                    boundHolder.tvButtonError.setVisibility(View.GONE);
                    boundHolder.bdButtonDropin.setVisibility(View.VISIBLE);
                } else {
                    boundHolder.tvButtonError.setVisibility(View.VISIBLE);
                    boundHolder.bdButtonDropin.setVisibility(View.GONE);
                    boundHolder.tvButtonError.setText(VenueButtonSdkJustificationAdapter.this.getContext().getString(2131297300,
                            item.errorText));
                }
            }
        });
        holder.ivIcon.setImageResource(item.iconRes);
        return convertView;
    }

    static final class ViewHolder {
        @BindView(R.id.ivIcon) ImageView ivIcon;
        @BindView(R.id.bdButtonDropin) ButtonDropin bdButtonDropin;
        @BindView(R.id.tvButtonError) TextView tvButtonError;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * All four fields are set once in the constructor and read by getView for the row at each
     * position.
     */
    public static class ButtonJustificationItem implements FoursquareType {
        public final int iconRes;
        public final String buttonId;
        public final ButtonContext buttonContext;
        public final String errorText;

        public ButtonJustificationItem(int iconRes, String buttonId, ButtonContext buttonContext, String errorText) {
            this.iconRes = iconRes;
            this.buttonId = buttonId;
            this.buttonContext = buttonContext;
            this.errorText = errorText;
        }
    }
}

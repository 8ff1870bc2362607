/*
 * getView builds each notification tray row, reusing the row's ViewHolder kept in the view tag,
 * and resets every recycled field before filling it from the item. The action button is shown only
 * when the ItemListener returns both a decorator and a handler for the item's action type. Every
 * tap is passed to that same listener along with the row's item.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.NotificationTrayItem;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.StringFormatters;

/**
 * The rows of the notification tray: the picture, the text with its entities in bold, the icon
 * and age, and an action button (e.g. follow back) for rows that carry an action. Taps go to the
 * screen's ItemListener, which also supplies the handler and the look of each kind of action.
 */
public class NotificationTrayItemAdapter extends BaseListAdapter<NotificationTrayItem> {

    public interface ItemListener {
        void onItemClick(NotificationTrayItem item);

        void onImageClick(NotificationTrayItem item);

        /**
         * The handler for an action type, or null when the screen knows no such action.
         */
        ActionButtonHandler getHandler(String actionType);

        /**
         * May also return null; bindAction then hides the button, as it does when the handler is
         * null.
         */
        ActionButtonDecorator getDecorator(String actionType);
    }

    private final ItemListener listener;

    public NotificationTrayItemAdapter(Context context, ItemListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.list_item_notification_tray, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NotificationTrayItem item = getItem(position);

        // Uses the unread selector when getUnread is true and the plain one otherwise; it is set
        // on every bind so a recycled row never keeps the previous item's background.
        holder.parent.setBackgroundResource(item.getUnread()
                ? R.drawable.listview_item_selector_notification_unread : R.drawable.listview_item_selector);

        if (item.getImage() != null) {
            Glide.with(getContext()).load(item.getImage()).into(holder.image);
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous item's picture.
            holder.image.setImageDrawable(null);
        }
        if (item.getIcon() != null) {
            holder.icon.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(item.getIcon()).into(holder.icon);
        } else {
            holder.icon.setImageDrawable(null);
            // GONE rather than INVISIBLE, so the row leaves no room for an icon it does not have.
            holder.icon.setVisibility(View.GONE);
        }

        holder.text.setText(boldEntities(item));
        holder.time.setText(StringFormatters.getRelativeTimeSpanString(item.getCreatedAt(), getContext()));

        bindAction(holder.action, item);

        // The listeners are set again on every bind because the lambdas capture this position's
        // item.
        holder.parent.setOnClickListener(v -> listener.onItemClick(item));
        holder.image.setOnClickListener(v -> listener.onImageClick(item));
        return convertView;
    }

    private void bindAction(TextView button, final NotificationTrayItem item) {
        NotificationTrayItem.NotificationTrayAction action = item.getAction();
        ActionButtonDecorator decorator = action == null ? null : listener.getDecorator(action.getActionType());
        final ActionButtonHandler handler = action == null ? null : listener.getHandler(action.getActionType());
        // When there is no action, or the listener knows only one half of the action type, the
        // button is hidden and its old listener is removed, so a recycled row cannot fire the
        // previous item's handler.
        if (decorator == null || handler == null) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
            return;
        }
        // The decorator styles the button for this item before the button is made visible.
        decorator.decorate(item, button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> handler.onActionClicked(item, v));
    }

    /**
     * The text with each entity (a name, a venue...) in bold; entities outside the text are left
     * out.
     */
    private static CharSequence boldEntities(NotificationTrayItem item) {
        String text = item.getText();
        // Null text returns null, and text with null entities is returned unstyled as a plain
        // String.
        if (text == null || item.getEntities() == null) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        for (Entity entity : item.getEntities()) {
            int[] indices = entity.getIndices();
            // Only a pair of indices with 0 <= start < end <= length is styled. For a 14-character
            // text, [10, 14] bolds the last four characters, while [10, 15] and [5, 5] are
            // skipped.
            if (indices != null && indices.length == 2 && indices[0] >= 0 && indices[0] < indices[1]
                    && indices[1] <= text.length()) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), indices[0], indices[1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Looked up once per inflated row and kept in its tag, so getView avoids repeated findViewById
     * calls.
     */
    static class ViewHolder {
        final View parent;
        final ImageView image;
        final ImageView icon;
        final TextView text;
        final TextView time;
        final TextView action;

        ViewHolder(View view) {
            parent = view.findViewById(R.id.parent);
            image = (ImageView) view.findViewById(R.id.image);
            icon = (ImageView) view.findViewById(R.id.icon);
            text = (TextView) view.findViewById(R.id.text);
            time = (TextView) view.findViewById(R.id.time);
            action = (TextView) view.findViewById(R.id.btnAction);
        }
    }
}

/*
 * Adapts a list of Address objects into recycled rows that show each formatted address with the
 * icon hidden. setListener sets the click listener and two flags, and setAddresses replaces the
 * data and refreshes the list. getView stores a ViewHolder as each row's default tag. It also
 * stores two keyed tags, the row position and an AddressTag snapshot, which the shared click
 * listener reads back to call OnAddressClickListener.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DateFormatter;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    public static final String TAG = AddressListAdapter.class.getName();

    private final Context context;
    private List<Address> addresses;

    private boolean allowSelection;
    private boolean showDetails;

    private OnAddressClickListener listener;

    /**
     * Reads back the AddressTag and the Integer position that getView stored on the clicked row.
     * The listener is dereferenced without a check, so setListener must be called before any row
     * can be clicked.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final AddressTag tag = (AddressTag) v.getTag(R.id.tag_entity_suggestion);
            listener.onAddressClick(tag.address, tag.selectable, tag.detailed,
                    (Integer) v.getTag(R.id.tag_dead_option));
        }
    };

    public AddressListAdapter(final Context context) {
        super();
        this.context = context;
    }

    /**
     * The flags are copied into each row's AddressTag when getView runs, so changing them only
     * affects rows drawn after this call.
     */
    public void setListener(final OnAddressClickListener listener, final boolean allowSelection,
            final boolean showDetails) {
        this.listener = listener;
        this.allowSelection = allowSelection;
        this.showDetails = showDetails;
    }

    public void setAddresses(final List<Address> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        final View view;
        // A new row gets the one shared click listener and its holder; a recycled row reuses the
        // holder kept in its default tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.addressselector_suggestion_item_view, parent, false);
            holder = new ViewHolder(view);
            view.setOnClickListener(itemClickListener);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final Address address = (Address) getItem(position);

        // Both keyed tags are rewritten on every call, because a recycled view still carries the
        // previous row's position and address.
        view.setTag(R.id.tag_dead_option, position);
        view.setTag(R.id.tag_entity_suggestion,
                new AddressTag(address, allowSelection, showDetails));

        holder.query.setTextAndEntities(DateFormatter.formatAddress(address), null, null);

        return view;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty: zero rows, and getItem returns null.
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return addresses != null ? addresses.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    static class ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.query)
        StyledTextViewWithSpans query;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The icon is hidden once, when the holder is created, and stays hidden for every row.
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Immutable snapshot of one row's address and of the two flags as they were when the row was
     * bound.
     */
    private static class AddressTag {
        private final Address address;

        private final boolean selectable;
        private final boolean detailed;

        AddressTag(final Address address, final boolean selectable, final boolean detailed) {
            this.address = address;
            this.selectable = selectable;
            this.detailed = detailed;
        }
    }

    public interface OnAddressClickListener {
        void onAddressClick(Address address, boolean selectable, boolean detailed, int position);
    }
}

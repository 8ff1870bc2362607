/*
 * Binds a list of events to expandable rows. Each row shows an icon, name, summary line and
 * check-in count, plus a hidden section with the provider's icon, its link and the event text.
 * getView rebuilds every row from its Event and resets each optional view first, because recycled
 * rows carry the previous event's state. mExpandedRows is shared by getView, setGroup and
 * toggleExpanded and decides which rows show their hidden section. Callers register the URL
 * listener through setOnClickListenerUrl before the list is shown.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltania.foursquare.types.Event;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.ImageUrl;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;

import java.util.HashSet;
import java.util.Set;

public class EventsListAdapter extends BaseGroupAdapter<Event> {

    static class ViewHolder {
        ImageView icon;
        View expando;
        TextView name;
        TextView summary;
        ImageView iconTrending;
        TextView textTrending;
        TextView textPoweredBy;
        ImageView iconPoweredBy;
        TextView url;
        TextView text;
    }
    
    private Context mContext;
    private LayoutInflater mInflater;
    private RemoteResourceManager mRrm;
    
    /**
     * Positions, not events, whose hidden section is open; setGroup only adds to it and
     * toggleExpanded adds or removes, so entries stay until toggled off.
     */
    private Set<Integer> mExpandedRows;
    
    /**
     * Shared by every row's URL view; the row's event URL travels in that view's tag so one
     * listener serves all rows.
     */
    private View.OnClickListener mOnClickListenerUrl;
    
    public EventsListAdapter(Context context, RemoteResourceManager rrm) {
        super(context);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRrm = rrm;
        
        mExpandedRows = new HashSet<Integer>();
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        
        // A new row is inflated and its child views looked up once, then cached in the tag;
        // recycled rows reuse the cached holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.event_list_item, null);

            holder = new ViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.summary = (TextView)convertView.findViewById(R.id.summary);
            holder.iconTrending = (ImageView)convertView.findViewById(R.id.iconTrending);
            holder.textTrending = (TextView)convertView.findViewById(R.id.textTrending);
            holder.expando = convertView.findViewById(R.id.expando);
            holder.textPoweredBy = (TextView)convertView.findViewById(R.id.textPoweredBy);
            holder.iconPoweredBy = (ImageView)convertView.findViewById(R.id.imagePoweredBy);
            holder.url = (TextView)convertView.findViewById(R.id.url);
            holder.text = (TextView)convertView.findViewById(R.id.text);
            
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        Event event = (Event)getItem(position);
        
        // Set event icon.
        holder.icon.setImageResource(R.drawable.event_empty);
        if (event.getImages() != null && event.getImages().size() > 0) {
            String photoUrl = event.getImages().get(0);
            UiUtil.fetchImageForImageView(mRrm, holder.icon, photoUrl, R.drawable.event_empty);
        }
        
        // Set event name.
        holder.name.setText(event.getName());
        
        // (Summary text can be reused between layout, set null state below).
        holder.summary.setVisibility(View.GONE);
        
        // Set event summary.
        if (!TextUtils.isEmpty(event.getSummary())) {
            holder.summary.setVisibility(View.VISIBLE);
            holder.summary.setText(event.getSummary());
        }
        // Or if no summary is available then set the time.
        else if (event.getStartAt() > 0L) {
            holder.summary.setVisibility(View.VISIBLE);
            holder.summary.setText(StringFormatters.getTodayTimeStringForLocal(event.getStartAt()));
        }

        // Set icon and count values if applicable.
        holder.iconTrending.setVisibility(View.GONE);
        holder.textTrending.setVisibility(View.GONE);
        // A count of 1 picks the singular string and any larger count the plural one; zero or no
        // here-now data leaves both views hidden.
        if (event.getHereNow() != null && event.getHereNow().getCount() > 0) {
            holder.iconTrending.setVisibility(View.VISIBLE);
            holder.textTrending.setVisibility(View.VISIBLE);
            
            if (event.getHereNow().getCount() == 1) {
                holder.textTrending.setText(mContext.getResources()
                        .getString(R.string.user_checked_in_count_singular, event.getHereNow().getCount()));
            } else {
                holder.textTrending.setText(mContext.getResources()
                        .getString(R.string.user_checked_in_count_plural, event.getHereNow().getCount()));
            }
        }
        
        /* 
         * Expandable stuff. 
         */
        
        // Set event provider icon and text. The image drawable is cleared first
        // since the convert view may be recycled.
        holder.textPoweredBy.setVisibility(View.GONE);
        holder.iconPoweredBy.setVisibility(View.GONE);
        holder.iconPoweredBy.setImageDrawable(null);
        if (event.getProvider() != null
                && event.getProvider().getIconUrl() != null) {
            holder.textPoweredBy.setVisibility(View.VISIBLE);
            holder.iconPoweredBy.setVisibility(View.VISIBLE);
            
            ImageUrl iconUrl = event.getProvider().getIconUrl();
            // Chooses which of the provider icon's sizes to request, compared against the view's
            // height from its last layout (0 for a row not yet laid out); the URL is then prefix,
            // chosen size and name joined in that order.
            int index = UiUtil.getFirstIndexLargerThan(
                    event.getProvider().getIconUrl().getSizes(), 
                    holder.iconPoweredBy.getHeight());
            
            String imageUrl = new StringBuilder()
                .append(iconUrl.getPrefix())
                .append(iconUrl.getSizes()[index])
                .append(iconUrl.getName())
                .toString();
            
            UiUtil.fetchImageForImageView(mRrm, holder.iconPoweredBy, imageUrl);
        }
        
        // Set provider URL.
        holder.url.setVisibility(View.GONE);
        // The link shows only when the provider has link text; the event's own URL is stored in
        // the view's tag for the listener to read.
        if (event.getProvider() != null
                && !TextUtils.isEmpty(event.getProvider().getUrlText())) {
            holder.url.setVisibility(View.VISIBLE);
            holder.url.setText(event.getProvider().getUrlText());
            holder.url.setTag(event.getUrl());
            holder.url.setOnClickListener(mOnClickListenerUrl);
        }
        
        holder.text.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(event.getText())) {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(event.getText());
        }

        // Show/hide expandable section.
        if (mExpandedRows.contains(position)) {
            holder.expando.setVisibility(View.VISIBLE);
        }
        else {
            holder.expando.setVisibility(View.GONE);
        }
        
        return convertView;
    }

    @Override
    public void setGroup(Group<Event> group) {
        super.setGroup(group);

        if (group != null && group.size() == 1) {
            mExpandedRows.add(0);
        }
    }
    
    /**
     * Does nothing while the list holds one row or none. Otherwise it flips the position's entry
     * and changes the visible row's section directly, so no rebind is needed. Opening a row also
     * scrolls it to the top of the list.
     */
    public void toggleExpanded(int position, View itemView, ListView listView) {
        if (getCount() > 1) {
            View expandableLayout = itemView.findViewById(R.id.expando);
            if (mExpandedRows.contains(position)) {
                mExpandedRows.remove(position);
                expandableLayout.setVisibility(View.GONE);
            }
            else {
                mExpandedRows.add(position);
                expandableLayout.setVisibility(View.VISIBLE);
                listView.setSelectionFromTop(position, 0);
            }
        }
    }

    public void setOnClickListenerUrl(View.OnClickListener onClickListenerUrl) {
        mOnClickListenerUrl = onClickListenerUrl;
    }
}

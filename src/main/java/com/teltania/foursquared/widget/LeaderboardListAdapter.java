/*
 * Binds leaderboard entries to rows showing rank, photo, name, a seven-day high score and a recent
 * score. A row whose entry has no user or no score is filled with dashes. The current user's row
 * gets a visible marker, a white selector background and black rank text. Background and marker
 * are set on every bind because recycled rows may carry the highlight of another entry.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltania.foursquare.types.Leaderboard;
import com.teltania.foursquare.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.ixtaren.common.util.UserUtils;

public class LeaderboardListAdapter extends BaseGroupAdapter<Leaderboard.LeaderboardItem> {
    
    static class ViewHolder {
        View parent;
        View memarker;
        TextView rank;
        ImageView photo;
        TextView name;
        TextView blurb;
        TextView score;
    }
    
    private Context mContext;
    private LayoutInflater mInflater;
    private RemoteResourceManager mRrm;

    public LeaderboardListAdapter(Context context, RemoteResourceManager rrm) {
        super(context);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRrm = rrm;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        
        // Each child view is looked up once, when the row is inflated, and the holder is cached in
        // the tag for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.leaderboard_list_item, null);

            holder = new ViewHolder();
            holder.parent = convertView.findViewById(R.id.leaderboardParent);
            holder.memarker = convertView.findViewById(R.id.leaderboardMeMarker);
            holder.rank = (TextView)convertView.findViewById(R.id.leaderboardRank);
            holder.photo = (ImageView)convertView.findViewById(R.id.leaderboardUserPhoto);
            holder.name = (TextView)convertView.findViewById(R.id.leaderboardUsername);
            holder.blurb = (TextView)convertView.findViewById(R.id.leaderboardBlurb);
            holder.score = (TextView)convertView.findViewById(R.id.leaderboardScore);
            
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Reset to the normal selector first so a recycled row that showed the current user loses
        // its white background unless this entry is also that user.
        holder.parent.setBackgroundResource(R.drawable.listview_item_selector);
        
        Leaderboard.LeaderboardItem item = (Leaderboard.LeaderboardItem)getItem(position);
        User user = item.getUser();
        // Either field missing blanks all text columns to a dash and hides the marker; the photo
        // is not fetched in this case.
        if (user == null || item.getScore() == null) {
            holder.memarker.setVisibility(View.INVISIBLE);
            holder.rank.setText("-");
            holder.name.setText("-");
            holder.blurb.setText("-");
            holder.score.setText("-");
        } else {
            UiUtil.fetchImageForImageView(mRrm, holder.photo, user.getPhoto(), UserUtils
                    .getDrawableByGenderForUserThumbnail(user));
    
            if (UserUtils.isMe(user)) {
                holder.memarker.setVisibility(View.VISIBLE);
                holder.parent.setBackgroundResource(R.drawable.listview_item_selector_white);
                holder.rank.setTextColor(Color.BLACK);
            }
            else {
                holder.memarker.setVisibility(View.INVISIBLE);
                // Black at alpha 0x55, about one third opacity, so other users' ranks look dimmer
                // than the current user's solid black.
                holder.rank.setTextColor(0x55000000);
            }
    
            holder.rank.setText("#" + item.getRank());
            holder.name.setText(StringFormatters.getUserFullName(user));
            // The blurb takes the score's max value through a format string, while the score
            // column shows its recent value as plain text.
            holder.blurb.setText(mContext.getString(R.string.high_score_7_day, item.getScore().getMax()));
            holder.score.setText(String.valueOf(item.getScore().getRecent()));
        }

        return convertView;
    }
}

/*
 * Binds a group of Recommended items to list rows, each row showing a venue header, up to three
 * slots for specials, to-dos or tips, and a set of sub-reason lines. setGroup stores the group and
 * builds one distance string per item, and it asks the RemoteResourceManager to fetch category
 * icons that are missing or older than two weeks; getView reads these back by position. Clicks go
 * through shared View.OnClickListener fields that read a tag on the clicked view (an Integer list
 * position for the venue name, a TagIndex for slot views) and pass the resolved Venue, Special,
 * Tip or User to the registered OnRecommendedClickListener, doing nothing when none is set.
 * setGroup must run before getView whenever distances are shown.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltania.foursquare.types.Category;
import com.teltania.foursquare.types.Explore;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.ImageUrl;
import com.teltania.foursquare.types.Recommended;
import com.teltania.foursquare.types.Special;
import com.teltania.foursquare.types.Tip;
import com.teltania.foursquare.types.Todo;
import com.teltania.foursquare.types.User;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.location.LocationUtils;
import com.teltania.foursquared.util.DistanceUtil;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.ixtaren.common.util.UserUtils;
import com.teltania.foursquared.util.VenueUtils;

import java.io.File;
import java.util.ArrayList;

public class RecommendedListAdapter extends BaseRecommendedAdapter {

    public static final String TAG = "RecommendedListAdapter";

    /**
     * Receives the model object behind a tapped part of a row; each method is called from one of
     * the click listener fields below.
     */
    public interface OnRecommendedClickListener {
        void onClickVenue(Venue venue);
        void onClickSpecial(Special special);
        void onClickTip(Tip tip);
        void onClickUser(User user);
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private RemoteResourceManager mRrm;
    /**
     * One formatted distance per item, in the group's iteration order, filled by setGroup and read
     * by getView at the same position.
     */
    private ArrayList<String> mCachedDistances;
    /**
     * When true, getView hides the distance view and does not read mCachedDistances.
     */
    private boolean mHideDistances;
    private OnRecommendedClickListener mOnRecommendedClickListener;
    /**
     * Read once in the constructor, so a later change to the unit setting only applies to a new
     * adapter.
     */
    private boolean mUseMetricDistance;
    /**
     * Chooses what the three slots of each row show: the venue's specials when true, otherwise the
     * item's to-dos followed by its tips.
     */
    private boolean mIsSpecials;
    /**
     * Screen density scale, used by populateImageView to pick a larger image size on screens above
     * 1.0 when the view's width is not known yet.
     */
    private float mDeviceDensity;

    /**
     * This looks up the tip by mItemIndex in recom.getTips(), for slots filled from the tips list.
     */
    private View.OnClickListener mOnUserClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The TagIndex comes from setTipView, which puts the same instance on the tip
            // container and on the author image.
            TagIndex tIndex = (TagIndex)v.getTag();
            if (mOnRecommendedClickListener != null) {
                Recommended recom = (Recommended)getItem(tIndex.getListIndex());
                Tip tip = recom.getTips().get(tIndex.getItemIndex());
                mOnRecommendedClickListener.onClickUser(tip.getUser());
            }
        }
    };

    /**
     * Same as mOnUserClickListener, but itemIndex indexes the item's to-dos, and the author comes
     * from the to-do's tip; setTipView attaches it to author images in to-do slots.
     */
    private View.OnClickListener mOnTodoUserClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            TagIndex tIndex = (TagIndex)v.getTag();
            if (mOnRecommendedClickListener != null) {
                Recommended recom = (Recommended)getItem(tIndex.getListIndex());
                Tip tip = recom.getTodos().get(tIndex.getItemIndex()).getTip();
                mOnRecommendedClickListener.onClickUser(tip.getUser());
            }
        }
    };

    /**
     * Relies on the Integer position that getView stores on the venue name view; items without a
     * venue produce no callback.
     */
    private View.OnClickListener mClickListenerVenue = new View.OnClickListener() {
    	@Override
    	public void onClick(View v) {
    		if (mOnRecommendedClickListener != null) {
    			Recommended recom = (Recommended)getItem((Integer)v.getTag());
    			if (recom.getVenue() != null) {
	    			mOnRecommendedClickListener.onClickVenue(recom.getVenue());
    			}
    		}
    	}
    };
    
    /**
     * Attached to tip containers by setTipView; itemIndex counts from 0 within getTips(), not from
     * the slot number, so slot 2 can hold tip 0 after two to-dos.
     */
    private View.OnClickListener mOnTipClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnRecommendedClickListener != null) {
                TagIndex tIndex = (TagIndex)v.getTag();
                Recommended recom = (Recommended)getItem(tIndex.getListIndex());
                if (recom.getTips().get(tIndex.getItemIndex()) != null) {
                    mOnRecommendedClickListener.onClickTip(
                            recom.getTips().get(tIndex.getItemIndex()));
                }
            }
        }
    };
    
    private View.OnClickListener mOnSpecialClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnRecommendedClickListener != null) {
                TagIndex tIndex = (TagIndex)v.getTag();
                Recommended recom = (Recommended)getItem(tIndex.getListIndex());
                
                // The size check skips the callback when the venue's specials list is missing or
                // shorter than the tagged index, e.g. index 2 with only two specials.
                if (recom.getVenue().getSpecials() != null 
                        && ((recom.getVenue().getSpecials().size())) > tIndex.getItemIndex()) {
                    Special special = recom.getVenue().getSpecials().get(tIndex.getItemIndex());
                    if (special.getVenue() == null) {
                        // Give the special its own copy of the venue.
                        special.setVenue(VenueUtils.cloneVenue(recom.getVenue()));
                    }
                    mOnRecommendedClickListener.onClickSpecial(special);
                }
            }
        }
    };
    
    /**
     * Used for to-do slots: itemIndex points into getTodos(), and the callback fires only when
     * that to-do carries a tip, which is passed on as a tip click.
     */
    private View.OnClickListener mOnTodoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnRecommendedClickListener != null) {
                TagIndex tIndex = (TagIndex)v.getTag();
                Recommended recom = (Recommended)getItem(tIndex.getListIndex());
                if (recom.getTodos().get(tIndex.getItemIndex()).getTip() != null) {
                    mOnRecommendedClickListener.onClickTip(
                            recom.getTodos().get(tIndex.getItemIndex()).getTip());
                }
            }
        }
    };
    
    /**
     * Caches a row's child views in the row's tag so a recycled row skips the findViewById
     * lookups; the three tip containers and three reason layouts are fixed slots filled on each
     * bind.
     */
    private static class ViewHolder {
        RelativeLayout divider;
        ImageView icon;
        TextView venueName;
        TextView locationLine1;
        ImageView iconSpecial;
        TextView venueDistance;
        ImageView iconEvent;
        TextView venueEventSummary;
        ImageView iconTrending;
        TextView venueCheckinCount;
        
        RelativeLayout tipContainer1;
        RelativeLayout tipContainer2;
        RelativeLayout tipContainer3;
        
        RelativeLayout socialReason1;
        RelativeLayout socialReason2;
        RelativeLayout socialReason3;
    }
    
    /**
     * Identifies the model behind a slot view: the row's list position and the index inside that
     * row's specials, to-dos or tips list. Rebinding a recycled view updates the existing instance
     * instead of allocating a new one.
     */
    private class TagIndex {
        private int mListIndex;
        private int mItemIndex;
        
        public TagIndex(int listIndex, int itemIndex) {
            this.mListIndex = listIndex;
            this.mItemIndex = itemIndex;
        }
        
        public void setListIndex(int listIndex) {
            mListIndex = listIndex;
        }
        
        public void setItemIndex(int itemIndex) {
            mItemIndex = itemIndex;
        }
        
        public int getListIndex() {
            return mListIndex;
        }
        
        public int getItemIndex() {
            return mItemIndex;
        }
    }
    
    public RecommendedListAdapter(Context context, RemoteResourceManager rrm, boolean isSpecials) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRrm = rrm;
        // The unit choice and the application-level display density are looked up once here rather
        // than per row.
        mUseMetricDistance = LocationUtils.useMetricDistance(context);
        mIsSpecials = isSpecials;
        mDeviceDensity = context.getApplicationContext().getResources().getDisplayMetrics().density; 
    }

    public void setHideDistances(boolean hideDistances) {
        this.mHideDistances = hideDistances;
    }

    @Override
    public View getView(int listPosition, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its
        // ViewHolder stored as the tag; otherwise the holder is read back from that tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.explore_list_item, null);
            holder = new ViewHolder();

            holder.divider = (RelativeLayout)convertView.findViewById(R.id.exploreListDivider);
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.venueName = (TextView)convertView.findViewById(R.id.venueName);
            holder.locationLine1 = (TextView)convertView.findViewById(R.id.venueLocationLine1);
            holder.iconSpecial = (ImageView)convertView.findViewById(R.id.iconSpecialHere);
            holder.venueDistance = (TextView)convertView.findViewById(R.id.venueDistance);
            holder.iconEvent = (ImageView)convertView.findViewById(R.id.iconEvent);
            holder.venueEventSummary = (TextView)convertView.findViewById(R.id.venueEventSummary);
            holder.iconTrending = (ImageView)convertView.findViewById(R.id.iconTrending);
            holder.venueCheckinCount = (TextView)convertView.findViewById(R.id.venueCheckinCount);
            
            holder.tipContainer1 = (RelativeLayout)convertView.findViewById(R.id.tipContainer1);
            holder.tipContainer2 = (RelativeLayout)convertView.findViewById(R.id.tipContainer2);
            holder.tipContainer3 = (RelativeLayout)convertView.findViewById(R.id.tipContainer3);
            
            holder.socialReason1 = (RelativeLayout)convertView.findViewById(R.id.socialReason1);
            holder.socialReason2 = (RelativeLayout)convertView.findViewById(R.id.socialReason2);
            holder.socialReason3 = (RelativeLayout)convertView.findViewById(R.id.socialReason3);

            convertView.setTag(holder);
            
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Recommended recom = (Recommended)getItem(listPosition);
        Venue venue = recom.getVenue();
 
        // The name view's tag is the bare position that mClickListenerVenue casts back to Integer.
        holder.venueName.setTag(listPosition);
        
        // The primary category's icon is fetched through the resource manager with category_none
        // as the fallback; with no primary category the fallback is set directly.
        Category category = VenueUtils.getPrimaryCategory(venue);
        if (category != null) {
            UiUtil.fetchImageForImageView(mRrm, holder.icon, category.getIcon(), 
                    R.drawable.category_none);
        } else {
            setDefaultVenueCategoryIcon(venue, holder);
        }
        holder.venueName.setText(venue.getName());
        holder.venueName.setOnClickListener(mClickListenerVenue);
        
        // The full location line is built only when a street address exists; otherwise the text is
        // cleared so a recycled row does not keep an old address.
        if (!TextUtils.isEmpty(venue.getLocation().getAddress())) {
            holder.locationLine1.setText(StringFormatters.getVenueLocationFull(venue));
        } else {
            holder.locationLine1.setText("");
        }

        // Each branch sets visibility explicitly because the row may be recycled from a venue with
        // different data.
        if (VenueUtils.getSpecialHere(venue)) {
            holder.iconSpecial.setVisibility(View.VISIBLE);
            
            holder.iconSpecial.setImageResource(R.drawable.special_icon);
        } else {
            holder.iconSpecial.setVisibility(View.GONE);
        }
        
        if (!mHideDistances) {
            // Requires setGroup to have filled mCachedDistances up to this position.
            String distance = mCachedDistances.get(listPosition);
            holder.venueDistance.setVisibility(View.VISIBLE);
            holder.venueDistance.setText(distance);
        } else {
            holder.venueDistance.setVisibility(View.GONE);
        }
        
        // Show no event information by default.
        holder.iconEvent.setVisibility(View.GONE);
        holder.venueEventSummary.setVisibility(View.GONE);
        if (venue.getEvents() != null) {
            holder.iconEvent.setVisibility(View.VISIBLE);
            holder.venueEventSummary.setVisibility(View.VISIBLE);
            holder.venueEventSummary.setText(venue.getEvents().getSummary());
        }

        // Show checkin counts only when they are there and greater than two.
        if (venue.getHereNow() != null && venue.getHereNow().getCount() > 2) {
            holder.iconTrending.setVisibility(View.VISIBLE);
            holder.venueCheckinCount.setVisibility(View.VISIBLE);
            holder.venueCheckinCount.setText(mContext.getResources().getString(
                R.string.nearby_venues_checkin_count,
                String.valueOf(venue.getHereNow().getCount())));
        } else {
            holder.iconTrending.setVisibility(View.GONE);
            holder.venueCheckinCount.setVisibility(View.GONE);
        }

        // The Special, To Dos and Tips
        View[] tips = { 
                holder.tipContainer1,
                holder.tipContainer2,
                holder.tipContainer3
        };
        // The first reason drives the header text and colours and is passed to every tip slot, so
        // each item needs at least one reason.
        Explore.Reason reason = recom.getReasons().get(0);        
        // tipsViewIndex counts filled slots across both loops below, so to-dos and tips share the
        // three containers. Example: two to-dos and four tips put to-dos in slots 0 and 1 and tip
        // 0 in slot 2, leaving tipsViewIndex at 3.
        int tipsViewIndex = 0;
        // In specials mode the venue's specials list is read directly, so it must be non-null.
        if (mIsSpecials) {
            // If this is the Specials tab, show all possible specials.
            int numSpecials = venue.getSpecials().size();
            if (numSpecials > 0) {
                for (int j = 0; j < numSpecials && tipsViewIndex < tips.length; 
                        j++, tipsViewIndex++) {
                    Special special = venue.getSpecials().get(j);
                    setSpecialView(tips[tipsViewIndex], special, listPosition, j);
                }
            }
            
        } else {
            // All other tabs, show to dos.
            int numTodos = recom.getTodos().size();
            if (numTodos > 0) {
                for (int j = 0; j < numTodos && tipsViewIndex < tips.length; 
                        j++, tipsViewIndex++) {
                    Todo todo = recom.getTodos().get(j);
                    Tip tip = todo.getTip();
                    // A to-do counts as done when its tip's status is "done", and the to-do's own
                    // creation time is shown rather than the tip's.
                    setTipView(tips[tipsViewIndex], tip, true, 
                            "done".equals(todo.getTip().getStatus()),
                            todo.getCreatedAt(), listPosition, j, reason);
                }
            }

            // All other tabs, leftover space is used to show tips
            // (which will show nothing if there are no tips).
            int numTips = recom.getTips().size();
            if (numTips > 0) {
                for (int j = 0; j < numTips && tipsViewIndex < tips.length; 
                        j++, tipsViewIndex++) {
                    Tip tip = recom.getTips().get(j);
                    setTipView(tips[tipsViewIndex], tip, false, false, tip.getCreatedAt(),
                        listPosition, j, reason);
                }
            }
        }
        
        // Slots from tipsViewIndex onward are hidden; with nothing to show, all three are.
        hideUnusedViews(tips, tipsViewIndex);

        // The reasons.
        View[] reasons = { 
                holder.socialReason1,
                holder.socialReason2,
                holder.socialReason3
        };
        
        // Show the sub-reasons that follow the first reason, which is used for the header.
        int reasonsViewIndex = 1;
        // reasonsViewIndex runs one ahead of the view it fills, because reason 0 is the header.
        // With three reasons, reasons 1 and 2 fill views 0 and 1, the loop stops at
        // reasonsViewIndex 3, and hiding from 2 removes view 2. The loop ends when
        // reasonsViewIndex reaches 3, so at most two sub-reasons appear; with a single reason all
        // three views are hidden.
        if (1 < recom.getReasons().getCount()) {
            for (int iReason = 1; 
                    iReason < recom.getReasons().getCount() && reasonsViewIndex < reasons.length;
                    reasonsViewIndex++, iReason++) {
                setReasonView(reasons[reasonsViewIndex-1], recom.getReasons().get(iReason)
                        .getMessage());
            }
        }
        hideUnusedViews(reasons, reasonsViewIndex-1);

        // Set the header.
        String reasonType = reason.getType();
        // The corner is reset to GONE first for recycled rows, then shown only when the venue's
        // getListed() group has a positive count.
        ImageView todoCorner = (ImageView)holder.divider.findViewById(R.id.venueTodoCorner);
        todoCorner.setVisibility(View.GONE);
        if (venue.getListed() != null && venue.getListed().getCount() > 0) {
            todoCorner.setVisibility(View.VISIBLE);
        }
        
        View backgroundLeft = holder.divider.findViewById(R.id.list_header_background_left);
        View backgroundRight = holder.divider.findViewById(R.id.list_header_background_right);
        
        TextView tv = (TextView)holder.divider.findViewById(R.id.list_header_title);
        tv.setText(reason.getMessage());
        // The shadow colour starts as dark grey, and only personal and social reasons replace it;
        // any other type keeps the grey shadow and leaves the header backgrounds unchanged.
        int textColor = mContext.getResources().getColor(
                R.color.explore_divider_dark_grey_text_shadow);
        if ("general".equals(reasonType)) {
            backgroundLeft.setBackgroundResource(R.drawable.explore_header_gray_left);
            backgroundRight.setBackgroundResource(R.drawable.explore_header_gray_right);
            
        } else if ("personal".equals(reasonType)) {
            backgroundLeft.setBackgroundResource(R.drawable.explore_header_green_left);
            backgroundRight.setBackgroundResource(R.drawable.explore_header_green_right);
            textColor = mContext.getResources().getColor(
                    R.color.explore_divider_dark_green_text_shadow);
            
        } else if ("social".equals(reasonType)) {
            backgroundLeft.setBackgroundResource(R.drawable.explore_header_blue_left);
            backgroundRight.setBackgroundResource(R.drawable.explore_header_blue_right);
            textColor = mContext.getResources().getColor(
                    R.color.explore_divider_dark_blue_text_shadow);
        }
        
        // One-pixel shadow radius, offset one pixel up and left, in the colour chosen above.
        tv.setShadowLayer(1.0f, -1.0f, -1.0f, textColor);

        return convertView;
    }
    
    /**
     * Sets each view from fromIndex to the end to GONE; a fromIndex at or past the length hides
     * nothing.
     */
    private void hideUnusedViews(View[] container, int fromIndex) {
        for (int i = fromIndex; i < container.length; i++) {
            container[i].setVisibility(View.GONE);
        }
    }
    
    /**
     * Shows a reason slot and puts the message in its socialReasonText view.
     */
    private void setReasonView(View containerView, String reasonMessage) {
        containerView.setVisibility(View.VISIBLE);
        
        TextView reason = (TextView)containerView.findViewById(R.id.socialReasonText);
        reason.setText(reasonMessage);
    }
    
    /**
     * Fills a slot with a special, reusing the tip layout: the title and message views are turned
     * on, and the author image shows a tag icon for the special's type.
     */
    private void setSpecialView(View container, Special special, int listIndex, int itemIndex) {
        container.setVisibility(View.VISIBLE);
        
        // Views for special.
        RelativeLayout tipContainer =
            (RelativeLayout)container.findViewById(R.id.tipContainer);
        ImageView userImage = (ImageView)container.findViewById(R.id.recommendedUserImage);
        ImageView globeImage = (ImageView)container.findViewById(R.id.globeImage);

        TextView specialMessage = (TextView)container.findViewById(R.id.recommendedItemTip);
        TextView createdAt = (TextView)container.findViewById(R.id.recommendedItemTipCreatedAt);
        
        // New views for specials.
        TextView specialTitle = (TextView)container.findViewById(R.id.specialItemTitle);
        TextView sponsoredBy = (TextView)container.findViewById(R.id.sponsoredBy);
        ImageView sponsoredByImage = (ImageView)container.findViewById(R.id.sponsoredByImage);
        
        // Populate the special's views.
        specialTitle.setVisibility(View.VISIBLE);
        specialTitle.setText(special.getTitle());
        specialMessage.setText(special.getMessage()); // Message
        specialMessage.setVisibility(View.VISIBLE);
        
        tipContainer.setOnClickListener(mOnSpecialClickListener);
        
        // Set the tag data for the special.
        Object tTag = tipContainer.getTag();
        if (tTag == null) {
            tipContainer.setTag(new TagIndex(listIndex, itemIndex));
            
        } else {
            TagIndex tag = (TagIndex)tTag;
            tag.setListIndex(listIndex);
            tag.setItemIndex(itemIndex);
        }

        // Set the sponsoring image.
        if ("webview".equals(special.getRedemption()) || "interactive".equals(special.getRedemption())) {
            ImageUrl specialIcon = special.getIconUrl();
            if (specialIcon != null) {
                populateImageView(specialIcon, sponsoredByImage);
            }
            
            sponsoredBy.setVisibility(View.VISIBLE);
            sponsoredByImage.setVisibility(View.VISIBLE);
            
        } else {
            sponsoredBy.setVisibility(View.GONE);
            sponsoredByImage.setVisibility(View.GONE);
        }
        
        // Set a special icon indicating what type of special this is.
        userImage.setImageDrawable(UiUtil.getDrawableSpecialTagForSpecial(mContext, special));
        userImage.setVisibility(View.VISIBLE);
        // Removes the image's background so only the special's tag icon shows.
        userImage.setBackgroundDrawable(null);
        globeImage.setVisibility(View.GONE);
        
        // Hide the time shown for tips.
        createdAt.setVisibility(View.GONE);
    }
    
    /**
     * Fills a slot with a tip or a to-do's tip; isTodo picks the click listeners and photo rules,
     * isDone marks a to-do whose tip is done, and createdAtVal is the time shown in the caption.
     */
    private void setTipView(View container, Tip tip, boolean isTodo, boolean isDone, 
            long createdAtVal, int listIndex, int itemIndex, Explore.Reason reason) {
        container.setVisibility(View.VISIBLE);
        
        RelativeLayout tipContainer =
            (RelativeLayout)container.findViewById(R.id.tipContainer);
        ImageView userImage = (ImageView)container.findViewById(R.id.recommendedUserImage);
        ImageView globeImage = (ImageView)container.findViewById(R.id.globeImage);
        
        TextView userTip = (TextView)container.findViewById(R.id.recommendedItemTip);
        TextView createdAt = (TextView)container.findViewById(R.id.recommendedItemTipCreatedAt);
        
        // New views specifically used by Specials but hidden for Tips and To Dos.
        TextView specialTitle = (TextView)container.findViewById(R.id.specialItemTitle);
        TextView sponsoredBy = (TextView)container.findViewById(R.id.sponsoredBy);
        ImageView sponsoredByImage = (ImageView)container.findViewById(R.id.sponsoredByImage);
        // Turns off the special-only views in case this slot last showed a special.
        specialTitle.setVisibility(View.GONE);
        sponsoredBy.setVisibility(View.GONE);
        sponsoredByImage.setVisibility(View.GONE);
        
        // Populate the tip's info.
        userTip.setText(tip.getText());
        if (TextUtils.isEmpty(tip.getText())) {
            userTip.setVisibility(View.GONE);
        } else {
            userTip.setVisibility(View.VISIBLE);
        }
        

        if (isTodo) {
            tipContainer.setOnClickListener(mOnTodoClickListener);
        } else {
            tipContainer.setOnClickListener(mOnTipClickListener);
        }

        // The same TagIndex object goes on both the container and the author image, so both click
        // listeners resolve the same item; a tag from an earlier bind is reused and updated.
        Object tTag = tipContainer.getTag();
        TagIndex tag;
        if (tTag == null) {
            tag = new TagIndex(listIndex, itemIndex);
            
        } else {
            tag = (TagIndex)tTag;
            tag.setListIndex(listIndex);
            tag.setItemIndex(itemIndex);
        }

        tipContainer.setTag(tag);
        userImage.setTag(tag);

        // Set the author's profile pic or globe image.
        User user = tip.getUser();
        // The caption starts with the personal wording around the relative time, and is replaced
        // below for tips shown with a globe and for blank to-dos.
        String createdAtStr = mContext.getString(R.string.explore_created_at_personal, 
                StringFormatters.getRelativeTimeSpanStringWithYear(createdAtVal, mContext));
        
        // Show the globe image for tips by people who are not friends.
        if (!UserUtils.isFriend(user) && !UserUtils.isFriendStatusFollowingThem(user) 
                && !UserUtils.isMe(user) && !isTodo) {
            userImage.setVisibility(View.GONE);
            globeImage.setVisibility(View.VISIBLE);
            createdAtStr = mContext.getString(R.string.explore_created_at_other,
                        createdAtStr, StringFormatters.getUserAbbreviatedName(user));
            
        // Show the photo in all other cases.
        } else{
            Uri photoUri;
            // A to-do without a user takes the photo URI saved under "user_photo" in the default
            // shared preferences, and gets the blank to-do caption.
            if (isTodo && user == null) {
                // Use the logged-in user's photo for blank To Dos.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                photoUri = Uri.parse(prefs.getString("user_photo", null));
                createdAtStr = mContext.getString(R.string.explore_created_at_blank_todo, 
                        StringFormatters.getRelativeTimeSpanStringWithYear(
                                createdAtVal, mContext));
            
            } else {
                // Otherwise use the tip author's photo URI.
                photoUri = Uri.parse(user.getPhoto());
            }
            // The fallback drawable is picked through UserUtils from the user's gender; taps on
            // the photo go to the to-do or tip user listener.
            UiUtil.fetchImageForImageView(mRrm, userImage, photoUri.toString(),
                        UserUtils.getDrawableByGenderForUserThumbnail(user));
            userImage.setOnClickListener(isTodo ? mOnTodoUserClickListener : mOnUserClickListener);
            
            // Show the photo.
            if (UserUtils.isMe(user) || !isDone 
                    || !"personal".equals(reason.getType())) { 
                userImage.setVisibility(View.VISIBLE);
                globeImage.setVisibility(View.GONE);

            } else { // Show globe for personal tips created by other people.
                userImage.setVisibility(View.GONE);
                globeImage.setVisibility(View.VISIBLE);
            }
        }
        
        createdAt.setText(createdAtStr);
    }

    /**
     * Sets the category_none drawable on the row icon.
     */
    private void setDefaultVenueCategoryIcon(Venue venue, ViewHolder holderToUpdate) {
        // TODO: Use local Venue category fields to determine the default icon
        // if possible.
        holderToUpdate.icon.setImageResource(R.drawable.category_none);
    }

    public void setOnRecommendedClickListener(OnRecommendedClickListener listener) {
        mOnRecommendedClickListener = listener;
    }
    
    /**
     * Stores the group in the base adapter, then rebuilds mCachedDistances with one entry per item
     * in iteration order, so getView can index it by position.
     */
    @Override
    public void setGroup(Group<Recommended> group) {
        super.setGroup(group);
        
        // Cache distances.
        mCachedDistances = new ArrayList<String>(group.getCount());
        for (Recommended recommended : group) {
            Venue venue = recommended.getVenue();

            // The distance is formatted with the unit choice made in the constructor.
            String distance = DistanceUtil.getDistanceString(mContext, mUseMetricDistance, 
                    venue.getLocation().getDistance(), 1);
            mCachedDistances.add(distance);
            
            // Check if we need to request resource for VenueListItemView.
            Category category = VenueUtils.getPrimaryCategory(venue);
            // Prefetches each primary category icon: a cached file older than two weeks is
            // invalidated and treated as missing, and a missing file triggers a request so a later
            // fetch in getView can find it.
            if (category != null) {
                Uri photoUri = Uri.parse(category.getIcon());
                File photoFile = mRrm.getFile(photoUri);
                if (photoFile != null) {
                    long downloadedAt = photoFile.lastModified();
                    // 1000*60*60*24*14 is 1,209,600,000 ms, which fits in an int before it is
                    // widened to long.
                    long msInTwoWeeks = 1000*60*60*24*14;
                    if ((System.currentTimeMillis() - downloadedAt) > msInTwoWeeks) {
                        mRrm.invalidate(photoUri);
                        photoFile = null;
                    }
                }
                if (photoFile == null) {
                    mRrm.request(photoUri);
                }
            }
        }
    }

    /**
     * Builds the image URL from an ImageUrl and starts a fetch into the view: the full path is
     * used when no sizes are listed, otherwise prefix, chosen size and name are joined.
     */
    private void populateImageView(ImageUrl specialImageUrl, ImageView imageView) {
        String url = "";
        if (specialImageUrl.getSizes() == null || specialImageUrl.getSizes().length == 0) {
            url = specialImageUrl.getFullPath();
            
        } else {
            // Construct full URL.
            int imageViewSize = imageView.getWidth();
            int indexToUse = 0;
            if (imageViewSize == 0) {
                // The view has no width yet: use the second smallest size on
                // high-density screens, otherwise the smallest.
                if (mDeviceDensity > 1.0f && specialImageUrl.getSizes().length > 1) {
                    indexToUse = 1;
                }
                
            } else {
                // Use the first size larger than the view's width.
                indexToUse = UiUtil.getFirstIndexLargerThan(specialImageUrl.getSizes(), 
                        imageViewSize);
            }
                
            // Example: prefix P, sizes {32, 64}, name N, and a view width of 0 on a 1.5-density
            // screen give index 1 and the URL P + "64" + N.
            url = specialImageUrl.getPrefix() + specialImageUrl.getSizes()[indexToUse] 
                + specialImageUrl.getName();                    
        }

        // Request image fetch.
        imageView.setImageBitmap(null);
        UiUtil.fetchImageForImageView(mRrm, imageView, url);
    }
}

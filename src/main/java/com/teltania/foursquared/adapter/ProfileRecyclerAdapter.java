/*
 * Feeds a profile screen's RecyclerView from one user, that user's tips and their expertise. Rows
 * come in this order: a header, a follow button, zero to three detail rows, then either one row
 * per tip or a single no-tips message. The row count and each row's kind are recomputed on every
 * call from the user, tips and expertise fields, so getHeaderCount, getItemViewType, getItemCount
 * and getItem must agree on one layout. onCreateViewHolder inflates a holder for each view-type
 * code, and onBindViewHolder sends each holder to the bind method for that code. Click listeners
 * are stored by setters and attached during binding, so a listener set later reaches only rows
 * bound after it.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixtaren.common.text.IconFontUtils;
import com.ixtaren.common.text.IconStyleSpan;
import com.ixtaren.common.util.Schedulers;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.Expertise;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.FacePileView;
import com.teltania.foursquared.widget.UserImageView;
import com.teltania.foursquared.widget.VenueTipView;
import java.util.List;

public class ProfileRecyclerAdapter extends BaseRecyclerAdapter<FoursquareType, RecyclerView.ViewHolder> {

    /**
     * One shared tip-view configuration with the builder's defaults; bindTip applies it to every
     * tip row.
     */
    private static final VenueTipView.TipViewConfig viewConfig = new VenueTipView.TipViewConfig.Builder()
            .build();
    /**
     * May stay null: the header then binds nothing, and hasTastes and hasLists report false.
     */
    private User user;
    /**
     * Null and empty both count as no tips; the list then ends with one no-tips row instead of tip
     * rows.
     */
    private Group<Tip> tips;
    /**
     * The expertise detail row exists only when this holds at least one entry.
     */
    private Group<Expertise> expertise;

    private View.OnClickListener ratingsClickListener;
    private View.OnClickListener followClickListener;
    private View.OnClickListener followersClickListener;
    private View.OnClickListener tipsClickListener;
    private View.OnClickListener expertiseClickListener;
    private View.OnClickListener tastesClickListener;
    private View.OnClickListener listsClickListener;
    private View.OnClickListener photoClickListener;
    private VenueTipView.ActionListener tipClickListener;
    private View.OnClickListener shareClickListener;

    public ProfileRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * The setters only store values and do not notify observers, so rows change only when the
     * RecyclerView is next told to rebind.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public void setTips(Group<Tip> tips) {
        this.tips = tips;
    }

    public void setExpertise(Group<Expertise> expertise) {
        this.expertise = expertise;
    }

    /**
     * Shares ratingsClickListener with setGuideClickListener; whichever is called last wins.
     */
    public void setRatingsClickListener(View.OnClickListener ratingsClickListener) {
        this.ratingsClickListener = ratingsClickListener;
    }

    /**
     * Shares followClickListener with setFriendToggleListener; whichever is called last wins.
     */
    public void setFollowClickListener(View.OnClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }

    public void setFollowersClickListener(View.OnClickListener followersClickListener) {
        this.followersClickListener = followersClickListener;
    }

    public void setTipsClickListener(View.OnClickListener tipsClickListener) {
        this.tipsClickListener = tipsClickListener;
    }

    public void setExpertiseClickListener(View.OnClickListener expertiseClickListener) {
        this.expertiseClickListener = expertiseClickListener;
    }

    public void setTastesClickListener(View.OnClickListener tastesClickListener) {
        this.tastesClickListener = tastesClickListener;
    }

    public void setListsClickListener(View.OnClickListener listsClickListener) {
        this.listsClickListener = listsClickListener;
    }

    /**
     * Shares photoClickListener with setAvatarClickListener; whichever is called last wins.
     */
    public void setPhotoClickListener(View.OnClickListener photoClickListener) { this.photoClickListener = photoClickListener;}

    /**
     * Shares tipClickListener with setTipViewListener; whichever is called last wins.
     */
    public void setTipClickListener(VenueTipView.ActionListener listener) { this.tipClickListener = listener; }

    /** The places count opens the guide of the places the user liked. */
    public void setGuideClickListener(View.OnClickListener guideClickListener) {
        this.ratingsClickListener = guideClickListener;
    }

    /** The follow button toggles the friendship. */
    public void setFriendToggleListener(View.OnClickListener friendToggleListener) {
        this.followClickListener = friendToggleListener;
    }

    public void setTipViewListener(VenueTipView.ActionListener listener) {
        this.tipClickListener = listener;
    }

    public void setShareClickListener(View.OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /** The user's photo in the header. */
    public void setAvatarClickListener(View.OnClickListener avatarClickListener) {
        this.photoClickListener = avatarClickListener;
    }

    /**
     * View-type codes match getItemViewType: 0 header, 1 follow button, 2 detail, 4 tip, 5 no-tips
     * message. Each row is inflated with attachToRoot false, which leaves adding the view to the
     * RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new HeaderViewHolder(getLayoutInflater().inflate(R.layout.profile_header, parent, false));
                break;
            case 1:
                viewHolder = new FabViewHolder(getLayoutInflater().inflate(R.layout.profile_fab, parent, false));
                break;
            case 2:
                viewHolder = new DetailViewHolder(getLayoutInflater().inflate(R.layout.profile_detail, parent, false));
                break;
            case 5:
                viewHolder = new NoTipsViewHolder(getLayoutInflater().inflate(R.layout.profile_no_tips, parent, false));
                break;
            case 4:
                viewHolder = new VenueTipViewHolder(getLayoutInflater().inflate(R.layout.venue_tip, parent, false));
                break;
            default:
        }

        return viewHolder;
    }

    /**
     * Re-derives the type from the position. Only detail and tip rows need the position, because
     * which section or tip they show depends on it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindHeader((HeaderViewHolder) viewHolder);
                break;
            case 1:
                bindFab((FabViewHolder) viewHolder);
                break;
            case 2:
                bindDetail((DetailViewHolder) viewHolder, position);
                break;
            case 4:
                bindTip((VenueTipViewHolder) viewHolder, position);
                break;
            case 5:
                bindNoTips((NoTipsViewHolder) viewHolder);
                break;
            default:
                break;
        }
    }

    /**
     * With a null user nothing is bound, so a recycled header keeps its old content.
     */
    private void bindHeader(HeaderViewHolder holder) {
        if (user != null) {

            holder.userImageView.setBorderStrokeWidth(0.0f);
            holder.userImageView.setBorderStrokeColor(getContext().getResources().getColor(R.color.four_square_bg));
            holder.userImageView.setUser(user);
            // The photo is clickable only when a photo exists and it is either a real avatar or
            // the viewer's own profile; otherwise no listener is set here.
            if (user.getPhoto() != null && (!user.isDefaultAvatar() || UserUtils.isSelf(user)))
                holder.userImageView.setOnClickListener(photoClickListener);

            // A missing tips or followers group counts as zero.
            int tipsCount = user.getTips() == null ? 0:user.getTips().getCount();
            int ratingsCount = user.getRatingsCount();
            int followersCount = user.getFollowers() == null ? 0 : user.getFollowers().getCount();

            bindCountHeader(holder.tipsHeaderButton, tipsCount, R.string.tips, tipsClickListener);
            bindCountHeader(holder.ratingsHeaderButton, ratingsCount, R.string.places, ratingsClickListener);
            bindCountHeader(holder.followersHeaderButton, followersCount, R.string.followers, followersClickListener);
            setTextOrHide(holder.bioTextView, user.getBio());

            bindExtraInfo(holder);

            // The face pile appears only on other users' profiles that have at least one follower
            // group, and it shows the first group's photos and name; otherwise it is hidden.
            if (!UserUtils.isSelf(user) && user.getFollowers() != null && user.getFollowers().getGroups() != null && user.getFollowers()
                    .getGroups().size() > 0) {
                holder.facepileContainer.setVisibility(View.VISIBLE);
                holder.facepileView.setGroupForPhotos(user.getFollowers().getGroups().get(0));
                holder.facepileTextView.setText(user.getFollowers().getGroups().get(0).getName());
            }
            else
                holder.facepileContainer.setVisibility(View.GONE);


        }
    }

    private void bindExtraInfo(HeaderViewHolder holder) {
        StringBuilder extras = new StringBuilder("");
        if (!TextUtils.isEmpty(user.getHomeCity())) {
            extras.append(user.getHomeCity());
        }

        if (!TextUtils.isEmpty(user.getContact().getTwitter())) {
            appendSeparator(extras);
            extras.append(String.format("@%s", user.getContact().getTwitter()));
        }

        // A positive superuser value switches to a spannable so the icon glyph can be styled;
        // otherwise the plain builder text is set.
        if (user.getSuperuser() > 0) {
            appendSeparator(extras);

            SpannableStringBuilder cb = new SpannableStringBuilder(extras);
            cb.append("\uf01a");
            // Index of the glyph just appended. Example: "Paris • @bob" is 12 characters, and the
            // separator adds 3 more, so the glyph sits at index 15 and the spans cover 15 to 16
            // only.
            int index = cb.length() - 1;
            cb.append("  ").append(getContext().getString(
                    R.string.profile_mayorships_count,
                    user.getSuperuser())).append(" ");

            // The glyph at index gets the IconFontUtils icon span, a 1.3 relative size and
            // IconStyleSpan(3). The exclusive-exclusive flags stop these spans from growing over
            // text inserted at their edges.
            Spannable s = IconFontUtils.setIconSpan(cb, index);
            s.setSpan(new RelativeSizeSpan(1.3f), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new IconStyleSpan(3), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.extraInfoTextView.setText(s);
        } else

        holder.extraInfoTextView.setText(extras);
    }

    private void appendSeparator(StringBuilder extras) {
        String separator = " \u2022 ";

        if (!TextUtils.isEmpty(extras)) {
            extras.append(separator);
        }
    }

    /**
     * On the user's own profile the follow button and its spacer are hidden. Otherwise both are
     * shown, with the follow listener and an icon chosen by follow state.
     */
    private void bindFab(FabViewHolder viewHolder) {
        if (UserUtils.isSelf(user)) {
            viewHolder.followImageView.setVisibility(View.GONE);
            viewHolder.spacerView.setVisibility(View.GONE);
        } else {
            viewHolder.followImageView.setVisibility(View.VISIBLE);
            viewHolder.spacerView.setVisibility(View.VISIBLE);

            viewHolder.followImageView.setOnClickListener(followClickListener);

            // The icon shows whether the user is already followed
            int iconId = UserUtils.isFollowing(user) ? R.drawable.ic_following : R.drawable.ic_follow;
            viewHolder.followImageView.setImageDrawable(getContext().getResources().getDrawable(iconId));
        }
    }

    /**
     * Example: with expertise absent and tastes and lists present, position 2 binds tastes and
     * position 3 binds lists. With all three present, positions 2, 3 and 4 bind expertise, tastes
     * and lists.
     */
    private void bindDetail(DetailViewHolder viewHolder, int position) {
        boolean hasExpertise = hasExpertise();
        boolean hasTastes = hasTastes();
        boolean hasLists = hasLists();

        // Detail rows start after header and fab; missing sections shift the later ones up
        switch (position) {
            case 2:
                if (hasExpertise) {
                    bindExpertise(viewHolder);
                } else if (hasTastes) {
                    bindTastes(viewHolder);
                } else if (hasLists) {
                    bindLists(viewHolder);
                }
                break;
            case 3:
                if (hasTastes && hasExpertise) {
                    bindTastes(viewHolder);
                } else if (hasLists) {
                    bindLists(viewHolder);
                }
                break;
            // Position 4 is a detail row only when all three sections exist, so lists is the only
            // section left for it.
            case 4:
                if(hasLists) {
                    bindLists(viewHolder);
                }
                break;
            default:
                break;
        }
    }

    // Header and fab, plus one row for each detail section present
    private int getHeaderCount() {
        // Example: expertise and lists present and tastes absent give 4, so positions 2 and 3 are
        // detail rows and tips start at 4.
        int offset = 2;
        offset = hasExpertise() ? offset + 1 : offset;
        offset = hasTastes() ? offset + 1 : offset;
        offset = hasLists() ? offset + 1 : offset;

        return offset;
    }

    private boolean hasExpertise() {
        return expertise != null && expertise.size() > 0;
    }

    /**
     * Tastes are counted with size() and lists with getCount(); both checks need a non-null user.
     */
    private boolean hasTastes() {
        return user != null && user.getTastes() != null && user.getTastes().size() > 0;
    }

    private boolean hasLists() {
        return user != null && user.getLists() != null && user.getLists().getCount() > 0;
    }

    /**
     * Expertise text is always purple. The text is set only for a non-empty group, which
     * hasExpertise already guarantees when bindDetail calls this.
     */
    private void bindExpertise(DetailViewHolder viewHolder) {
        viewHolder.detailType.setText(R.string.detail_expertise);
        if (expertise != null && !expertise.isEmpty()) {
            // Display names are joined pairwise by STRING_JOINER; firstOrDefault gives an empty
            // string if reduce emits nothing.
            String expertiseAsString = rx.Observable.from(expertise)
                    .map(Expertise::getDisplayName)
                    .reduce(Schedulers.STRING_JOINER)
                    .toBlocking()
                    .firstOrDefault("");
            viewHolder.detail.setText(expertiseAsString);
        }

        viewHolder.icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_expertise));
        viewHolder.itemView.setOnClickListener(expertiseClickListener);
        viewHolder.detail.setTextColor(getContext().getResources().getColor(R.color.detail_purple));
    }

    /**
     * Called only when hasTastes holds, so the user and its tastes are non-null here.
     */
    private void bindTastes(DetailViewHolder viewHolder) {
        viewHolder.detailType.setText(R.string.profile_tastes);
        String tastesAsString = rx.Observable.from(user.getTastes())
                .map(Taste::getText)
                .reduce(Schedulers.STRING_JOINER)
                .toBlocking()
                .firstOrDefault("");
        viewHolder.detail.setText(tastesAsString);
        viewHolder.icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_tastes));
        viewHolder.itemView.setOnClickListener(tastesClickListener);

        // The user's own tastes are shown in blue, other users' tastes in purple.
        if (UserUtils.isSelf(user)) {
            viewHolder.detail.setTextColor(getContext().getResources().getColor(R.color.detail_blue));
        } else {
            viewHolder.detail.setTextColor(getContext().getResources().getColor(R.color.detail_purple));
        }
    }

    /**
     * Called only when hasLists holds, so the user and its lists are non-null here.
     */
    private void bindLists(DetailViewHolder viewHolder) {
        viewHolder.detailType.setText(R.string.profile_lists);
        // Names from "created" lists come before names from "yours" lists in the joined text.
        Group lists = new Group<>();
        lists.addAll(user.getLists().getGroupByType("created"));
        lists.addAll(user.getLists().getGroupByType("yours"));
        String listsAsString = rx.Observable.from((List<TipList>) lists)
                .map(TipList::getName)
                .reduce(Schedulers.STRING_JOINER)
                .toBlocking()
                .firstOrDefault("");
        viewHolder.detail.setText(listsAsString);
        viewHolder.detail.setTextColor(getContext().getResources().getColor(R.color.detail_purple));
        viewHolder.icon.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_lists, null));
        viewHolder.itemView.setOnClickListener(listsClickListener);
    }

    /**
     * getItem maps the position past the header rows into the tips group.
     */
    private void bindTip(VenueTipViewHolder viewHolder, int position) {
        Tip tip = (Tip) getItem(position);
        // Writes the profile's user into the Tip object itself, so the change also stays in the
        // tips group.
        tip.setUser(user);
        viewHolder.tipView.setViewConfig(viewConfig);
        viewHolder.tipView.bindTip(tip,tipClickListener);
    }

    /**
     * The user's own profile gets a fixed message and other users get one with their first name.
     * If neither case applies, the text is set to null.
     */
    private void bindNoTips(NoTipsViewHolder viewHolder) {
        String userName = null;

        if (UserUtils.isSelf(user)) {
            userName = getContext().getResources().getString(R.string.profile_no_tips_msg_from_self);
        } else if (user != null && !TextUtils.isEmpty(user.getFirstname())) {
            userName = getContext().getResources().getString(R.string.profile_no_tips_msg_from_other, user.getFirstname());
        }

        viewHolder.noTipsTextView.setText(userName);
    }

    /**
     * Null or empty text hides the view. Otherwise the view is made visible, which undoes a GONE
     * left by an earlier binding of a recycled row.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Fills one header count button: the number goes into countTextView and the label string into
     * nameTextView.
     */
    private void bindCountHeader( LinearLayout layout, int count, int string, View.OnClickListener listener) {
        TextView numTextView = (TextView) layout.findViewById(R.id.countTextView);
        TextView nameTextView = (TextView) layout.findViewById(R.id.nameTextView);

        numTextView.setVisibility(View.VISIBLE);
        String sCount = Integer.toString(count);
        // A count strictly above a million or a thousand is divided and passed as a double to the
        // matching format string. Example: 2500 passes 2.5 to the thousands format, while exactly
        // 1000 stays "1000".
        if (count > 1000 * 1000) {
            sCount = String.format(getContext().getResources().getString(R.string.profile_count_millions), (double) count / (double) (1000 * 1000));
        } else if (count > 1000) {
            sCount = String.format(getContext().getResources().getString(R.string.profile_count_thousands), (double) count / 1000d);
        }
        numTextView.setText(sCount);

        nameTextView.setText(getContext().getResources().getString(string));

        // A null listener leaves whatever listener the layout already had.
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
    }

    /**
     * Example with no tips and a header count of 3: the count is 4, positions 0, 1 and 2 give
     * header, follow and detail, and position 3 gives no-tips. The no-tips test runs first because
     * that last position equals the header count and would otherwise be typed as a tip.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        int count = getItemCount();
        int numTips = tips != null ? tips.size() : 0;

        //if there are no tips and this is the final position
        if (numTips == 0 && position == count - 1) type = 5;
        //past the header, fab and detail rows every position is a tip
        else if (position >= getHeaderCount()) type = 4;
        else
        switch (position) {
            case 0:
                //header
                break;
            case 1:
                //fab
                type = 1;
                break;
            default:
                //detail views
                type = 2;
                break;
        }

        return type;
    }

    /**
     * Example: a header count of 4 with 3 tips gives 7 rows, and with no tips gives 5.
     */
    @Override
    public int getItemCount() {
        int count = getHeaderCount();
        //without tips, one row is added for the "no tips" message
        count = tips != null && tips.size() > 0 ? count + tips.size() : count + 1;
        return count;
    }

    /**
     * Tips start at getItemCount minus the tip count, which equals getHeaderCount when tips exist;
     * for example, header count 4 and position 5 return tips.get(1). With no tips the start equals
     * the count, so every position yields null and tips is never read.
     */
    @Override
    public FoursquareType getItem(int position) {
        int numTips = tips != null ? tips.size() : 0;
        int start = getItemCount()-numTips;

        //positions before the tips have no item
        if (position<start)return null;

        return tips.get(position-start);
    }

    /**
     * Views of the header row, bound by ButterKnife in the constructor.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.userImageView)
        UserImageView userImageView;
        @BindView(R.id.ratingsHeaderButton)
        LinearLayout ratingsHeaderButton;
        @BindView(R.id.followersHeaderButton)
        LinearLayout followersHeaderButton;
        @BindView(R.id.tipsHeaderButton)
        LinearLayout tipsHeaderButton;
        @BindView(R.id.extraInfoTextView)
        TextView extraInfoTextView;
        @BindView(R.id.bioTextView)
        TextView bioTextView;
        @BindView(R.id.facepileView)
        FacePileView<User> facepileView;
        @BindView(R.id.facepileTextView)
        TextView facepileTextView;
        @BindView(R.id.facepileContainer)
        RelativeLayout facepileContainer;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            butterknife.ButterKnife.bind(this, itemView);
        }

    }

    static class FabViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.followImageView)
        ImageView followImageView;
        @BindView(R.id.spacerView)
        View spacerView;

        public FabViewHolder(View itemView) {
            super(itemView);
            butterknife.ButterKnife.bind(this, itemView);
        }

    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.detailType)
        TextView detailType;
        @BindView(R.id.detail)
        TextView detail;
        @BindView(R.id.icon)
        ImageView icon;

        public DetailViewHolder(View itemView) {
            super(itemView);
            butterknife.ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The cast requires the venue_tip layout's root to be a VenueTipView, so this holder needs no
     * ButterKnife binding.
     */
    static class VenueTipViewHolder extends RecyclerView.ViewHolder {

        VenueTipView tipView;

        public VenueTipViewHolder(View itemView) {
            super(itemView);

            tipView = (VenueTipView) itemView;
        }
    }

    static class NoTipsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.noTipsTextView)
        TextView noTipsTextView;

        public NoTipsViewHolder(View itemView) {
            super(itemView);

            butterknife.ButterKnife.bind(this, itemView);
        }
    }

}

/*
 * Fills the header of a guide screen from a TipList. The view inflates its layout and binds its
 * children once, at construction. Each `bind` call then fills the author avatar, the created-by
 * line, the title, the item count and update time, the description with an optional read-more
 * link, and the hero images. The hero area has two modes, chosen by `backgroundResId`: a grid of
 * up to eight item photos under an overlay, or a single photo of the list. Taps on the avatar and
 * on the read-more link are passed to the caller through `ActionListener`.
 */
package com.teltania.foursquared.fragments.guide;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.text.ClickableSpanListener;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;
import com.ixtaren.common.user.CurrentUserHolder;
import com.teltania.foursquared.util.DateFormatter;
import com.teltania.foursquared.widget.UserImageView;

import java.util.List;

public class GuideHeaderView extends LinearLayout {

    /**
     * Callbacks that `bind` hands to the avatar click handler and to the read-more span, so the
     * host decides how to open a user or a link.
     */
    public interface ActionListener {
        void onUserClick(User user);
        void onLinkClick(String url);
    }

    @BindView(R.id.uivAuthor) UserImageView uivAuthor;
    @BindView(R.id.ivOverlay) ImageView ivOverlay;
    @BindView(R.id.ivHeroSolo) ImageView ivHeroSolo;
    /**
     * Holds the eight cells `ivHero0` to `ivHero7`; it is shown only in grid mode, when
     * `backgroundResId` is greater than zero.
     */
    @BindView(R.id.llHeroGrid) LinearLayout llHeroGrid;
    @BindView(R.id.ivHero0) ImageView ivHero0;
    @BindView(R.id.ivHero1) ImageView ivHero1;
    @BindView(R.id.ivHero2) ImageView ivHero2;
    @BindView(R.id.ivHero3) ImageView ivHero3;
    @BindView(R.id.ivHero4) ImageView ivHero4;
    @BindView(R.id.ivHero5) ImageView ivHero5;
    @BindView(R.id.ivHero6) ImageView ivHero6;
    @BindView(R.id.ivHero7) ImageView ivHero7;
    @BindView(R.id.tvCreatedBy) TextView tvCreatedBy;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvInfo) TextView tvInfo;
    @BindView(R.id.tvDescription) TextView tvDescription;

    public GuideHeaderView(Context context) {
        this(context, null);
    }

    public GuideHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated into this view before `ButterKnife.bind`, so the bound ids
        // exist among its children when the fields are looked up.
        inflate(context, R.layout.list_header_guide_list, this);
        ButterKnife.bind(this);

        uivAuthor.setBorderStrokeWidth(1.0f);
        uivAuthor.setBorderStrokeColor(Color.TRANSPARENT);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Each call fills every part of the header from the given list, so it can be called again to
     * rebind the view. The listener is captured by the click handlers and must not be null.
     */
    public void bind(@NonNull TipList tipList, @DrawableRes int backgroundResId, @NonNull ActionListener listener) {
        bindHeroes(tipList, backgroundResId);

        User author = tipList.getUser();
        uivAuthor.setUser(author);
        boolean isSelf = UserUtils.isSelf(author);
        // Taps on the avatar open the author unless the author is the current user and no user is
        // logged in; in that case no listener is set here.
        final boolean shouldDisableRedirectOnClick = isSelf && !CurrentUserHolder.getInstance().isLoggedIn();
        if (!shouldDisableRedirectOnClick) {
            uivAuthor.setOnClickListener(view -> listener.onUserClick(author));
        }

        String formattedCreatedByName = UserUtils.getDisplayName(author);
        if (TextUtils.isEmpty(formattedCreatedByName)) {
            tvCreatedBy.setVisibility(View.GONE);
        } else {
            tvCreatedBy.setVisibility(View.VISIBLE);
            String formattedCreatedBy = getContext().getString(R.string.created_by, formattedCreatedByName);
            tvCreatedBy.setText(formattedCreatedBy);
        }

        String title = tipList.getName();
        tvTitle.setText(title);

        // A list with null items counts as zero items for the info line.
        int items = tipList.getListItems() != null ? tipList.getListItems().getCount() : 0;
        String formattedItems = DateFormatter.getItemCountText(getResources(), items);

        long updatedTimeMs = tipList.getUpdatedAt();
        // An update time of zero or less is treated as unknown, so the info line shows only the
        // item count. For example, 3 items with a positive time gives the item-count text, a
        // middle dot, then the updated-at text.
        if (updatedTimeMs > 0) {
            CharSequence formattedUpdatedTime = DateFormatter.formatRelative(updatedTimeMs, getContext());
            String formattedUpdatedAt = getContext().getString(R.string.updated_at_s, formattedUpdatedTime);
            String formattedInfo = formattedItems + " \u00b7 " + formattedUpdatedAt;
            tvInfo.setText(formattedInfo);
        } else {
            tvInfo.setText(formattedItems);
        }

        String description = tipList.getDescription();
        if (TextUtils.isEmpty(description)) {
            tvDescription.setVisibility(View.GONE);
            // The text is cleared as well as hidden, because the read-more block below appends to
            // whatever the view already holds and would otherwise pick up the previous
            // description.
            tvDescription.setText(null);
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(description);
        }

        final String readMoreUrl = tipList.getReadMoreUrl();
        // A read-more URL makes the description visible even when the description is empty; the
        // link is then appended after a single space.
        if (!TextUtils.isEmpty(readMoreUrl)) {
            tvDescription.setVisibility(View.VISIBLE);
            String readMore = getResources().getString(R.string.read_more);
            SpannableString readMoreSpannable = new SpannableString(readMore);
            ClickableSpanListener clickableSpanListener = new ClickableSpanListener() {
                @Override
                public void onClick(View view) {
                    listener.onLinkClick(readMoreUrl);
                }
            };
            ForegroundColorSpan orangeColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.primary_app_action_color));
            // Both spans cover the whole link text, and the exclusive-exclusive flags stop text
            // inserted at either end from taking on the link style or click.
            readMoreSpannable.setSpan(clickableSpanListener, 0, readMore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            readMoreSpannable.setSpan(orangeColorSpan, 0, readMore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvDescription.append(" ");
            tvDescription.append(readMoreSpannable);
            // Without `LinkMovementMethod` the TextView does not route taps to the
            // `ClickableSpan`, and the link would not respond.
            tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Grid mode fills the cells in order from the first eight list items, casting each item to
     * `Share`. For example, with 3 items, `ivHero0` to `ivHero2` get those items' photos and
     * `ivHero3` to `ivHero7` get null. Solo mode instead shows the list's own photo and hides the
     * grid and the overlay.
     */
    private void bindHeroes(@NonNull TipList tipList, @DrawableRes int backgroundResId) {
        boolean needsGrid = backgroundResId > 0;
        if (needsGrid) {
            ivOverlay.setBackgroundResource(backgroundResId);
            ivOverlay.setVisibility(VISIBLE);

            llHeroGrid.setVisibility(VISIBLE);
            ivHeroSolo.setVisibility(GONE);

            // With no items, all eight cells are still loaded with null, so every cell shows the
            // grid placeholder.
            if (tipList.getListItems() != null && tipList.getListItems().getCount() > 0) {
                List listItems = tipList.getListItems();
                int size = listItems.size();

                Photo photo0 = size > 0 ? ((Share) listItems.get(0)).getPhoto() : null;
                loadHeroImage(photo0, ivHero0);

                Photo photo1 = size > 1 ? ((Share) listItems.get(1)).getPhoto() : null;
                loadHeroImage(photo1, ivHero1);

                Photo photo2 = size > 2 ? ((Share) listItems.get(2)).getPhoto() : null;
                loadHeroImage(photo2, ivHero2);

                Photo photo3 = size > 3 ? ((Share) listItems.get(3)).getPhoto() : null;
                loadHeroImage(photo3, ivHero3);

                Photo photo4 = size > 4 ? ((Share) listItems.get(4)).getPhoto() : null;
                loadHeroImage(photo4, ivHero4);

                Photo photo5 = size > 5 ? ((Share) listItems.get(5)).getPhoto() : null;
                loadHeroImage(photo5, ivHero5);

                Photo photo6 = size > 6 ? ((Share) listItems.get(6)).getPhoto() : null;
                loadHeroImage(photo6, ivHero6);

                Photo photo7 = size > 7 ? ((Share) listItems.get(7)).getPhoto() : null;
                loadHeroImage(photo7, ivHero7);
            } else {
                loadHeroImage(null, ivHero0);
                loadHeroImage(null, ivHero1);
                loadHeroImage(null, ivHero2);
                loadHeroImage(null, ivHero3);
                loadHeroImage(null, ivHero4);
                loadHeroImage(null, ivHero5);
                loadHeroImage(null, ivHero6);
                loadHeroImage(null, ivHero7);
            }
        } else {
            // Solo mode loads the list's photo with its own placeholder, so a list without a photo
            // still shows a hero image.
            Glide.with(getContext())
                    .load(tipList.getPhoto())
                    .placeholder(R.drawable.guide_hero_solo)
                    .into(ivHeroSolo);

            ivHeroSolo.setVisibility(VISIBLE);
            llHeroGrid.setVisibility(GONE);
            ivOverlay.setVisibility(GONE);
        }
    }

    /**
     * Every grid cell goes through this method, including empty cells passed null, so all eight
     * cells are given a request on every bind instead of being left as they were.
     */
    private void loadHeroImage(@Nullable Photo photo, @NonNull ImageView imageView) {
        Glide.with(getContext())
                .load(photo)
                .placeholder(R.drawable.guide_hero_grid_placeholder)
                .into(imageView);
    }

}

/*
 * Renders one list card from a TipList: the constructor inflates item_lists_card into the view
 * itself and binds its children, and bindList then fills the hero area, author avatar, title and
 * subtitle. updateHeroLayout picks the hero layout. A positive overlay resource shows a four-slot
 * grid filled from the list's first photos. Otherwise one image is shown: a billboard image for
 * "suggested" lists and a solo hero for any other type. Every image goes through loadPhoto, which
 * loads it with Glide and a shared placeholder. The subtitle text depends on the list type.
 */
package com.teltania.foursquared.fragments.lists;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DateFormatter;
import com.teltania.foursquared.widget.UserImageView;

import java.util.List;

public class ListsCardView extends FrameLayout {
    @BindView(R.id.ivOverlay)
    ImageView ivOverlay;
    @BindView(R.id.llHeroGrid)
    LinearLayout llHeroGrid;
    @BindView(R.id.ivHero0)
    ImageView ivHero0;
    @BindView(R.id.ivHero1)
    ImageView ivHero1;
    @BindView(R.id.ivHero2)
    ImageView ivHero2;
    @BindView(R.id.ivHero3)
    ImageView ivHero3;
    @BindView(R.id.ivHeroSolo)
    ImageView ivHeroSolo;
    @BindView(R.id.ivBillboardImage)
    ImageView ivBillboardImage;
    @BindView(R.id.ivBillboardOverlay)
    ImageView ivBillboardOverlay;
    @BindView(R.id.uivAuthor)
    UserImageView uivAuthor;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvInfo)
    TextView tvInfo;

    public ListsCardView(@NonNull Context context) {
        this(context, null);
    }

    public ListsCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ButterKnife.bind must run after inflate, because the bound ids only exist once the layout
     * has been added as children of this view. The avatar then gets a 1px border in a transparent
     * colour.
     */
    public ListsCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_lists_card, this);
        ButterKnife.bind(this);

        uivAuthor.setBorderStrokeWidth(1.0f);
        uivAuthor.setBorderStrokeColor(Color.TRANSPARENT);
    }

    /**
     * Every branch sets tvInfo's visibility explicitly, so a card bound again with another list
     * never keeps the previous list's state. list.getType() must be non-null, since equals is
     * called on it.
     */
    public void bindList(TipList list, @DrawableRes int overlayResource) {
        updateHeroLayout(list, overlayResource);

        User author = list.getUser();
        uivAuthor.setUser(author);

        String listName = list.getName();
        tvTitle.setText(listName);
        tvTitle.setContentDescription(listName);

        // For "followed" lists the subtitle credits the author through the curated_by string. An
        // empty or null display name hides the subtitle instead of showing the string with a blank
        // name.
        if (list.getType().equals("followed")) {
            String authorSubtitle = UserUtils.getDisplayName(author);
            if (TextUtils.isEmpty(authorSubtitle)) {
                tvInfo.setVisibility(GONE);
            } else {
                tvInfo.setVisibility(VISIBLE);
                authorSubtitle = getContext().getString(R.string.curated_by, authorSubtitle);
                tvInfo.setText(authorSubtitle);
            }
        } else if (list.getType().equals("suggested")) {
            tvInfo.setVisibility(VISIBLE);
            tvInfo.setText(list.getDescription());
        } else {
            int listCount = list.getListItems().getCount();
            String subtitle = DateFormatter.getItemCountText(getResources(), listCount);
            tvInfo.setVisibility(VISIBLE);
            tvInfo.setText(subtitle);
        }
    }

    /**
     * A resource id of 0 means "no overlay", which is why the test is overlayResource > 0. For
     * example, passing 0 takes the single-image path. Each branch hides the views that belong to
     * the other layout, so switching layouts on rebind leaves no stray image.
     */
    private void updateHeroLayout(@NonNull TipList list,
            @DrawableRes int overlayResource) {
        // if there is an overlay resource, set the overlay
        // then load the list's photos into the first few grid positions
        boolean hasOverlay = overlayResource > 0;
        if (hasOverlay) {
            ivOverlay.setBackgroundResource(overlayResource);
            ivOverlay.setVisibility(VISIBLE);

            llHeroGrid.setVisibility(VISIBLE);
            ivHeroSolo.setVisibility(GONE);
            ivBillboardImage.setVisibility(GONE);

            ivBillboardOverlay.setVisibility(GONE);

            // With null or empty photos, all four slots get null. Glide then shows only the
            // placeholder, so no image from an earlier bind remains.
            Groups<Photo> photos = list.getPhotos();
            if (photos != null && photos.getCount() > 0) {
                List<Photo> photoList = photos.toList();
                // Slots with no matching photo get null. For example, with size 2, slots 0 and 1
                // load photos and slots 2 and 3 show the placeholder.
                int size = photoList.size();

                Photo photo0 = size > 0 ? photoList.get(0) : null;
                loadPhoto(photo0, ivHero0);

                Photo photo1 = size > 1 ? photoList.get(1) : null;
                loadPhoto(photo1, ivHero1);

                Photo photo2 = size > 2 ? photoList.get(2) : null;
                loadPhoto(photo2, ivHero2);

                Photo photo3 = size > 3 ? photoList.get(3) : null;
                loadPhoto(photo3, ivHero3);
            } else {
                loadPhoto(null, ivHero0);
                loadPhoto(null, ivHero1);
                loadPhoto(null, ivHero2);
                loadPhoto(null, ivHero3);
            }
        } else {
            // no overlay resource, so it's just a single image
            llHeroGrid.setVisibility(GONE);
            ivOverlay.setVisibility(GONE);

            // suggested lists show the billboard image
            boolean isSuggested = list.getType().equals("suggested");
            if (isSuggested) {
                loadPhoto(list.getPhoto(), ivBillboardImage);

                ivBillboardImage.setVisibility(VISIBLE);
                ivHeroSolo.setVisibility(GONE);

                // The billboard overlay appears only on suggested lists flagged as billboards.
                // Other suggested lists hide it.
                boolean isBillboard = list.isBillboard();
                if (isBillboard) {
                    ivBillboardOverlay.setVisibility(VISIBLE);
                } else {
                    ivBillboardOverlay.setVisibility(GONE);
                }

            } else {
                loadPhoto(list.getPhoto(), ivHeroSolo);

                ivHeroSolo.setVisibility(VISIBLE);
                ivBillboardImage.setVisibility(GONE);
                ivBillboardOverlay.setVisibility(GONE);
            }
        }
    }

    /**
     * The load is tied to the view's context, and the thumb_collage_background placeholder stays
     * in view until the photo arrives.
     */
    private void loadPhoto(@Nullable Photo photo, @NonNull ImageView imageView) {
        Glide
                .with(getContext())
                .load(photo)
                .placeholder(R.drawable.thumb_collage_background)
                .into(imageView);
    }
}

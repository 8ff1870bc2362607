package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.lib.types.FacePile;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;

/**
 * A row of faces, one per item, as many as fit the width. When a total larger than the faces
 * shown is given, a "+N" count closes the row.
 */
public class FacePileView<T extends FoursquareType> extends LinearLayout {

    private final int faceSize;
    private final int spacing;

    public FacePileView(Context context) {
        this(context, null);
    }

    public FacePileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FacePileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        faceSize = Math.round(32 * density);
        spacing = Math.round(4 * density);
    }

    /**
     * How many faces of faceSize pixels fit in width pixels.
     */
    public static int computeFaceCount(int width, int faceSize) {
        return faceSize <= 0 ? 0 : Math.max(0, width / faceSize);
    }

    public static int computeSize(int width, int faceSize) {
        return computeFaceCount(width, faceSize);
    }

    /**
     * Shows a face for each item, up to as many as fit.
     */
    public void setGroupForPhotos(Group<? extends FoursquareType> items) {
        bind(items, items == null ? 0 : items.size());
    }

    /**
     * Shows the face piles' faces; count is the total the piles stand for.
     */
    public void setFacePiles(Group<FacePile> facePiles, int count) {
        bind(facePiles, count);
    }

    private void bind(Group<? extends FoursquareType> items, int total) {
        removeAllViews();
        if (items == null) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int max = computeFaceCount(width, faceSize + spacing);
        int shown = 0;
        for (FoursquareType item : items) {
            if (shown >= max) {
                break;
            }
            addView(createFace(photoOf(item)));
            shown++;
        }
        if (total > shown && shown > 0) {
            TextView more = new TextView(getContext());
            more.setText("+" + (total - shown));
            more.setPadding(spacing, 0, 0, 0);
            addView(more);
        }
    }

    private ImageView createFace(Photo photo) {
        ImageView face = new ImageView(getContext());
        LayoutParams params = new LayoutParams(faceSize, faceSize);
        params.setMargins(0, 0, spacing, 0);
        face.setLayoutParams(params);
        face.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (photo != null) {
            Glide.with(getContext()).load(photo).into(face);
        }
        return face;
    }

    private static Photo photoOf(FoursquareType item) {
        if (item instanceof User) {
            return ((User) item).getPhoto();
        }
        if (item instanceof FacePile) {
            return ((FacePile) item).getPhoto();
        }
        return null;
    }
}

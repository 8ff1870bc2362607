/*
 * Shows one venue highlight photo as a rounded image with a title, a subtitle and a gradient.
 * Setting data stores the photo in an observable delegate whose listener calls refreshView, which
 * runs bindData to push the photo into the inflated child views. Child views are looked up through
 * findCachedViewById, which keeps a per-instance map from id to view so repeated binds skip
 * findViewById. The layout is inflated in the three-argument constructor, which every other
 * constructor reaches.
 */
package com.teltania.foursquared.fragments.newvenue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.extension.CharSequenceExtensionsKt;
import com.ixtaren.common.util.extension.StringExtensions;
import com.ixtaren.common.util.extension.ViewExtensions;
import com.ixtaren.common.view.RoundedCornerImageView;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class HighlightGalleryImageView extends RelativeLayout {

    /**
     * Property metadata handed to the delegate on each get and set; index 0 describes data.
     */
    static final KProperty[] delegatedProperties =
            new KProperty[] {(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(HighlightGalleryImageView.class),
                    "data", "getData()Lcom/ixtaren/lib/types/Venue$HighlightPhoto;"))};
    /**
     * Created on first lookup; maps view ids to the child views found for them.
     */
    private HashMap viewCache;
    /**
     * Holds the current photo, starting at null, and was built with the listener that rebinds the
     * views.
     */
    private final ReadWriteProperty dataDelegate;

    public final Venue.HighlightPhoto getData() {
        return (Venue.HighlightPhoto) this.dataDelegate.getValue((Object) this, delegatedProperties[0]);
    }

    public final void setData(Venue.HighlightPhoto photo) {
        this.dataDelegate.setValue((Object) this, delegatedProperties[0], photo);
    }

    /**
     * A null photo returns without touching the views, so whatever was bound before stays on
     * screen.
     */
    private final void bindData() {
        Venue.HighlightPhoto it = this.getData();
        if(it != null) {
            Glide.with(this.getContext()).load(it.getPhoto()).into((RoundedCornerImageView)this.findCachedViewById(R.id.ivImage));
            TextView textView = (TextView)this.findCachedViewById(R.id.tvTitle);
            textView.setText((CharSequence)it.getTitle());
            textView = (TextView)this.findCachedViewById(R.id.tvSubtitle);
            textView.setText((CharSequence)it.getSubtitle());
            View gradient = this.findCachedViewById(R.id.vGradient);
            // The gradient shows when either text has content: title "Tacos" with an empty
            // subtitle shows it, while an empty title and an empty subtitle hide it.
            ViewExtensions.setVisible(gradient, CharSequenceExtensionsKt.hasText((CharSequence)it.getTitle()) || CharSequenceExtensionsKt.hasText((CharSequence)it.getSubtitle()));
        }

    }

    /**
     * A view that findViewById cannot find is stored as null, so a later call with that id looks
     * it up again.
     */
    public View findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Lets the listener class declared inside the constructor reach the private bindData.
     */
    public static final void refreshView(HighlightGalleryImageView view) {
        view.bindData();
    }

    public HighlightGalleryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final class DataChangedListener extends Lambda implements Function1 {
            DataChangedListener() {
                super(1);
            }

            public final void onDataChanged(Venue.HighlightPhoto it) {
                HighlightGalleryImageView.refreshView(HighlightGalleryImageView.this);
            }

            @Override
            public Object invoke(Object photo) {
                this.onDataChanged((Venue.HighlightPhoto)photo);
                return Unit.INSTANCE;
            }
        }
        // The delegate starts at null, so no bind runs here; inflation follows before the
        // constructor returns, so the child views exist by the time a caller sets data.
        this.dataDelegate = StringExtensions.observable(Delegates.INSTANCE, null, (Function1)(new DataChangedListener()));
        ViewExtensions.inflateLayout(this, R.layout.simplified_venue_highlight_gallery_item);
    }

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0; the two- and
     * one-argument constructors pass 4 and 6 to pick those defaults.
     */
    public HighlightGalleryImageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public HighlightGalleryImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }

    public HighlightGalleryImageView(Context context) {
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }
}

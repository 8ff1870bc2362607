/*
 * Shows a floating action button with a title beside it, configurable from layout attributes or in
 * code. The fabTitle and fabIcon properties go through delegates built from providers that look up
 * the title text view and the button through findCachedViewById. The constructor creates both
 * delegates, inflates the layout and then, if attrs were given, reads the VenueActionFab styled
 * attributes and applies them through the setters, so the child views exist before any property is
 * set.
 */
package com.teltania.foursquared.fragments.simplifiedvenue;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaren.common.util.extension.ViewDelegates;
import com.ixtaren.common.util.extension.ViewExtensions;
import com.ixtaren.common.widget.FsFloatingActionButton;
import com.teltania.foursquared.R;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class VenueActionFab extends LinearLayout {

    /**
     * Property metadata for the delegates: index 0 describes fabTitle and index 1 describes
     * fabIcon.
     */
    static final KProperty[] delegatedProperties =
            new KProperty[] {(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(VenueActionFab.class), "fabTitle", "getFabTitle()Ljava/lang/String;")), (KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(VenueActionFab.class), "fabIcon", "getFabIcon()Landroid/graphics/drawable/Drawable;"))};
    /**
     * Created on first lookup; maps view ids to child views, with a missing view stored as null
     * and searched again.
     */
    private HashMap viewCache;
    /**
     * Built over the tvFabTitle text view.
     */
    private final ReadWriteProperty fabTitleDelegate;
    /**
     * Built over the fab button, through the required-view variant of the binding helper.
     */
    private final ReadWriteProperty fabIconDelegate;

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

    public final String getFabTitle() {
        return (String)this.fabTitleDelegate.getValue((Object) this, delegatedProperties[0]);
    }

    public final void setFabTitle(String title) {
        this.fabTitleDelegate.setValue((Object) this, delegatedProperties[0], title);
    }

    public final Drawable getFabIcon() {
        return (Drawable)this.fabIconDelegate.getValue((Object)this, delegatedProperties[1]);
    }

    public final void setFabIcon(Drawable icon) {
        this.fabIconDelegate.setValue((Object) this, delegatedProperties[1], icon);
    }

    public VenueActionFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The provider performs its lookup only when invoked, not when the delegate is built,
        // which is why the delegates can be created before the layout is inflated.
        final class TitleViewProvider extends Lambda implements Function0 {
            TitleViewProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.findTitleView();
            }

            public final TextView findTitleView() {
                return (TextView) VenueActionFab.this.findCachedViewById(R.id.tvFabTitle);
            }
        }
        this.fabTitleDelegate = ViewDelegates.bindView(Delegates.INSTANCE, (Function0)(new TitleViewProvider()));
        final class FabViewProvider extends Lambda implements Function0 {
            FabViewProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.findFabView();
            }

            public final FsFloatingActionButton findFabView() {
                return (FsFloatingActionButton)VenueActionFab.this.findCachedViewById(R.id.fab);
            }
        }
        this.fabIconDelegate = ViewDelegates.bindRequiredView(Delegates.INSTANCE, (Function0)(new FabViewProvider()));
        ViewExtensions.inflateLayout(this, R.layout.simplified_venue_action_fab);
        // Without attrs, as with the one-argument constructor, title and icon stay unset until a
        // caller assigns them.
        if(attrs != null) {
            TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VenueActionFab, 0, 0);

            try {
                // Attribute index 1 holds the title; a missing title passes null to the setter.
                this.setFabTitle(styledAttrs.getString(1));
                // Attribute index 0 holds the icon resource; the -1 default means absent and
                // becomes null so no drawable is loaded. The TypedArray is recycled in finally
                // even if loading the drawable throws.
                Integer ic = Integer.valueOf(styledAttrs.getResourceId(0, -1));
                if(ic.intValue() == -1) {
                    ic = null;
                }
                if(ic != null) {
                    this.setFabIcon(ContextCompat.getDrawable(context, ic.intValue()));
                }
            } finally {
                styledAttrs.recycle();
            }
        }

    }

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0; the shorter
     * constructors pass 6 and 4.
     */
    public VenueActionFab(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public VenueActionFab(Context context) {
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }

    public VenueActionFab(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }
}

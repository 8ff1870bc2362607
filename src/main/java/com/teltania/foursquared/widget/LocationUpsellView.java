/*
 * Switches between its own content and a location-permission upsell, driven by the live permission
 * state and a replaceable predicate. After inflation it adds the upsell layout, wires one button
 * to request fine location and another to open the app's settings, and subscribes to the
 * combination of permission outcomes and the predicate subject. On each combined emission, render
 * picks which child to show and which upsell button to offer. shouldShowUpsellPredicate is read
 * and written through a delegate built over the same subject that feeds render.
 */
package com.teltania.foursquared.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ViewSwitcher;

import android.support.v4.app.ActivityCompat;

import com.ixtaren.common.events.AuthEvent;
import com.ixtaren.common.events.EventBus;
import com.ixtaren.common.util.AppSettingsIntents;
import com.ixtaren.common.util.extension.ActivityExtensions;
import com.ixtaren.common.util.extension.ObservableExtensionsKt;
import com.ixtaren.common.util.extension.PermissionAskMethod;
import com.ixtaren.common.util.extension.PermissionOutcome;
import com.ixtaren.common.util.extension.ViewExtensions;
import com.teltania.foursquared.App;
import com.teltania.foursquared.R;
import com.teltania.foursquared.events.location.LocationServicesClickEvent;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import rx.Observable;
import rx.functions.Action1;

public final class LocationUpsellView extends ViewSwitcher {

    /**
     * Property metadata handed to the delegate on each get and set; index 0 describes
     * shouldShowUpsellPredicate.
     */
    static final KProperty[] propertyDelegates = new KProperty[]{
            (KProperty) Reflection.mutableProperty1(
                    (new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocationUpsellView.class), "shouldShowUpsellPredicate", "getShouldShowUpsellPredicate()Lkotlin/jvm/functions/Function1;"))
            )
    };
    private HashMap viewCache;
    /**
     * Starts with UpsellPredicate as its current value, so subscribers get a predicate at once and
     * rendering can begin as soon as a permission outcome arrives.
     */
    private final rx.subjects.BehaviorSubject<Function1<PermissionOutcome, Boolean>> predicateSubject = ObservableExtensionsKt.subjectOf(UpsellPredicate.INSTANCE);
    private final ReadWriteProperty shouldShowUpsellPredicateDelegate = ObservableExtensionsKt.subjectProperty(Delegates.INSTANCE, predicateSubject);


    // Default-argument bridge: bit 2 of the mask marks attrs as omitted.
    public LocationUpsellView(Context context, AttributeSet attrs, int defStyleAttr, DefaultConstructorMarker $constructor_marker) {
        this(context, (defStyleAttr & 2) != 0 ? (AttributeSet) null : attrs);
    }

    public LocationUpsellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public LocationUpsellView(Context context) {
        // Passes mask 2 so attrs is replaced by null.
        this(context, null, 2, null);
    }

    @Override
    protected void onFinishInflate() {
        // Exactly one child must come from XML; it sits at index 0, and the upsell layout inflated
        // next is meant to be index 1, which render shows when the predicate holds.
        if (getChildCount() != 1) {
            throw new IllegalStateException("There must be exactly one child view in this upsell".toString());
        } else {
            ViewExtensions.inflateLayout(this, com.ixtaren.common.R.layout.location_upsell_child);
            ((Button) this.findCachedViewById(R.id.btnLocServices)).setOnClickListener((OnClickListener) (new OnClickListener() {
                public final void onClick(View it) {
                    EventBus.post((AuthEvent) (new LocationServicesClickEvent()));
                    Context context = getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    Activity activity = ActivityExtensions.findActivity(context);
                    if (activity != null) {
                        // Uses request code 0; when findActivity returns null the tap only posts
                        // the event and requests nothing.
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 0);
                    }

                }
            }));
            ((Button) this.findCachedViewById(R.id.btnGoToAppSettings)).setOnClickListener((OnClickListener) (new OnClickListener() {
                public final void onClick(View it) {
                    Context context = getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    Activity activity = ActivityExtensions.findActivity(context);
                    // Without an Activity the settings screen is not opened.
                    if (activity != null) {
                        AppSettingsIntents appSettingsIntents = AppSettingsIntents.INSTANCE;
                        Context settingsContext = getContext();
                        Intrinsics.checkNotNullExpressionValue(settingsContext, "context");
                        activity.startActivity(appSettingsIntents.createIntent(settingsContext));
                    }

                }
            }));
            Observable<PermissionOutcome> observable = App.getInstance().observePermission("android.permission.ACCESS_FINE_LOCATION");
            Intrinsics.checkNotNullExpressionValue(observable, "App.getInstance().observ…ion.ACCESS_FINE_LOCATION)");
            // The permission stream is passed through bindToView with this view before being
            // combined with the predicate subject; each emitted Pair carries an outcome first and
            // a predicate second.
            ObservableExtensionsKt.combineLatest(ObservableExtensionsKt.bindToView(observable, (View) this), (Observable) this.predicateSubject).subscribe((Action1) (new Action1() {
                public void call(Object pair) {
                    render((Pair) pair);
                }

                public final void render(Pair pair) {
                    PermissionOutcome outcome = (PermissionOutcome) pair.getFirst();
                    Function1 shouldDisplayUpsell = (Function1) pair.getSecond();
                    LocationUpsellView view = LocationUpsellView.this;
                    Intrinsics.checkNotNullExpressionValue(outcome, "outcome");
                    // Shows the upsell at index 1 when the predicate accepts the outcome,
                    // otherwise the original content at index 0; with the default predicate, an
                    // outcome that is not granted gives index 1.
                    view.setDisplayedChild(((Boolean) shouldDisplayUpsell.invoke(outcome)).booleanValue() ? 1 : 0);
                    ViewSwitcher buttonSwitcher = (ViewSwitcher) LocationUpsellView.this.findCachedViewById(R.id.vsLocationUpsellButton);
                    Intrinsics.checkNotNullExpressionValue(buttonSwitcher, "vsLocationUpsellButton");
                    // Index 1 is chosen only when the outcome's ask method is DONT_ASK; any other
                    // ask method keeps index 0.
                    buttonSwitcher.setDisplayedChild(!Intrinsics.areEqual(outcome.getHowToAsk(), PermissionAskMethod.DONT_ASK) ? 0 : 1);
                }
            }));
        }
    }

    public final Function1<PermissionOutcome, Boolean> getShouldShowUpsellPredicate() {
        return (Function1) this.shouldShowUpsellPredicateDelegate.getValue((Object) this, propertyDelegates[0]);
    }

    public final void setShouldShowUpsellPredicate(Function1<? super PermissionOutcome, Boolean> predicate) {
        this.shouldShowUpsellPredicateDelegate.setValue(this, propertyDelegates[0], predicate);
    }

    /**
     * Memoizes findViewById per id in a lazily created map. A lookup that returns null is stored
     * but reads as a miss next time, so it is retried; a found view is never looked up again, even
     * if it is later removed from the hierarchy.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}

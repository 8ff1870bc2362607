/*
 * Combines the bottom tab area with a venue bar that slides in and out. setHereVenue binds a venue
 * and shows the bar, or hides it when given null. showHereVenue and hideHereVenue animate
 * translationY, and elevation from Lollipop on, while recording SHOWN or HIDDEN in state. state
 * and hereVenue are shared by these methods, by getEffectiveHeight and by saved-state handling,
 * which writes both into a ViewState parcel and reads them back on restore. Tapping the bar opens
 * the venue screen, and dismissing it removes the venue through NearbyVenuesObservable and hides
 * the bar.
 */
package com.teltania.foursquared.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.venues.NearbyVenuesObservable;

public class BottomTabGroupView extends LinearLayout {

    //region Views
    @BindView(R.id.vBottomNavigationDivider)
    View vBottomNavigationDivider;

    @BindView(R.id.hvHereVenue)
    HereVenueView hvHereVenue;

    @BindView(R.id.flTabs)
    FrameLayout flTabs;

    //endregion

    //region Resources
    @BindDimen(R.dimen.bottom_tab_elevation)
    float bottomTabElevation;
    //endregion

    //region Interpolator and Animator
    private static final Interpolator interpolator = new LinearOutSlowInInterpolator();
    /**
     * Holds the last started animation, so a new show or hide can cancel one still running instead
     * of two animators driving translationY at once.
     */
    private ObjectAnimator animator;
    //endregion

    private TabState state = TabState.HIDDEN;
    private Venue hereVenue;
    private final HereVenueView.Callbacks hereVenueListener = new HereVenueView.Callbacks() {
        @Override
        public void onVenueClick(Venue venue) {
            // Logs the click, then opens VenueActivity's visit-confirm intent for this venue with
            // the source string "herebar".
            ActionLogger.getInstance().log(ActionFactory.createHereVenueClickAction());
            getContext().startActivity(VenueActivity.createVisitConfirmIntent(getContext(),venue, "herebar"));
        }

        @Override
        public void onVenueDismiss(Venue venue) {
            // A null venue is ignored. Otherwise the venue is dismissed in NearbyVenuesObservable,
            // and setHereVenue(null) clears hereVenue and hides the bar.
            if (venue !=null){
                NearbyVenuesObservable.dismiss(venue);
                setHereVenue(null);
            }
        }
    };

    public BottomTabGroupView(Context context) {
        this(context, null);
    }

    public BottomTabGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_bottom_navigation_bar, this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);

        // Views have no elevation shadow before Lollipop, so the divider line is made visible
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            vBottomNavigationDivider.setVisibility(View.VISIBLE);
        }
    }

    //region Parcelable
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Saves both the tab state and the current venue so a recreated view can get them back.
        return new ViewState(superState, state, hereVenue);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Parcels that are not a ViewState go straight to the superclass.
        if (!(state instanceof ViewState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        ViewState viewState = (ViewState) state;

        super.onRestoreInstanceState(viewState.getSuperState());

        this.state = viewState.tabState;
        hereVenue = viewState.venue;

        // A HIDDEN state is restored by making the bar GONE directly rather than animating it. A
        // restored SHOWN state leaves visibility as laid out.
        if (this.state == TabState.HIDDEN) {
            // Skip animation on restore
            hvHereVenue.setVisibility(GONE);
        }
    }

    private static class ViewState extends BaseSavedState {

        final TabState tabState;
        final Venue venue;

        /**
         * Constructor called from {@link BottomTabGroupView#onSaveInstanceState()}
         */
        public ViewState(Parcelable superState, TabState tabState, Venue hereVenue) {
            super(superState);
            this.tabState = tabState;
            this.venue = hereVenue;
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        public ViewState(Parcel source) {
            super(source);

            // The enum is stored by its ordinal, so reordering or inserting TabState constants
            // changes what saved parcels decode to. The read order must match writeToParcel: super
            // state, then ordinal, then venue.
            tabState = TabState.values()[source.readInt()];
            venue = source.readParcelable(Venue.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(tabState.ordinal());
            dest.writeParcelable(venue, flags);
        }

        public static final Creator<ViewState> CREATOR = new Creator<ViewState>() {
            @Override
            public ViewState createFromParcel(Parcel source) {
                return new ViewState(source);
            }

            @Override
            public ViewState[] newArray(int n) {
                return new ViewState[n];
            }
        };
    }
    //endregion

    public void setHereVenue(Venue venue){
        // hereVenue must be assigned before showHereVenue runs, because that method returns early
        // while hereVenue is null.
        hereVenue = venue;
        if (venue == null){
            hideHereVenue();
        } else {
            hvHereVenue.bindVenue(venue, hereVenueListener);
            // If the bar is already shown, only its content is rebound, with no animation.
            if (state == TabState.HIDDEN) showHereVenue();
        }
    }

    public void showHereVenue() {
        // Both guards make repeated calls harmless. state flips before the animation starts, so a
        // second call during the slide returns at once.
        if (state == TabState.SHOWN) return;
        if (hereVenue == null) return;

        state = TabState.SHOWN;
        // Visibility is set first, because a bar made GONE on restore would otherwise animate
        // while invisible.
        hvHereVenue.setVisibility(View.VISIBLE);

        if (animator != null) {
            animator.cancel();
        }
        // Animating translationY to 0 returns the bar to its laid-out position. From Lollipop on,
        // elevation rises to bottom_tab_elevation at the same time.
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0F);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            animator = ObjectAnimator.ofPropertyValuesHolder(hvHereVenue, translationY);
        }else {
            PropertyValuesHolder elevation = PropertyValuesHolder.ofFloat("elevation", bottomTabElevation);
            animator = ObjectAnimator.ofPropertyValuesHolder(hvHereVenue, translationY, elevation);
        }
        animator.setInterpolator(interpolator);
        animator.start();
    }

    public void hideHereVenue() {
        if (state == TabState.HIDDEN) return;

        // state changes immediately while the slide is handed to DimensionUtil.runAfterLayout, so
        // getEffectiveHeight reports the smaller height right away.
        state = TabState.HIDDEN;
        DimensionUtil.runAfterLayout(hvHereVenue, view -> animateHide(view));
    }

    void animateHide(View hereVenue) {
        if (hvHereVenue == null) return;

        // Translating down by the bar's own height moves it that far below its layout position.
        // For example, height 72 px animates translationY to 72 and elevation to 0.
        int height = hvHereVenue.getHeight();

        if (animator != null) {
            animator.cancel();
        }
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", height);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            animator = ObjectAnimator.ofPropertyValuesHolder(hvHereVenue, translationY);
        }else {
            PropertyValuesHolder elevation = PropertyValuesHolder.ofFloat("elevation", 0F);
            animator = ObjectAnimator.ofPropertyValuesHolder(hvHereVenue, translationY, elevation);
        }
        animator.setInterpolator(interpolator);
        animator.start();
    }

    /**
     * Adds the tab area to the bar's height only when SHOWN. For example, tabs of 56 px and a bar
     * of 72 px give 128 when shown and 56 when hidden.
     */
    public int getEffectiveHeight() {
        int toReturn = flTabs.getHeight();

        if (state == TabState.SHOWN) {
            toReturn += hvHereVenue.getHeight();
        }

        return toReturn;
    }

    public enum TabState{
        SHOWN,
        HIDDEN
    }

    public interface VenueListener {
        void onVenueSelected(Venue venue);
    }
}

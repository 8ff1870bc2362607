/*
 * Fills the view fields of a VenueRatingView from its inflated views, and clears them again. bind
 * looks up each id with findRequiredView, which fails when the view is absent, then casts the view
 * to the field's type. unbind sets the same five fields back to null.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.ixtaren.common.widget.SquircleImageView;
import com.teltania.foursquared.R;

public class VenueRatingView$$ViewBinder<T extends VenueRatingView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvRatingSignals, "field 'tvRatingSignals'");
        // The quoted field name labels the view in the error reported when it is missing or of the
        // wrong type.
        target.tvRatingSignals = finder.castView(view, R.id.tvRatingSignals, "field 'tvRatingSignals'");
        view = finder.findRequiredView(source, R.id.rcvRatingBand, "field 'rcvRatingBand'");
        target.rcvRatingBand = finder.castView(view, R.id.rcvRatingBand, "field 'rcvRatingBand'");
        view = finder.findRequiredView(source, R.id.vRating, "field 'vRating'");
        // vRating is a plain View field, so the found view is assigned without a cast.
        target.vRating = view;
        view = finder.findRequiredView(source, R.id.sivBgRating, "field 'sivBgRating'");
        target.sivBgRating = finder.castView(view, R.id.sivBgRating, "field 'sivBgRating'");
        view = finder.findRequiredView(source, R.id.sivFgRating, "field 'sivFgRating'");
        target.sivFgRating = finder.castView(view, R.id.sivFgRating, "field 'sivFgRating'");
    }

    @Override
    public void unbind(final T target) {
        target.tvRatingSignals = null;
        target.rcvRatingBand = null;
        target.vRating = null;
        target.sivBgRating = null;
        target.sivFgRating = null;
    }
}

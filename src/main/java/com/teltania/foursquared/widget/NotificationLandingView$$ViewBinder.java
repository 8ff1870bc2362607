/*
 * Connects a NotificationLandingView's fields to the child views found by id in source, casting
 * each one to the field's type. It also sends clicks on both close buttons to listeners built with
 * the target, and reads a padding dimension in pixels. unbind clears every view reference but
 * leaves the primitive padding value as it is.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class NotificationLandingView$$ViewBinder<T extends com.teltania.foursquared.widget.NotificationLandingView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is not found in source, and the description string
        // names the field in that error.
        View r1 = (View) finder.findRequiredView(source, R.id.llHeader, "field 'llHeader'");
        target.llHeader = r1;
        r1 = (View) finder.findRequiredView(source, R.id.vHeaderDivider, "field 'vHeaderDivider'");
        target.vHeaderDivider = r1;
        r1 = (View) finder.findRequiredView(source, R.id.stvJustification, "field 'stvJustification'");
        // castView checks the found view against the field's type and reports a mismatch with the
        // same field description.
        target.stvJustification = (StyledTextViewWithSpans) finder.castView(r1, R.id.stvJustification, "field 'stvJustification'");
        // Both close buttons get their own listener built with this binder and the target, and the
        // messages name closeClicked as the method they serve.
        r1 = (View) finder.findRequiredView(source, R.id.ibHeaderClose, "field 'ibHeaderClose' and method 'closeClicked'");
        target.ibHeaderClose = (ImageButton) finder.castView(r1, R.id.ibHeaderClose, "field 'ibHeaderClose'");
        ((View) r1).setOnClickListener(new HeaderCloseListener(this, target));
        r1 = (View) finder.findRequiredView(source, R.id.ibContentClose, "field 'ibContentClose' and method 'closeClicked'");
        target.ibContentClose = (ImageButton) finder.castView(r1, R.id.ibContentClose, "field 'ibContentClose'");
        ((View) r1).setOnClickListener(new ContentCloseListener(this, target));
        r1 = (View) finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
        target.pbProgress = r1;
        r1 = (View) finder.findRequiredView(source, R.id.lvTippets, "field 'lvTippets'");
        target.lvTippets = (ListView) finder.castView(r1, R.id.lvTippets, "field 'lvTippets'");
        r1 = (View) finder.findRequiredView(source, R.id.vtvTip, "field 'vtvTip'");
        target.vtvTip = (VenueTipView) finder.castView(r1, R.id.vtvTip, "field 'vtvTip'");
        r1 = (View) finder.findRequiredView(source, R.id.tvPingText, "field 'tvPingText'");
        target.tvPingText = (TextView) finder.castView(r1, R.id.tvPingText, "field 'tvPingText'");
        r1 = (View) finder.findRequiredView(source, R.id.ivGear, "field 'ivGear'");
        target.ivGear = (ImageView) finder.castView(r1, R.id.ivGear, "field 'ivGear'");
        r1 = (View) finder.findRequiredView(source, R.id.vFooterDivider, "field 'vFooterDivider'");
        target.vFooterDivider = r1;
        r1 = (View) finder.findRequiredView(source, R.id.llNotificationSettings, "field 'llNotificationSettings'");
        target.llNotificationSettings = r1;
        // Resources come from the source's context; the number is a dimension resource id, and
        // getDimensionPixelSize returns that dimension as a whole number of pixels.
        Resources res = finder.getContext(source).getResources();
        target.padding = res.getDimensionPixelSize(2131427539);
    }

    @Override
    public void unbind(T target) {
        // Nulling the view fields keeps the target from holding on to its child views after
        // unbinding.
        target.llHeader = null;
        target.vHeaderDivider = null;
        target.stvJustification = null;
        target.ibHeaderClose = null;
        target.ibContentClose = null;
        target.pbProgress = null;
        target.lvTippets = null;
        target.vtvTip = null;
        target.tvPingText = null;
        target.ivGear = null;
        target.vFooterDivider = null;
        target.llNotificationSettings = null;
    }


}

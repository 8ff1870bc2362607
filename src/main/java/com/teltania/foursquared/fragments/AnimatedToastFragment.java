/*
 * Fragment that loads the user's recent tips and builds insight toasts. onCreate requests tips
 * only while the tips callback holds no data, and loadRecentTips also skips the request while one
 * under that callback's key is pending. After the activity exists, each of the four buttons gets a
 * listener that holds this fragment. showInsightToast inflates a toast view for an insight and
 * picks one of three looks from justText and gravity.
 */
package com.teltania.foursquared.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.api.TipsRequest;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.toast.ToastFactory;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.widget.ToastBuilder;
import com.ixtaren.lib.types.AddTip;
import com.ixtaren.lib.types.AddTip.AddTipInsight;
import com.ixtaren.lib.types.Expertise;
import com.ixtaren.lib.types.TipsResponse;
import com.ixtaren.core.ResponseCallback;
import com.ixtaren.network.RequestManager;
import com.ixtaren.location.LocationProvider;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.ExpertiseHelper;

public class AnimatedToastFragment extends BaseFragment {

    static final String TAG = AnimatedToastFragment.class.getSimpleName();
    ExpertiseHelper toastHelper;
    AddTip addTip;

    /**
     * Built when the fragment is constructed, before onCreate, so its data state and request key
     * are ready for the checks in onCreate and loadRecentTips.
     */
    private ResponseCallback<TipsResponse> tipsCallback =
            new RecentTipsCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.toastHelper = new ExpertiseHelper();
        if (!tipsCallback.hasData()) {
            loadRecentTips();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wiring waits for onActivityCreated because setupClickListeners dereferences getView(),
        // which is only non-null after onCreateView has returned the inflated layout.
        setupClickListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_animated_toast, container, false);
    }

    @Override
    public void setupClickListeners() {
        super.setupClickListeners();
        final View v = getView();
        ((Button)v.findViewById(R.id.dismiss)).setOnClickListener(new ToastDismissListener(this));
        ((Button)v.findViewById(R.id.share)).setOnClickListener(new ToastShareListener(this));
        ((Button)v.findViewById(R.id.tip)).setOnClickListener(new ToastTipListener(this));
        ((Button)v.findViewById(R.id.checkin)).setOnClickListener(new ToastCheckInListener(this));
    }

    public void onDataLoaded() {

    }

    public void loadRecentTips() {
        // A request under the same key that is still pending for this activity blocks a new one,
        // so repeated calls never queue duplicates.
        if (!RequestManager.getInstance().isRequestPending(getActivity(), tipsCallback.getRequestKey())) {
            // CurrentUserHolder.get() is dereferenced without a check, so a current user must
            // exist before this runs.
            TipsRequest req = new TipsRequest(CurrentUserHolder.get().getUserId(),
                    LocationProvider.getLocation(), "recent", 5, 0);
            RequestManager.getInstance().execute(getActivity(), req, tipsCallback);
        }
    }

    // Top toasts show expertise progress; the others show the text with a tappable overlay.
    final void showInsightToast(AddTipInsight insight, int gravity, boolean animate, boolean justText) {
        ToastBuilder toast = ToastFactory.getInstance().createToast(getActivity());
        ViewGroup container = toast.getContainer();
        // If the builder has no container, or inflation yields no view, nothing is configured and
        // the toast keeps its defaults.
        if (container != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.toast_layout, container, false);
            if (view != null) {
                ImageView img = (ImageView) view.findViewById(R.id.img);
                Glide.with(this).load(insight.getImage()).dontAnimate().into(img);

                TextView text = (TextView) view.findViewById(R.id.txtToastText);
                // An absent summary or empty summary text leaves the layout's own text in place.
                if (insight.getSummary() != null && !TextUtils.isEmpty(insight.getSummary().getText())) {
                    text.setText(insight.getSummary().getText());
                }

                // justText takes precedence over gravity: the text shows for a fixed 500 ms with
                // no progress bar or overlay, whatever the gravity.
                if (justText) {
                    text.setVisibility(View.VISIBLE);
                    toast.setDuration(500L);
                } else {
                    if (gravity == Gravity.TOP) {
                        ProgressBar pb = (ProgressBar) view.findViewById(R.id.expertise_progress);
                        // Without both an expertise delta and its expertise, the bar is neither
                        // filled nor shown, and no animation is added.
                        if (insight.getExpertiseDelta() != null &&
                                insight.getExpertiseDelta().getExpertise() != null) {
                            Expertise expertise = insight.getExpertiseDelta().getExpertise();
                            // The bar measures score against the target, so a score of 40 with a
                            // target of 100 draws it 40 percent full before the delta animation
                            // runs.
                            pb.setMax(expertise.getTargetScore());
                            pb.setProgress(expertise.getScore());
                            pb.setVisibility(View.VISIBLE);

                            toast.addAnimation(toastHelper.createExpertiseAnimation(insight.getExpertiseDelta(), pb));
                        }
                    } else {
                        // Any gravity other than TOP shows the text and, when the layout has one,
                        // a translucent overlay whose taps go to ToastExpertiseListener.
                        text.setVisibility(View.VISIBLE);
                        View translucent = view.findViewById(R.id.toast_translucent);
                        if (translucent != null) {
                            translucent.setVisibility(View.VISIBLE);
                            translucent.setOnClickListener(new ToastExpertiseListener(this));
                        }
                    }
                }

                // Gravity, animation and content are applied in every branch once a view was
                // inflated.
                toast.setGravity(gravity);
                toast.setAnimated(animate);
                toast.setContentView(view);
            }
        }
    }
}

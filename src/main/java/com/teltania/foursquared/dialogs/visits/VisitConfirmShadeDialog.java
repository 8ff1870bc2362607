package com.teltania.foursquared.dialogs.visits;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueVisitConfirmShade;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.widget.BottomToastHereConfirmationView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The shade at the bottom of the venue page that asks whether the user is at the venue. Confirming
 * checks in by the location ping the server named (or else by the venue); after a confirmed visit
 * the shade shows its closing text and goes away two seconds later.
 */
public class VisitConfirmShadeDialog extends DialogFragment {

    public static final String TAG = VisitConfirmShadeDialog.class.getSimpleName();

    private static final String ARG_VENUE = TAG + ".ARG_VENUE";
    private static final String ARG_SHADE = TAG + ".ARG_SHADE";

    private Subscription confirmSubscription;

    public static void show(FragmentManager fragmentManager, Venue venue, VenueVisitConfirmShade shade) {
        if (fragmentManager == null || venue == null || shade == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable(ARG_VENUE, venue);
        args.putParcelable(ARG_SHADE, shade);
        VisitConfirmShadeDialog dialog = new VisitConfirmShadeDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Venue venue = getArguments().getParcelable(ARG_VENUE);
        VenueVisitConfirmShade shade = getArguments().getParcelable(ARG_SHADE);

        BottomToastHereConfirmationView view = new BottomToastHereConfirmationView(getActivity());
        view.bind(venue, shade, new BottomToastHereConfirmationView.ConfirmationListener() {
            @Override
            public void onConfirm(BottomToastHereConfirmationView hereView, Venue venue, VenueVisitConfirmShade shade) {
                confirmVisit(hereView, venue, shade);
            }

            @Override
            public void onClose() {
                dismissAllowingStateLoss();
            }
        });

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    void confirmVisit(final BottomToastHereConfirmationView view, Venue venue, VenueVisitConfirmShade shade) {
        view.setLoading(true);
        ApiRequests.ApiRequestBuilder builder = new ApiRequests.ApiRequestBuilder().setConfirmed(true);
        builder.setLocation(LocationHistory.getLastLocation());
        if (!TextUtils.isEmpty(shade.pCheckinId)) {
            builder.setPCheckinId(shade.pCheckinId);
        } else {
            builder.setVenueId(venue.getId());
        }
        confirmSubscription = ApiClient.get().submit(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> {
                    if (response == null || response.getError() != null) {
                        view.setLoading(false);
                        return Observable.empty();
                    }
                    view.showPostConfirm();
                    return Observable.timer(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread());
                })
                .subscribe(done -> dismissAllowingStateLoss(), throwable -> view.setLoading(false));
    }

    @Override
    public void onDestroyView() {
        if (confirmSubscription != null) {
            confirmSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}

/*
 * Signs the device up anonymously while showing a loading layout, then moves on. A signup response
 * with data and no error opens MainActivity. An error response, a missing result, a failure or a
 * 5-second timeout opens LoginActivity instead. In every case the current activity finishes. The
 * request starts in onCreateView, so each view creation sends a new one.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.api.ApiRequests2;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.util.Schedulers;
import com.ixtaren.lib.types.Signup;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.teltania.foursquared.LoginActivity;
import com.teltania.foursquared.MainActivity;

import java.util.concurrent.TimeUnit;

public final class AnonymousLoadingFragment extends BaseFragment {

    /**
     * The method references are kept in fields, so subscribe receives the same Action1 instances.
     */
    private final rx.functions.Action1<ApiResponse<Signup>> signupAction = this::onSignupResult;
    private final rx.functions.Action1<Throwable> errorAction = this::onSignupError;

    public static Intent createIntent(Context context) {
        // This runs the fragment inside FragmentShellActivity.
        return FragmentShellActivity.createIntent(context, AnonymousLoadingFragment.class, 2131493313);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(2130903184, container, false);
        final ApiClient client = ApiClient.getInstance();
        // The request carries the last known location, the fixed label "android-anonymous" and the
        // device id.
        final ApiRequests2.AnonymousSignupRequest anonymousRequest =
                new ApiRequests2.AnonymousSignupRequest(LocationHistory.getLastKnownLocation(),
                                                        "android-anonymous",
                                                        GlobalPrefs.getDeviceId(getActivity()));
        // If no response arrives within 5 seconds, the stream fails with a TimeoutException, which
        // reaches onSignupError. bindToLifecycle ties the subscription to the fragment's
        // lifecycle.
        client
                .<Signup>toObservable(anonymousRequest)
                .timeout(5, TimeUnit.SECONDS)
                .compose(Schedulers.applyDefault())
                .compose(bindToLifecycle())
                .subscribe(signupAction, errorAction);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    void onSignupResult(ApiResponse<Signup> response) {
        final ApiError error = response.getError();
        final Signup data = response.getResult();
        // An error in the response or missing data sends the user to login, the same as a failed
        // request.
        if (error != null || data == null) {
            final Activity activity = getActivity();
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
            return;
        }
        final Activity activity = getActivity();

        // MainActivity receives "disco" and the signup data.
        activity.startActivity(MainActivity.createIntent(activity, "disco", data));
        activity.finish();
    }

    void onSignupError(Throwable throwable) {
        final Activity activity = getActivity();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}

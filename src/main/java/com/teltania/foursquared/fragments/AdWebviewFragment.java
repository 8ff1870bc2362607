/*
 * Shows an image ad's web page and lets the user promote it or flag the promotion. Two ApiCallback
 * fields track these requests. promoteCallback drives the promote button's state and shows a
 * confirmation dialog on success. flagCallback sets RESULT_OK on success and closes the activity
 * when its request ends. The progress bar stays visible while either callback's request is running
 * in ApiClient, and the ad comes from the arguments in onCreate.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.R;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.core.fragments.WebViewFragment;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;

public class AdWebviewFragment extends WebViewFragment {
    public static final String IMAGE_AD_EXTRA = AdWebviewFragment.class.getName() +
                                                ".INTENT_EXTRA_IMAGE_AD";

    /**
     * This is set when a promote request starts and cleared in onFail; updatePromoteButton reads
     * it to choose the label and the enabled state.
     */
    private boolean inProgress;
    private ImageAd imageAd;
    /**
     * This is the menu item id. Because it is a final field with a constant value, it can be used
     * as a switch case label.
     */
    private final int promoteMenuId = 1;

    private ApiCallback<Empty> promoteCallback = new ApiCallback<Empty>() {
        @Override
        public void onRequestStarted(String id) {
            // The flag is set before the button is refreshed, so the button shows the in-progress
            // label and is disabled.
            inProgress = true;
            updatePromoteButton();
            updateProgressBar();
        }

        @Override
        public void onRequestFinished(String id) {
            updatePromoteButton();
            updateProgressBar();
        }

        @Override
        public void onSuccess(Empty result) {
            // This expects a logged-in user with contact details, and the email is placed into the
            // dialog text.
            final String email = CurrentUserHolder.getInstance().getUser().getContact().getEmail();
            View content = getLayoutInflater(null).inflate(2130903111, null, false);
            TextView text = (TextView) content.findViewById(R.id.text);
            text.setText(getString(2131296513, email));

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(content);
            builder.setPositiveButton(2131296822, null);
            builder.show();
        }

        @Override
        public void onFail(String method, ApiError error, String path, ResponseV2<Empty> response, RequestError requestError) {
            super.onFail(method, error, path, response, requestError);
            inProgress = false;
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    private ApiCallback<Empty> flagCallback = new ApiCallback<Empty>() {
        @Override
        public void onRequestStarted(String id) {
            updateProgressBar();
        }

        @Override
        public void onRequestFinished(String id) {
            updateProgressBar();
            // The activity finishes once the request ends, whatever the outcome; only onSuccess
            // sets RESULT_OK.
            getActivity().finish();
        }

        @Override
        public void onSuccess(Empty result) {
            getActivity().setResult(Activity.RESULT_OK);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        // The ad comes from the arguments, and the same arguments also go to putCookieParams.
        imageAd = getArguments().getParcelable(IMAGE_AD_EXTRA);
        putCookieParams(getArguments());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button promoteButton = (Button) view.findViewById(2131821222);
        promoteButton.setOnClickListener(this::promote);
    }

    void promote(View v) {
        // Both imageAd and its promoted item must be non-null here. The outcome reaches
        // promoteCallback.
        String promotedId = imageAd.getPromoted().getId();
        ApiRequests.PromoteRequest request = new ApiRequests.PromoteRequest(promotedId);
        ApiClient.getInstance().submit(request, promoteCallback);
    }

    @Override
    protected int assertUiReady() {
        return 2130903224;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.add(Menu.NONE, promoteMenuId, Menu.NONE, 2131296749);
        android.support.v4.view.MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case promoteMenuId:
                // Flagging asks for confirmation first; only the positive button calls
                // flagPromotion, and the negative button just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(2131296512);
                builder.setPositiveButton(2131296749, this::flagPromotion);
                builder.setNegativeButton(2131296461, null);
                builder.show();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    void flagPromotion(DialogInterface dialog, int which) {
        String promotedId = imageAd.getPromoted().getId();
        // The request carries "promotion", the promoted id and true, and its outcome reaches
        // flagCallback.
        ApiRequests.PromotionRequest request = new ApiRequests.PromotionRequest("promotion", promotedId, true);
        ApiClient.getInstance().submit(request, flagCallback);
    }

    @Override
    public void updateProgressBar() {
        super.updateProgressBar();
        ApiClient client = ApiClient.getInstance();
        // Progress stays visible while either request is still running. For example, a finished
        // promote request with a running flag request keeps it shown.
        setProgressVisible(client.isRequestRunning(promoteCallback.getRequestId())
                || client.isRequestRunning(flagCallback.getRequestId()));
    }

    @Override
    protected void assertEnsureUi() {
        super.assertEnsureUi();
        WebSettings s = getWebView().getSettings();
        // DOM storage and database support are turned on for the ad page after the base UI setup.
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
    }

    @Override
    public boolean usesDefaultBehavior() {
        return false;
    }

    private void updatePromoteButton() {
        // Does nothing when the fragment view is gone. The button is looked up again on each callback.
        View view = getView();
        if (view == null) {
            return;
        }
        Button promoteButton = (Button) view.findViewById(2131821222);
        // While a request is in progress, the button shows the in-progress label and is disabled,
        // which blocks repeated promote requests.
        promoteButton.setText(inProgress ? R.string.ad_promote_in_progress : 2131296353);
        promoteButton.setEnabled(!inProgress);
    }
}

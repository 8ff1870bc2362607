/*
 * Shows the email of the user passed in the launching intent, or the phone when there is no email,
 * and on the reset button asks the API to send a password reset to that same contact. newIntent
 * puts the user into the intent of the shell activity that hosts this fragment, and onCreateView
 * reads it back from there. So contactText and sendReset both depend on onCreateView having run
 * first. The outcome of the request reaches only resetCallback, which shows a toast when it
 * succeeds.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.Toaster;
import com.ixtaren.lib.types.Contact;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.util.ClientCredentials;
import com.teltania.foursquared.R;

/**
 * Shown when a sign-in finds the account inactive and the server asks for the new password reset
 * flow: it names the email or phone the account is known by and sends a reset of the password to it.
 */
public class AccountFixFragment extends Fragment {

    /**
     * Key under which newIntent stores the user and onCreateView reads it back from the host
     * activity's intent.
     */
    private static final String EXTRA_USER = "AccountFixFragment.EXTRA_USER";

    /**
     * Null when the intent carried no user: the contact text is then empty and the reset button
     * sends nothing.
     */
    private User user;

    public static Intent newIntent(Context context, User user) {
        Intent intent = FragmentShellActivity.createIntent(context, AccountFixFragment.class);
        intent.putExtra(EXTRA_USER, user);
        return intent;
    }

    /**
     * Only success is handled here. getContext hands over the current activity, which is null once
     * the fragment is detached.
     */
    private final ApiCallback<Empty> resetCallback = new ApiCallback<Empty>() {
        @Override
        public void onSuccess(Empty result) {
            Toaster.get().showMessage(R.string.account_fix_reset_sent);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_fix, container, false);
        // The user is read from the activity's intent, not from fragment arguments, because that
        // is where newIntent put it.
        user = getActivity().getIntent().getParcelableExtra(EXTRA_USER);
        TextView tvContact = view.findViewById(R.id.tvAccountFixContact);
        tvContact.setText(contactText());
        view.findViewById(R.id.btnAccountFixReset).setOnClickListener(v -> sendReset());
        return view;
    }

    /**
     * An email that is null or empty falls through to the phone, which is returned as it is, even
     * when null.
     */
    private String contactText() {
        Contact contact = user == null ? null : user.getContact();
        if (contact == null) {
            return "";
        }
        return !TextUtils.isEmpty(contact.getEmail()) ? contact.getEmail() : contact.getPhone();
    }

    private void sendReset() {
        Contact contact = user == null ? null : user.getContact();
        if (contact == null) {
            return;
        }
        String clientId = ClientCredentials.getClientId(getActivity());
        String clientSecret = ClientCredentials.getClientSecret(getActivity());
        // Uses the same test as contactText, so the reset goes to the contact the screen shows:
        // the email if it is non-empty, otherwise the phone.
        ApiRequest2 request = !TextUtils.isEmpty(contact.getEmail())
                ? new FoursquareApi.ResetPasswordRequest(clientId, clientSecret, contact.getEmail())
                : new FoursquareApi.PhonesForgotPasswordRequest(clientId, clientSecret, contact.getPhone());
        ApiClient.get().submit(request, resetCallback);
    }
}

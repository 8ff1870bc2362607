/*
 * Tries to sign the user in silently from credentials saved with the Google Credentials API, then
 * hands off to MainActivity. The Google API client is built in onActivityCreated, connected in
 * onStart and disconnected in onStop. Once connected, it requests a saved credential; a status
 * that needs the user to choose one starts a picker whose answer returns to onActivityResult under
 * request code 4000. A password credential is traded for an access token and then for the user and
 * their settings, which are stored as the app session. The success and failure paths shown end in
 * returnToMain, which opens MainActivity on its "disco" fragment and finishes the host activity.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.core.Logger;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.lib.types.OAuthExchange;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.multi.TwoResponses;
import com.ixtaren.network.ApiClient;
import com.ixtaren.util.ClientCredentials;
import com.ixtaren.util.DeviceFlags;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.teltania.foursquared.App;
import com.teltania.foursquared.MainActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SmartlockLoadingFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
   private static final String TAG = SmartlockLoadingFragment.class.getSimpleName();
   /**
    * Set inside the exchange chain on the io thread and read later on the main thread when the
    * session is saved.
    */
   private String accessToken;
   private GoogleApiClient apiClient;

   private void exchangeCredentials(String username, String password) {
      String clientId = ClientCredentials.getClientId(this.getActivity());
      String clientSecret = ClientCredentials.getClientSecret(this.getActivity());
      FoursquareApi.OauthExchangeRequest request = new FoursquareApi.OauthExchangeRequest(clientId, clientSecret, username, password);
      // The exchange runs on the io scheduler. flatMap chains the settings request only when a
      // token came back; otherwise it emits null so the subscriber can still route to
      // returnToMain. For example, an exchange result whose access token is null becomes null
      // downstream and returns to main without a session.
      ApiClient.getInstance().submit(request).subscribeOn(Schedulers.io()).flatMap(exchangeResult -> {
         if(exchangeResult.getResult() != null && ((OAuthExchange)exchangeResult.getResult()).getAccessToken() != null) {
            boolean primaryFlag = DeviceFlags.primaryFlag(this.getActivity());
            boolean secondaryFlag = DeviceFlags.secondaryFlag(this.getActivity());
            // Its result holds the user response first and the settings response second, matching
            // the order in which the subscriber unpacks them.
            FoursquareApi.MultiUserSettingsRequest settingsRequest = new FoursquareApi.MultiUserSettingsRequest(null, null, primaryFlag, secondaryFlag);
            this.accessToken = ((OAuthExchange)exchangeResult.getResult()).getAccessToken();
            settingsRequest.setToken(this.accessToken);
            return ApiClient.getInstance().submit(settingsRequest);
         }
         return Observable.just(null);
      }).observeOn(AndroidSchedulers.mainThread()).subscribe(settingsResult -> {
         // Results are handled on the main thread. A null outer result or null payload skips
         // setSession entirely.
         if(settingsResult == null || settingsResult.getResult() == null) {
            this.returnToMain();
         } else {
            TwoResponses responses = (TwoResponses) settingsResult.getResult();
            // Either part may be missing; a null user or null settings is passed to setSession as
            // null rather than aborting.
            UserResponse userResponse = (UserResponse)responses.getResponse1().getResult();
            User user = userResponse == null ? null : userResponse.getUser();
            SettingsResponse settingsResponse = (SettingsResponse)responses.getResponse2().getResult();
            Settings settings = settingsResponse != null ? settingsResponse.getSettings() : null;
            ((App)this.getActivity().getApplication()).setSession(this.accessToken, user, settings, false);
            this.returnToMain();
         }
      }, error -> this.returnToMain());
   }

   private void handleCredential(Credential credential) {
      String accountType = credential.getAccountType();
      // The Credentials API gives password credentials no account type, so only those reach the
      // token exchange. Google-account and other typed credentials skip sign-in.
      if(accountType == null) {
         this.exchangeCredentials(credential.getId(), credential.getPassword());
      } else if(accountType.equals("https://accounts.google.com")) {
         this.returnToMain();
      } else {
         this.returnToMain();
      }

   }

   private void handleResolutionStatus(Status status) {
      // Status code 6: the user has to pick a saved credential
      if(status.getStatusCode() == 6) {
         try {
            // Request code 4000 ties this picker to onActivityResult, which must check the same
            // value.
            status.startResolutionForResult(this.getActivity(), 4000);
         } catch (IntentSender.SendIntentException e) {
            Logger.error(TAG, "STATUS: Failed to send resolution.", e);
            this.returnToMain();
         }
      } else {
         Logger.e(TAG, "STATUS: Unsuccessful credential request.");
         this.returnToMain();
      }

   }

   private void returnToMain() {
      // Starting MainActivity and then finishing the host keeps this loading screen off the back
      // stack.
      Intent intent = MainActivity.createIntentForFragment(this.getActivity(), "disco");
      this.getActivity().startActivity(intent);
      this.getActivity().finish();
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The client connects while the fragment is started (onStart/onStop); failures go to
      // onConnectionFailed.
      this.apiClient = (new GoogleApiClient.Builder(this.getActivity())).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Auth.CREDENTIALS_API).build();
   }

   @Override
   public void onStart() {
      super.onStart();
      if (this.apiClient != null) {
         this.apiClient.connect();
      }
   }

   @Override
   public void onStop() {
      // Disconnecting before super.onStop pairs with the connect in onStart. A later start
      // reconnects, so onConnected can run again and request credentials anew.
      if (this.apiClient != null) {
         this.apiClient.disconnect();
      }
      super.onStop();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Other request codes are ignored. On RESULT_OK the chosen credential is read from the extra
      // key the Credentials API uses and handled like a direct request result.
      if(requestCode == 4000) {
         if(resultCode == Activity.RESULT_OK) {
            Credential credential = (Credential)data.getParcelableExtra("com.google.android.gms.credentials.Credential");
            this.handleCredential(credential);
         } else {
            Logger.e(TAG, "Credential Read: NOT OK");
            this.returnToMain();
         }
      }

   }

   @Override
   public void onConnected(Bundle connectionHint) {
      // Password logins are allowed and two account types are requested. A successful request goes
      // straight to handleCredential; any other status goes to handleResolutionStatus.
      CredentialRequest request = (new CredentialRequest.Builder()).setPasswordLoginSupported(true).setAccountTypes(new String[]{"https://app.example", "https://accounts.google.com"}).build();
      Auth.CredentialsApi.request(this.apiClient, request).setResultCallback(new ResultCallback<CredentialRequestResult>() {
         @Override
         public void onResult(CredentialRequestResult result) {
            if(result.getStatus().isSuccess()) {
               SmartlockLoadingFragment.this.handleCredential(result.getCredential());
            } else {
               SmartlockLoadingFragment.this.handleResolutionStatus(result.getStatus());
            }
         }
      });
   }

   @Override
   public void onConnectionFailed(ConnectionResult result) {
      // Connection failure or suspension abandons silent sign-in and goes straight to the main
      // screen.
      this.returnToMain();
   }

   @Override
   public void onConnectionSuspended(int cause) {
      this.returnToMain();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(com.teltania.foursquared.R.layout.fragment_smartlock_loading, container, false);
   }
}

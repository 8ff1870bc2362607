/*
 * Entry screen that offers Facebook signup, email signup and login, and routes the user onward
 * once CurrentUserHolder reports a login. The Facebook path runs authorize with
 * FACEBOOK_SIGNUP_PERMISSIONS, then has StateHolder start TaskFetchFacebookSelf, which sends the
 * token and current location to the presignup call. A result of type "new" opens the signup form
 * with the profile and token; any other type opens login with an account-linked flag and the
 * profile's email. Child activities report back through onActivityResult: a login goes to
 * MainActivity and a signup goes to AddFriendsActivity. StateHolder is retained across
 * configuration changes and holds the Facebook session, the fetched profile and the running flag
 * that drives the progress dialog.
 */
package com.teltania.foursquared;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.types.FacebookSelf;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquared.app.AnalyticsActivity;
import com.teltania.foursquared.util.NotificationsUtil;
import com.ixtaren.common.user.CurrentUserHolder;

public class SplashActivity extends AnalyticsActivity {

    public static final String TAG = "SignupSplashActivity";

    /**
     * Request codes tell onActivityResult which child activity returned; any other code is treated
     * as belonging to the Facebook SDK's authorize step.
     */
    private static final int ACTIVITY_REQUEST_CODE_LOGIN = 500;
    private static final int ACTIVITY_REQUEST_CODE_SIGNUP = 501;

    /**
     * Permissions requested in the Facebook authorize dialog; the access token granted there is
     * what the presignup call and the signup form receive.
     */
    public static final String[] FACEBOOK_SIGNUP_PERMISSIONS = new String[] {
        "offline_access",
        "publish_stream",
        "user_checkins",
        "friends_checkins",
        "user_location",
        "user_birthday",
    };

    /**
     * Dialog for progress bar.
     */
    private ProgressDialog mDlgProgress;

    /**
     * State holder
     */
    private StateHolder mStateHolder;

    private View.OnClickListener mOnFacebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startFacebookWebViewActivity();
        }
    };

    private View.OnClickListener mOnLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // false means no Facebook account link, so LoginActivity receives neither the linked
            // flag nor a prefilled email.
            startLoginActivity(false);
        }
    };

    private View.OnClickListener mOnEmailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SplashActivity.this, SignupFormActivity.class);
            // Uses the signup request code, so a logged-in return routes to AddFriendsActivity
            // rather than MainActivity.
            startActivityForResult(intent, SplashActivity.ACTIVITY_REQUEST_CODE_SIGNUP);
        }
    };
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // A StateHolder handed over by onRetainNonConfigurationInstance is rebound so a
        // still-running fetch delivers its result to this new instance; otherwise a fresh holder
        // builds a Facebook session from the app id resource.
        Object retained = getLastNonConfigurationInstance();
        if (retained != null) {
            mStateHolder = (StateHolder)retained;
            mStateHolder.setActivityForTasks(this);
        } else {
            mStateHolder = new StateHolder(getString(R.string.facebook_app_id));
        }

        ensureUi();
        // Shows the progress dialog again if a fetch was still running when the previous instance
        // was torn down.
        ensureUiProgressBar();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference flag makes the first-open event fire only once until app preferences are
        // cleared; commit writes it synchronously before the event is logged.
        if (!prefs.getBoolean("logged_first_startup", false)) {
            prefs.edit().putBoolean("logged_first_startup", true).commit();
            logAnalyticsEvent("first-open", "", "", 0);
        }
    }

    private void ensureUi() {
        Button btnFacebookSignup = (Button)findViewById(R.id.facebookButton);
        Button btnEmailSignup = (Button)findViewById(R.id.emailButton);
        Button btnLogin = (Button)findViewById(R.id.loginButton);

        btnFacebookSignup.setOnClickListener(mOnFacebookClickListener);
        btnEmailSignup.setOnClickListener(mOnEmailClickListener);
        btnLogin.setOnClickListener(mOnLoginClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both child flows move on only when a user is logged in; otherwise the splash stays open
        // so the user can choose again.
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_LOGIN: {
                if (CurrentUserHolder.get().isLoggedIn()) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);

                    finish();
                }
            } break;
            case ACTIVITY_REQUEST_CODE_SIGNUP: {
                if (CurrentUserHolder.get().isLoggedIn()) {

                    Intent intent = new Intent(SplashActivity.this, AddFriendsActivity.class);
                    intent.putExtra("com.teltania.foursquared.AddFriendsActivity.INTENT_EXTRA_IS_SIGNUP_FLOW", true);
                    // The Facebook-flow extra is added only when the shared Facebook session holds
                    // an access token.
                    if (mStateHolder.getFacebook().getAccessToken() != null) {
                        intent.putExtra("com.teltania.foursquared.AddFriendsActivity.INTENT_EXTRA_IS_FACEBOOK_FLOW",
                                true);
                    }
                    startActivity(intent);

                    finish();
                }
            } break;
            default: {
                // Forwarding the result lets the Facebook SDK finish authorize and invoke the
                // DialogListener registered in startFacebookWebViewActivity.
                mStateHolder.getFacebook().authorizeCallback(requestCode, resultCode, data);
            } break;
        }
    }

    private void startFacebookWebViewActivity() {
        // Captured so the anonymous listener can show Toasts against this activity.
        final Context activity = this;
        mStateHolder.getFacebook().authorize(this, SplashActivity.FACEBOOK_SIGNUP_PERMISSIONS,
            new Facebook.DialogListener() {

                @Override
                public void onComplete(Bundle values) {
                    // After a successful authorize the session holds the token that the presignup
                    // fetch sends.
                    startFacebookTask();
                }

                @Override
                public void onFacebookError(FacebookError e) {
                    Log.e(TAG, "onFacebookError()..", e);
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(DialogError e) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "onError()..", e);
                }

                @Override
                public void onCancel() {
                    // Cancelling only logs; the splash stays as it was.
                    Log.e(TAG, "onCancel()..");
                }
            });

    }

    private void startLoginActivity(boolean accountLinked) {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);

        // Passes through an intent that whoever launched the splash wants opened after login.
        if (getIntent().hasExtra("com.teltania.foursquared.LoginActivity.INTENT_EXTRA_INTENT_TO_LAUNCH_ON_LOGIN")) {
            Intent intentOptional = (Intent)getIntent().getParcelableExtra(
                    "com.teltania.foursquared.LoginActivity.INTENT_EXTRA_INTENT_TO_LAUNCH_ON_LOGIN");
            intent.putExtra("com.teltania.foursquared.LoginActivity.INTENT_EXTRA_INTENT_TO_LAUNCH_ON_LOGIN",
                    intentOptional);
        }

        if (accountLinked) {
            // Only the account-linked path sets this, and it runs after a presignup result has
            // been stored, so getFacebookSelf supplies the prefilled email.
            intent.putExtra("com.teltania.foursquared.LoginActivity.INTENT_EXTRA_ACCONT_LINKED", accountLinked);
            intent.putExtra("com.teltania.foursquared.LoginActivity.INTENT_EXTRA_EMAIL",
                    mStateHolder.getFacebookSelf().getEmail());
        }

        startActivityForResult(intent, SplashActivity.ACTIVITY_REQUEST_CODE_LOGIN);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the holder, with its Facebook session and any running task, to the next instance;
        // the task keeps pointing at this instance until the next onCreate rebinds it.
        return mStateHolder;
    }

    private void ensureUiProgressBar() {
        if (mStateHolder.getIsRunningTaskFacebookSso()) {
            startProgressBar();
        } else {
            stopProgressBar();
        }
    }

    private void startProgressBar() {
        if (mDlgProgress == null) {
            // The dialog is created once and reused while non-null; stopProgressBar nulls it so
            // the next start builds one bound to the current activity.
            mDlgProgress = ProgressDialog.show(this, null, getString(R.string.loading));
        }
        mDlgProgress.show();
    }
    
    private void stopProgressBar() {
        if (mDlgProgress != null) {
            mDlgProgress.dismiss();
            mDlgProgress = null;
        }
    }


    private void startFacebookTask() {
        mStateHolder.startTaskFetchFacebookSelf(this);
    }

    private void onTaskFetchFacebookSelfComplete(ResponseV2<FacebookSelf> fSelf, Exception ex) {
        // The flag is cleared before ensureUiProgressBar so the dialog gets dismissed on both
        // success and failure.
        mStateHolder.setIsRunningTaskFetchFacebookSelf(false);
        ensureUiProgressBar();
        if (fSelf != null) {
            mStateHolder.setFacebookSelf(fSelf.getResponse());
            // A type of "new" opens the signup form with the profile and token; any other type,
            // including null (since "new".equals(null) is false), goes to login as an
            // account-linked user.
            if ("new".equals(mStateHolder.getFacebookSelf().getType())) {

                Intent intent = new Intent(SplashActivity.this, SignupFormActivity.class);
                intent.putExtra("com.teltania.foursquared.SignupInputActivity.EXTRA_FACEBOOK_SELF",
                        mStateHolder.getFacebookSelf());
                intent.putExtra("com.teltania.foursquared.SignupInputActivity.EXTRA_FACEBOOK_TOKEN",
                        mStateHolder.getFacebook().getAccessToken());
                startActivityForResult(intent, SplashActivity.ACTIVITY_REQUEST_CODE_SIGNUP);
            } else {
                startLoginActivity(true);
            }
        } else {
            // ex is the exception captured in the background; it is null when the API returned
            // null without throwing.
            NotificationsUtil.ToastReasonForFailure(this, ex);
        }
    }

    /**
     * Survives configuration changes and owns the Facebook session, the fetched presignup profile,
     * and the fetch task with its running flag.
     */
    private static class StateHolder {

        private boolean mIsRunningTaskFetchFacebookSelf;
        private TaskFetchFacebookSelf mTaskFetchFacebookSelf;

        private Facebook mFacebook;
        private FacebookSelf mFacebookSelf;

        public StateHolder(String fbAppId) {
            mIsRunningTaskFetchFacebookSelf = false;
            mFacebook = new Facebook(fbAppId);
        }

        /**
         * Returns the fetch-running flag, which is what ensureUiProgressBar reads to decide
         * whether to show the dialog.
         */
        public boolean getIsRunningTaskFacebookSso() {
            return mIsRunningTaskFetchFacebookSelf;
        }

        public Facebook getFacebook() {
            return mFacebook;
        }

        public void setFacebookSelf(FacebookSelf self) {
            mFacebookSelf = self;
        }

        public FacebookSelf getFacebookSelf() {
            return mFacebookSelf;
        }

        public void setIsRunningTaskFetchFacebookSelf(boolean isRunningTaskFacebookSso) {
            mIsRunningTaskFetchFacebookSelf = isRunningTaskFacebookSso;
        }

        private void setActivityForTasks(SplashActivity activity) {
            if (mTaskFetchFacebookSelf != null) {
                mTaskFetchFacebookSelf.setActivity(activity);
            }
        }

        public void startTaskFetchFacebookSelf(SplashActivity activity) {
            // The guard stops a second authorize completion from starting a parallel fetch while
            // one is in flight; the flag is cleared in onTaskFetchFacebookSelfComplete.
            if (!mIsRunningTaskFetchFacebookSelf) {
                mTaskFetchFacebookSelf = new TaskFetchFacebookSelf(activity, mFacebook.getAccessToken());
                mTaskFetchFacebookSelf.execute();
                mIsRunningTaskFetchFacebookSelf = true;

                // Shows the progress dialog now that the flag is set.
                activity.ensureUiProgressBar();
            }
        }
    }

    private static class TaskFetchFacebookSelf
            extends AsyncTask<Void, Void, ResponseV2<FacebookSelf>> {

        private SplashActivity mActivity;
        private String mFacebookToken;
        private FoursquareLocation mLocation;

        private Exception mReason;

        public TaskFetchFacebookSelf(SplashActivity activity, String facebookToken) {
            mActivity = activity;
            mFacebookToken = facebookToken;

            // The location is read on the main thread when the task is built, before
            // doInBackground runs.
            mLocation = ((App) mActivity.getApplication()).getLocationManager()
                .getCurrentLocation();
        }

        private void setActivity(SplashActivity activity) {
            mActivity = activity;
        }

        @Override
        protected ResponseV2<FacebookSelf> doInBackground(Void... params) {
            ResponseV2<FacebookSelf> fSelf = null;
            try {
                // Presignup sends the location, the OAuth client key and secret from string
                // resources, and the Facebook token.
                fSelf = FoursquareApi.facebookpresignup(App.httpInstance(), mLocation,
                        mActivity.getString(R.string.oauth2_consumer_key),
                        mActivity.getString(R.string.oauth2_consumer_secret), mFacebookToken);

                if (fSelf != null) {
                    fSelf.getMeta().getCode();
                }
                return fSelf;
            } catch (FoursquareException e) {
                // Both catch branches store the exception for onPostExecute and fall through to
                // return null.
                mReason = e;
            } catch (Exception ex) {
                mReason = ex;
            }
            return null;
        }

        @Override
        protected void onPostExecute(ResponseV2<FacebookSelf> fSelf) {
            if (mActivity != null) {
                // Runs on the main thread and delivers to whichever activity setActivity last
                // bound.
                mActivity.onTaskFetchFacebookSelfComplete(fSelf, mReason);
            }
        }
    }
}

/*
 * Collects the details for a new account, checks them on the device, and sends them to the API in
 * a background task; on success it logs the user in through the application object and closes. A
 * retained StateHolder keeps the form state, dialog text and both running tasks across
 * configuration changes: onRetainNonConfigurationInstance detaches the activity from the tasks,
 * and the next onCreate attaches the new one. On first creation an AddressLookupTask asks whether
 * the current location needs foreign consent, and the join button uses that answer to decide
 * whether a consent dialog must come first. onJoin checks the fields in a fixed order and shows a
 * dialog for the first one that fails; only when all pass does it start SignUpTask, whose result
 * comes back through onTaskSignUpComplete. When started with a Facebook profile extra, the form is
 * prefilled from it and the profile photo is loaded through the remote resource manager.
 */
package com.teltania.foursquared;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.http.HttpImpl;
import com.teltania.foursquare.types.Birthday;
import com.teltania.foursquare.types.FacebookSelf;
import com.teltania.foursquare.types.IsInEu;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.Settings;
import com.teltania.foursquare.types.Signup;
import com.teltania.foursquare.types.User;
import com.teltania.foursquared.app.RemoteResourcesActivity;
import com.teltania.foursquared.preferences.Preferences;
import com.teltania.foursquared.util.DateStringFormatter;
import com.teltania.foursquared.util.ImageUtils;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.core.fragments.SelectPhotoFragment;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.core.WebViewActivity;
import com.ixtaren.core.fragments.WebViewFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import com.ixtaren.network.AppConfig;

/**
 * Extends RemoteResourcesActivity so that onResourceFetched at the bottom can redraw the prefilled
 * profile photo once the resource manager has it.
 */
public class SignupFormActivity extends RemoteResourcesActivity {
    public static final String TAG = "SignupFormActivity";
    /**
     * Both extras are read only when onCreate builds a fresh StateHolder; after a rotation their
     * values come from the retained holder instead.
     */
    public static final String INTENT_EXTRA_FACEBOOK_SELF = "com.teltania.foursquared.SignupInputActivity.EXTRA_FACEBOOK_SELF";
    public static final String INTENT_EXTRA_FACEBOOK_TOKEN = "com.teltania.foursquared.SignupInputActivity.EXTRA_FACEBOOK_TOKEN";
    
    private static final String URL_TOS = "http://ixtaren.com/legal/terms";
    /**
     * Values sent to the server for gender. Entry i must match entry i of the
     * signup_form_gender_list string array, because the gender dialog and the Facebook prefill
     * both translate between the two by position.
     */
    private static final String[] GENDERS = { "male", "female", "none" };
    
    /**
     * Matched in onActivityResult to recognise the result of the photo picker started by
     * onAddPhoto.
     */
    private static final int ACTIVITY_REQUEST_CODE_ADD_PHOTO = 814;

    /**
     * Ids for managed dialogs: onCreateDialog builds each one once, and onPrepareDialog refreshes
     * the text of the info and email dialogs before every show.
     */
    private static final int DIALOG_ID_INFO = 900;
    private static final int DIALOG_ID_BIRTHDAY = 901;
    private static final int DIALOG_ID_AGE_ERROR = 902;
    private static final int DIALOG_ID_FOREIGN_CONSENT = 903;
    private static final int DIALOG_ID_CONFIRM_EMAIL = 904;
    private static final int DIALOG_ID_GENDER = 905;
    
    /**
     * Sent as signupSource; onJoin picks the Facebook value when the Facebook flag in StateHolder
     * is set, and the email value otherwise.
     */
    private static final String SIGNUP_SOURCE_EMAIL = "android-email";
    private static final String SIGNUP_SOURCE_FACEBOOK = "android-facebook";

    private ImageView mPhoto;
    private EditText mEditTextFirstName;
    private EditText mEditTextLastName;
    private EditText mEditTextPhone;
    private EditText mEditTextEmail;
    private EditText mEditTextPassword;
    private EditText mEditTextBirthday;
    private EditText mEditTextGender;
    private Button mBtnJoin;
    
    private ProgressDialog mDlgProgress;

    /**
     * Replaced by the retained instance after a rotation, so any state the form needs beyond the
     * views' own text must live in it.
     */
    private StateHolder mStateHolder;
    /**
     * Taken from the App in onCreate; ensureUi and onResourceFetched read the Facebook photo
     * stream through it.
     */
    private RemoteResourceManager mRrm;
    
    /**
     * Sent to the server as foreignConsent. It is undetermined when the location lookup gave no
     * answer, granted after OK in the consent dialog, and notrequired when the lookup reports a
     * location outside the region.
     */
    private static final String FOREIGN_CONSENT_UNDETERMINED = "undetermined";
    private static final String FOREIGN_CONSENT_GRANTED = "granted";
    private static final String FOREIGN_CONSENT_NOT_REQUIRED = "notrequired";
    
    /**
     * The initial picker date and the placeholder birthday text are this many years before today.
     * This is display only, because the birthday-set flag stays false until a date is picked or
     * comes from Facebook.
     */
    private static final int DEFAULT_AGE = 18;
    /**
     * onJoin rejects any birthday that is not strictly earlier than this many years ago.
     */
    private static final int YOUNGEST_LEGAL_AGE = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signup_form_activity);
        setTitle(getString(R.string.signup_activity_title));

        Preferences.setupDefaults(
            PreferenceManager.getDefaultSharedPreferences(this), getResources());
        
        // If user has since entered a younger age, don't let them log in.
        long datetime = getPreferences(0).getLong("datetime", -1);
        // writeBlockCookie stores the time of a failed age check under this key; -1 means no
        // failed check has been recorded.
        if (datetime != -1) {
            long now = System.currentTimeMillis();
            // The window is 1000*60*60*24 = 86,400,000 ms. A rejected age therefore blocks the
            // form for 24 hours after the rejection, and the form opens normally after that.
            if (now - datetime < (1000L * 60 * 60 * 24)) {
                Toast.makeText(this, getString(R.string.signup_activity_too_young), Toast.LENGTH_LONG).show();
                redirectToLoginActivity();
                // Returning here skips the StateHolder and view setup entirely; this is possible
                // only because redirectToLoginActivity has already finished this activity.
                return;
            }
        }
        
        Object retained = getLastNonConfigurationInstance();
        // A StateHolder exists here only after a configuration change. Its tasks may still be
        // running, so they are pointed at this new instance.
        if (retained != null && retained instanceof StateHolder) {
            mStateHolder = (StateHolder)retained;
            mStateHolder.setActivityForTasks(this);
        } else {
            mStateHolder = new StateHolder();
            // Starts as undetermined so that a join before the location lookup answers still sends
            // a defined consent value.
            mStateHolder.setForeignConsent(FOREIGN_CONSENT_UNDETERMINED);
            
            FoursquareLocation location = ((App) getApplication())
                .getLocationManager().getCurrentLocation();
            // The address lookup runs only when a current location is known. Without one, IsInEu
            // stays null and the join button sends undetermined consent.
            if (location != null) {
                mStateHolder.startTaskAddressLookup(this, 
                    location,
                    getResources().getString(R.string.oauth2_consumer_key), 
                    getResources().getString(R.string.oauth2_consumer_secret));
            }
            
            if (getIntent().hasExtra(INTENT_EXTRA_FACEBOOK_SELF)) {
                FacebookSelf self = getIntent().getParcelableExtra(INTENT_EXTRA_FACEBOOK_SELF);
                mStateHolder.setFacebookSelf(self);
                mStateHolder.setIsFacebookSignupFlow(true);
                mStateHolder.setFacebookToken(
                    getIntent().getStringExtra(INTENT_EXTRA_FACEBOOK_TOKEN));
            }
        }
        
        // The manager must be set before ensureUi, which reads the Facebook photo stream through
        // it.
        App foursquared = (App) getApplication();
        mRrm = foursquared.getRemoteResourceManager();
        
        // Runs on every creation, including after a rotation, so listeners, the Facebook prefill
        // and the restored photo are all applied to the new views.
        ensureUi();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A signup still running from before a rotation gets its progress dialog back here,
        // because onPause dismissed the old one.
        if (mStateHolder.getIsRunningSignUpTask()) {
            startProgressBar(null, getResources().getString(R.string.signup_form_progress_bar_message_send_request));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the dialog so it is not tied to a window that is going away; onResume shows a
        // new one if the task is still running.
        stopProgressBar();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaches the tasks before handing the holder over, so their callbacks see a null
        // activity until the next onCreate attaches the new one.
        mStateHolder.setActivityForTasks(null);
        return mStateHolder;
    }
    
    /**
     * The managed info dialog is built only once, so the title and message are stored in the
     * holder and copied into the dialog by onPrepareDialog before each show.
     */
    private void showInfoDialog(String message) {
        mStateHolder.setDlgInfoTitle(getResources().getString(R.string.app_name).toLowerCase());
        mStateHolder.setDlgInfoMessage(message);
        showDialog(DIALOG_ID_INFO);         
    }
    
    /**
     * ProgressDialog.show already creates and displays the dialog. If one exists it is reused and
     * shown again, so calls from onPreExecute and onResume do not stack dialogs.
     */
    private void startProgressBar(String title, String message) {
        if (mDlgProgress == null) {
            mDlgProgress = ProgressDialog.show(this, title, message);
        }
        mDlgProgress.show();
    }

    /**
     * Nulling after dismissal makes the next startProgressBar create a fresh dialog.
     */
    private void stopProgressBar() {
        if (mDlgProgress != null) {
            mDlgProgress.dismiss();
            mDlgProgress = null;
        }
    }
    
    /**
     * Checks first name, email, password, birthday set, minimum age and email confirmation, in
     * that order. The first failure shows a dialog and stops, and only input that passes every
     * check reaches SignUpTask. The consent and email dialogs call back into this method, which
     * then runs the checks again from the top.
     */
    private void onJoin() {
        String firstName = mEditTextFirstName.getText().toString();
        
        // Verify first name.
        if (firstName.length() == 0) {
            showInfoDialog(getString(R.string.signup_activity_no_name));
        
        // Verify email.
        } else {
            String lastName = mEditTextLastName.getText().toString();
            
            String email = mEditTextEmail.getText().toString();
            if (email.length() == 0) {
                showInfoDialog(getString(R.string.signup_activity_no_email));
                
            // Verify password.
            } else {
                String password = mEditTextPassword.getText().toString();
                if (password.length() == 0) {
                    showInfoDialog(getString(R.string.signup_activity_no_password));
                    
                // Verify age.
                } else {
                    String phone = mEditTextPhone.getText().toString();
                    String gender = mStateHolder.getGender();
                    
                    // The placeholder birthday shown at start does not count; a date must come
                    // from the picker or from the Facebook profile.
                    if (!mStateHolder.getIsBirthdaySet()) {
                        logAnalyticsEvent("signup", "birthday", "age-not-set", 0);
                        showInfoDialog(getString(R.string.signup_activity_no_birthday));
                    } else {
                        Birthday bday = mStateHolder.getBirthday();
                        // Birthday keeps a 0-based Calendar month, which is the form
                        // isAtLeastNYearsOld expects.
                        if (!isAtLeastNYearsOld(bday.getYear(), bday.getMonth(), bday.getDay(), YOUNGEST_LEGAL_AGE)) {
                            showDialog(DIALOG_ID_AGE_ERROR);
                            logAnalyticsEvent("signup", "birthday", "age-too-young", 0);
                            // Together with the age dialog, whose buttons redirect away, this
                            // records the rejection time that onCreate checks to block the form
                            // for the next 24 hours.
                            writeBlockCookie();
                        } else {
                            logAnalyticsEvent("signup", "birthday", "age-ok", 0);
                            // Ensure email is correct.
                            if (!mStateHolder.getEmailConfirmed()) {
                                showDialog(DIALOG_ID_CONFIRM_EMAIL);

                            // Perform signup request to foursquare server.
                            } else {
                                App foursquared = (App) getApplication();
                                FoursquareLocation location = foursquared.getLocationManager().getCurrentLocation();
                                // When the app has no current location, the last known position
                                // from the system providers is used, or the fixed fallback inside
                                // getLastKnownLocation.
                                if (location == null) {
                                    double[] gps = getLastKnownLocation();
                                    location = new FoursquareLocation(gps[0], gps[1]);
                                }
                                logAnalyticsEvent("signup", "start", "", 0);
                                String signupSource = mStateHolder.getIsFacebookSignupFlow() ? SIGNUP_SOURCE_FACEBOOK : SIGNUP_SOURCE_EMAIL;
                                // The month is sent 1-based; for example a picker month of 2
                                // (March) goes out as 3. Gender can be null when no gender was
                                // ever picked.
                                mStateHolder.startTaskSignup(this,
                                    location,
                                    firstName, 
                                    lastName, 
                                    email,
                                    phone,
                                    password,
                                    gender,
                                    bday.getDay(),
                                    bday.getMonth() + 1,
                                    bday.getYear(),
                                    mStateHolder.getForeignConsent(),
                                    getResources().getString(R.string.oauth2_consumer_key), 
                                    getResources().getString(R.string.oauth2_consumer_secret),
                                    mStateHolder.getFacebookToken(),
                                    signupSource);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Subtracts n years from now to get a threshold, then sets the same calendar to the birth
     * date, using a 0-based month. The result is true only when the birth instant is strictly
     * before the threshold.
     */
    private static boolean isAtLeastNYearsOld(int year, int month, int day, int n) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -n);
        Date threshold = cal.getTime();
        // set changes only year, month and day and keeps the threshold's time of day. Someone born
        // on this exact day n years ago therefore gives two equal instants, before returns false
        // and they are rejected; a birth date one day earlier passes.
        cal.set(year, month, day);
        Date born = cal.getTime();
        return born.before(threshold);
    }
    
    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // Android calls this once per id and caches the result. An id not listed here gets null,
        // and per-show changes belong in onPrepareDialog.
        Dialog dialog = null;
        
        switch (id) {
            case DIALOG_ID_INFO:
                // The title and message set here are only the first values; onPrepareDialog
                // overwrites them before each later show.
                AlertDialog.Builder dlg = new AlertDialog.Builder(this)
                    .setTitle(mStateHolder.getDlgInfoTitle())
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(mStateHolder.getDlgInfoMessage())
                    .setCancelable(true);
                dialog = dlg.create();
                break;
                
            case DIALOG_ID_BIRTHDAY:
                // The picker's starting date is the holder's birthday at the time the dialog is
                // first built, with the 0-based month DatePickerDialog expects; after that the
                // cached picker keeps its own date.
                Birthday bday = mStateHolder.getBirthday();
                dialog = new DatePickerDialog(this, 
                    mDateSetListener, 
                    bday.getYear(),
                    bday.getMonth(), 
                    bday.getDay());
                break;

            // Both OK and cancel redirect to the splash screen, so a rejected user cannot go back
            // to the form and edit the birthday.
            case DIALOG_ID_AGE_ERROR:
                AlertDialog.Builder dlgAgeError = new AlertDialog.Builder(this)
                    .setTitle("")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(getString(R.string.signup_activity_too_young))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                redirectToLoginActivity();
                            }
                        })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                redirectToLoginActivity();
                            }
                        });
                dialog = dlgAgeError.create();
                break;
                
            // OK records consent and calls onJoin directly, without the join button's region
            // check. Cancel leaves consent unchanged, so the next press of join shows this dialog
            // again.
            case DIALOG_ID_FOREIGN_CONSENT:
                AlertDialog.Builder dlgEUConsent = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.eu_consent))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mStateHolder.setForeignConsent(FOREIGN_CONSENT_GRANTED);
                                onJoin();
                            }
                        })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing.
                            }
                        });
                    dialog = dlgEUConsent.create();
                    break;
                
            case DIALOG_ID_CONFIRM_EMAIL:
                // The email shown here is read only when the dialog is built; onPrepareDialog
                // replaces it with the field's current text before each later show.
                AlertDialog.Builder dlgEmailConfirm = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.signup_activity_dialog_confirm_email))
                    .setMessage(mEditTextEmail.getText().toString())
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mStateHolder.setEmailConfirmed(true);
                                onJoin();
                            }
                        })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               // Do nothing, allow them to re-enter the address.
                            }
                        });
                dialog = dlgEmailConfirm.create();
                break;
                
            case DIALOG_ID_GENDER:
                // Each choice is matched by index to GENDERS, so this array must not have more
                // entries than GENDERS.
                final CharSequence[] items = getResources().getStringArray(R.array.signup_form_gender_list);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // -1 leaves every item unchecked. A preselection is made only when a gender was
                // chosen in this dialog before it was first built, because the result is cached
                // after that.
                int defaultValue = -1;
                if (mStateHolder.getIsGenderSet()) {
                    for (int i = 0; i < items.length; i++) {
                        if (GENDERS[i].equals(mStateHolder.getGender())) {
                            defaultValue = i;
                            break;
                        }
                    }
                }
                builder.setTitle(getString(R.string.signup_form_gender));
                builder.setSingleChoiceItems(items, defaultValue, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Stores the value for the server, marks the gender as chosen and shows
                        // the label the user picked.
                        mStateHolder.setGender(GENDERS[item]);
                        mStateHolder.setGenderSet(true);
                        mEditTextGender.setText(items[item]);
                        dialog.dismiss();
                    }
                });
                dialog = builder.create();
                break;
        }

        return dialog;
    }
    
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DIALOG_ID_INFO:
                dialog.setTitle(mStateHolder.getDlgInfoTitle());
                ((AlertDialog)dialog).setMessage(mStateHolder.getDlgInfoMessage());
                break;
            case DIALOG_ID_CONFIRM_EMAIL:
                ((AlertDialog)dialog).setMessage(mEditTextEmail.getText().toString());
                break;
        }
    }
    
    /**
     * Returns to SplashActivity with CLEAR_TOP, marks it to be left out of recent tasks, and
     * finishes this activity so the form is not left behind it.
     */
    private void redirectToLoginActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
        finish();     
    }

    /**
     * Uses the same private activity preferences that onCreate reads with mode 0. commit writes
     * the rejection time synchronously, so it is stored before the redirect.
     */
    private void writeBlockCookie() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("datetime", System.currentTimeMillis());
        editor.commit();        
    }
    
    /**
     * Called by SignUpTask when it finishes or is cancelled.
     */
    private void onTaskSignUpComplete(User signedUpUser, String username, String password, 
        String fetchedOAuthToken, Settings fetchedSettings, Exception ex) {
        String bestLogMsg;
        
        // The running flag is cleared first so that a later onResume does not reopen the progress
        // dialog.
        mStateHolder.setIsRunningSignUpTaskt(false);
        mStateHolder.setUser(signedUpUser);
        
        // Success needs both a user and no exception. The task can return a user together with an
        // exception when a step after the user fetch fails, such as the settings request or the
        // preferences commit, and that case is handled as a failure.
        if (mStateHolder.getUser() != null && ex == null) {
            Toast.makeText(this, getString(R.string.login_welcome_toast), Toast.LENGTH_LONG).show();

            // A failure to persist the login is only logged; the activity still finishes as if the
            // login had succeeded.
            try {
                ((App) getApplication()).onLogin(fetchedOAuthToken, signedUpUser, fetchedSettings);
            } catch (FoursquareException e) {
                Log.e(TAG, "Error persisting login.", e);
            }

            finish();
            
            logAnalyticsEvent("signup", "end", "ok", 0);
            
        } else {
            // A FoursquareException message wrapped in error tags is shown as it is; anything else
            // goes to the generic failure toast. The chosen text is also sent as the analytics
            // failure label.
            if (ex instanceof FoursquareException) {
                FoursquareException exx = (FoursquareException)ex;
                
                String errMsg = parseSignUpError(exx.getExtra());
                if (errMsg != null) {
                    Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
                    bestLogMsg = "ex:fsq:parse:" + errMsg;
                } else {
                    NotificationsUtil.ToastReasonForFailure(this, ex);
                    bestLogMsg = "ex:fsq:other:" + ex.getMessage();
                }

            // Any other sort of exception.
            } else {
                NotificationsUtil.ToastReasonForFailure(this, ex);
                // ex is null only when the task produced no user and recorded no exception.
                if (ex != null) {
                    bestLogMsg = "ex:unk: " + ex.getMessage();
                } else {
                    bestLogMsg = "ex:unk:null";
                }
            }
            
            logAnalyticsEvent("signup", "end", "fail", 0);
            logAnalyticsEvent("signup", "fail", "fail:" + bestLogMsg, 0);
        }
        
        // Runs on both paths, closing the dialog that onPreExecute or onResume opened.
        stopProgressBar();
    }
    
    /**
     * Returns the text between the first opening and first closing error tag, or null. For
     * example, "<error>abc</error>" gives opening 0 and closing 10, so substring(7, 10) returns
     * "abc".
     */
    private String parseSignUpError(String input) {
        if (input != null) {
            int poso = input.indexOf("<error>");
            int posc = input.indexOf("</error>");
            // A closing tag that comes before the opening one, or either tag missing, gives null,
            // and the caller then uses the generic failure toast.
            if (poso > -1 && posc > poso) {
                return input.substring(poso + "<error>".length(), posc);
            }
        }
        return null;
    }
    
    /**
     * Clears the view's background; ensureUi calls this only for the section title views on SDK
     * versions below 9.
     */
    private void removeBackground(View textView) {
        textView.setBackgroundDrawable(null);
    }
    
    /**
     * The picker reports a 0-based month, which is stored as it is; onJoin adds 1 only when it
     * sends the value.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mStateHolder.setBirthday(year, monthOfYear, dayOfMonth);
            String dateString = DateStringFormatter.getDateTextForDayMonthYear(year, monthOfYear, dayOfMonth);
            mEditTextBirthday.setText(dateString);
            mStateHolder.setBirthdaySet(true);
        }
    };

    /**
     * Returning true consumes every touch, so the field's own touch handling never runs and the
     * keyboard does not open. The dialog opens on finger-up after the field takes focus.
     */
    private View.OnTouchListener mBirthdayTouchListener = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.requestFocus();
                showDialog(DIALOG_ID_BIRTHDAY);
            }
            return true;
        }
    };

    /**
     * Works the same way as the birthday listener, but opens the gender choice dialog.
     */
    private View.OnTouchListener mGenderTouchListener = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.requestFocus();
                showDialog(DIALOG_ID_GENDER);
            }
            return true;
        }
    };
    

    /**
     * Looks up the views, wires the dialogs, photo, join and terms actions, and fills the form
     * from the Facebook profile when one is held. It runs again after each rotation, so everything
     * here must be safe to repeat against new views.
     */
    private void ensureUi() {
        mEditTextFirstName = (EditText)findViewById(R.id.firstNameEditText);
        mEditTextLastName = (EditText)findViewById(R.id.lastNameEditText);
        mEditTextPhone = (EditText)findViewById(R.id.phoneEditText);
        mEditTextEmail = (EditText)findViewById(R.id.emailEditText);
        mEditTextPassword = (EditText)findViewById(R.id.passwordEditText);
        mEditTextBirthday = (EditText)findViewById(R.id.birthdateEditText);
        mEditTextGender = (EditText)findViewById(R.id.genderEditText);
        mPhoto = (ImageView)findViewById(R.id.photo);
        mBtnJoin = (Button)findViewById(R.id.joinButton);
        
        // On SDK levels below 9 the section title views have their backgrounds removed.
        if (UiUtil.sdkVersion() < 9) {
            removeBackground(findViewById(R.id.signup_title_email));
            removeBackground(findViewById(R.id.signup_title_password));
            removeBackground(findViewById(R.id.signup_title_birthday));
            removeBackground(findViewById(R.id.signup_title_phone));
            removeBackground(findViewById(R.id.signup_title_gender));
        }
        
        mEditTextGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DIALOG_ID_GENDER);
            }
        });
        
        mEditTextGender.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the enter key case. Pressing it in the gender field hides the
                // keyboard and submits through onJoin.
                if (actionId == EditorInfo.IME_NULL) {
                    
                    // Hide the keyboard
                    InputMethodManager imm =
                        (InputMethodManager)SignupFormActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    
                    imm.hideSoftInputFromWindow(mEditTextGender.getWindowToken(), 0);
                    onJoin();

                    return true;
                }
                // Any other action id is left to the default editor handling.
                return false;   // Let the listener handle it.
            }
        });

        mEditTextBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DIALOG_ID_BIRTHDAY);
            }
        });
        
        // Placeholder text only; the Facebook prefill below may replace it with the real birthday.
        String dateString = DateStringFormatter.getDateTextForBirthday(DEFAULT_AGE);
        mEditTextBirthday.setText(dateString);
        mEditTextBirthday.setOnTouchListener(mBirthdayTouchListener);
        mEditTextGender.setOnTouchListener(mGenderTouchListener);
        
        // Restore a previously selected photo image.
        restorePhotoImage();
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPhoto();
            }
        });
        
        mBtnJoin.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A null IsInEu means the lookup has not answered, failed, or never ran, so
                // consent is sent as undetermined. Inside the region, join is held until the
                // consent dialog has granted it; outside, consent is marked not required.
                if (mStateHolder.getIsInEu() != null) {
                    
                    // User is based in EU land and consent is needed.
                    if (mStateHolder.getIsInEu().getIn()) {

                        // Consent has not been already granted.
                        if (!mStateHolder.getForeignConsent().equals(FOREIGN_CONSENT_GRANTED)) {
                            Log.v(TAG, "cngr");
                            showDialog(DIALOG_ID_FOREIGN_CONSENT);
                            return;
                        } else {
                            Log.v(TAG, "cag");
                        }
                    } else {
                        Log.v(TAG, "oeu");
                        mStateHolder.setForeignConsent(FOREIGN_CONSENT_NOT_REQUIRED);
                    }
                } else {
                    Log.v(TAG, "naa");
                    mStateHolder.setForeignConsent(FOREIGN_CONSENT_UNDETERMINED);
                }

                Log.v(TAG, "c");
                onJoin();
            }
        });
        
        TextView tos = (TextView)findViewById(R.id.tos);
        tos.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.list_selector_background));
        tos.setFocusable(true);
        tos.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The terms page is opened in the in-app web view, with the current app language
                // added as the lang query parameter.
                String url = URL_TOS + "?lang=" + AppConfig.getLanguage();
                Intent intent = new Intent(SignupFormActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewFragment.EXTRA_URL, url);
                startActivity(intent);
            }
        });
        
        // Present only in the Facebook flow. It prefills name, birthday, gender and photo, and the
        // user can still edit each field.
        FacebookSelf self = mStateHolder.getFacebookSelf();
        if (self != null) {
            mEditTextFirstName.setText(self.getFirstName());
            mEditTextLastName.setText(self.getLastName());
            
            // A birthday of zero or less is taken as missing, so the placeholder text remains and
            // the birthday-set flag stays false.
            if (self.getBirthdayInMillis() > 0) {
                mEditTextBirthday.setText(getBirthdayStringFromSelf(self));
            }
            
            // Starts at the third GENDERS entry and is replaced by the profile's gender whenever
            // the profile has one.
            mStateHolder.setGender(GENDERS[2]);
            if (self.getGender() != null) {
                mStateHolder.setGender(self.getGender());
            }
            
            CharSequence[] userVisibleGenders = 
                getResources().getStringArray(R.array.signup_form_gender_list);
            
            // Shows the user-facing label at the same index as the stored value. If the profile's
            // gender matches no GENDERS entry, the field text is left unchanged while the holder
            // keeps the profile value. The gender-set flag is not touched here, so the gender
            // dialog opens with nothing checked.
            for (int i = 0; i < GENDERS.length; i++) {
                if (GENDERS[i].equals(mStateHolder.getGender())) {
                    mEditTextGender.setText(userVisibleGenders[i]);
                    break;
                }
            }
            
            // With no profile photo a gender-based placeholder is shown. Otherwise the photo URI
            // becomes the photo path, which onResourceFetched later uses.
            if (self.getPhoto() == null) {
                mPhoto.setImageResource(
                    UserUtils.getDrawableByGenderForUserThumbnail(self.getGender()));
            } else {
                mStateHolder.setPhotoPath(self.getPhoto());
                Uri photoUri = Uri.parse(self.getPhoto());
                
                // If the resource manager cannot supply the stream yet, a placeholder is shown and
                // a fetch is requested; onResourceFetched decodes the photo once it is available.
                try {
                    Bitmap bitmap = 
                        BitmapFactory.decodeStream(mRrm.getInputStream(photoUri));
                    
                    if (bitmap != null) {
                        Drawable d = new BitmapDrawable(bitmap);
                        mPhoto.setImageDrawable(d);
                        mStateHolder.setPhotoBitmap(bitmap);
                    }
                } catch (IOException e) {
                    mPhoto.setImageResource(
                        UserUtils.getDrawableByGenderForUserThumbnail(self.getGender()));
                    mRrm.request(Uri.parse(self.getPhoto()));
                }
            }
        }
    }

    /**
     * The calendar is switched to GMT after setTime, so day, month and year are read in GMT for
     * the stored millisecond value. Besides returning the display text, it stores the birthday and
     * marks it set, which lets onJoin pass the birthday check without the picker.
     */
    private String getBirthdayStringFromSelf(FacebookSelf self) {
        Date date = new Date();
        date.setTime(self.getBirthdayInMillis());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        mStateHolder.setBirthday(year, month, day);
        mStateHolder.setBirthdaySet(true);
        
        return DateStringFormatter.getDateTextForBirthdayFromDate(date, calendar);
    }

    /**
     * Decodes the stored photo path as a local file and shows the result, used after a rotation.
     * It does nothing when no path is held.
     */
    private void restorePhotoImage() {
        if (mStateHolder != null && mStateHolder.getPhotoPath() != null) {
            Bitmap b = BitmapFactory.decodeFile(mStateHolder.getPhotoPath());
            mPhoto.setImageDrawable(new BitmapDrawable(b));
        }
    }
    
    /**
     * Walks the enabled providers from last to first and uses the first last-known fix it finds;
     * the two-element array holds latitude then longitude.
     */
    private double[] getLastKnownLocation() {
        double[] gps = {40.772108, -73.973908}; // Fallback when no provider has a location.
        try {
            LocationManager lm = (LocationManager)getSystemService(LOCATION_SERVICE);
            List<String> providers = lm.getProviders(true);
    
            /* Loop over the providers backwards and stop at the first known location. */
            Location l = null;
            
            // Walking backwards means the last provider in the enabled list wins whenever it has a
            // fix.
            for (int i = providers.size() - 1; i >= 0; i--) {
                l = lm.getLastKnownLocation(providers.get(i));
                if (l != null) break;
            }
            
            // Without any fix the fallback coordinates are returned unchanged.
            if (l != null) {
                gps[0] = l.getLatitude();
                gps[1] = l.getLongitude();
            }
        } catch (Exception e) {
            /* Ignore */
        }
        
        return gps;     
    }

    /**
     * Opens the photo picker with no confirmation step. The remove option is offered only when a
     * photo path is already set.
     */
    private void onAddPhoto() {
        Intent intentSelectPhoto = FragmentShellActivity.createIntent(SignupFormActivity.this, SelectPhotoFragment.class);
        intentSelectPhoto.putExtra(SelectPhotoFragment.EXTRA_MESSAGE, 
            getString(R.string.select_photo_activity_message_signup));
        intentSelectPhoto.putExtra(SelectPhotoFragment.EXTRA_TITLE, 
            getString(R.string.select_photo_activity_title_signup));
        intentSelectPhoto.putExtra(SelectPhotoFragment.EXTRA_NEED_CONFIRMATION, false);
        
        if (!TextUtils.isEmpty(mStateHolder.getPhotoPath())) {
            intentSelectPhoto.putExtra(SelectPhotoFragment.EXTRA_OPTION_REMOVE_PHOTO, true);
        }
        
        startActivityForResult(intentSelectPhoto, ACTIVITY_REQUEST_CODE_ADD_PHOTO);
    }

    /**
     * Handles only the photo request. Any result other than RESULT_OK, such as a cancelled pick,
     * leaves the current photo untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_ADD_PHOTO:
                if (resultCode == RESULT_OK) {
                    ImageView btnAddPhoto = (ImageView)findViewById(R.id.photo);
                    if (data.hasExtra(SelectPhotoFragment.EXTRA_RETURN_PHOTO_CONFIRMED_PATH)) {
                        String imagePath = data.getStringExtra(
                            SelectPhotoFragment.EXTRA_RETURN_PHOTO_CONFIRMED_PATH);
                        mStateHolder.setPhotoPath(imagePath);

                        try {
                            // The bitmap is resampled to the photo view's current width. If that
                            // fails the new path is still stored, but the holder keeps its
                            // previous bitmap, and that older bitmap is what a later signup would
                            // upload.
                            mStateHolder.setPhotoBitmap(ImageUtils.resampleImage(imagePath, btnAddPhoto.getWidth()));
                            btnAddPhoto.setImageBitmap(mStateHolder.getPhotoBitmap());
                        } catch (Exception ex) {
                            Log.e(TAG, "Error generating thumbnail for selected photo.", ex);
                        } 
                    
                    } else if (data.hasExtra(SelectPhotoFragment.EXTRA_RETURN_PHOTO_REMOVED)) {
                        mStateHolder.setPhotoPath(null);
                        mStateHolder.setPhotoBitmap(null);
                        btnAddPhoto.setImageDrawable(getResources().getDrawable(R.drawable.signup_form_photo));
                    }
                }
                break;
        }
    }    
    
    /**
     * A plain object returned through onRetainNonConfigurationInstance, so it outlives the
     * activity across rotations. It owns both tasks and all form state that is not kept in the
     * views.
     */
    private static class StateHolder {

        private AddressLookupTask mTaskAddressLookup;
        private SignUpTask mTaskSignUp;
        
        private String mPhotoPath;
        private Bitmap mPhotoBitmap;
        
        /**
         * Set true by startTaskSignup and false by onTaskSignUpComplete; onResume reads it to
         * decide whether to show the progress dialog again.
         */
        boolean mIsRunningSignUp = false;
        private boolean mEmailConfirmed = false;
        private boolean mBirthdaySet = false;
        private boolean mGenderSet = false;
        private String mGender;
        private User mUser;
        private String mDlgInfoTitle;
        private String mDlgInfoMessage;
        private Birthday mBirthday;
        private IsInEu mIsInEu;
        private String mForeignConsent;
        private FacebookSelf mFacebookSelf;
        
        private boolean mIsFacebookSignupFlow = false;
        private String mFacebookToken;
        
        /**
         * The default birthday is today minus DEFAULT_AGE years, with a 0-based month; the
         * birthday-set flag stays false until a real date arrives.
         */
        public StateHolder() {
            Calendar c = Calendar.getInstance();
            
            mBirthday = new Birthday(
                c.get(Calendar.YEAR) - DEFAULT_AGE,
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        }
        
        public void setIsFacebookSignupFlow(boolean isFacebookSignupFlow) {
            mIsFacebookSignupFlow = isFacebookSignupFlow;
        }
        
        public boolean getIsFacebookSignupFlow() {
            return mIsFacebookSignupFlow;
        }
        
        public void setFacebookToken(String fbToken) {
            mFacebookToken = fbToken;
        }
        
        public String getFacebookToken() {
            return mFacebookToken;
        }
        
        public boolean getIsGenderSet() {
            return mGenderSet;
        }

        public void setGenderSet(boolean genderIsSet) {
            mGenderSet = genderIsSet;
        }

        public void setPhotoPath(String path) {
            mPhotoPath = path;
        }
        
        public String getPhotoPath() {
            return mPhotoPath;
        }
        
        public void setPhotoBitmap(Bitmap bitmap) {
            mPhotoBitmap = bitmap;
        }
        
        public Bitmap getPhotoBitmap() {
            return mPhotoBitmap;
        }
        
        public void setFacebookSelf(FacebookSelf self) {
            mFacebookSelf = self;
        }
        
        public FacebookSelf getFacebookSelf() {
            return mFacebookSelf;
        }
        
        public boolean getIsBirthdaySet() {
            return mBirthdaySet;
        }

        public void setBirthdaySet(boolean birthdaySet) {
            this.mBirthdaySet = birthdaySet;
        }

        public boolean getEmailConfirmed() {
            return mEmailConfirmed;
        }

        public void setEmailConfirmed(boolean emailConfirmed) {
            this.mEmailConfirmed = emailConfirmed;
        }

        private String getGender() {
            return mGender;
        }

        private void setGender(String gender) {
            this.mGender = gender;
        }

        public User getUser() {
            return mUser;
        }

        public void setUser(User signedUpUser) {
            mUser = signedUpUser;
        }

        public String getDlgInfoTitle() {
            return mDlgInfoTitle;
        }

        public void setDlgInfoTitle(String mDlgInfoTitle) {
            this.mDlgInfoTitle = mDlgInfoTitle;
        }

        public String getDlgInfoMessage() {
            return mDlgInfoMessage;
        }

        public void setDlgInfoMessage(String mDlgInfoMessage) {
            this.mDlgInfoMessage = mDlgInfoMessage;
        }

        public Birthday getBirthday() {
            return mBirthday;
        }

        public void setBirthday(int year, int month, int day) {
            this.mBirthday = new Birthday(year, month, day);
        }

        public IsInEu getIsInEu() {
            return mIsInEu;
        }
        
        public void setIsInEu(IsInEu isInEu) {
            mIsInEu = isInEu;
        }
        
        public String getForeignConsent() {
            return mForeignConsent;
        }

        public void setForeignConsent(String consent) {
            mForeignConsent = consent;
        }
        
        /**
         * Marks the signup as running before execute, so onPreExecute and any later onResume
         * agree. The current photo bitmap is captured at this moment, so later photo changes do
         * not reach the running task.
         */
        public void startTaskSignup(SignupFormActivity activity, FoursquareLocation location,
            String firstName, String lastName, String email, String phone, String password,
            String gender, int birthDate, int birthMonth, int birthYear, String foreignConsent,
            String clientId, String clientSecret, String fbToken, String signupSource) {
            
            mIsRunningSignUp = true;
            mTaskSignUp = new SignUpTask(activity, 
                location,
                firstName,
                lastName,
                email, 
                phone,
                password,
                gender,
                birthDate, 
                birthMonth,
                birthYear,
                foreignConsent,
                mPhotoBitmap,
                clientId, 
                clientSecret,
                fbToken,
                signupSource);
            mTaskSignUp.execute();
        }

        public void startTaskAddressLookup(SignupFormActivity activity,
            FoursquareLocation location, String clientId, String clientSecret) {
            
            // The result is written back into this holder through the task's activity in
            // onPostExecute.
            mTaskAddressLookup = new AddressLookupTask(activity, 
                location, 
                clientId, 
                clientSecret);
            mTaskAddressLookup.execute();
        }
        
        /**
         * Called with null while the activity is being replaced, so task callbacks in that gap
         * have no activity to call and skip their work.
         */
        public void setActivityForTasks(SignupFormActivity activity) {
            if (mTaskSignUp != null) mTaskSignUp.setActivity(activity);
            if (mTaskAddressLookup != null) mTaskAddressLookup.setActivity(activity);
        }

        public void setIsRunningSignUpTaskt(boolean isRunning) {
            mIsRunningSignUp = isRunning;
        }

        public boolean getIsRunningSignUpTask() {
            return mIsRunningSignUp;
        }

    }
    
    /**
     * Runs the signup request, then the user, settings and optional photo requests on a background
     * thread. Any failure is kept in mReason instead of being thrown, and onPostExecute passes
     * everything to the attached activity's onTaskSignUpComplete.
     */
    private static class SignUpTask extends AsyncTask<Void, Void, User> {

        private SignupFormActivity mActivity;
        
        private FoursquareLocation mLocation;
        private String mFirstName;
        private String mLastName;
        private String mEmail;
        private String mPhone;
        private String mPassword;
        private String mGender;
        private int mBirthDate;
        private int mBirthMonth;
        private int mBirthYear;
        private String mForeignConsent;
        private Bitmap mPhotoBitmap;
        private String mClientId;
        private String mClientSecret;
        private String mFbToken;
        private String mSignupSource;
        
        /**
         * The application context is used for preferences and strings, so the background work
         * never has to touch the activity, which may be detached.
         */
        private Context mAppContext;
        private Exception mReason;
        private String mFetchedOauthToken;
        private Settings mFetchedSettings;

        
        public SignUpTask(SignupFormActivity activity, FoursquareLocation location, 
            String firstName, String lastName, String email, String phone, String password,
            String gender, int birthDate, int birthMonth, int birthYear, String foreignConsent,  
            Bitmap photoPath, String clientId, String clientSecret, 
            String fbToken, String signupSource) {
            
            mActivity = activity;
            mAppContext = activity.getApplicationContext();
            mLocation = location;
            mFirstName = firstName;
            mLastName = lastName;
            mEmail = email;
            mPhone = phone;
            mPassword = password;
            mGender = gender;
            mBirthDate = birthDate;
            mBirthMonth = birthMonth;
            mBirthYear = birthYear;
            mForeignConsent = foreignConsent;
            mPhotoBitmap = photoPath;
            mClientId = clientId;
            mClientSecret = clientSecret;
            mFbToken = fbToken;
            mSignupSource = signupSource;
        }
        
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread right after execute, which startTaskSignup calls while the
            // activity is still attached.
            mActivity.startProgressBar(null, 
                mActivity.getResources().getString(R.string.signup_form_progress_bar_message_send_request));
        }
        
        @Override
        protected User doInBackground(Void... params) {
            User user = null;
            // One shared client is used for every call here; setToken below changes it for the
            // requests that follow.
            HttpImpl http = App.httpInstance();
            
            try {
                ResponseV2<Signup> response = FoursquareApi.signup(http,
                    mLocation, 
                    mFirstName,
                    mLastName,
                    mEmail,
                    mPhone,
                    mPassword,
                    mGender,
                    mBirthDate,
                    mBirthMonth,
                    mBirthYear,
                    mForeignConsent,
                    mClientId,
                    mClientSecret,
                    mFbToken,
                    mSignupSource);
                
                // A missing meta block counts as success, the same as a 200 code.
                if (response.getMeta() == null || response.getMeta().getCode() == 200) {
                    Signup signup = response.getResponse();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mAppContext);
                    SharedPreferences.Editor editor = prefs.edit();

                    // The new token is set on the client before the user and settings requests.
                    // Both the token and the user are written to default preferences through one
                    // editor.
                    http.setToken(signup.getAccessToken());
                    user = FoursquareApi.user(http, null).getResponse();
                    Preferences.storeToken(editor, signup.getAccessToken());
                    mFetchedSettings = FoursquareApi.settings(http).getResponse();
                    mFetchedOauthToken = signup.getAccessToken();
                    Preferences.storeUser(editor, user, mFetchedSettings);

                    // A failed commit throws after the user has already been fetched, so the user
                    // is returned together with an exception and onTaskSignUpComplete treats the
                    // signup as failed.
                    if (!editor.commit()) {
                        Log.e(TAG, "Error committing login to disk.");
                        throw new FoursquareException(mAppContext.getResources().getString(R.string.login_failed_login_toast));
                    }

                    // The photo is uploaded only after the account exists. A failed upload is only
                    // logged, and the user from the earlier fetch is kept; a successful one
                    // replaces it with the upload response.
                    if (mPhotoBitmap != null) {
                        // We upload the photo image as a separate step.
                        ByteArrayOutputStream baos = null;
                        try {
                            baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            mPhotoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] bytes = baos.toByteArray();
                            user = FoursquareApi.updateUserPhoto(http, bytes).getResponse();
                            Log.i(TAG, "Photo uploaded ok.");
                        } catch (Exception ex) {
                            Log.e(TAG, "Error sending user photo.", ex);
                        } finally {
                            // Closing happens in finally; an IOException from close goes to the
                            // outer catch and is recorded as the signup's failure.
                            if (baos != null) baos.close();
                        }
                    } else {
                        Log.e(TAG, "Photo path wasn't available, did not attempt to upload photo.");
                    }
                    
                } else {
                    // The best error message from meta is used when there is one. Otherwise the
                    // code is logged and the generic login-failed text is raised.
                    if (!TextUtils.isEmpty(StringFormatters.getBestErrorMessage(response.getMeta()))) {
                        throw new FoursquareException(StringFormatters.getBestErrorMessage(response.getMeta()));
                    }
                    
                    Log.e(TAG, "Unknown signup error: " + response.getMeta().getCode());
                    throw new FoursquareException(mAppContext.getResources().getString(R.string.login_failed_login_toast));
                }
            } catch (Exception ex) {
                Log.e(TAG, "SignUpTask: Exception doing sign up request.", ex);
                // Every failure is stored for onPostExecute; whatever user was fetched before the
                // failure is still returned.
                mReason = ex;
            }

            return user;
        }

        @Override
        protected void onPostExecute(User signedUpUser) {
            // When no activity is attached, such as during a rotation, the result is not
            // delivered.
            if (mActivity != null) {
                mActivity.onTaskSignUpComplete(
                    signedUpUser, mEmail, mPassword, 
                    mFetchedOauthToken, mFetchedSettings, mReason);
            }
        }

        public void setActivity(SignupFormActivity activity) {
            mActivity = activity;
        }

        @Override
        protected void onCancelled() {
            // Reports cancellation as an ordinary failure with a plain Exception, so
            // onTaskSignUpComplete takes its generic failure branch.
            if (mActivity != null) {
                mActivity.onTaskSignUpComplete(null, null, null, null, null,
                    new Exception("Signup request cancelled."));
            }
        }
    }
    
    /**
     * Asks the API whether the given location needs foreign consent and stores the answer, or null
     * on any failure, in the activity's StateHolder for the join button to read.
     */
    private static class AddressLookupTask extends AsyncTask<Void, Void, IsInEu> {

        private SignupFormActivity mActivity;
        private FoursquareLocation mLocation;
        private String mClientId;
        private String mClientSecret;
        
        public AddressLookupTask(SignupFormActivity activity, FoursquareLocation location,
            String clientId, String clientSecret) {
            
            mActivity = activity;
            mLocation = location;
            mClientId = clientId;
            mClientSecret = clientSecret;
        }
        
        @Override
        protected void onPreExecute() {
            // Turns on the indeterminate title progress, using the activity that was attached when
            // the task started.
            mActivity.setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected IsInEu doInBackground(Void... params) {
            IsInEu response = null;
            
            try {
                ResponseV2<IsInEu> out = FoursquareApi.isInEu(App.httpInstance(), mLocation,
                    mClientId, mClientSecret);
                        
                // Any code other than 200 is thrown and caught below, so the task's result becomes
                // null.
                if (out.getMeta().getCode() != 200) {
                    throw new FoursquareException(StringFormatters.getBestErrorMessage(out.getMeta()));
                }
                
                response = out.getResponse();
            } catch (Exception ex) {
                Log.e(TAG, "Error during address lookup.", ex);
                response = null;
            }
            
            return response;
        }
        
        @Override
        protected void onCancelled() {
            
        }
        
        @Override
        protected void onPostExecute(IsInEu isInEu) {
            if (mActivity != null) {
                // After a rotation setActivity points at the new activity, which shares the same
                // retained holder, so the answer still reaches the form.
                mActivity.mStateHolder.setIsInEu(isInEu);
            }
        }

        public void setActivity(SignupFormActivity activity) {
            mActivity = activity;
        }
    }

    /**
     * Decodes the photo for the stored path from the resource manager again, so the prefilled
     * profile photo appears once its fetch has finished. Nothing happens when no photo path is
     * held.
     */
    @Override
    protected void onResourceFetched() {
        if (mStateHolder.getPhotoPath() == null) {
            return;
        }
        Uri photoUri = Uri.parse(mStateHolder.getPhotoPath());
        
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(mRrm.getInputStream(photoUri));
            if (bitmap != null) {
                mStateHolder.setPhotoBitmap(bitmap);
                mPhoto.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } catch (IOException e) {
            // A read failure keeps whatever image is currently shown, and the holder's bitmap is
            // left unchanged.
            Log.e(TAG, "Could not load user's photo from Facebook.");
        }
    }
}

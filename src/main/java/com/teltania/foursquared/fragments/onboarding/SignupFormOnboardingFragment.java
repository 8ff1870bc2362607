/*
 * Runs a signup form that collects name, email, password, birthday, gender, phone and an optional
 * profile photo, then either creates a new account or converts the current anonymous user. Each
 * field has a validator; email and phone are also looked up on the server to catch addresses or
 * numbers already in use, and errors appear in a tooltip popup. Submitting walks the fields in
 * order, waiting for any lookup still running, then asks the user to confirm the email. Before
 * sending, it applies a minimum age of 13 and records a 24-hour block in the activity's
 * preferences. On success it uploads the photo, stores the session or user, and finishes the
 * activity with RESULT_OK.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.ixtaren.core.Logger;
import com.ixtaren.common.api.requests.ConvertAnonymousRequest;
import com.ixtaren.common.api.requests.PhotoUploadRequest;
import com.ixtaren.common.api.requests.SignupRequest;
import com.ixtaren.common.api.requests.UserLookupRequest;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.PickedPhoto;
import com.ixtaren.common.app.support.RequestCodes;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.util.ActivityUtil;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.GeoUtil;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.common.widget.TooltipPopup;
import com.ixtaren.common.widget.ValidateEditText;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Signup;
import com.ixtaren.lib.types.ThirdPartyUserData;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.teltania.foursquared.App;
import com.teltania.foursquared.LoginActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.prefs.AppPreferences;
import com.teltania.foursquared.prefs.analytics.AnalyticsTracker;
import com.teltania.foursquared.fragments.DatePickerDialogFragment;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class SignupFormOnboardingFragment extends BaseOnboardingFragment {

    private static final String logTag = SignupFormOnboardingFragment.class.getName();

    /**
     * Argument keys are prefixed with the class name. onCreate reads each key only when it is
     * present in the fragment arguments.
     */
    public static final String EXTRA_FACEBOOK_TOKEN = logTag + ".INTENT_EXTRA_FACEBOOK_TOKEN";
    public static final String EXTRA_GOOGLE_TOKEN = logTag + ".INTENT_EXTRA_GOOGLE_TOKEN";

    /**
     * Values sent to the server for gender. Their positions must match the R.array.gender_labels
     * entries, because genderIndex is used to index both arrays.
     */
    private static final String[] GENDERS = { "male", "female", "none" };

    // Case-insensitive email address pattern.
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-z0-9._%\\-+]+@(?:[a-z0-9\\-]+\\.)+[a-z]{2,}$",
            Pattern.CASE_INSENSITIVE);

    /**
     * Sent at the same argument position in both SignupRequest and ConvertAnonymousRequest.
     */
    private static String unknownValue = "undetermined";

    private SquircleImageView photoView;
    private RequestCodes photoPicker;

    private ValidateEditText firstNameField;
    private ValidateEditText lastNameField;
    private ValidateEditText emailField;
    private ValidateEditText passwordField;
    private ValidateEditText birthdayField;
    private ValidateEditText genderField;
    private ValidateEditText phoneField;

    /**
     * -1 means no gender has been chosen, and submitSignup then sends a null gender. Otherwise it
     * is a position in GENDERS and gender_labels, set either by the dialog or by prefill data.
     */
    private int genderIndex = -1;

    private AlertDialog genderDialog;
    private AlertDialog confirmDialog;
    private ProgressDialog progressDialog;

    private ValidationPopup validationPopup;
    private String photoPath;
    private ThirdPartyUserData prefillData;

    private String facebookToken;
    private String googleToken;

    //Whether or not the to be created user is an anonymous user that we are trying to convert
    private boolean convertAnonymous;
    /**
     * Set by whichever success callback runs first with a null value here. onSignupSuccess passes
     * it to signup analytics.
     */
    private User currentUser;

    /**
     * Copied from the field when a lookup starts, so the "log in" intent carries the value that
     * was actually checked, not later edits.
     */
    private String pendingEmail;
    private String pendingPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every argument is optional; fields without a matching key keep their defaults (null
        // tokens, no prefill, not converting).
        Bundle args = getArguments();

        if (args != null) {
            if (args.containsKey("prefillData")) {
                prefillData = args.getParcelable("prefillData");
            }

            if (args.containsKey("convertAnonymous")) {
                convertAnonymous = args.getBoolean("convertAnonymous", false);
            }

            if (args.containsKey(EXTRA_FACEBOOK_TOKEN)) {
                facebookToken = args.getString(EXTRA_FACEBOOK_TOKEN);
            }

            if (args.containsKey(EXTRA_GOOGLE_TOKEN)) {
                googleToken = args.getString(EXTRA_GOOGLE_TOKEN);
            }
        }

        ActivityUtil.init(getActivity());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Check if signup was blocked recently
        SharedPreferences preferences = getActivity().getPreferences(Activity.MODE_PRIVATE);
        // The default of minus one day means that, with nothing stored, default plus 24 hours is
        // 0, which is never later than now, so the user is not blocked. If the block was written
        // at time T and the form is opened at T plus 1 hour, then T plus 24 hours is still in the
        // future and the screen exits.
        long blockedTimeStamp = preferences.getLong("signup_blocked_timestamp_millis", -24 * 60 * 60 * 1000);
        if ((blockedTimeStamp + 24 * 60 * 60 * 1000) > System.currentTimeMillis()) {
            // The early return skips the rest of setup, including creating photoPicker, because
            // the activity is being finished.
            showSignupBlockedAndExit();
            return;
        }
        // Once the 24 hours have passed, the stale timestamp is cleared so later launches take the
        // default path.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("signup_blocked_timestamp_millis");
        editor.apply();

        // Keep the soft keyboard hidden when the form opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The picker offers both camera and gallery. Its results come back through
        // onActivityResult and onRequestPermissionsResult.
        photoPicker = new RequestCodes();
        photoPicker.setAllowCamera(true);
        photoPicker.setAllowGallery(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_signup_form, container, false);
    }

    @Override
    public boolean isSkippable() {
        // The user cannot skip this step of onboarding.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        photoView = (SquircleImageView) view.findViewById(com.ixtaren.common.R.id.photo);
        photoView.setOnClickListener(photoClickListener);

        firstNameField = (ValidateEditText) view.findViewById(R.id.first_name);
        firstNameField.setValidator(firstNameValidator);
        firstNameField.setShowErrorListener(showErrorListener);

        lastNameField = (ValidateEditText) view.findViewById(R.id.last_name);
        lastNameField.setValidator(lastNameValidator);
        lastNameField.setShowErrorListener(showErrorListener);

        emailField = (ValidateEditText) view.findViewById(com.ixtaren.common.R.id.email);
        emailField.setValidator(emailValidator);
        emailField.setShowErrorListener(showErrorListener);

        passwordField = (ValidateEditText) view.findViewById(com.ixtaren.common.R.id.password);
        // Resets the password field to the default typeface.
        passwordField.setTypeface(Typeface.DEFAULT);

        passwordField.setValidator(passwordValidator);
        passwordField.setShowErrorListener(showErrorListener);

        birthdayField = (ValidateEditText) view.findViewById(R.id.birthday);
        birthdayField.setValidator(birthdayValidator);
        birthdayField.setOnFocusChangeListener(birthdayFocusListener);
        birthdayField.setOnTouchListener(birthdayTouchListener);
        // Birthday and gender have no key listener, so they cannot be typed into. Their values
        // come only from the date picker and the gender dialog, opened on focus or on touch.
        birthdayField.setKeyListener(null);
        birthdayField.setShowErrorListener(showErrorListener);

        genderField = (ValidateEditText) view.findViewById(R.id.gender);
        genderField.setValidator(genderValidator);
        genderField.setOnFocusChangeListener(genderFocusListener);
        genderField.setOnTouchListener(genderTouchListener);
        genderField.setKeyListener(null);

        phoneField = (ValidateEditText) view.findViewById(R.id.phone);
        phoneField.setValidator(phoneValidator);
        phoneField.setShowErrorListener(showErrorListener);

        TextView signInField = (TextView) view.findViewById(R.id.signin);
        signInField.setOnClickListener(signInClickListener);

        View backField = view.findViewById(R.id.backButton);
        backField.setOnClickListener(backClickListener);

        // Dialogs and the popup are cleared whenever a new view is created, so that updateViews
        // and the show methods rebuild them for the current activity.
        genderDialog = null;
        confirmDialog = null;
        progressDialog = null;
        validationPopup = null;

        logAction(ActionFactory.actions.forScreen("signup-form", null));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // updateViews runs only after the activity exists, because it builds a ProgressDialog with
        // getActivity() and reads the photo view's size.
        updateViews();
    }

    @Override
    public void updateViews() {
        super.updateViews();

        // With a photo chosen, the file is decoded and cropped to a centred square whose side is
        // the smaller of the view's width and height.
        if (photoPath == null) {
            photoView.setImageResource(R.drawable.ic_profile_default);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            int photoSize = Math.min(photoView.getWidth(), photoView.getHeight());
            photoView.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, photoSize, photoSize));
        }

        // The progress dialog is created once per view. It is shown exactly while the signup
        // request is running, so every callback that calls this method also updates the dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.signup_progress));
            progressDialog.setIndeterminate(true);
        }

        if (ApiClient.getInstance().isRunning(signupCallback.getRequestId())) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }

        // Runs on every updateViews call. Each time, the prefill values are written into the
        // fields again and the hint toast is shown again.
        if (prefillData != null) {
            fillPrefillData();
        }
    }

    @Override
    public void reset() {

    }

    private void fillPrefillData() {
        if (prefillData != null) {
            if (prefillData.getPhoto() != null)
                Glide.with(this).load(prefillData.getPhoto())
                        .into(photoView);

            if (!TextUtils.isEmpty(prefillData.getFirstName())) {
                firstNameField.setText(prefillData.getFirstName());
            }

            if (!TextUtils.isEmpty(prefillData.getLastName())) {
                lastNameField.setText(prefillData.getLastName());
            }

            if (!TextUtils.isEmpty(prefillData.getEmail())) {
                emailField.setText(prefillData.getEmail());
            }

            if (!TextUtils.isEmpty(prefillData.getGender())) {
                selectGender(prefillData.getGender());
            }

            // The stored value is multiplied by 1000, so it is treated as seconds; 1000 becomes
            // 1,000,000 ms. It is then written in the same default date format that the picker and
            // validator parse.
            if (prefillData.getBirthdayInMillis() != 0) {
                Calendar tmp = Calendar.getInstance();
                tmp.setTimeInMillis(prefillData.getBirthdayInMillis() * 1000);
                Date bDate = tmp.getTime();
                birthdayField.setText(SimpleDateFormat.getDateInstance().format(bDate));
            }

            Toast toast = Toast.makeText(getActivity(), R.string.signup_prefilled_hint, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Validators
    ///////////////////////////////////////////////////////////////////////////

    private ValidateEditText.Validator firstNameValidator = new ValidateEditText.Validator() {

        @Override
        public Integer validateText(String text) {
            // Any non-empty text is accepted, and a blank name gets the first-name error.
            boolean valid = !TextUtils.isEmpty(text);
            return valid ? null : R.string.signup_first_name_error;
        }
    };

    private ValidateEditText.Validator lastNameValidator = new ValidateEditText.Validator();

    private ValidateEditText.Validator emailValidator = new ValidateEditText.Validator() {

        private ApiCallback<UserResponse> pendingCall;

        @Override
        public Integer validateText(String text) {
            boolean empty = TextUtils.isEmpty(text);
            boolean valid = !empty && EMAIL_PATTERN.matcher(text).matches();

            // Returns null when the text is valid. Otherwise an empty field gets the "required"
            // message and malformed text gets the "invalid" message.
            return valid ? null : (empty) ? R.string.signup_email_error : R.string.signup_email_invalid;
        }

        @Override
        public void validateAsync(final ValidateEditText editText, String text) {
            // The lookup sends the email alone (no phone), along with the device's current
            // coordinates.
            UserLookupRequest r = new UserLookupRequest(text, null,
                    GeoUtil.getLatitude(getActivity()),
                    GeoUtil.getLongitude(getActivity()));

            // Cancels the previous lookup, so only the latest text's result reaches the field and
            // a slow, stale response cannot override it.
            if (this.pendingCall != null) {
                ApiClient.getInstance().cancel(this.pendingCall.getRequestId());
            }

            this.pendingCall = new ApiCallback<UserResponse>() {

                @Override
                public Context getContext() {
                    return SignupFormOnboardingFragment.this.getActivity();
                }

                @Override
                public void onSuccess(UserResponse response) {
                    User u = (response == null) ? null : response.getUser();
                    // An account is found only when the response contains a user. In that case the
                    // field shows "email taken" with a log-in action that opens LoginActivity
                    // prefilled with the checked email.
                    boolean valid = (u == null);
                    Integer errorString = (valid) ? null : R.string.signup_email_taken;
                    Intent loginIntent = new Intent(SignupFormOnboardingFragment.this.getActivity(), LoginActivity.class);
                    loginIntent.putExtra(LoginActivity.EXTRA_PREFILL_EMAIL, pendingEmail);
                    editText.applyActivityResult(errorString, R.string.signup_log_in, loginIntent);
                }

                @Override
                public void onFail(String url, ApiError error, String errorMessage, ResponseV2<UserResponse> response, RequestError requestError) {
                    // If the lookup itself fails, the field's error is cleared, so a network
                    // problem does not block signup.
                    editText.applyResult(null);
                }
            };

            pendingEmail = emailField.getText().toString();
            ApiClient.getInstance().execute(r, this.pendingCall);
        }
    };

    private ValidateEditText.Validator passwordValidator = new ValidateEditText.Validator() {

        @Override
        public Integer validateText(String text) {
            boolean empty = TextUtils.isEmpty(text);
            // Example: an empty field gets the password error, "abcde" gets the invalid message,
            // and "abcdef" passes.
            boolean valid = !empty && text.length() >= 6;

            return valid ? null : (empty) ? R.string.signup_password_error : R.string.signup_password_invalid;
        }
    };

    private View.OnFocusChangeListener birthdayFocusListener = this::onBirthdayFocusChange;

    void onBirthdayFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            showBirthdayPicker();
        }
    }

    private View.OnTouchListener birthdayTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_UP, so a single tap opens the picker once. Returning true
            // consumes every touch event, so the EditText's own touch handling does not run.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // requestFocus can also trigger birthdayFocusListener, which calls
                // showBirthdayPicker. The tag check there stops a second dialog from opening.
                birthdayField.requestFocus();
                showBirthdayPicker();
            }
            return true;
        }
    };

    private boolean isBirthdayPickerShowing() {
        // The picker is tracked by its fragment tag, so it is still found after the activity is
        // recreated.
        return getActivity().getSupportFragmentManager().findFragmentByTag("signupBirthdayPicker") != null;
    }

    private void showBirthdayPicker() {
        if (!isBirthdayPickerShowing()) {
            Calendar birthday = Calendar.getInstance();
            try {
                // Starts the picker at the date already entered. If the field is empty or cannot
                // be parsed, it falls back to 18 years before today.
                birthday.setTime(SimpleDateFormat.getDateInstance().parse(birthdayField.getText().toString()));
            } catch (ParseException e) {
                birthday.add(Calendar.YEAR, -18);
            }

            DatePickerDialogFragment dialog = DatePickerDialogFragment.newInstance(
                    birthday.get(Calendar.YEAR),
                    birthday.get(Calendar.MONTH),
                    birthday.get(Calendar.DAY_OF_MONTH));
            dialog.setDateSetListener(dateSetListener);

            // A show() that has been committed but not yet executed is not visible to
            // findFragmentByTag. Flushing pending transactions and checking again stops the focus
            // and touch paths from both adding a picker.
            getActivity().getSupportFragmentManager().executePendingTransactions();
            if (!isBirthdayPickerShowing()) {
                dialog.show(getActivity().getSupportFragmentManager(), "signupBirthdayPicker");
            }
        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            // DatePicker months are zero-based, like Calendar's, so they are passed through
            // unchanged. The date is then formatted with the same default instance that the
            // validator and submitSignup parse.
            cal.set(year, month, day);
            Date date = cal.getTime();
            birthdayField.setText(SimpleDateFormat.getDateInstance().format(date));
            // Validating right away shows or clears the birthday error without waiting for the
            // user to leave the field.
            birthdayField.validate();
        }
    };

    private ValidateEditText.Validator birthdayValidator = new ValidateEditText.Validator() {

        @Override
        public Integer validateText(String text) {
            boolean valid = false;
            boolean empty = TextUtils.isEmpty(text);
            Integer error = null;

            // Check if empty first to return the correct code. Exception occurs
            // when parsing the empty string.
            try {
                // Parsing uses the default locale's date format, the same one used to write the
                // field, so text set by the picker or prefill parses back.
                Date date = SimpleDateFormat.getDateInstance().parse(text);
                Calendar presumedBirthday = Calendar.getInstance();
                presumedBirthday.setTime(date);

                // A date in the future fails. For example, tomorrow's date gives
                // signup_birthday_invalid.
                valid = (!empty && presumedBirthday.getTime().before(new Date()));
                error = (valid) ? null : (empty) ? R.string.signup_birthday_error : R.string.signup_birthday_invalid;
            } catch (ParseException e) {
                Logger.error(logTag, "Could not parse birthday.", e);
                // Birthday is required, so if the value isn't here then it
                // can't be presumed to be valid.
                error = R.string.signup_birthday_invalid;
            }

            return error;
        }
    };

    private View.OnClickListener photoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tapping the photo views the chosen image when there is one. Otherwise it opens the
            // picker with camera and gallery options.
            if (!TextUtils.isEmpty(photoPath)) {
                photoPicker.showPhoto(getActivity(), photoPath);
            } else {
                photoPicker.pickPhoto(getActivity(), getString(R.string.photo_pick_tile));
            }
        }
    };

    private ValidateEditText.Validator phoneValidator = new ValidateEditText.Validator() {

        private ApiCallback<UserResponse> pendingCall;

        @Override
        public Integer validateText(String text) {
            // Phone is optional, so empty text is valid. Non-empty text must match Android's PHONE
            // pattern.
            boolean valid = TextUtils.isEmpty(text) || Patterns.PHONE.matcher(text).matches();
            return valid ? null : R.string.signup_phone_invalid;
        }

        @Override
        public void validateAsync(final ValidateEditText editText, String text) {
            // An empty phone is resolved right away without a server call, which ends async
            // validation for this field.
            if (TextUtils.isEmpty(text)) {
                editText.applyResult(null);
                return;
            }

            // The same lookup as for email, but with the phone number in the second position and
            // no email.
            UserLookupRequest r = new UserLookupRequest(null, text,
                    GeoUtil.getLatitude(getActivity()),
                    GeoUtil.getLongitude(getActivity()));

            if (this.pendingCall != null) {
                ApiClient.getInstance().cancel(this.pendingCall.getRequestId());
            }

            this.pendingCall = new ApiCallback<UserResponse>() {

                @Override
                public Context getContext() {
                    return SignupFormOnboardingFragment.this.getActivity();
                }

                @Override
                public void onSuccess(UserResponse response) {
                    User u = (response == null) ? null : response.getUser();
                    boolean valid = (u == null);
                    // An existing account gives "phone taken" with a log-in action. The checked
                    // number is put under LoginActivity.EXTRA_PREFILL_EMAIL.
                    Integer errorString = (valid) ? null : R.string.signup_phone_taken;
                    Intent loginIntent = new Intent(SignupFormOnboardingFragment.this.getActivity(), LoginActivity.class);
                    loginIntent.putExtra(LoginActivity.EXTRA_PREFILL_EMAIL, pendingPhone);
                    editText.applyActivityResult(errorString, R.string.signup_log_in, loginIntent);
                }

                @Override
                public void onFail(String url, ApiError error, String errorMessage, ResponseV2<UserResponse> response, RequestError requestError) {
                    editText.applyResult(null);
                }
            };

            pendingPhone = phoneField.getText().toString();
            ApiClient.getInstance().execute(r, this.pendingCall);
        }
    };

    private View.OnFocusChangeListener genderFocusListener = this::onGenderFocusChange;

    void onGenderFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            showGenderDialog();
        }
    }

    private View.OnTouchListener genderTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                genderField.requestFocus();
                showGenderDialog();
            }
            return true;
        }
    };

    private void showGenderDialog() {
        // The dialog is built once and reused. Its checked item is taken from genderIndex at the
        // time the dialog is first built.
        if (genderDialog == null || !genderDialog.isShowing()) {
            if (genderDialog == null) {
                String[] genderValues = getResources().getStringArray(R.array.gender_labels);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.signup_gender);
                builder.setSingleChoiceItems(genderValues, genderIndex,
                        (dialog, which) -> onGenderSelected(genderValues, dialog, which));
                genderDialog = builder.create();
            }
            genderDialog.show();
        }
    }

    private ValidateEditText.Validator genderValidator = new ValidateEditText.Validator();

    void onGenderSelected(String[] values, DialogInterface dialog, int which) {
        // Shows the localized label, and stores the position that submitSignup later maps to the
        // GENDERS value.
        genderField.setText(values[which]);
        this.genderIndex = which;
        // The dialog is dismissed before validating, so the field's error popup is not shown under
        // the dialog.
        dialog.dismiss();
        genderField.validate();
    }

    private boolean selectGender(String obfuscatedGender) {
        if (obfuscatedGender != null) {
            String[] genderValues = getResources().getStringArray(R.array.gender_labels);
            List<String> genders = Arrays.asList(GENDERS);
            // Maps a server value to its position, then to the localized label at that position.
            // For example, "female" gives position 1 and shows gender_labels[1]. An unknown value
            // gives -1, and the field stays unchanged.
            int pos = genders.indexOf(obfuscatedGender);

            if (pos >= 0 && pos < genderValues.length) {
                genderField.setText(genderValues[pos]);
                genderIndex = pos;
                return true;
            }
        }
        return false;
    }

    private View.OnClickListener signInClickListener = this::onSubmitClick;
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When converting an anonymous user, the activity finishes with result code 502.
            // Otherwise LoginActivity is opened with its intro skipped.
            if (convertAnonymous) {
                getActivity().setResult(502);
                getActivity().finish();
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra(LoginActivity.EXTRA_SKIP_INTRO, true);
                startActivity(intent);
            }
        }
    };

    void onSubmitClick(View v) {
        validateFields();
    }

    private void validateFields() {
        // Does nothing while the confirm dialog is open, which keeps repeated taps from stacking
        // up checks.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            // Fields are checked in screen order. Gender is not in this list, so an unchosen
            // gender does not stop submission.
            List<ValidateEditText> fields = Arrays.asList(
                    firstNameField,
                    lastNameField,
                    emailField,
                    passwordField,
                    birthdayField,
                    phoneField);

            for (ValidateEditText t : fields) {
                t.validate();
                // When a server lookup is still running, the loop stops here and resumes from the
                // start through onFieldValidated once it finishes. Only the first pending field
                // gets a listener.
                if (t.isValidating()) {
                    t.setOnFinishValidationListener(valid -> onFieldValidated(t, valid));
                    return;
                } else if (!t.isValid()) {
                    // Stops at the first invalid field and focuses it, so only one error is shown
                    // at a time.
                    t.requestFocus();
                    return;
                }
            }

            // Built once and then reused. Its message is set to the current email every time, so
            // the user confirms the address they are about to register.
            if (confirmDialog == null) {
                confirmDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.signup_confirm)
                        .setMessage(emailField.getText())
                        .setPositiveButton(R.string.yes, this::onConfirmSubmit)
                        .setNegativeButton(com.ixtaren.common.R.string.no, this::onCancelSubmit)
                        .create();
            } else {
                confirmDialog.setMessage(emailField.getText());
            }

            confirmDialog.show();
        }
    }

    void onFieldValidated(ValidateEditText t, boolean valid) {
        // The listener is removed first, so a later validation of this field does not trigger
        // submission again.
        t.setOnFinishValidationListener(null);
        if (valid) {
            validateFields();
        } else {
            t.requestFocus();
        }
    }

    void onConfirmSubmit(DialogInterface dialog, int which) {
        submitSignup();
    }

    void onCancelSubmit(DialogInterface dialog, int which) {
        emailField.requestFocus();
    }

    private void submitSignup() {
        // A tap while a signup request is still running is ignored, which prevents duplicate
        // accounts from double confirmation.
        if (!ApiClient.getInstance().isRunning(signupCallback.getRequestId())) {

            Date birthday;
            try {
                // The birthday is parsed again from the field rather than kept from validation. If
                // the text cannot be parsed, the field is focused and nothing is sent.
                birthday = SimpleDateFormat.getDateInstance().parse(birthdayField.getText().toString());
            } catch (ParseException e) {
                Logger.error(logTag, "Could not parse birthday.", e);
                birthdayField.requestFocus();
                return;
            }

            Calendar birthdayCalendar = Calendar.getInstance();
            birthdayCalendar.setTime(birthday);

            Calendar oldEnoughDate = Calendar.getInstance();
            oldEnoughDate.setTime(birthday);
            oldEnoughDate.add(Calendar.YEAR, 13);

            Date now = new Date();
            // The user is allowed only if birthday plus 13 years is not after now. Someone born 10
            // years ago gets a date 3 years ahead and is blocked. The parsed date has no time of
            // day, so a user turning 13 today passes.
            boolean allowedAge = oldEnoughDate.getTime().after(now) ? false : true;

            if (!allowedAge) {
                // User is too young for this signup
                SharedPreferences preferences = getActivity().getPreferences(Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // This timestamp is the one onCreate checks, so the form stays closed for the next
                // 24 hours.
                editor.putLong("signup_blocked_timestamp_millis", System.currentTimeMillis());
                editor.apply();

                ActionLogger.getInstance().log(ActionFactory.actions.signupBlocked(birthdayCalendar));
                // The log is flushed right away because the activity is about to finish.
                ActionLogger.getInstance().flush();

                showSignupBlockedAndExit();
            } else {
                String gender = null;
                if (genderIndex >= 0) {
                    // Maps the chosen position to its server value. For example, index 2 sends
                    // "none".
                    gender = GENDERS[genderIndex];
                }

                // Converting keeps the current user id and reports through updateUserCallback. A
                // normal signup reports through signupCallback, whose request id is the one
                // checked at the top of this method and in updateViews.
                if(convertAnonymous){
                    ConvertAnonymousRequest r = new ConvertAnonymousRequest(
                        LocationHistory.getLastLocation(),
                        CurrentUserHolder.getInstance().getUserId(),
                        firstNameField.getText().toString(),
                        lastNameField.getText().toString(),
                        emailField.getText().toString(),
                        phoneField.getText().toString(),
                        passwordField.getText().toString(),
                        gender,
                        birthdayCalendar.get(Calendar.DAY_OF_MONTH),
                        birthdayCalendar.get(Calendar.MONTH) + 1,
                        birthdayCalendar.get(Calendar.YEAR),
                        unknownValue,
                        facebookToken,
                        googleToken,
                        "android-email",
                        GlobalPrefs.getDeviceId(getActivity())
                    );

                    ApiClient.getInstance().execute(r, updateUserCallback);
                }else {
                    SignupRequest r = new SignupRequest(
                        LocationHistory.getLastLocation(),
                        firstNameField.getText().toString(),
                        lastNameField.getText().toString(),
                        emailField.getText().toString(),
                        phoneField.getText().toString(),
                        passwordField.getText().toString(),
                        gender,
                        birthdayCalendar.get(Calendar.DAY_OF_MONTH),
                        birthdayCalendar.get(Calendar.MONTH) + 1,
                        birthdayCalendar.get(Calendar.YEAR),
                        unknownValue,
                        GeoUtil.getLatitude(getActivity()),
                        GeoUtil.getLongitude(getActivity()),
                        facebookToken,
                        googleToken,
                        "android-email",
                        null,
                        null,
                        null,
                        GlobalPrefs.getDeviceId(getActivity()));

                    ApiClient.getInstance().execute(r, signupCallback);
                }
            }
        }
    }

    private void showSignupBlockedAndExit() {
        Toast.makeText(getActivity(), R.string.signup_blocked, Toast.LENGTH_LONG).show();

        // For a normal signup, LoginActivity is brought back with CLEAR_TOP and kept out of
        // recents. When converting, the activity just finishes and returns to its caller.
        if(!convertAnonymous) {
            Intent finishIntent = new Intent(getActivity(), LoginActivity.class);
            finishIntent.setAction(Intent.ACTION_MAIN);
            finishIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(finishIntent);
        }

        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request codes that belong to the photo picker are handled. The picker turns the
        // result into a list of picked photos.
        if (RequestCodes.isRequestCode(requestCode)) {
            onPhotoPicked(photoPicker.handleActivityResult(getActivity(), requestCode, resultCode, intent));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded so the picker can continue the camera or gallery
        // request that asked for them.
        photoPicker.handlePermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    private void onPhotoPicked(List<PickedPhoto> photos) {
        if (photos != null) {
            // A null or empty result leaves the current photo unchanged. A result with a path
            // replaces it, and a "removed" result clears it.
            if (photos.size() < 1) {
                // Ignore
            } else {
                PickedPhoto result = photos.get(0);

                if (!TextUtils.isEmpty(result.getPath())) {
                    this.photoPath = result.getPath();
                } else if (result.isRemoved()) {
                    this.photoPath = null;
                }
            }
        }

        // The photo view is refreshed in every case.
        updateViews();
    }

    private ApiCallback<Signup> signupCallback = new ApiCallback<Signup>() {

        @Override
        public Context getContext() {
            return SignupFormOnboardingFragment.this.getActivity();
        }

        @Override
        public void onRequestStarted(String url) {
            // The request is already registered as running here, so updateViews shows the progress
            // dialog.
            updateViews();
        }

        @Override
        public void onRequestFinished(String url) {

        }

        @Override
        public void onSuccess(Signup signup) {
            //upload the photo, if there is one
            uploadPhoto();

            //initialize current user
            if (currentUser == null) {
                currentUser = signup.getUser();
            }

            ((App) getActivity().getApplication()).setSession(
                signup.getAccessToken(),
                currentUser,
                signup.getSettings(),
                true);

            String uid = AppPreferences.getUserId(getActivity());
            logAction(ActionFactory.actions.forUser(uid));

            // true means the new user is reported to signup analytics before finishing.
            onSignupSuccess(true);
        }

        @Override
        public void onFail(String url, ApiError error, String errorMessage, ResponseV2<Signup> response, RequestError requestError) {
            super.onFail(url, error, errorMessage, response, requestError);
            // The request is no longer running, so updateViews dismisses the progress dialog and
            // the user can edit and try again.
            updateViews();
        }
    };

    private ApiCallback<UserResponse> updateUserCallback = new ApiCallback<UserResponse>() {

        @Override
        public Context getContext() {
            return SignupFormOnboardingFragment.this.getActivity();
        }

        @Override
        public void onRequestStarted(String url) {
            updateViews();
        }

        @Override
        public void onRequestFinished(String url) {

        }

        @Override
        public void onSuccess(UserResponse response) {
            User user = (response == null) ? null : response.getUser();

            //upload the photo, if there is one
            uploadPhoto();

            //initialize current user
            if (currentUser == null) {
                currentUser = user;
            }

            // Converting updates the stored user instead of starting a new session, and signup
            // analytics are not sent.
            CurrentUserHolder.getInstance().setUser(user);
            onSignupSuccess(false);
        }

        @Override
        public void onFail(String url, ApiError error, String errorMessage, ResponseV2<UserResponse> response, RequestError requestError) {
            super.onFail(url, error, errorMessage, response, requestError);
            // If conversion fails, the error is handled by the base callback and then the whole
            // activity closes, unlike a failed signup, which keeps the form open.
            getActivity().finish();
        }
    };

    private void uploadPhoto() {
        // Runs only when a photo was chosen. Any exception while building or sending the request
        // is logged, and the signup result is not affected.
        if (!TextUtils.isEmpty(photoPath)) {
            try {

                File file = new File(photoPath);

                PhotoUploadRequest request = new PhotoUploadRequest(file);

                ApiClient.getInstance().execute(request, photoUploadCallback);
            } catch (Exception e) {
                Logger.error(logTag, "Could not load photo.", e);
            }

        }
    }

    ApiCallback<UserResponse> photoUploadCallback = new ApiCallback<UserResponse>() {

        @Override
        public Context getContext() {
            return SignupFormOnboardingFragment.this.getActivity();
        }

        @Override
        public void onSuccess(UserResponse userResponse) {
            User user = (userResponse == null) ? null : userResponse.getUser();

            // If no user is known yet, the response fills currentUser. Otherwise the returned user
            // replaces the one held in CurrentUserHolder.
            if (currentUser == null) {
                currentUser = user;
            } else {
                CurrentUserHolder.getInstance().setUser(user);
            }
        }
    };

    private void onSignupSuccess(boolean logNewUser) {
        if (logNewUser) {
            AnalyticsTracker.getInstance().trackSignup(getActivity(), currentUser);
        }

        // The progress dialog is dismissed before finishing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // RESULT_OK lets the launching activity know an account now exists.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private ValidateEditText.ShowErrorListener showErrorListener =
            (anchorView, error) -> showValidationPopup(anchorView, error);

    private void showValidationPopup(View anchorView, ValidateEditText.ValidationError error) {
        // Errors that arrive after the fragment is detached or paused, or that have no message,
        // are dropped rather than shown on a window that is gone.
        if (getActivity() == null
            || getActivity().getSupportFragmentManager() == null
            || error == null
            || error.messageId == null
            || !isResumed()) {

            return;
        }

        // A new popup is built for each error, anchored to the field that failed.
        validationPopup = new ValidationPopup(getActivity(), anchorView);
        // The error's message id goes into startPadding, which getTitleRes returns.
        // bindValidationInfo then puts the result code into endPadding, which getSubtextRes
        // returns.
        validationPopup.setStartPadding(error.messageId);
        validationPopup.bindValidationInfo(error);
        validationPopup.show();
    }

    /**
     * A white tooltip with an up arrow, a red title and divider, and black subtext. When the error
     * carries an intent, tapping the popup launches it.
     */
    class ValidationPopup extends TooltipPopup {

        int startPadding = 0;
        int endPadding = 0;

        View.OnClickListener clickListener;

        public ValidationPopup(Context context, View anchorView) {
            super(context, anchorView);
        }

        @Override
        public void applyColors() {
            super.applyColors();
            int redColor = SignupFormOnboardingFragment.this.getResources().getColor(R.color.red_fs);
            int blackColor = SignupFormOnboardingFragment.this.getResources().getColor(R.color.black);

            TextView title = (TextView) contentView.findViewById(R.id.title);
            TextView subtext = (TextView) contentView.findViewById(R.id.subtext);
            View divider = contentView.findViewById(R.id.divider);

            title.setTextColor(redColor);
            divider.setBackgroundColor(redColor);
            subtext.setTextColor(blackColor);
        }

        @Override
        public void show() {
            super.show();
            // The popup closes when the user touches outside it. Colors are applied again after
            // super.show() has built the content.
            popupWindow.setOutsideTouchable(true);
            applyColors();
        }

        @Override
        protected int getBackgroundColor() {
            return SignupFormOnboardingFragment.this.getResources().getColor(R.color.white);
        }

        @Override
        protected Drawable getBackgroundDrawable() {
            return SignupFormOnboardingFragment.this.getResources().getDrawable(R.drawable.view_rounded_white);
        }

        @Override
        protected Drawable getArrowDrawable() {
            return SignupFormOnboardingFragment.this.getResources().getDrawable(R.drawable.ic_tip_arrow_up);
        }

        @Override
        public int getOffsetX() {
            return 0;
        }

        @Override
        public int getTitleRes() {
            return startPadding;
        }

        public void setStartPadding(Integer startPadding) {
            // A null id becomes 0, which getTitleRes then returns.
            this.startPadding = (startPadding == null) ? 0 : startPadding;
        }

        public void setEndPadding(Integer endPadding) {
            this.endPadding = (endPadding == null) ? 0 : endPadding;
        }

        @Override
        protected View.OnClickListener getClickListener() {
            return this.clickListener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void bindValidationInfo(ValidateEditText.ValidationError error) {
            if (error == null) {
                setClickListener((View.OnClickListener) null);
            } else {
                setEndPadding(error.resultCode);
            }

            // A click action is added only when the error carries an intent. Otherwise any earlier
            // listener is cleared.
            if (error == null || error.data == null) {
                setClickListener((View.OnClickListener) null);
            } else {
                setClickListener(v -> launchIntent(error.data, v));
            }
        }

        @Override
        public int getSubtextRes() {
            return this.endPadding;
        }

        @Override
        public int getOffsetY() {
            return 0;
        }

        void launchIntent(Intent intent, View v) {
            SignupFormOnboardingFragment.this.startActivity(intent);
        }

        @Override
        protected int getArrowWidth() {
            // The arrow is 20 dp wide, converted to pixels for the current screen density.
            return DimensionUtil.dpToPx(20);
        }
    }

    @Override
    public void onExit() {
        // Logs a resume action before the base class handles leaving this step.
        logAction(ActionFactory.actions.forResume());
        super.onExit();
    }

}

/*
 * Lets the user set or change the account password, and first register an email if the account has
 * none. Once the activity is created, it either shows the stored email from CurrentUserHolder or
 * reveals an email input. It also asks the server through IsPasswordSetRequest whether a password
 * exists, and hides the current-password field if none does. Submit either sends
 * CreateEmailRequest and then continues to the password change when that succeeds, or goes
 * straight to SetPasswordRequest. A successful change stores the returned access token and
 * finishes the activity. The isPasswordSet and hasEmail flags link the callbacks to the submit
 * path.
 */
package com.ixtaren.common.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.api.requests.CreateEmailRequest;
import com.ixtaren.common.api.requests.IsPasswordSetRequest;
import com.ixtaren.common.api.requests.SetPasswordRequest;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.widget.ValidateEditText;
import com.ixtaren.lib.types.CreateEmailResponse;
import com.ixtaren.lib.types.IsPasswordSetResponse;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.SetPasswordResponse;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestError;

import java.util.regex.Pattern;

public class ChangePasswordSettingFragment extends BaseFragment {

    private TextView emailLabel;
    private ValidateEditText emailInput;
    private EditText currentPasswordInput;
    private ValidateEditText newPasswordInput;
    private ValidateEditText confirmPasswordInput;
    private Switch logOutSwitch;
    private Button submitButton;

    /**
     * Stays false until the server reply arrives, and while it is false no current password is
     * sent.
     */
    private boolean isPasswordSet;
    /**
     * Chooses the submit path; loadEmail sets it first, and the server reply and email creation
     * overwrite it later.
     */
    private boolean hasEmail;

    public static final Pattern EMAIL_PATTERN = Pattern.compile("[a-z0-9._%\\-+]+@(?:[a-z0-9\\-]+\\.)+[a-z]{2,}$", Pattern.CASE_INSENSITIVE);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_password_setting, container, false);

        emailLabel = (TextView) root.findViewById(R.id.tvEmail);

        emailInput = (ValidateEditText) root.findViewById(R.id.emailEditText);
        // Every validated input reports its errors through the same showErrorListener, which leads
        // to a snackbar.
        emailInput.setValidator(emailValidator);
        emailInput.setShowErrorListener(showErrorListener);

        // The current password has no validator; it is read only when the server says a password
        // is set.
        currentPasswordInput = (EditText) root.findViewById(R.id.currentPasswordEditText);

        newPasswordInput = (ValidateEditText) root.findViewById(R.id.newPasswordEditText);
        newPasswordInput.setValidator(passwordValidator);
        newPasswordInput.setShowErrorListener(showErrorListener);

        confirmPasswordInput = (ValidateEditText) root.findViewById(R.id.confirmPasswordEditText);
        confirmPasswordInput.setValidator(confirmPasswordValidator);
        confirmPasswordInput.setShowErrorListener(showErrorListener);

        logOutSwitch = (Switch) root.findViewById(R.id.logOutSwitch);
        submitButton = (Button) root.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(submitClickListener);


        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupToolbar();

        getActivity().setTitle(R.string.preferences_change_password);

        // Runs before the request is sent, so hasEmail has a local value until the server reply
        // replaces it.
        loadEmail();

        final IsPasswordSetRequest isPasswordSetRequest = new IsPasswordSetRequest();
        ApiClient.getInstance().execute(isPasswordSetRequest, isPasswordSetCallback);
    }

    /**
     * The email counts as present only when the user, their contact, and the contact's email are
     * all non-null.
     */
    private void loadEmail() {
        if (CurrentUserHolder.getInstance().getUser() != null
                && CurrentUserHolder.getInstance().getUser().getContact() != null
                && CurrentUserHolder.getInstance().getUser().getContact().getEmail() != null) {
            hasEmail = true;
            String email = CurrentUserHolder.getInstance().getUser().getContact().getEmail();
            emailLabel.setText(email);
        } else {
            // With no known email, the label gives way to the editable email input that
            // submitEmail reads.
            emailLabel.setVisibility(View.GONE);
            emailInput.setVisibility(View.VISIBLE);
            hasEmail = false;
        }
    }

    private void submitPasswordChange() {

        // A null current password is what the request carries for an account that has no password
        // yet.
        String currentPassword = isPasswordSet ? currentPasswordInput.getText().toString() : null;
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        boolean logOutSetting = logOutSwitch.isChecked();

        // Mismatched fields, for example "secret1" and "secret2", show the confirm error and send
        // nothing; no minimum length is checked on this path.
        if (newPassword == null || confirmPassword == null || !newPassword.equals(confirmPassword)) {
            SnackbarHelper.getInstance().showMessage(R.string.confirm_password_error);
            return;
        }

        // The log-out switch value is sent along with the new password.
        SetPasswordRequest setPasswordRequest =
                new SetPasswordRequest(currentPassword, newPassword, logOutSetting);
        ApiClient.getInstance().execute(setPasswordRequest, setPasswordCallback);
    }

    private void submitEmail() {
        String email = emailInput.getText().toString();

        // An empty email does nothing, with no message shown.
        if (email == null || email.equals("")) return;

        CreateEmailRequest createEmailRequest = new CreateEmailRequest(email);
        ApiClient.getInstance().execute(createEmailRequest, createEmailCallback);
    }

    /**
     * Replaces the stored token with the one returned by the server after the password change.
     */
    private void saveAccessToken(String accessToken) {
        CurrentUserHolder.getInstance().setAccessToken(accessToken);
    }

    private ValidateEditText.ShowErrorListener showErrorListener = new ValidateEditText.ShowErrorListener() {
        @Override
        public void onShowError(View view, ValidateEditText.ValidationError error) {
            showErrorMessage(error);
        }
    };

    /**
     * Returns null when the text is valid, otherwise a string resource id: the "no email" message
     * for empty text, and the "bad email" message for text that doesn't match EMAIL_PATTERN.
     */
    private ValidateEditText.Validator emailValidator = new ValidateEditText.Validator() {
        @Override
        public Integer validateText(String text) {
            boolean empty = TextUtils.isEmpty(text);
            boolean validEmail = !empty && EMAIL_PATTERN.matcher(text).matches();
            return (validEmail) ? null
                    : empty ? R.string.signup_activity_no_email : R.string.error_signup_bad_email;
        }
    };

    /**
     * Requires at least 6 characters; for example, "abc12" (5 characters) gives the short-password
     * message and "" gives the no-password message.
     */
    private ValidateEditText.Validator passwordValidator = new ValidateEditText.Validator() {
        @Override
        public Integer validateText(String text) {
            boolean empty = TextUtils.isEmpty(text);
            boolean validPassword = !empty && text.length() >= 6;
            return (validPassword) ? null
                    : empty ? R.string.signup_activity_no_password : R.string.error_signup_short_pw;
        }
    };

    /**
     * The check fails only when the new password is non-empty and differs from the text. For
     * example, new "secret1" with confirm "secret2" gives an error, while an empty new password
     * accepts any confirmation.
     */
    private ValidateEditText.Validator confirmPasswordValidator = new ValidateEditText.Validator() {
        @Override
        public Integer validateText(String text) {
            String validPassword = newPasswordInput.getText().toString();
            boolean passwordsMatch = validPassword != null && validPassword.length() != 0
                    && !validPassword.equals(text) ? false : true;
            return passwordsMatch ? null : R.string.confirm_password_error;
        }
    };

    private void showErrorMessage(ValidateEditText.ValidationError error) {
        // With no activity or fragment manager, the error is dropped.
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return;
        }

        if (error != null && error.messageId != null) {
            // A snackbar is shown only while the fragment is resumed.
            if (isResumed()) {
                SnackbarHelper.getInstance().showMessage(error.messageId.intValue());
            }
        }
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With an email on record the password is changed directly; otherwise the email is
            // registered first.
            if (hasEmail) {
                submitPasswordChange();
            } else {
                submitEmail();
            }
        }
    };

    private final ApiCallback<CreateEmailResponse> createEmailCallback = new ApiCallback<CreateEmailResponse>() {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onRequestStarted(String requestId) {

        }

        @Override
        public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<CreateEmailResponse> errorResponse, RequestError requestError) {
            // A failed email creation shows a generic message and closes the screen.
            SnackbarHelper.getInstance().showMessage(R.string.something_went_wrong);
            getActivity().finish();
        }

        @Override
        public void onSuccess(CreateEmailResponse result, ApiResponse<CreateEmailResponse> response) {
            // After the email is created, the same submit goes straight on to the password change
            // using the fields as they are now.
            hasEmail = true;
            submitPasswordChange();
        }

        @Override
        public void onRequestFinished(String requestId) {

        }
    };

    private final ApiCallback<IsPasswordSetResponse> isPasswordSetCallback = new ApiCallback<IsPasswordSetResponse>() {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onRequestStarted(String requestId) {

        }

        @Override
        public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<IsPasswordSetResponse> errorResponse, RequestError requestError) {
            SnackbarHelper.getInstance().showMessage(R.string.something_went_wrong);
            getActivity().finish();
        }

        @Override
        public void onSuccess(IsPasswordSetResponse result, ApiResponse<IsPasswordSetResponse> response) {
            // The server's answer overrides hasEmail as set by loadEmail.
            isPasswordSet = result.isPasswordSet();
            hasEmail = result.hasEmail();

            // The current-password field is hidden when no password exists, matching the null
            // current password sent in submitPasswordChange.
            if (!isPasswordSet) {
                currentPasswordInput.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRequestFinished(String requestId) {

        }
    };

    private final ApiCallback<SetPasswordResponse> setPasswordCallback = new ApiCallback<SetPasswordResponse>() {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onRequestStarted(String requestId) {

        }

        @Override
        public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<SetPasswordResponse> errorResponse, RequestError requestError) {
            // Shows the server's error text and keeps the screen open so the user can try again.
            SnackbarHelper.getInstance().showMessage(errorMessage);
        }

        @Override
        public void onSuccess(SetPasswordResponse result, ApiResponse<SetPasswordResponse> response) {
            saveAccessToken(result.getAccessToken());
            SnackbarHelper.getInstance().showMessage(R.string.password_changed_successfully);
            getActivity().finish();
        }

        @Override
        public void onRequestFinished(String requestId) {

        }
    };
}

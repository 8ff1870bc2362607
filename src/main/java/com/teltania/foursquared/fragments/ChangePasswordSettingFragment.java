/*
 * Screen for setting or changing the account password, which first asks for an email address when
 * the session user has none. On activity creation it reads the email from UserSession to choose
 * between showing the stored address and an email input. It also asks the server whether a
 * password exists, to show or hide the current-password field. The save button routes on hasEmail:
 * without an email it submits a CreateEmailRequest whose success stores the address and refreshes
 * that state; with one it submits the password change, and success finishes the activity. Field
 * validators report their errors through MessageHelper.
 */
package com.teltania.foursquared.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.ixtaren.common.api.CreateEmailRequest;
import com.ixtaren.common.api.IsPasswordSetRequest;
import com.ixtaren.common.api.SetPasswordRequest;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.MessageHelper;
import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.common.session.UserSession;
import com.ixtaren.lib.types.CreateEmailResponse;
import com.ixtaren.lib.types.IsPasswordSetResponse;
import com.ixtaren.lib.types.SetPasswordResponse;
import com.ixtaren.network.RequestExecutor;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.ErrorListener;
import com.teltania.foursquared.widget.FieldValidator;
import com.teltania.foursquared.widget.ValidateEditText;
import com.teltania.foursquared.widget.ValidationError;

import java.util.Objects;
import java.util.regex.Pattern;

public class ChangePasswordSettingFragment extends BaseFragment {


    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-z0-9._%\\-+]+@(?:[a-z0-9\\-]+\\.)+[a-z]{2,}$",
            Pattern.CASE_INSENSITIVE
    );

    private TextView emailText;
    private ValidateEditText emailInput;

    EditText currentPasswordInput;
    ValidateEditText newPasswordInput;
    private ValidateEditText confirmPasswordInput;
    private Switch logoutOthersSwitch;

    private Button saveButton;

    /**
     * False until isPasswordSetCallback succeeds, so a save before that response sends null as the
     * current password.
     */
    boolean hasPassword;
    /**
     * Set only by refreshEmailState; it decides whether the save button submits the email or the
     * password change.
     */
    boolean hasEmail;

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (hasEmail) {
                submitPasswordChange();
            } else {
                submitEmail();
            }
        }
    };

    private FieldValidator emailValidator = new FieldValidator() {

        @Nullable
        @Override
        public ValidationError validate(TextView field, String input) {
            // Empty input gets the missing-email message; any other input that fails the
            // whole-string pattern gets the invalid-email message.
            if (input == null || "".equals(input)) {
                return new ValidationError(R.string.missing_email);
            } else if (!EMAIL_PATTERN.matcher(input).matches()) {
                return new ValidationError(R.string.invalid_email);
            }
            return null;
        }

        @NonNull
        @Override
        public String getErrorText(TextView field) {
            // Returns the invalid-email text whichever error validate produced, including the
            // missing-email case.
            return getString(R.string.invalid_email);
        }
    };


    private FieldValidator newPasswordValidator = new FieldValidator() {

        @Nullable
        @Override
        public ValidationError validate(TextView field, String input) {
            if (input == null || "".equals(input)) {
                return new ValidationError(R.string.missing_password);
            }
            return null;
        }

        @NonNull
        @Override
        public String getErrorText(TextView field) {
            return getString(R.string.missing_password);
        }
    };

    private FieldValidator confirmPasswordValidator = new FieldValidator() {

        @Nullable
        @Override
        public ValidationError validate(TextView field, String input) {
            // Reads the new-password field at the moment of validation; Objects.equals treats a
            // null input as a mismatch, because toString always gives a string.
            String originalPassword = newPasswordInput.getText().toString();
            if (!Objects.equals(input, originalPassword)) {
                return new ValidationError(R.string.passwords_dont_match);
            }
            return null;
        }

        @NonNull
        @Override
        public String getErrorText(TextView field) {
            return getString(R.string.passwords_dont_match);
        }
    };

    /**
     * Errors from all three fields go to showErrorForView, which ignores the view and shows a
     * single message.
     */
    private ErrorListener errorListener = (view, error) -> showErrorForView(view, error);

    @Override
    public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.change_password_view, container, false);
        emailText = (TextView) layout.findViewById(R.id.email);
        emailInput = (ValidateEditText) layout.findViewById(R.id.emailInput);
        emailInput.setValidator(emailValidator);
        emailInput.setShowErrorListener(errorListener);
        currentPasswordInput = (EditText) layout.findViewById(R.id.currentPasswordInput);
        newPasswordInput = (ValidateEditText) layout.findViewById(R.id.newPasswordInput);
        newPasswordInput.setValidator(newPasswordValidator);
        newPasswordInput.setShowErrorListener(errorListener);
        confirmPasswordInput = (ValidateEditText) layout.findViewById(R.id.confirmPasswordInput);
        confirmPasswordInput.setValidator(confirmPasswordValidator);
        confirmPasswordInput.setShowErrorListener(errorListener);
        logoutOthersSwitch = (Switch) layout.findViewById(R.id.logoutOthersSwitch);
        saveButton = (Button) layout.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(saveClickListener);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();
        getActivity().setTitle(R.string.change_password_title);
        refreshEmailState();

        final IsPasswordSetRequest request = new IsPasswordSetRequest();
        // The answer arrives in isPasswordSetCallback, which sets hasPassword and the visibility
        // of the current-password field. Until then the field keeps its visibility from the
        // layout.
        RequestExecutor.get().submit(request, isPasswordSetCallback);
    }

    private void refreshEmailState() {
        // Each step of the user, contact and email chain is null-checked. An email that is an
        // empty string still counts as present.
        if (UserSession.get().getUser() != null
                && UserSession.get().getUser().getContact() != null
                && UserSession.get().getUser().getContact().getEmail() != null) {
            hasEmail = true;
            String email = UserSession.get().getUser().getContact().getEmail();
            emailText.setText(email);
            emailText.setVisibility(View.VISIBLE);
            emailInput.setVisibility(View.GONE);
        } else {
            emailText.setVisibility(View.GONE);
            emailInput.setVisibility(View.VISIBLE);
            hasEmail = false;
        }
    }

    final void submitPasswordChange() {
        // Without an existing password the current-password field is hidden, its text is ignored,
        // and null is sent in its place.
        String originalPassword = hasPassword ? currentPasswordInput.getText().toString() : null;
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        boolean logoutUserOthers = logoutOthersSwitch.isChecked();
        // A mismatch shows the confirm error and sends nothing. The field validators are not
        // consulted at this point.
        if (newPassword == null || confirmPassword == null || !newPassword.equals(confirmPassword)) {
            MessageHelper.get().show(R.string.registration_password_must_confirm_error);
            return;
        }
        SetPasswordRequest request = new SetPasswordRequest(originalPassword, newPassword, logoutUserOthers);
        RequestExecutor.get().submit(request, setPasswordCallback);
    }

    final void submitEmail() {
        String email = emailInput.getText().toString();
        // An empty address returns silently, with no message shown.
        if (email == null || email.equals("")) {
            return;
        }
        CreateEmailRequest request = new CreateEmailRequest(email);
        RequestExecutor.get().submit(request, createEmailCallback);
    }

    private final RequestCallback<CreateEmailResponse> createEmailCallback =
            new RequestCallback<CreateEmailResponse>()
            {
                @Override
                public void onSuccess(CreateEmailResponse response) {
                    // The saved address is read again from the input field when the response
                    // arrives; it is not the value kept from submitEmail.
                    String email = emailInput.getText().toString();
                    saveEmail(email);
                    // Re-reads the session after the update to decide which email view shows and
                    // what the next save press does.
                    refreshEmailState();
                }
            };

    final void saveEmail(String emailAddress) {
        UserSession.get().updateEmail(emailAddress);
    }

    private final RequestCallback<IsPasswordSetResponse> isPasswordSetCallback =
            new RequestCallback<IsPasswordSetResponse>()
            {
                @Override
                public void onSuccess(IsPasswordSetResponse response) {
                    hasPassword = response.getHasPassword();
                    if (hasPassword) {
                        currentPasswordInput.setVisibility(View.VISIBLE);
                    } else {
                        currentPasswordInput.setVisibility(View.GONE);
                    }
                }
            };

    private final RequestCallback<SetPasswordResponse> setPasswordCallback =
            new RequestCallback<SetPasswordResponse>()
            {
                @Override
                public void onSuccess(SetPasswordResponse response) {
                    // Success closes the hosting activity.
                    getActivity().finish();
                }
            };

    private void showErrorForView(View view, ValidationError error) {
        showError(error);
    }

    private void showError(ValidationError error) {
        // Returns quietly when detached from an activity. A message shows only for an error that
        // has a resource id, and only while the fragment is resumed, so validation run before
        // resume or in the background stays silent.
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return;
        }
        if (error != null && error.messageResId != null && isResumed()) {
            MessageHelper.get().show(error.messageResId);
        }
    }

}

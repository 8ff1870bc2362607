/*
 * Lets the signed-in user edit name, phone, email, gender, bio and lens settings, starting from
 * the user in CurrentUserHolder. The save menu item sends an ApiRequests2.ProfileUpdate; on
 * success saveCallback stores the returned user and finishes the activity, and on failure it shows
 * a snackbar. Tapping gender opens a single-choice dialog instead of typing. Tapping the avatar
 * either starts the photo flow of the RequestCodes helper (for a default avatar) or opens the
 * full-size image. Lenses are paired with the four checkboxes by position in both bindUser and
 * saveProfile, so both must see the lenses in the same order.
 */
package com.teltania.foursquared.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.ixtaren.common.api.ApiRequests2;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.FullSizeImageFragmentUserAvatar;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.RequestCodes;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Lens;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UserImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for user to update personal info for a profile.
 */
public class EditProfileSettingsFragment extends BaseFragment {

    @BindView(R.id.ivUserPhoto)
    UserImageView ivUserPhoto;

    @BindView(R.id.etFirstName)
    EditText etFirstName;

    @BindView(R.id.etLastName)
    EditText etLastName;

    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;

    @BindView(R.id.etEmail)
    EditText etEmail;

    @BindView(R.id.etGender)
    EditText etGender;

    @BindView(R.id.etBio)
    EditText etBio;

    /**
     * The i-th lens of the user uses the i-th checkbox. Only checkboxes that receive a lens are
     * made visible in bindUser.
     */
    @BindViews({R.id.cbLens1, R.id.cbLens2, R.id.cbLens3, R.id.cbLens4})
    List<CheckBox> cbLens;

    /**
     * Built once, on first use, in showGenderDialog and reused after that.
     */
    AlertDialog genderDialog;

    /**
     * -1 means no gender chosen or matched yet; passed to setSingleChoiceItems, it leaves no entry
     * checked.
     */
    private int selectedGenderIndex = -1;

    private RequestCodes permissionHelper;

    private View.OnTouchListener genderTouchListener = this::onGenderTouch;

    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            User user = CurrentUserHolder.get().getUser();
            // Does nothing when there is no user or the user has no photo.
            if ((user != null ? user.getPhoto() : null) != null) {
                // A default avatar leads to the helper's permission and photo flow; a real photo
                // opens the full-size viewer with its icon hidden.
                if (user.isDefaultAvatar()) {
                    permissionHelper.start(getActivity(), getString(R.string.permission_not_expected));
                } else {
                    Intent intent = FragmentShellActivity.createIntent(getActivity(), FullSizeImageFragmentUserAvatar.class, 2131492933);
                    intent.putExtra(FullSizeImageFragmentUserAvatar.EXTRA_USER, user);
                    intent.putExtra(FullSizeImageFragmentUserAvatar.EXTRA_HIDE_ICON, true);
                    startActivityForResult(intent, 2);
                }
            }
        }
    };

    private ApiCallback<UserResponse> saveCallback = new ApiCallback<UserResponse>() {

        @Override
        public void onSuccess(UserResponse userResponse) {
            // The cached user is replaced with the server's copy before the screen closes, so the
            // holder reflects the saved values.
            CurrentUserHolder.get().setUser(userResponse.getUser());
            getActivity().finish();
        }

        @Override
        public void onFail(String errorType, ApiError apiError, String s, ResponseV2<UserResponse> response, RequestError requestError) {
            // On failure the screen stays open and the typed values are kept.
            SnackbarHelper.get().show(R.string.edit_profile_settings_error_updating_profile);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile_settings, container, false);
        ButterKnife.bind(this, view);
        // A touch listener is used instead of a click listener so that the first touch opens the
        // dialog; onGenderTouch consumes every event, so the field's own touch handling does not
        // run.
        etGender.setOnTouchListener(genderTouchListener);
        ivUserPhoto.setOnClickListener(avatarClickListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupUi();

        getActivity().setTitle(R.string.edit_profile_settings_label);

        // Must exist before any avatar click or permission result, since both use it; crop and
        // remove are disabled for this screen.
        permissionHelper = new RequestCodes();
        permissionHelper.setCropEnabled(false);
        permissionHelper.setRemoveEnabled(false);
        User current = CurrentUserHolder.get().getUser();
        // bindUser dereferences the user and its contact, so a signed-in user is required here.
        bindUser(current);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 512 is the one onOptionsItemSelected routes to saveProfile.
        MenuItem save = menu.add(0, 512, 0, R.string.save);
        MenuItemCompat.setShowAsAction(save, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void handleUpNavigation() {
        getActivity().finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleUpNavigation();
                break;
            case 512:
                saveProfile();
                break;
        }

        // Returns true for every item, including ids that match neither case.
        return true;
    }

    private void bindUser(User user) {
        ivUserPhoto.setUser(user);
        etFirstName.setText(user.getFirstname());
        etLastName.setText(user.getLastname());
        etPhoneNumber.setText(user.getContact().getPhone());
        etEmail.setText(user.getContact().getEmail());
        etGender.setText(user.getGender());
        etBio.setText(user.getBio());
        if (user.getLenses() != null && !user.getLenses().isEmpty()) {
            // i starts at -1 and is incremented before use, so the first lens goes to checkbox 0,
            // the second to checkbox 1, and so on.
            int i = -1;
            for (Lens lens : user.getLenses()) {
                i++;
                cbLens.get(i).setText(lens.getName());
                cbLens.get(i).setVisibility(View.VISIBLE);
                cbLens.get(i).setChecked(lens.isEnabled());
            }
        }
    }

    private void showGenderDialog() {
        // Does nothing while the dialog is showing; after the first build the same dialog, with
        // its earlier choice, is shown again.
        if (genderDialog == null || !genderDialog.isShowing()) {
            if (genderDialog == null) {
                String[] genders = getResources().getStringArray(R.array.genders);
                // The preselection is found only before any choice: the field text is compared,
                // ignoring case, with each entry of the array. A match at entry 2, for example,
                // sets index 2; no match leaves -1.
                if (selectedGenderIndex == -1) {
                    String genderText = etGender.getText().toString();
                    for (int i = 0; i < genders.length; i++) {
                        if (genders[i].equalsIgnoreCase(genderText)) {
                            selectedGenderIndex = i;
                            break;
                        }
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.gender_dialog_title);
                builder.setSingleChoiceItems(genders, selectedGenderIndex, this::onGenderSelected);
                genderDialog = builder.create();
            }
            genderDialog.show();
        }
    }

    //
    // View handlers
    //

    void onGenderSelected(DialogInterface dialog, int which) {
        // The field is filled from ApiRequests2.GENDERS at the chosen index, not from the resource
        // array shown in the dialog.
        etGender.setText(ApiRequests2.GENDERS[which]);
        selectedGenderIndex = which;
        dialog.dismiss();
    }

    boolean onGenderTouch(View v, MotionEvent event) {
        showGenderDialog();
        // Returning true consumes the touch event.
        return true;
    }

    //
    // Request to update profile settings
    //

    public void saveProfile() {
        // The user is read again from the holder; its lens order must match the order used by
        // bindUser for the checkboxes to line up.
        User me = CurrentUserHolder.get().getUser();

        List<Integer> lensesSelected = new ArrayList<>();
        List<Integer> lensesUnselected = new ArrayList<>();
        if (me.getLenses() != null && !me.getLenses().isEmpty()) {
            int i = -1;
            for (Lens lens : me.getLenses()) {
                i++;
                // A checked box adds the lens id to the enabled list, an unchecked one to the
                // disabled list, so each lens appears in exactly one of the two lists.
                if (cbLens.get(i).isChecked()) {
                    lensesSelected.add(Integer.valueOf(lens.getId()));
                } else {
                    lensesUnselected.add(Integer.valueOf(lens.getId()));
                }
            }
        }

        // Each text field is sent exactly as typed, including empty strings.
        ApiRequests2.ProfileUpdate profileUpdate = new ApiRequests2.ProfileUpdate()
                .setFirstName(etFirstName.getText().toString())
                .setLastName(etLastName.getText().toString())
                .setPhone(etPhoneNumber.getText().toString())
                .setEmail(etEmail.getText().toString())
                .setBio(etBio.getText().toString())
                .setGender(etGender.getText().toString())
                .setEnabledLensIds(lensesSelected)
                .setDisabledLensIds(lensesUnselected);
        ApiClient.get().execute(profileUpdate, saveCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are handed to the helper that made the request in the avatar click
        // handler.
        permissionHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }
}

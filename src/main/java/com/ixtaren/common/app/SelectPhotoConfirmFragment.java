/*
 * Shows a picked photo for the user to accept or reject and returns the decision to the activity
 * that started it. Options arrive as fragment arguments and are copied into a ConfirmState in
 * onActivityCreated. populateViews then loads the image, hides sections based on those flags and
 * wires the buttons. Confirming returns the image path and the public choice, removing returns
 * only a removal flag, and cancelling returns RESULT_CANCELED. The public choice is read from and
 * written back to default shared preferences, so it carries over to the next time this screen
 * opens.
 */
package com.ixtaren.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.core.Logger;

public class SelectPhotoConfirmFragment extends BaseFragment {
    /**
     * The tag, and so every extra key below, is built from SelectPhotoConfirmActivity's full class
     * name, not from this fragment's name.
     */
    private static final String TAG = SelectPhotoConfirmActivity.class.getName();
    public static final String EXTRA_IMAGE_PATH = TAG + ".INTENT_EXTRA_IMAGE_PATH";
    /**
     * Used only as a result key: finishWithConfirmedPhoto puts the public choice under it.
     */
    public static final String EXTRA_MAKE_PHOTO_PUBLIC = TAG + ".INTENT_EXTRA_MAKE_PHOTO_PUBLIC";
    public static final String EXTRA_SHOW_REMOVE_PHOTO = TAG + ".INTENT_EXTRA_SHOW_REMOVE_PHOTO";
    public static final String EXTRA_VENUE_NAME = TAG + ".INTENT_EXTRA_VENUE_NAME";

    /**
     * Result keys that the caller reads from the Intent passed to setResult.
     */
    public static final String EXTRA_RETURN_PHOTO_CONFIRMED_PATH = TAG + ".INTENT_EXTRA_RETURN_PHOTO_CONFIRMED_PATH";
    public static final String EXTRA_RETURN_REMOVE_PHOTO = TAG + ".INTENT_EXTRA_RETURN_REMOVE_PHOTO";
    /**
     * Although it sits among the result keys, this is an input argument, read in
     * onActivityCreated.
     */
    public static final String EXTRA_SHOW_PUBLIC_OPTION = TAG + ".INTENT_EXTRA_SHOW_PUBLIC_OPTION";

    //This is used when you simply want to show a preview.  E.g., not actually allowing the user to
    //do anything except review a photo.
    public static final String EXTRA_PREVIEW_ONLY = TAG + ".INTENT_EXTRA_PREVIEW_ONLY";

    /**
     * Captured once in onCreate; because the instance is retained, the same Bundle is reused
     * whenever the view is rebuilt.
     */
    private Bundle arguments;

    /**
     * Null until onActivityCreated finds an image path; populateViews and every click handler
     * assume it is set.
     */
    protected ConfirmState confirmState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps arguments and confirmState across configuration changes, and
        // onCreate is not called again for it, so arguments is read only once.
        setRetainInstance(true);
        arguments = this.getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard on every resume, not only when the fragment is first displayed.
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_photo_confirm, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String imagePath = arguments.getString(EXTRA_IMAGE_PATH);
        // An empty or absent path finishes the activity at once. confirmState then stays null and
        // populateViews is never called, so no view code runs without it.
        if (!TextUtils.isEmpty(imagePath)) {
            confirmState = new ConfirmState(imagePath);
            // Each flag is false when the caller did not supply it, and the venue name may be
            // null.
            confirmState.setShowRemovePhoto(arguments.getBoolean(EXTRA_SHOW_REMOVE_PHOTO, false));
            confirmState.setShowPublicOption(arguments.getBoolean(EXTRA_SHOW_PUBLIC_OPTION, false));
            confirmState.setPreviewOnly(arguments.getBoolean(EXTRA_PREVIEW_ONLY, false));
            confirmState.setVenueName(arguments.getString(EXTRA_VENUE_NAME));

            populateViews();
        } else {
            Logger.error(TAG, TAG + " requires image path to upload.");
            getActivity().finish();
        }

    }

    @Override
    public void onDataReset() {

    }

    @Override
    public void populateViews() {
        super.populateViews();

        ImageView photo = ImageView.class.cast(getView().findViewById(R.id.image));
        // Both Glide caches are skipped so the file is read as it is now. The picker writes each
        // new photo over the same temp paths, so a cached copy would show the previous picture.
        Glide.with(this).load(confirmState.getImagePath()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photo);

        View calloutContainer = getView().findViewById(R.id.calloutContainer);
        View deleteContainer = getView().findViewById(R.id.deleteContainer);
        View buttonContainer = getView().findViewById(R.id.buttonContainer);

        //If the remove photo option is shown that means additional options are also
        //hidden. Otherwise hide the delete contianer.
        if(confirmState.isShowRemovePhoto()) {
            calloutContainer.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.GONE);
        } else {
            deleteContainer.setVisibility(View.GONE);
        }

        // The three checks combine. For example, showRemovePhoto false, showPublicOption false and
        // previewOnly true hides the delete, callout and button sections, leaving the image with
        // none of the three shown.
        if(!confirmState.isShowPublicOption()) {
            calloutContainer.setVisibility(View.GONE);
        }

        if(confirmState.isPreviewOnly()) {
           buttonContainer.setVisibility(View.GONE);
        }

        // Listeners follow the same split as the visibility above: remove mode wires only the
        // delete image and text, and every other mode wires the public toggle and the OK and
        // Cancel buttons.
        if (confirmState.isShowRemovePhoto()) {
            ImageView deleteImage = (ImageView)getView().findViewById(R.id.deletePhotoImage);
            deleteImage.setOnClickListener(deleteClickListener);

            TextView deleteText = (TextView)getView().findViewById(R.id.deletePhotoButton);
            deleteText.setOnClickListener(deleteClickListener);
        } else {
            TextView venueNameText = (TextView)getView().findViewById(R.id.photoTakenAtVenue);
            // The venue line is filled only for a non-empty name; otherwise the layout's own text
            // stays.
            if (!TextUtils.isEmpty(confirmState.getVenueName())){
                venueNameText.setText(getString(R.string.select_photo_activity_venue, confirmState.getVenueName()));
            }

            final CheckBox sharePhotoCheckBox = (CheckBox) getView().findViewById(R.id.sharePhotoCheckBox);
            final Context context = getView().getContext();

            // Defaults to true when the preference was never saved, so the box starts checked on
            // first use.
            boolean makePublic = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.preference_make_photo_public), true);
            // Also stored in confirmState, because finishWithConfirmedPhoto reads the choice from
            // there and not from the checkbox.
            confirmState.setMakePublic(makePublic);
            sharePhotoCheckBox.setChecked(makePublic);

            sharePhotoCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox checkBox = (CheckBox) getView().findViewById(R.id.sharePhotoCheckBox);
                    // By the time onClick runs, the CheckBox has already toggled itself, so its
                    // checked state is the new choice.
                    confirmState.setMakePublic(checkBox.isChecked());

                    SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    sharedPreferencesEditor.putBoolean(getString(R.string.preference_make_photo_public), confirmState.isMakePublic());
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the click does not wait on storage.
                    sharedPreferencesEditor.apply();
                }
            });

            LinearLayout photoTakenAtVenueContainer = (LinearLayout) getView().findViewById(R.id.calloutContainer);
            photoTakenAtVenueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox checkBox = (CheckBox) getView().findViewById(R.id.sharePhotoCheckBox);
                    // A click on the surrounding row does not toggle the box itself, so the state
                    // is inverted here and pushed back to the checkbox. For example, a checked box
                    // gives makePublic false and becomes unchecked.
                    confirmState.setMakePublic(!checkBox.isChecked());
                    checkBox.setChecked(confirmState.isMakePublic());

                    SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    sharedPreferencesEditor.putBoolean(getString(R.string.preference_make_photo_public), confirmState.isMakePublic());
                    sharedPreferencesEditor.apply();
                }
            });

            Button btnOk = (Button) getView().findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button first stops a second tap from sending a second result
                    // before the activity closes.
                    v.setClickable(false);
                    finishWithConfirmedPhoto();
                }
            });

            Button btnCancel = (Button) getView().findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel returns no Intent, so the caller gets no path or flags.
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Shared by the delete image and the delete text, so either one removes the photo.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithRemoval();
        }
    };

    private void finishWithRemoval() {
        Intent intent = new Intent();
        // Only the removal flag is returned; no image path or public choice travels with it.
        intent.putExtra(EXTRA_RETURN_REMOVE_PHOTO, true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    protected void finishWithConfirmedPhoto() {
        Intent intent = new Intent();
        // makePublic holds whatever the preference or the user's last toggle set; ConfirmState
        // starts it at false.
        intent.putExtra(EXTRA_RETURN_PHOTO_CONFIRMED_PATH, confirmState.getImagePath());
        intent.putExtra(EXTRA_MAKE_PHOTO_PUBLIC, confirmState.isMakePublic());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Plain holder for the options from the arguments plus the user's public choice; the image
     * path is fixed at construction and has no setter.
     */
    protected static class ConfirmState {
        private String imagePath;
        private boolean makePublic;
        private String venueName;
        private boolean showRemovePhoto;
        private boolean showPublicOption;
        private boolean previewOnly;

        /**
         * Every flag starts false and venueName starts null until onActivityCreated copies the
         * arguments in.
         */
        public ConfirmState(String imagePath) {
            this.imagePath = imagePath;
            this.makePublic = false;
            this.showRemovePhoto = false;
            this.showPublicOption = false;
            this.previewOnly = false;
        }

        public void setShowPublicOption(boolean showPublicOption) {
            this.showPublicOption = showPublicOption;
        }

        public boolean isShowPublicOption() { return showPublicOption; }


        public void setVenueName(String venueName) {
            this.venueName = venueName;
        }

        public String getVenueName() {
            return venueName;
        }

        public void setShowRemovePhoto(boolean showRemovePhoto) {
            this.showRemovePhoto = showRemovePhoto;
        }

        public boolean isShowRemovePhoto() {
            return showRemovePhoto;
        }

        public void setPreviewOnly(boolean previewOnly) {
            this.previewOnly = previewOnly;
        }
        public boolean isPreviewOnly(){
            return this.previewOnly;
        }

        public void setMakePublic(boolean makePublic) {
            this.makePublic = makePublic;
        }

        public boolean isMakePublic() {
            return makePublic;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}

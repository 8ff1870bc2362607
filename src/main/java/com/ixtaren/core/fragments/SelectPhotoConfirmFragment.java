/*
 * Previews a chosen photo and returns the user's decision to the host activity as a RESULT_OK
 * intent. onActivityCreated copies the launch arguments into a PhotoInfo. ensureUi2 then draws the
 * image and uses the PhotoInfo flags to hide or wire the header, privacy and option views. Two
 * exits finish the activity: assertEnsureUi returns a remove-photo flag, and assertUiReady returns
 * the confirmed path and the public choice.
 */
package com.ixtaren.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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

import com.ixtaren.core.R;
import com.ixtaren.core.SelectPhotoConfirmActivity;
import com.ixtaren.core.util.FileUtils;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.core.Logger;

/**
 * The Class SelectPhotoConfirmFragment.
 */
public class SelectPhotoConfirmFragment extends BaseFragment
{

    /** The tag. */
    private static final String TAG3 = SelectPhotoConfirmActivity.class.getName();

    /**
     * Keys are prefixed with the confirm activity's fully qualified class name, not this
     * fragment's.
     */
    public static final String INTENT_EXTRA_IMAGE_PATH = TAG3 + ".INTENT_EXTRA_IMAGE_PATH";

    /**
     * Result key for the public choice, which assertUiReady writes from photoInfo.
     */
    public static final String INTENT_EXTRA_MAKE_PHOTO_PUBLIC = TAG3 + ".INTENT_EXTRA_MAKE_PHOTO_PUBLIC";

    /** The Constant INTENT_EXTRA_SHOW_REMOVE_PHOTO. */
    public static final String INTENT_EXTRA_SHOW_REMOVE_PHOTO = TAG3 + ".INTENT_EXTRA_SHOW_REMOVE_PHOTO";

    /** The Constant INTENT_EXTRA_VENUE_NAME. */
    public static final String INTENT_EXTRA_VENUE_NAME = TAG3 + ".INTENT_EXTRA_VENUE_NAME";

    /** The Constant INTENT_EXTRA_RETURN_PHOTO_CONFIRMED_PATH. */
    public static final String INTENT_EXTRA_RETURN_PHOTO_CONFIRMED_PATH = TAG3 + ".INTENT_EXTRA_RETURN_PHOTO_CONFIRMED_PATH";

    /** The Constant INTENT_EXTRA_RETURN_REMOVE_PHOTO. */
    public static final String INTENT_EXTRA_RETURN_REMOVE_PHOTO = TAG3 + ".INTENT_EXTRA_RETURN_REMOVE_PHOTO";

    /** The Constant INTENT_EXTRA_SHOW_PUBLIC_OPTION. */
    public static final String INTENT_EXTRA_SHOW_PUBLIC_OPTION = TAG3 + ".INTENT_EXTRA_SHOW_PUBLIC_OPTION";

    /** The Constant INTENT_EXTRA_PREVIEW_ONLY. */
    public static final String INTENT_EXTRA_PREVIEW_ONLY = TAG3 + ".INTENT_EXTRA_PREVIEW_ONLY";

    /** The photo info. */
    protected PhotoInfo photoInfo;

    /** The intent args. */
    private Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining keeps photoInfo and the cached arguments on the same instance across
        // configuration changes.
        setRetainInstance(true);
        arguments = getArguments();
    }

    /** The click listener. */
    private View.OnClickListener clickListener = new RemovePhotoClickListener(this);

    @Override
    public void onResume()
    {
        super.onResume();
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_select_photo_confirm, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // An image path is required; without one the error is logged and the activity finishes
        // with no result.
        String imagePath = arguments.getString(INTENT_EXTRA_IMAGE_PATH);
        if (!TextUtils.isEmpty(imagePath)) {
            photoInfo = new PhotoInfo(imagePath);
            // Each flag defaults to false when absent.
            photoInfo.setShowRemovePhoto(arguments.getBoolean(
                    INTENT_EXTRA_SHOW_REMOVE_PHOTO, false));
            photoInfo.setShowPublicOption(arguments.getBoolean(
                    INTENT_EXTRA_SHOW_PUBLIC_OPTION, false));
            photoInfo.setPreviewOnly(arguments.getBoolean(
                    INTENT_EXTRA_PREVIEW_ONLY, false));
            photoInfo.setVenueName(arguments.getString(INTENT_EXTRA_VENUE_NAME));
            // Called only after photoInfo exists, because ensureUi2 reads it without a null check.
            ensureUi2();
        } else {
            Logger.error(TAG3, TAG3 + " requires image path to upload.");
            getActivity().finish();
        }
    }

    @Override
    public void ensureUi2()
    {
        super.ensureUi2();

        int sdkVersion = Build.VERSION.SDK_INT;

        ImageView imageView = (ImageView)getView().findViewById(R.id.imageSelectedPhoto);
        try {
            // Asks FileUtils for a scaled bitmap with 960 as the size argument. Any exception is
            // logged and leaves the image empty while the rest of the UI is still built.
            Bitmap photoFileBitmap = FileUtils.decodeScaledBitmap(photoInfo
                    .getPath(), 960);
            imageView.setImageBitmap(photoFileBitmap);
        } catch (Exception e) {
            Logger.exception(TAG3, "Error generating the bitmap for selected photo.", e);
        }

        View headerView = getView().findViewById(R.id.selectPhotoHeader);
        View photoOptionsView = getView().findViewById(R.id.imageOptionsLayout);
        View checkInLayout = getView().findViewById(R.id.privacyOptionsLayout);

        // The visibility rules combine. With remove shown, public option shown and not
        // preview-only, the header and privacy layout are hidden and the options layout stays.
        // With all three flags false, the options layout and header are hidden and the privacy
        // layout stays.
        if (photoInfo.isShowRemovePhoto()) {
            headerView.setVisibility(View.GONE);
            checkInLayout.setVisibility(View.GONE);
        } else {
            photoOptionsView.setVisibility(View.GONE);
        }

        if (!photoInfo.isShowPublicOption()) {
            headerView.setVisibility(View.GONE);
        }

        if (photoInfo.isPreviewOnly()) {
            checkInLayout.setVisibility(View.GONE);
        }

        // Remove mode routes both the checkbox image and the remove text to the one shared
        // clickListener.
        if (photoInfo.isShowRemovePhoto()) {
            ImageView checkBox = (ImageView)getView().findViewById(R.id.checkboxPhotoPublic);
            checkBox.setOnClickListener(clickListener);
            TextView removeView = (TextView)getView().findViewById(R.id.textRemoveImage);
            removeView.setOnClickListener(clickListener);
        } else {
        	//Description
            TextView descriptionView = (TextView)getView().findViewById(R.id.checkinMessage);
            descriptionView.setText(getString(R.string.msg_send_photo_facebook_twitter, photoInfo.getVenueName()));

            CheckBox checkBox = (CheckBox)getView().findViewById(R.id.checkBoxPublic);
			final Context context = getView().getContext();
            // The public choice starts from the share preference (default true) and is stored in
            // photoInfo, so assertUiReady returns it even if the box is never touched.
            boolean isPublic = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(
                            getString(R.string.pref_share_photo_public_key), true);
            photoInfo.setMakePublic(isPublic);
            checkBox.setChecked(isPublic);
            checkBox.setOnClickListener(new PublicCheckBoxClickListener(this, context));
            LinearLayout container = (LinearLayout)getView().findViewById(R.id.selectPhotoHeader);
            container.setOnClickListener(new PublicOptionClickListener(this, context));

            Button retakeButton = (Button)getView().findViewById(R.id.btnSelectPhotoRetake);
            retakeButton.setOnClickListener(new RetakeClickListener(this));
            Button pickButton = (Button)getView().findViewById(R.id.btnSelectPhotoPick);
            // In this mode the pick button is hidden, while retake and check-in get their own
            // listeners.
            pickButton.setVisibility(View.GONE);
            Button checkinButton = (Button)getView().findViewById(R.id.btnSelectPhotoCheckin);
            checkinButton.setOnClickListener(new CheckinClickListener(this));
        }
    }

    /**
     * Nothing to reload; the screen depends only on its arguments.
     */
    @Override
    public void onRefresh()
    {
    }

    /**
     * Returns only the remove flag with RESULT_OK and finishes; no path is included.
     */
    final void assertEnsureUi()
    {
        Intent i = new Intent();
        i.putExtra(INTENT_EXTRA_RETURN_REMOVE_PHOTO, true);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    /**
     * Returns the confirmed path and the public flag with RESULT_OK, then finishes the activity.
     */
    protected void assertUiReady()
    {
        Intent i = new Intent();
        i.putExtra(INTENT_EXTRA_RETURN_PHOTO_CONFIRMED_PATH, photoInfo.getPath());
        i.putExtra(INTENT_EXTRA_MAKE_PHOTO_PUBLIC, photoInfo.isMakePublic());
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }
}

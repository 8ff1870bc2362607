/*
 * Lets the user take a photo with the camera or pick one from the gallery, or ask for the current
 * photo to be removed, and hands the outcome back to the hosting activity as its result before
 * finishing it. Arguments read in onCreate set the text and which options appear, and ensureUi
 * wires the buttons. A tap starts an activity for result with request code 500 or 501.
 * onActivityResult downscales the image into one of two fixed temp JPEG paths on external storage,
 * then onPhotoReady either opens a confirmation activity (502) or returns the path at once. Both
 * temp files are deleted before each new camera or gallery launch.
 */
package com.ixtaren.core.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixtaren.core.R;
import com.ixtaren.common.app.SelectPhotoConfirmActivity;
import com.ixtaren.common.app.SelectPhotoConfirmFragment;
import com.ixtaren.core.util.FileUtils;
import com.ixtaren.core.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SelectPhotoFragment extends BaseFragment {

	/**
	 * TAG4 prefixes every extra key so the keys stay unique to this class, e.g. EXTRA_TITLE
	 * becomes "SelectPhotoFragment.INTENT_EXTRA_TITLE".
	 */
	public static final String TAG4 = SelectPhotoFragment.class.getSimpleName();

	public static final String EXTRA_MESSAGE = TAG4 + ".INTENT_EXTRA_MESSAGE";
	public static final String EXTRA_TITLE = TAG4 + ".INTENT_EXTRA_TITLE";
	public static final String EXTRA_NEED_CONFIRMATION = TAG4 + ".INTENT_EXTRA_NEED_CONFIRMATION";
	public static final String EXTRA_OPTION_REMOVE_PHOTO = TAG4 + ".INTENT_EXTRA_OPTION_REMOVE_PHOTO";
	/**
	 * The EXTRA_RETURN_ keys label the result intent given to the host activity, while the other
	 * keys are read from this fragment's arguments.
	 */
	public static final String EXTRA_RETURN_PHOTO_CONFIRMED_PATH = TAG4 + ".INTENT_EXTRA_RETURN_PHOTO_CONFIRMED_PATH";
	public static final String EXTRA_RETURN_SHARE_PHOTO = TAG4 + ".INTENT_EXTRA_RETURN_SHARE_PHOTO";
	public static final String EXTRA_RETURN_PHOTO_REMOVED = TAG4 + ".INTENT_EXTRA_RETURN_PHOTO_REMOVED";
	public static final String EXTRA_VENUE_NAME = TAG4 + ".INTENT_EXTRA_VENUE_NAME";
	public static final String EXTRA_FROM_CAMERA = TAG4 + ".INTENT_EXTRA_FROM_CAMERA";
	public static final String EXTRA_SHOW_PUBLIC_OPTION = TAG4 + ".INTENT_EXTRA_SHOW_PUBLIC_OPTION";
	
	/**
	 * The camera writes its full capture here and the resampled JPEG then overwrites the same
	 * file, whereas a gallery pick is resampled into TEMP_PATH so the picked original is left
	 * alone.
	 */
	private static final String CAMERA_TEMP_PATH = Environment.getExternalStorageDirectory() + "/checkinapp_photo_tmp_camera.jpg";
	private static final String TEMP_PATH = Environment.getExternalStorageDirectory() + "/checkinapp_photo_tmp.jpg";
	
	/**
	 * These are set once in onCreate; without arguments they stay null or false, so the remove
	 * button is hidden, no confirmation step runs and the message view gets null text.
	 */
	String title;
	String message;
	String venueName;
	boolean needConfirmation;
	boolean optionRemovePhoto;
	boolean showPublicOption;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			title = args.getString(EXTRA_TITLE);
			message = args.getString(EXTRA_MESSAGE);
			venueName = args.getString(EXTRA_VENUE_NAME);
			needConfirmation = args.getBoolean(EXTRA_NEED_CONFIRMATION);
			optionRemovePhoto = args.getBoolean(EXTRA_OPTION_REMOVE_PHOTO);
			showPublicOption = args.getBoolean(EXTRA_SHOW_PUBLIC_OPTION);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_select_photo, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ensureUi();
	}
	
	@Override
	public void ensureUi() {
		super.ensureUi();
		// Views are found through the activity, so this needs the inflated layout to be attached
		// already, which holds when onActivityCreated calls it.
		TextView tv = (TextView) getActivity().findViewById(R.id.select_photo_message);
		tv.setText(message);
		if (title != null) {
			getActivity().setTitle(title);
		}
		Button btn = (Button) getActivity().findViewById(R.id.btn_take_photo);
		btn.setOnClickListener(mCameraClickListener);
		btn = (Button) getActivity().findViewById(R.id.btn_choose_photo);
		btn.setOnClickListener(mBrowseClickListener);
		
		btn = (Button) getActivity().findViewById(R.id.btn_remove_photo);
		if (optionRemovePhoto) {
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(mRemoveClickListener);
		} else {
			btn.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onRefresh() {
		
	}
	
	/**
	 * This clears stale files so that an existing CAMERA_TEMP_PATH after a camera result can count
	 * as a new capture; errors are only logged, so a launch is never blocked.
	 */
	private void deleteTempImages() {
		// Empty any temp image to start.
		try {
			File toDelete[] = new File[]{new File(CAMERA_TEMP_PATH), new File(TEMP_PATH)};
			for (int i = 0; i < toDelete.length; i++) {
				if (toDelete[i].exists()) {
					toDelete[i].delete();
				}
			}
		} catch (Exception e) {
			Logger.error(TAG4, "Error deleting temp image on start.", e);
		}
	}
	
	final void startCameraIntent() {
		Logger.debug(TAG4, "Starting camera intent for result.");
		deleteTempImages();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera app to write the full image to the temp file; when no file
		// appears, the 500 result branch falls back to a Bitmap found in the extras.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CAMERA_TEMP_PATH)));
		try {
			// Request code 500 selects the camera branch of onActivityResult; a launch failure is
			// only logged, with no toast, unlike the gallery path.
			startActivityForResult(intent, 500);
		} catch (Exception e) {
			Logger.error(TAG4, "Error starting camera intent.", e);
		}
	}
	
	final void startGalleryIntent() {
		Logger.debug(TAG4, "Starting gallery intent for result.");
		deleteTempImages();
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*"); 
			// Request code 501 selects the gallery branch of onActivityResult.
			startActivityForResult(intent, 501);
		} catch (Exception e) {
			Toast.makeText(getActivity(), getString(R.string.error_starting_gallery), Toast.LENGTH_SHORT).show();
			Logger.error(TAG4, "Error starting image gallery.", e);
		}
	}
	
	/**
	 * This decodes the source through FileUtils.decodeSampledBitmap with 960, re-encodes it as
	 * JPEG at quality 90 into the temp path for its source, and calls onPhotoReady only after the
	 * write succeeds; any failure shows a toast and stops the flow.
	 */
	private void resampleAndSave(String originalImagePath, boolean isFromCamera) {
		// Both temp paths are reused on every run, so clearing Glide's memory cache drops bitmaps
		// that were loaded from them before the file is rewritten.
		Glide.get(getActivity()).clearMemory();
		String newPath;
		if (isFromCamera) {
			newPath = CAMERA_TEMP_PATH;
		} else {
			newPath = TEMP_PATH;
		}
		Logger.debug(TAG4, "Resampling image at: " + originalImagePath + ", saving to: " + newPath);
		
		Bitmap sampledBitmap;
		try {
			sampledBitmap = FileUtils.decodeSampledBitmap(originalImagePath, 960);
			OutputStream out = new FileOutputStream(newPath);
			sampledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			Logger.error(TAG4, "Error resampling bitmap.", e);
			Toast.makeText(getActivity(), getString(R.string.error_resampling_photo), Toast.LENGTH_SHORT).show();
			return;
		}
		onPhotoReady(newPath);
	}

	/**
	 * This is the same write as resampleAndSave, but it skips decoding and downsampling because
	 * the bitmap already came decoded from the camera's result extras.
	 */
	private void saveBitmap(Bitmap toSave, boolean isFromCamera) {
		String newPath;
		if (isFromCamera) {
			newPath = CAMERA_TEMP_PATH;
		} else {
			newPath = TEMP_PATH;
		}
		try {
			OutputStream out = new FileOutputStream(newPath);
			toSave.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			Logger.error(TAG4, "Error resampling bitmap.", e);
			Toast.makeText(getActivity(), getString(R.string.error_resampling_photo), Toast.LENGTH_SHORT).show();
			return;
		}
		onPhotoReady(newPath);
	}
	
	/**
	 * needConfirmation chooses the route: the confirmation activity (request 502), whose OK result
	 * brings back the final path and public flag, or an immediate return with the share flag
	 * false.
	 */
	private void onPhotoReady(String path) {
		if (needConfirmation) {
			Intent intent = new Intent(getActivity(), SelectPhotoConfirmActivity.class);
			intent.putExtra(SelectPhotoConfirmFragment.EXTRA_IMAGE_PATH, path);
			intent.putExtra(SelectPhotoConfirmFragment.EXTRA_VENUE_NAME, venueName);
			intent.putExtra(SelectPhotoConfirmFragment.EXTRA_SHOW_PUBLIC_OPTION, showPublicOption);
			
			startActivityForResult(intent, 502);
		} else {
			returnPhotoResult(path, false);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Every extra key and value of each result is logged before the request code is
		// dispatched.
		Logger.debug(TAG4, "Activity result: " + requestCode + ", " + resultCode + ", " + (intent != null ? "(data)" : "(no data)"));
		if (intent != null && intent.getExtras() != null) {
			for (String key : intent.getExtras().keySet()) {
				Logger.debug(TAG4, "  key: " + key + ": " + intent.getExtras().get(key));
			}
		}
		
		switch (requestCode) {
		case 500:
			Logger.debug(TAG4, "Activity result camera.");
			if (resultCode == Activity.RESULT_OK) {
				Logger.debug(TAG4, "Result OK.");
				// resample and copy to temp path
				File file = null;
				try {
					file = new File(CAMERA_TEMP_PATH);
				} catch (Exception e) {
					
				}
				// Because deleteTempImages removed this file before launch, its presence means the
				// camera wrote the new capture there.
				if (file != null && file.exists()) {
					resampleAndSave(CAMERA_TEMP_PATH, true);
				} else {
					// The first extra whose value is a Bitmap is saved, whatever its key; the
					// return keeps the missing-photo toast and warning below from running.
					if (intent != null && intent.getExtras() != null) {
						for (String key : intent.getExtras().keySet()) {
							if (intent.getExtras().get(key) instanceof Bitmap) {
								Bitmap bitmap = (Bitmap) intent.getExtras().get(key);
								saveBitmap(bitmap, true);
								return;
							}
						}
					}
					Toast.makeText(getActivity(), getString(R.string.error_camera_photo_missing), Toast.LENGTH_SHORT).show();
					Logger.warn(TAG4, "Temp photo path did not exist on disk, nor did any bitmap get returned in intent extras.");
					return;
				}
			} else {
				Logger.debug(TAG4, "Result CANCEL.");
			}
			break;
		case 501:
			Logger.debug(TAG4, "Activity result library.");
			if (resultCode == Activity.RESULT_OK) {
				Logger.debug(TAG4, "Result OK.");
				String result = null;
				try {
					// The picked content URI is resolved to a file path through the DATA column
					// because resampleAndSave takes a path; a null cursor or a missing column
					// throws into the catch, which shows the gallery-read toast.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().managedQuery(intent.getData(), filePathColumn, null, null, null);
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					result = cursor.getString(columnIndex);
					getActivity().stopManagingCursor(cursor);
		    	    cursor.close();
		    	    // Resampling runs inside this try, but resampleAndSave catches its own errors
		    	    // and shows its own toast.
		    	    resampleAndSave(result, false);
				} catch (Exception e) {
					Logger.error(TAG4, "Error examining selected photo path from gallery.", e);
					Toast.makeText(getActivity(), getString(R.string.error_reading_gallery_photo), Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Logger.debug(TAG4, "Result CANCEL.");
			}
			break;
			
		case 502:
			// Code 502 comes from the confirmation activity started in onPhotoReady; an OK result
			// forwards its confirmed path and public flag, while a cancel leaves this screen open
			// for another attempt.
			Logger.debug(TAG4, "Activity result remove photo.");
			if (resultCode == Activity.RESULT_OK) {
				returnPhotoResult(intent.getStringExtra(SelectPhotoConfirmFragment.EXTRA_RETURN_PHOTO_CONFIRMED_PATH),
						intent.getBooleanExtra(SelectPhotoConfirmFragment.EXTRA_MAKE_PHOTO_PUBLIC, false));
			}
			break;
		}
	}
	
	/**
	 * alsoUpdateTip is stored under EXTRA_RETURN_SHARE_PHOTO, and finishing the activity ends the
	 * selection flow.
	 */
	private void returnPhotoResult(String path, boolean alsoUpdateTip) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_RETURN_PHOTO_CONFIRMED_PATH, path);
		intent.putExtra(EXTRA_RETURN_SHARE_PHOTO, alsoUpdateTip);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
	
	/**
	 * Removal also reports RESULT_OK, so the host tells it apart from a new photo by
	 * EXTRA_RETURN_PHOTO_REMOVED rather than by the result code.
	 */
	final void returnPhotoRemoved() {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_RETURN_PHOTO_REMOVED, true);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * A null path gives false, and a gallery result saved at TEMP_PATH does not match, so only
	 * camera captures return true.
	 */
	public static boolean isCameraTempPath(String path) {
		return path != null ? path.endsWith(CAMERA_TEMP_PATH) : false;
	}
	
	/**
	 * Each listener delegates to one action method, so the click handling stays in
	 * startCameraIntent, startGalleryIntent and returnPhotoRemoved.
	 */
	private View.OnClickListener mCameraClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startCameraIntent();
		}
	};
	
	private View.OnClickListener mBrowseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startGalleryIntent();
		}
	};
	
	private View.OnClickListener mRemoveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			returnPhotoRemoved();
		}
	};

}

/*
 * Base for a full-screen photo gallery. It reads the photos, their owner, the selected index and
 * display flags from its arguments, then builds a black paged view with a footer page indicator
 * and a chrome controller. The options menu offers delete for the user's own photo and report for
 * anyone else's, each opening an AlertDialog whose clicks go to listener objects created with this
 * fragment. Subclasses supply handleAction and onPhotoSelected, while ids gathered in
 * deletedPhotoIds are sent back to the calling activity by setDeletedResult.
 */
package com.ixtaren.core.fragments.photos;

import com.ixtaren.core.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.M;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.core.HasPreDrawHook;
import com.ixtaren.core.SingleChoiceOptions;
import com.ixtaren.core.fragments.BaseFragment;
import com.ixtaren.core.util.DateFormatter;
import com.ixtaren.core.Logger;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

abstract public class AbsPhotoGalleryFragment extends BaseFragment {
	
	public static final String TAG8 = AbsPhotoGalleryFragment.class.getSimpleName();
	
	/**
	 * Argument keys are prefixed with the class's simple name; the four POS keys describe a source
	 * rectangle that GalleryPhotoDisplayFragment reads in getThumbnailRect.
	 */
	public static final String INTENT_EXTRA_TITLE = TAG8 + ".INTENT_EXTRA_TITLE";
	public static final String INTENT_EXTRA_SELECTION = TAG8 + ".INTENT_EXTRA_SELECTION";
	public static final String INTENT_EXTRA_PHOTOS_PARCEL = TAG8 + ".INTENT_EXTRA_PHOTOS_PARCEL";
	public static final String INTENT_EXTRA_CHECKIN_ID = TAG8 + ".INTENT_EXTRA_CHECKIN_ID";
	public static final String INTENT_EXTRA_USER_PARCEL = TAG8 + ".INTENT_EXTRA_USER_PARCEL";
	public static final String INTENT_EXTRA_SHOW_OPTIONS = TAG8 + ".INTENT_EXTRA_SHOW_OPTIONS";
	public static final String INTENT_EXTRA_SHOW_LABEL = TAG8 + ".INTENT_EXTRA_SHOW_LABEL";
	
	public static final String INTENT_EXTRA_CLICKED_PHOTO_ID = TAG8 + ".INTENT_EXTRA_CLICKED_PHOTO_ID";
	public static final String INTENT_EXTRA_CLICKED_PHOTO_URL = TAG8 + ".INTENT_EXTRA_CLICKED_PHOTO_URL";
	
	public static final String INTENT_EXTRA_POS_LEFT = TAG8 + ".INTENT_EXTRA_POS_LEFT";
	public static final String INTENT_EXTRA_POS_TOP = TAG8 + ".INTENT_EXTRA_POS_TOP";
	public static final String INTENT_EXTRA_POS_RIGHT = TAG8 + ".INTENT_EXTRA_POS_RIGHT";
	public static final String INTENT_EXTRA_POS_BOTTOM = TAG8 + ".INTENT_EXTRA_POS_BOTTOM";

	/**
	 * The deleted ids and the checkin id are filled in by setDeletedResult.
	 */
	public static final String INTENT_RESULT_DELETED_PHOTO_IDS = TAG8 + ".INTENT_RESULT_DELETED_PHOTO_IDS";
	public static final String INTENT_RESULT_CHECKIN_ID = TAG8 + ".INTENT_RESULT_CHECKIN_ID";
	public static final String INTENT_RESULT_INDEX = TAG8 + ".INTENT_RESULT_INDEX";

	protected String checkinId; 
	
	/* fallback owner of the photos, used for caption */
	User user;
	
	/* the photos to be displayed */
	public Group<Photo> photos;
	
	/* helpful sometimes to cache captions */
	Map<String, String> captions = new HashMap<String, String>();
	
	/* index of the selected photo */
	int initialIndex;
	
	/* delete listener */
	private DialogInterface.OnClickListener deleteListener; 
	/* listener to handle single option (Report photo, etc) */
	private DialogInterface.OnClickListener singleChoiceListener;
	
	/**
	 * Created and attached to the pager in onViewCreated; null before then.
	 */
	public PhotoPagerListener pagerListener;
	
	/* state progress dialog */
	private ProgressDialog progressDialog;
	
	/* global chrome controller */
	PhotoChrome chrome;
	
	/* set intent actions on result */
	public ArrayList<String> deletedPhotoIds = new ArrayList<String>();
	
	/* background color drawable */
	ColorDrawable background;
	
	/* show the delete/report menu option */
	private boolean showOptions;
	
	/* hide/show label */
	boolean showLabel;
	
	/* smaller image size */
	int photoSize;
	
	/* whether the first photo is the one that was clicked */
	boolean isClickedPhoto;
	
	/**
	 * Both dialog listeners are created in the constructor, so they exist before any options
	 * dialog is shown.
	 */
	public AbsPhotoGalleryFragment() {
		super();
		this.singleChoiceListener = new SingleChoiceListener(this);
		this.deleteListener = new DeleteConfirmListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The checkin id is optional and is only echoed back in setDeletedResult.
		if (getArguments().containsKey(INTENT_EXTRA_CHECKIN_ID)) {
			checkinId = getArguments().getString(INTENT_EXTRA_CHECKIN_ID);
		}
		// Without a photo parcel nothing else is read and the host activity is finished.
		if (getArguments().containsKey(INTENT_EXTRA_PHOTOS_PARCEL)) {
			Bundle args = getArguments();  
			photos = args.getParcelable(INTENT_EXTRA_PHOTOS_PARCEL); 
			user = args.getParcelable(INTENT_EXTRA_USER_PARCEL);
			initialIndex = args.getInt(INTENT_EXTRA_SELECTION, 0);
			// Options and label default to shown when their keys are absent.
			showOptions = args.getBoolean(INTENT_EXTRA_SHOW_OPTIONS, true);
			showLabel = args.getBoolean(INTENT_EXTRA_SHOW_LABEL, true);
			Photo firstPhoto = photos.get(0); 
			// True only when the first photo's id equals the clicked photo id passed in the
			// arguments.
			isClickedPhoto = firstPhoto != null && args.containsKey(INTENT_EXTRA_CLICKED_PHOTO_ID) && firstPhoto.getId().equals(args.getString(INTENT_EXTRA_CLICKED_PHOTO_ID));
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// In landscape the size is the screen height capped at 960 px; otherwise it is the
			// smaller dimension. E.g. 1920x1080 gives 960, and 1080x1920 gives 1080.
			if (metrics.widthPixels > metrics.heightPixels) {
				photoSize = Math.min(metrics.heightPixels, 960);
			} else {
				photoSize = Math.min(metrics.widthPixels, metrics.heightPixels);
			}
		} else {
			Logger.debug(TAG8, TAG8 + " requires a photos parcel list in its intent extras.");
			getActivity().finish();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.photoGallery, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		chrome = PhotoChrome.create(getActivity(), view, 0);
		chrome.setup();
		
        // The host activity must be an ActionBarActivity, or this cast throws.
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
		
		// The drawable is kept in background so the same instance can be reached after setup.
		background = new ColorDrawable(Color.BLACK);
		view.setBackgroundDrawable(background);
		
		/* listen for the first draw when the host activity asks for it */
		if (getActivity() instanceof HasPreDrawHook && ((HasPreDrawHook) getActivity()).usesPreDrawHook()) {
			view.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, view));
		}
		
		/* setup the viewpager and an external page indicator */
		pagerListener = new PhotoPagerListener(this);
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.pagerMargin));
		pager.a(pagerListener);
		// The pager and the indicator both start at initialIndex, so they agree before any swipe.
		pager.setCurrentItem(initialIndex);
		PhotoFooterPageIndicator pageIndicator = (PhotoFooterPageIndicator) view.findViewById(R.id.pageIndicator);
		pageIndicator.setViewPager(pager);
		pageIndicator.setCurrentPage(initialIndex);
		pageIndicator.setPageInfoProvider(new IndicatorPageListener(this));
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.core.fragments.BaseFragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ensureUi2();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.core.fragments.BaseFragment#onCreateOptionsMenu(android.view.Menu,
	 * android.view.MenuInflater)
	 */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	super.onCreateOptionsMenu(menu, inflater);
    	// The menu follows the photo at initialIndex, falling back to the gallery's user when the
    	// photo has no owner. Id 1 is delete, shown when UserUtils.isSelf holds for that user; id
    	// 2 is report, shown for anyone else.
    	if (photos != null) {
    		Photo photo = photos.get(initialIndex);
    		User user = photo.getUser() != null ? photo.getUser() : this.user;
        	if (showOptions) {
        		if (UserUtils.isSelf(user)) {
        			M.a(menu.add(Menu.NONE, 1, Menu.NONE, R.string.deletePhoto), MenuItem.SHOW_AS_ACTION_NEVER);
        		} else {
        			M.a(menu.add(Menu.NONE, 2, Menu.NONE, R.string.reportPhoto), MenuItem.SHOW_AS_ACTION_NEVER);
        		}
        	}
    	}
    }
    
    /*
     * (non-Javadoc)
     * @see com.ixtaren.core.fragments.BaseFragment#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Ids 1 and 2 match the items added in onCreateOptionsMenu and open the matching dialog;
    	// any other item goes to the base class.
    	boolean result = true;
    	switch (item.getItemId()) {
    		case 1: {
    			showOptionsDialog(1);
    		} break;
    		case 2: {
    			showOptionsDialog(2);
    		} break;
    		default: {
    			result = super.onOptionsItemSelected(item);
    		} break;
    	}
    	return result;
    }
        
	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.core.fragments.BaseFragment#onRefresh()
	 */
	@Override
	public void onRefresh() { }
	
	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.core.fragments.BaseFragment#isAutoRefreshEnabled()
	 */
	@Override
	public boolean isAutoRefreshEnabled() {
		return false;
	}
	
	/* shows or hides the action bar */
	protected void toggleActionBar() {
		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			if (actionBar.isShowing()) {
				actionBar.hide();
			} else {
				actionBar.show();
			}
		}
	}
	
	/* fades the page indicator in or out */
	protected void togglePageIndicator() {
		View pagerIndicator = getView().findViewById(R.id.pageIndicator);
		/* fade out the pagerIndicator */
		if (pagerIndicator.getVisibility() == View.VISIBLE) {
			pagerIndicator.animate().alpha(0f).setDuration(300).setListener(new HideAnimationListener(this, pagerIndicator)).start();
		/* fade in the pagerIndicator */
		} else {
			pagerIndicator.animate().alpha(1f).setDuration(300).setListener(new ShowAnimationListener(this, pagerIndicator)).start();
		}
	}
	
	/* shows an options dialog */
	private void showOptionsDialog(int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Case 1 confirms deletion, with both buttons sent to deleteListener. Case 2 lists the
		// report reasons with the entry at index 4 preselected and sends clicks to
		// singleChoiceListener; any other value shows nothing.
		switch (which) {
			case 1: {
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(getString(R.string.deletePhotoTitle));
				builder.setMessage(getString(R.string.deletePhotoMessage));
				String ok = getString(R.string.yes);
				String cancel = getString(R.string.cancel);
				builder.setPositiveButton(ok, deleteListener);
		        builder.setNegativeButton(cancel, deleteListener);
		        builder.show();
			} break;
			case 2: {
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(getString(R.string.reportPhotoTitle));
				builder.setSingleChoiceItems(getResources().getStringArray(SingleChoiceOptions.reportReasons), 4, singleChoiceListener);
		        builder.show();
			} break;
			default: {
				
			} break;
		}
	}
	
	/**
	 * Indeterminate
	 * @param title
	 */
	public void showProgress(String title) {
		// One dialog is created lazily and reused, so its title is fixed by the first call and
		// later calls only show it again.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(getActivity(), null, title);
		}
		progressDialog.show();
	}
	
	/* closes */
	public void hideProgress() {
		// Dismissed and cleared only while the activity exists and is not finishing; otherwise the
		// dialog stays in the field.
		if (progressDialog != null && getActivity() != null && !getActivity().isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/* reports deleted photos back to the caller */
	public void setDeletedResult() {
		// The result is set only when something was deleted, so otherwise the activity keeps
		// whatever result it already had.
		if (deletedPhotoIds.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra(INTENT_RESULT_DELETED_PHOTO_IDS, deletedPhotoIds);
			intent.putExtra(INTENT_RESULT_CHECKIN_ID, checkinId);
			getActivity().setResult(Activity.RESULT_OK, intent);
		}
	}
	
	/** puts a caption into the local "cache" */ 
	private void cacheCaption(Photo photo, User origin) {
		// Builds at most one caption per photo id. A relative date equal to the now string is
		// lower-cased to fit inside a sentence. Own photos use the self caption, while others
		// combine the time part with the owner's formatted name.
		if (!captions.containsKey(photo.getId())) {
			CharSequence date = DateFormatter.formatRelative(photo.getCreatedAt(), getActivity());
			if (getString(R.string.timeNow).equals(date)) {
				date = date.toString().toLowerCase();
			}
			String text = null;
			if (UserUtils.isSelf(origin)) {
				text = getString(R.string.photoCaptionSelf, date);
			} else {
				String inPart = getString(R.string.photoCaptionTime, date);
				text = getString(R.string.photoCaptionUser, inPart, DateFormatter.formatName(origin));
			}
			captions.put(photo.getId(), text);
		}
	}
	
	protected abstract void handleAction(int actionIndex, String function);

	protected abstract void onPhotoSelected(String id);
}

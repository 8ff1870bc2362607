/*
 * Full-screen photo pager: it reads a photo list and options from the fragment arguments, loads
 * the list on an I/O thread and shows it in a ViewPager with a footer that supplies per-photo
 * title, subtitle and caption. The options menu offers remove for the viewer's own photo and
 * report for anyone else's. The confirm and report dialogs hand the current photo id to the
 * abstract deletePhoto and flagPhoto methods. removePhoto prunes the shared photos list, refreshes
 * pager and footer, and records deleted ids. sendResult writes those ids and the selected index
 * into the host activity's result intent.
 */
package com.ixtaren.common.app.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixtaren.common.R;
import com.ixtaren.common.app.GalleryPhotoDisplayFragment;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.PhotoStorage;
import com.ixtaren.common.util.TimeUtils;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.LoadingOverlay;
import com.ixtaren.common.widget.PhotoFooterPageIndicator;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.core.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class AbsPhotoGalleryFragment extends BaseFragment {
    public final static String TAG = AbsPhotoGalleryFragment.class.getSimpleName();

    public final static String EXTRA_TITLE = TAG + ".INTENT_EXTRA_TITLE";
    public final static String EXTRA_SELECTION = TAG + ".INTENT_EXTRA_SELECTION";
    public final static String EXTRA_PHOTOS_PARCEL = TAG + ".INTENT_EXTRA_PHOTOS_PARCEL";
    public final static String EXTRA_CHECKIN_ID = TAG + ".INTENT_EXTRA_CHECKIN_ID";
    public final static String EXTRA_USER_PARCEL = TAG + ".INTENT_EXTRA_USER_PARCEL";
    public final static String EXTRA_SHOW_OPTIONS = TAG + ".INTENT_EXTRA_SHOW_OPTIONS";
    public final static String EXTRA_SHOW_LABEL = TAG + ".INTENT_EXTRA_SHOW_LABEL";
    public final static String EXTRA_CLICKED_PHOTO_ID = TAG + ".INTENT_EXTRA_CLICKED_PHOTO_ID";
    public final static String EXTRA_CLICKED_PHOTO_URL = TAG + ".INTENT_EXTRA_CLICKED_PHOTO_URL";

    public final static String EXTRA_POS_LEFT = TAG + ".INTENT_EXTRA_POS_LEFT";
    public final static String EXTRA_POS_TOP = TAG + ".INTENT_EXTRA_POS_TOP";
    public final static String EXTRA_POS_RIGHT = TAG + ".INTENT_EXTRA_POS_RIGHT";
    public final static String EXTRA_POS_BOTTOM = TAG + ".INTENT_EXTRA_POS_BOTTOM";

    public final static String RESULT_DELETED_PHOTO_IDS = TAG + ".INTENT_RESULT_DELETED_PHOTO_IDS";
    public final static String RESULT_CHECKIN_ID = TAG + ".INTENT_RESULT_CHECKIN_ID";
    public final static String RESULT_INDEX = TAG + ".INTENT_RESULT_INDEX";

    public final static String EXTRA_VIEW_CONSTANT = TAG + ".INTENT_EXTRA_VIEW_CONSTANT";
    public final static String EXTRA_VENUE_ID = TAG + ".INTENT_EXTRA_VENUE_ID";

    private String viewConstant;
    private String venueId;

    /* State */
    private Map<String,String> photoCreatedLabels = new HashMap<String,String>();
    /**
     * Stays null until the load observable delivers. The pager count, the menu and removePhoto all
     * read this same list.
     */
    protected Group<Photo> photos;
    /**
     * Index of the page on screen. It starts from EXTRA_SELECTION and is updated by page changes.
     * The menu and both dialog listeners read it.
     */
    protected int currentPosition;
    protected String checkinId;
    /**
     * Grows with every removePhoto call and is never cleared, so every later result still carries
     * all deletions so far.
     */
    protected ArrayList<String> deletedPhotoIds = new ArrayList<String>();

    /* Options */
    private User galleryUser;
    private int photoSize;
    private boolean showLabel;
    private boolean showOptions;

    /* Views */

    private ProgressDialog progressDialog;
    private ColorDrawable backgroundDrawable;
    private PhotoPagerAdapter pagerAdapter;
    private PhotoFooterPageIndicator footerIndicator;
    private boolean startsOnClickedPhoto;

    /**
     * Positions already reported as viewed, so each is logged at most once per fragment instance.
     */
    private Set<Integer> loggedPositions = new HashSet<>();

    private LoadingOverlay loadingOverlay;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        Bundle args = getArguments();

        if (args != null && args.containsKey(EXTRA_CHECKIN_ID)) {
            checkinId = args.getString(EXTRA_CHECKIN_ID);
        }

        if (args != null && args.containsKey(EXTRA_VIEW_CONSTANT)) {
            viewConstant = args.getString(EXTRA_VIEW_CONSTANT);
        }

        if (args != null && args.containsKey(EXTRA_VENUE_ID)) {
            venueId = args.getString(EXTRA_VENUE_ID);
        }

        // Used here only as a presence check. It returns null when the photos parcel is missing,
        // and the deferred observable is not subscribed here, so no loading starts.
        if (loadPhotos() != null) {
            galleryUser = args.getParcelable(EXTRA_USER_PARCEL);
            currentPosition = args.getInt(EXTRA_SELECTION, 0);
            showOptions = args.getBoolean(EXTRA_SHOW_OPTIONS, true);
            showLabel = args.getBoolean(EXTRA_SHOW_LABEL, true);

            // Use a smaller photo size in landscape - only large enough to fill the screen
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Landscape caps the size at 960: a 1920x1080 screen gives min(1080, 960) = 960.
            // Portrait takes the shorter side: 1080x1920 gives 1080.
            if (metrics.widthPixels > metrics.heightPixels) {
                photoSize = Math.min(metrics.heightPixels, 960);
            } else {
                photoSize = Math.min(metrics.widthPixels, metrics.heightPixels);
            }
        } else {
            Logger.e(TAG, TAG + " requires a photos parcel list in its intent extras.");
            // Finishing here pairs with onViewCreated returning early for the same null, so no
            // views are built.
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_photo_gallery, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        rx.Observable<Group<Photo>> photosObservable = loadPhotos();
        if (photosObservable == null) {
            return;
        }

        photosObservable
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Group<Photo>>() {
                        @Override
                        public void call(Group<Photo> photos) {
                            onPhotosLoaded(photos);
                        }

                        public void onPhotosLoaded(Group<Photo> photos) {
                            AbsPhotoGalleryFragment.this.photos = photos;

                            // Only the first photo is compared. startsOnClickedPhoto is true just
                            // when the list begins with the photo whose id came in
                            // EXTRA_CLICKED_PHOTO_ID, and the flag is passed to every page
                            // fragment.
                            Photo photo = AbsPhotoGalleryFragment.this.photos.get(0);

                            startsOnClickedPhoto = photo != null && getArguments().containsKey(EXTRA_CLICKED_PHOTO_ID) &&
                                    photo.getId().equals(getArguments().getString(EXTRA_CLICKED_PHOTO_ID));

                            // Second build of the views, now with photos set. The earlier build
                            // from onActivityCreated may run while photos is still null, which
                            // gives a pager of zero pages.
                            setupViews();
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onPhotosError(throwable);
                        }

                        public void onPhotosError(Throwable throwable) {
                            // Failures are only logged; the views stay as they were before the
                            // load.
                            Logger.logThrowable(TAG, throwable.getMessage(), throwable);
                        }
                    }
                );
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        setupViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Guards against an unloaded list or a stale position. Nothing is added until both checks
        // pass.
        if (photos != null && photos.size() > currentPosition) {

            Photo photo = photos.get(currentPosition);
            // A photo with no user of its own falls back to the gallery's user, so ownership is
            // judged against that user.
            User photoUser = photo.getUser() != null ? photo.getUser() : galleryUser;

            if (showOptions) {
                if (UserUtils.isSelf(photoUser)) {
                    // Item id 1 means remove and 2 means report. onOptionsItemSelected and
                    // showPhotoMenu switch on these same numbers.
                    MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, R.string.remove), MenuItemCompat.SHOW_AS_ACTION_NEVER);
                } else {
                    MenuItemCompat.setShowAsAction(menu.add(0, 2, 0, R.string.report_photo), MenuItemCompat.SHOW_AS_ACTION_NEVER);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId_ = item.getItemId();

        switch (itemId_) {
            case 1:
                showPhotoMenu(1);
                return true;
            case 2:
                showPhotoMenu(2);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();

        // A new overlay is made on each setupViews call and starts hidden. Each page fragment
        // receives the current instance.
        loadingOverlay = LoadingOverlay.create(getActivity(), getView(), 0);
        loadingOverlay.hide();

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            // Rebuilds the menu so remove or report can appear once photos exist.
            actionBar.invalidateOptionsMenu();
        }

        // Opaque black. The entry animation fades this drawable's alpha, not the view itself.
        backgroundDrawable = new ColorDrawable(0xff000000);
        getView().setBackgroundDrawable(backgroundDrawable);

        // Fade in background content
        if(getActivity() instanceof TransitionActivity && ((TransitionActivity) getActivity()).shouldAnimateEntry()) {
            getView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed on the first pre-draw so the fade starts only once. Returning true
                    // lets that frame draw.
                    getView().getViewTreeObserver().removeOnPreDrawListener(this);

                    // Alpha goes 0 to 255 over 300 ms, with the pages drawn over the fading
                    // background.
                    ObjectAnimator bindLoadingOverlaysAnimator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0, 255);
                    bindLoadingOverlaysAnimator.setDuration(300);
                    bindLoadingOverlaysAnimator.start();
                    return true;
                }
            });
        }

        pagerAdapter = new PhotoPagerAdapter();
        ViewPager viewPager = (ViewPager)getView().findViewById(R.id.viewPager);
        // 8 dp gap between neighbouring pages, converted to pixels for this screen.
        int pageMargin = DimensionUtil.dpToPx(8);

        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);

        footerIndicator = (PhotoFooterPageIndicator)getView().findViewById(R.id.footer);
        footerIndicator.setViewPager(viewPager);
        footerIndicator.setCurrentItem(currentPosition);
        // The footer forwards page changes to pageIndicatorListener. That listener keeps
        // currentPosition in sync.
        footerIndicator.setOnPageChangeListener(pageIndicatorListener);
    }

    protected rx.Observable<Group<Photo>> loadPhotos() {
        // defer postpones reading the parcel until subscription, and subscribeOn moves that read
        // to the I/O scheduler. Each call builds a fresh observable, and null means no photos
        // parcel.
        return getArguments().containsKey(EXTRA_PHOTOS_PARCEL) ? rx.Observable.defer(new rx.functions.Func0<rx.Observable<Group<Photo>>>() {
            @Override
            public rx.Observable<Group<Photo>> call() {
                return getPhotosObservable();
            }

            public rx.Observable<Group<Photo>> getPhotosObservable() {
                return rx.Observable.just((Group<Photo>) getArguments().getParcelable(EXTRA_PHOTOS_PARCEL));
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()) : null;
    }

    @Override
    public void refresh() {
    }

    public boolean isRefreshable() {
        return false;
    }

    /**
     * Receives the value passed to the report dialog's click listener for the chosen entry, plus
     * the current photo's id.
     */
    protected abstract void flagPhoto(int itemId, String photoId);

    /**
     * Called only after the positive button of the remove confirmation.
     */
    protected abstract void deletePhoto(String photoId);

    private final PhotoFooterPageIndicator.PageFooterAdapter pageIndicatorListener = new PhotoFooterPageIndicator.PageFooterAdapter() {

        @Override
        public void onPageSelected(int position) {
            // The index is written into the activity result on every page change. The menu is
            // rebuilt because remove versus report depends on who owns the new photo.
            currentPosition = position;
            sendResult(true);
            getActivity().supportInvalidateOptionsMenu();
        }

        @Override
        public void onItemClick(int position) {
            // Not implemented
        }

        @Override
        public CharSequence getTitle(int position) {
            // Venue photos get the formatted venue name. Other photos get the cached created-at
            // label.
            if (showLabel) {
                // Title label is the venue name, or the relative time label when the photo has no venue
                Photo photo = photos.get(position);
                Venue venue = photo.getVenue();
                User photoUser = photo.getUser() != null ? photo.getUser() : galleryUser;
                cachePhotoCreatedLabel(photo, photoUser);

                return venue != null ? getString(R.string.select_photo_activity_venue, venue.getName()) :
                        photoCreatedLabels.get(photo.getId());
            } else {
                return null;
            }
        }

        @Override
        public CharSequence getSubtitle(int position) {
            // Caches the created label even when labels are hidden, so the map fills for every
            // photo the footer asks about.
            Photo photo = photos.get(position);
            Venue venue = photo.getVenue();
            User photoUser = photo.getUser() != null ? photo.getUser() : galleryUser;
            cachePhotoCreatedLabel(photo, photoUser);

            if (showLabel) {
                // Label is the relative time calculation combined with the photo's visibility
                if (venue != null) {
                    // Photo was taken at a venue, render based on social visibility
                    if ("public".equals(photo.getVisibility())) {
                        // For example, a public venue photo gives the cached label, a middle dot,
                        // then the public-visibility string.
                        return photoCreatedLabels.get(photo.getId()) + "·" + getString(R.string.photo_gallery_photo_visibility_public);
                    } else if ("friends".equals(photo.getVisibility())) {
                        return photoCreatedLabels.get(photo.getId()) + "·" + getString(R.string.friends);
                    } else if ("private".equals(photo.getVisibility())) {
                        return photoCreatedLabels.get(photo.getId()) + "·" + getString(R.string.private_visibility);
                    }
                } else {
                    // Photo was taken not at a venue, render a generic label describing distribution
                    if (UserUtils.isSelf(photoUser)) {
                        if ("public".equals(photo.getVisibility())) {
                            return getString(R.string.photo_gallery_photo_visibility_everyone);
                        } else if ("friends".equals(photo.getVisibility())) {
                            return getString(R.string.photo_gallery_photo_visibility_friends);
                        } else if ("private".equals(photo.getVisibility())) {
                            return getString(R.string.photo_gallery_photo_visibility_you);
                        }
                    } else if (photo.getSource() != null && !TextUtils.isEmpty(photo.getSource().getName())) {
                        return getString(R.string.via, photo.getSource().getName());
                    }
                }
            } else {
                // No label
                return null;
            }
            return null;
        }

        @Override
        public CharSequence getCaption(int position) {
            Photo photo = photos.get(position);
            // The caption is wrapped in double quotes. A null or empty caption yields null.
            return !TextUtils.isEmpty(photo.getCaption()) ? "\"" + photo.getCaption() + "\"" : null;
        }
    };

    private DialogInterface.OnClickListener flagClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any click except the negative button flags, passing which through unchanged. The
            // dialog is dismissed either way.
            if (which != DialogInterface.BUTTON_NEGATIVE) {
                String photoId = photos.get(currentPosition).getId();
                flagPhoto(which, photoId);
            }
            dialog.dismiss();
        }
    };

    private DialogInterface.OnClickListener deleteClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button deletes. The negative button, which shares this listener,
            // just dismisses.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                String photoId = photos.get(currentPosition).getId();
                deletePhoto(photoId);
            }
            dialog.dismiss();
        }
    };

    /* ------------------ Support Methods with no Override Requirements ------------------ */

    protected void toggleActionBar() {
        ActionBar bar = null;
        // No activity or no support action bar means nothing to toggle.
        if (getActivity() != null) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            bar = activity.getSupportActionBar();
        }

        if (bar != null) {
            if (bar.isShowing()) {
                bar.hide();
            } else {
                bar.show();
            }
        }
    }

    protected void toggleFooter() {
        // Toggle footer
        if (getView() != null) {
            final View footerView = getView().findViewById(R.id.footer);

            // Fading out ends at GONE, which frees the footer's layout space. Fading in sets
            // VISIBLE at the start so the fade itself can be seen.
            if (footerView.getVisibility() == View.VISIBLE) {
                // Fade out the footer
                footerView.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        footerView.setVisibility(View.GONE);
                    }
                }).start();
            } else {
                // Fade in the footer
                footerView.animate().alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                }).start();
            }
        }
    }


    /**
     * Case 1 builds an OK/Cancel confirmation that routes both buttons to deleteClickListener.
     * Case 2 builds a single-choice list, with index 4 preselected, routed to flagClickListener.
     */
    private void showPhotoMenu(int itemId_) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        switch (itemId_) {
            case 1:
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                dialogBuilder.setTitle(getString(R.string.flag_photo_dialog_delete));
                dialogBuilder.setMessage(getString(R.string.flag_photo_dialog_delete_delete));

                String ok = getString(R.string.ok);
                String cancel = getString(R.string.cancel);
                dialogBuilder.setPositiveButton(ok, deleteClickListener);
                dialogBuilder.setNegativeButton(cancel, deleteClickListener);
                dialogBuilder.show();
                break;
            case 2:
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                dialogBuilder.setTitle(getString(R.string.flag_photo_dialog_flag));
                dialogBuilder.setSingleChoiceItems(getResources().getStringArray(R.array.flag_photo_list_items),
                        4, flagClickListener);
                dialogBuilder.show();
                break;
        }
    }

    protected void showProgress(String msg) {
        // One dialog is reused across calls. ProgressDialog.show already displays it, and the show
        // below only matters on later calls.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), null, msg);
        }
        progressDialog.show();
    }

    protected void hideProgress() {
        // Skipped while the activity is gone or finishing. In that case the reference is kept.
        if (progressDialog != null  && getActivity() != null && !getActivity().isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void sendResult(boolean sendIndex) {
        Intent result = new Intent();

        // The checkin id travels only together with deleted ids.
        if (deletedPhotoIds.size() > 0) {
            result.putExtra(RESULT_DELETED_PHOTO_IDS, deletedPhotoIds);
            result.putExtra(RESULT_CHECKIN_ID, checkinId);
        }

        if (sendIndex) {
            result.putExtra(RESULT_INDEX, currentPosition);
        }

        // Each call replaces the previous result. For example, removePhoto's sendResult(false)
        // sends ids only, while a later page change sends the ids plus RESULT_INDEX.
        if (deletedPhotoIds.size() > 0 || sendIndex) {
            getActivity().setResult(Activity.RESULT_OK, result);
        }
    }

    public class PhotoPagerAdapter extends FragmentPagerAdapter {

        public PhotoPagerAdapter() {
            // Uses the fragment manager this gallery fragment belongs to, not a child manager.
            super(getFragmentManager());
        }

        @Override
        public long getItemId(int position) {
            String photoId = photos.get(position).getId();
            // FragmentPagerAdapter keys cached page fragments by this id, so a page follows its
            // photo's id rather than its position. An empty id maps to 0.
            return TextUtils.isEmpty(photoId) ? 0 : photoId.hashCode();
        }

        @Override
        public Fragment getItem(int position) {
            Photo photo = photos.get(position);
            String photoUrl = PhotoStorage.getPhotoUrl(photo, photoSize);

            Bundle args = getArguments();
            GalleryPhotoDisplayFragment.GalleryTransitionListener listener = new GalleryPhotoDisplayFragment.GalleryTransitionListener() {
                @Override
                public void onTransitionStart() {
                    toggleActionBar();
                }

                @Override
                public void onTransitionEnd() {
                    toggleFooter();
                }
            };

            // Keyed by currentPosition, the selected index, not by the position being built. It
            // logs only when a view constant was supplied.
            if(!TextUtils.isEmpty(viewConstant) && !loggedPositions.contains(currentPosition)) {
                loggedPositions.add(currentPosition);
                logAction(ActionFactory.createPhotoViewAction(viewConstant, venueId, currentPosition));
            }

            // Every page gets the full gallery arguments and the shared overlay. The listener
            // toggles the action bar when a transition starts and the footer when it ends.
            GalleryPhotoDisplayFragment photoDisplayFragment = GalleryPhotoDisplayFragment.newInstance(startsOnClickedPhoto, photoUrl, args, photo, loadingOverlay, listener);
            photoDisplayFragment.setPosition(position);
            return photoDisplayFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            int position;

            // Page fragments are matched to the current list through contains and indexOf, so
            // matching follows Photo's equality. The same index gives POSITION_UNCHANGED, a
            // shifted index gives the new index, and a photo missing from the list gives
            // POSITION_NONE, which removes the page.
            if (object instanceof GalleryPhotoDisplayFragment) {
                GalleryPhotoDisplayFragment fragment= (GalleryPhotoDisplayFragment) object;

                Photo photo = fragment.getPhoto();
                int currentFragmentPosition = fragment.getPosition();

                if(photos.contains(photo)) {
                    position = photos.indexOf(photo);

                    if(position == currentFragmentPosition) {
                        position = POSITION_UNCHANGED;
                    }

                } else {
                    position = POSITION_NONE;
                }
            } else {
                position = super.getItemPosition(object);
            }

            return position;
        }

        @Override
        public int getCount() {
            // Zero until the list loads, so the first setupViews pass builds an empty pager.
            return photos == null ? 0 : photos.size();
        }
    }

    private void cachePhotoCreatedLabel(Photo photo, User user) {
        // The label is built once per photo id and then reused by both title and subtitle.
        if (!photoCreatedLabels.containsKey(photo.getId())) {
            CharSequence relativeTime = TimeUtils.getRelativeTime(photo.getCreatedAt(), getActivity());
            // The relative time is lowercased only when it equals the just_now string.
            if (getString(R.string.just_now).equals(relativeTime)) {
                relativeTime = relativeTime.toString().toLowerCase();
            }

            String label;
            if (UserUtils.isSelf(user)) {
                label = getString(R.string.photo_gallery_photo_created_at_personal, relativeTime);
            } else {
                // Two passes for others' photos: the personal phrasing first, then that text
                // wrapped together with the owner's display name.
                label = getString(R.string.explore_created_at_personal, relativeTime);
                label = getString(R.string.explore_created_at_other, label, UserUtils.getDisplayName(user));
            }
            photoCreatedLabels.put(photo.getId(), label);
        }
    }

    protected void removePhoto(String photoId) {
        // Recorded before the search, so the id is reported even if no photo matches.
        deletedPhotoIds.add(photoId);

        int photosSize = photos.size();
        // Stops at the first match, so removing by index inside the loop never reads past the
        // shrunken list.
        for (int i = 0; i < photosSize; i++) {
            if (photos.get(i).getId().equals(photoId)) {
                photos.remove(i);
                break;
            }
        }
        // Triggers getItemPosition, which drops the removed page. The footer is then rebuilt to
        // match.
        pagerAdapter.notifyDataSetChanged();
        footerIndicator.populateFooter();

        sendResult(false);
        // An emptied gallery closes its activity after the result has been set.
        if (photos.size() == 0) {
            getActivity().finish();
        }
    }
}

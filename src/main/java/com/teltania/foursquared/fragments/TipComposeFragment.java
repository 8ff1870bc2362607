/*
 * Lets a user write a tip for one venue inside a FragmentShellActivity, with an optional photo, an
 * expiry and sharing to Facebook or Twitter. The venue either arrives parcelled in the arguments
 * or is fetched by id, and refreshViews builds the input, the photo buttons and a two-section
 * photo grid once a venue is present. Venue photos from the API and recent camera-roll photos load
 * in the background into a TipPhotoSet, which fills a thumbnail strip and a compose panel that
 * slides in at the measured keyboard height. Submitting sends an AddTipRequest; when the chosen
 * photo is a local file rather than an existing venue photo, an upload follows with the new tip id
 * before onTipSubmitted caches and broadcasts the tip. onRequestsChanged mirrors the running
 * requests into a progress dialog and a loading spinner.
 */
package com.teltania.foursquared.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindInt;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.app.FacebookAuthFragment;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.ListDialogFragment;
import com.ixtaren.common.app.SelectPhotoConfirmActivity;
import com.ixtaren.common.app.SelectPhotoConfirmFragment;
import com.ixtaren.common.app.TwitterAuthActivity;
import com.ixtaren.common.app.support.AddTipCache;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.RequestCodes;
import com.ixtaren.common.app.support.PickedPhoto;
import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.common.app.support.ToastManager;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.MediaStoreQueries;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.tracking.TipComposeEvents;
import com.ixtaren.common.widget.AnimatedToast;
import com.ixtaren.common.widget.GalleryScrollListener;
import com.ixtaren.lib.types.AddTip;
import com.ixtaren.lib.types.GalleryPhoto;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.PhotoResponse;
import com.ixtaren.lib.types.PhotosResponse;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueResponse;
import com.ixtaren.location.LocationCache;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.core.Logger;
import com.ixtaren.util.ApiLevelCheck;
import com.teltania.foursquared.App;
import com.teltania.foursquared.state.TipState;
import com.teltania.foursquared.state.prompts.VenuePrompts;
import com.teltania.foursquared.util.DateFormatter;
import com.teltania.foursquared.util.GalleryPhotoFilters;
import com.teltania.foursquared.widget.PhotoGridAdapter;
import com.teltania.foursquared.widget.SectionedGridAdapter;
import com.teltania.foursquared.widget.SimpleTextWatcher;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements three listener interfaces so the date picker, the photo grid and the expiry list
 * dialog call straight back into this fragment through onDateSet, onItemClick and
 * onListOptionSelected.
 */
public class TipComposeFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener,
        AdapterView.OnItemClickListener, ListDialogFragment.ListOptionListener {
    /**
     * The class name; every extra and dialog key below is built on it, which keeps those keys
     * unique to this class.
     */
    private static final String logTag = TipComposeFragment.class.getName();
    /**
     * Callers supply either a parcelled Venue here or only its id under EXTRA_VENUE_ID;
     * onActivityCreated closes the activity when neither yields a venue id.
     */
    public static final String EXTRA_VENUE_PARCEL = logTag + ".INTENT_EXTRA_VENUE_PARCEL";
    public static final String EXTRA_VENUE_ID = logTag + ".INTENT_EXTRA_VENUE_ID";
    /**
     * A photo path or URI string from createSharePhotoIntent; onCreate stores it as photoPath, so
     * the first submit uploads it once the tip exists.
     */
    public static final String EXTRA_TIP_PHOTO = logTag + ".INTENT_EXTRA_TIP_PHOTO";
    /**
     * Key under which the posted AddTip is put in the result intent when the screen closes after
     * posting from history or share.
     */
    public static final String TIP_HIGHLIGHT_DATA = logTag + ".TIP_HIGHLIGHT_DATA";
    /**
     * When absent, onCreate falls back to "batman-history"; the value is sent with tracking events
     * and decides how the screen behaves after posting.
     */
    public static final String EXTRA_COMPOSE_SOURCE = logTag + ".INTENT_EXTRA_COMPOSE_SOURCE";
    /**
     * Check-in id passed unchanged to AddTipRequest; null when the extra is absent.
     */
    public static final String EXTRA_PCHECKIN_ID = logTag + ".INTENT_EXTRA_PCHECKIN_ID";
    /** Set by the venue picker: the search the venue was picked from, and that it came from the picker. */
    public static final String EXTRA_QUERY = logTag + ".INTENT_EXTRA_QUERY";
    public static final String EXTRA_FROM_PICKER = logTag + ".INTENT_EXTRA_FROM_PICKER";

    /**
     * Request key of the expiry list dialog and also its fragment tag; onListOptionSelected
     * ignores any other key.
     */
    private static final String DLG_EXPIRE_CHOICE = logTag + ".DLG_EXPIRE_CHOICE";

    /**
     * Base intent: the shell activity hosts this fragment with back-key and menu-item forwarding
     * switched on. No venue is set here, so callers must add EXTRA_VENUE_PARCEL or EXTRA_VENUE_ID.
     */
    public static Intent createIntent(Context context) {
        Intent intent = FragmentShellActivity.createIntent(context, TipComposeFragment.class);
        intent.putExtra(FragmentShellActivity.EXTRA_KEYCODE_BACK, true);
        intent.putExtra(FragmentShellActivity.EXTRA_MENU_ITEM_SELECTED, true);
        return intent;
    }

    public static Intent createIntentWithVenue(Context context, Venue venue, String checkinId, String composeSource) {
        Intent intent = TipComposeFragment.createIntent(context);
        intent.putExtra(TipComposeFragment.EXTRA_VENUE_PARCEL, venue);
        intent.putExtra(TipComposeFragment.EXTRA_PCHECKIN_ID, checkinId);
        intent.putExtra(TipComposeFragment.EXTRA_COMPOSE_SOURCE, composeSource);
        return intent;
    }

    /**
     * Like createIntentWithVenue plus a preselected photo, with the compose source fixed to the
     * share value, so a successful post returns the tip to the caller and finishes.
     */
    public static Intent createSharePhotoIntent(Context context, Venue venue, String checkinId, String photoPath) {
        Intent intent = TipComposeFragment.createIntent(context);
        intent.putExtra(TipComposeFragment.EXTRA_VENUE_PARCEL, venue);
        intent.putExtra(TipComposeFragment.EXTRA_PCHECKIN_ID, checkinId);
        intent.putExtra(TipComposeFragment.EXTRA_TIP_PHOTO, photoPath);
        intent.putExtra(TipComposeFragment.EXTRA_COMPOSE_SOURCE, "batman-share-photo");
        return intent;
    }

    // data
    private String photoPath;
    /**
     * Sent with every request and tracking event; set in onCreate from the venue or the id extra,
     * and again in onActivityCreated when an id extra is present.
     */
    private String venueId;
    private String pcheckinId;
    private Venue venue;
    /**
     * An existing server-side photo picked from the venue photos; when set, its id goes with the
     * tip and no upload happens. It is null for camera, picker, camera-roll and nearby photos.
     */
    private Photo tipPhoto;
    /**
     * Set by the first gallery load; refreshViews starts a load only while it is still null.
     */
    private TipPhotoSet photoList;
    /**
     * Height given to the keyboard panel when the compose panel opens; keyboardLayoutListener
     * measures it, and it stays 0 until that listener has seen the keyboard.
     */
    private int panelHeight;
    /**
     * Y offset at which the compose panel sits out of view; the open animation starts from it and
     * the close animation ends at it.
     */
    private int hiddenTranslationY;
    /**
     * The three length limits are filled by ButterKnife in onCreateView and read by textWatcher;
     * they hold 0 until that bind has run.
     */
    @BindInt(R.integer.max_length_tip)
    int mMaxChars;
    @BindInt(R.integer.min_length_tip)
    int mMinChars;
    /**
     * The remaining-characters counter appears once the characters left drop to this value or
     * below.
     */
    @BindInt(R.integer.warning_length_tip)
    int mWarningChars;
    /**
     * Latest successful AddTip response; photoCallback attaches the uploaded photo to it before
     * completing the post.
     */
    private AddTip addTip;
    private String composeSource;
    /**
     * True for the history and share sources: after posting, the tip is returned as the activity
     * result and the screen closes.
     */
    private boolean fromHistoryOrShare;
    /**
     * True when the compose source contains "opinionator"; onTipSubmitted then stops right after
     * posting the event.
     */
    private boolean fromOpinionator;

    /**
     * Hides the support action bar while the compose panel is open and shows it again on close.
     * Nothing happens when the activity has no support action bar, and the activity must be an
     * AppCompatActivity or the cast throws.
     */
    private void setActionBarVisible(boolean isVisible) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity.getSupportActionBar() != null) {
            if (isVisible) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
            } else {
                ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            }
        }
    }

    /**
     * Slides the photo compose panel in or out. Each direction is guarded by the panel's current
     * visibility, so a second call in the same direction does nothing. Opening also asks for
     * storage permission with code 200, which onRequestPermissionsResult matches to reload the
     * gallery.
     */
    @SuppressLint("NewApi")
    private void toggleComposePanel(boolean visible) {
        View composePanelContainer = getView().findViewById(R.id.composePanelContainer);

        if (visible) {
            //show compose options
            if (composePanelContainer.getVisibility() != View.VISIBLE) {

                //request the permission needed to load the photo grid
                if (!App.get().permissions().hasStoragePermission(getActivity())) {
                    App.get().permissions().requestStoragePermission(this, 200);
                }

                if (ApiLevelCheck.supportsViewAnimation()) {
                    int animTime = getResources().getInteger(android.R.integer.config_mediumAnimTime);
                    // Moving the panel to hiddenTranslationY first makes it slide up from below;
                    // on the first open its translation is still 0, so without this it would not
                    // move at all.
                    composePanelContainer.setTranslationY(hiddenTranslationY);
                    composePanelContainer.animate()
                            .translationY(0)
                            .setDuration(animTime)
                            .setInterpolator(new AccelerateInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // The panel is GONE until showKeyboardPanel makes it visible,
                                    // so that call runs when the animation starts rather than when
                                    // it ends.
                                    setActionBarVisible(false);
                                    showKeyboardPanel();
                                }
                            });
                } else {
                    // Without view animation support the panel switches at once with no slide.
                    setActionBarVisible(false);
                    showKeyboardPanel();
                }
            }
        } else {
            //hide compose panel
            if (composePanelContainer.getVisibility() != View.GONE) {
                if (ApiLevelCheck.supportsViewAnimation()) {
                    int animTime = getResources().getInteger(android.R.integer.config_mediumAnimTime);
                    composePanelContainer.animate()
                            .translationY(hiddenTranslationY)
                            .setDuration(animTime)
                            .setInterpolator(new AccelerateInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The panel is only removed after the slide ends, so it stays
                                    // drawn while it moves out.
                                    hideKeyboardPanel();
                                    setActionBarVisible(true);
                                }
                            });
                } else {
                    hideKeyboardPanel();
                    setActionBarVisible(true);
                }
            }
        }
    }

    /**
     * Puts the compose panel where the keyboard was: the tip input is hidden, the keyboard panel
     * is sized to panelHeight, the keyboard is dismissed and the grid scrolls back to its first
     * item.
     */
    private void showKeyboardPanel() {
        View keyboardPanelContainer = getView().findViewById(R.id.keyboardPanelContainer);
        View tipInputContainer = getView().findViewById(R.id.tipInputContainer);
        View composePanelContainer = getView().findViewById(R.id.composePanelContainer);

        if (tipInputContainer.getVisibility() == View.VISIBLE) {
            tipInputContainer.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams lp = keyboardPanelContainer.getLayoutParams();
        // If the keyboard was never measured, panelHeight is still 0 and the container gets zero
        // height.
        lp.height = panelHeight;
        keyboardPanelContainer.setLayoutParams(lp);

        //hide the keyboard and show the compose panel in its place
        hideSoftKeyboard();
        composePanelContainer.setVisibility(View.VISIBLE);

        //scroll to top of gallery
        StickyGridHeadersGridView gridView = (StickyGridHeadersGridView) getView().findViewById(R.id.photoGrid);
        gridView.setSelection(0);
    }

    /**
     * Reverses showKeyboardPanel: the compose panel goes away, the tip input returns, focus and a
     * delayed keyboard show go to the edit text, and the keyboard panel gets its full size back.
     */
    private void hideKeyboardPanel() {
        View keyboardPanelContainer = getView().findViewById(R.id.keyboardPanelContainer);
        View tipInputContainer = getView().findViewById(R.id.tipInputContainer);
        View composePanelContainer = getView().findViewById(R.id.composePanelContainer);

        composePanelContainer.setVisibility(View.GONE);
        focusEditText();

        tipInputContainer.setVisibility(View.VISIBLE);

        // New RelativeLayout params with no layout rules replace the ones whose height
        // showKeyboardPanel fixed; the height is then set to MATCH_PARENT again on the params the
        // view now holds.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        keyboardPanelContainer.setLayoutParams(lp);
        ViewGroup.LayoutParams tempLP = keyboardPanelContainer.getLayoutParams();
        tempLP.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        keyboardPanelContainer.setLayoutParams(tempLP);
        if (tipInputContainer.getVisibility() != View.VISIBLE) {
            tipInputContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Their checked state at submit time decides the sharing of both the tip and the later photo
     * upload.
     */
    private CheckBox facebookCheck, twitterCheck;
    /**
     * postButton exists only once the options menu is built; expireView carries the chosen expiry
     * Calendar as its tag, or null for no expiry.
     */
    private TextView postButton, expireView;
    private EditText tipEditText;
    /**
     * Created by showProgress and set back to null when hideProgress dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Launches the camera and gallery and turns their results into PickedPhoto lists; set to
     * single selection in onCreate.
     */
    private RequestCodes photoPicker;
    /**
     * Both photo adapters sit inside galleryAdapter, one per section: swarmAdapter holds venue and
     * nearby photos, cameraRollAdapter the camera roll.
     */
    private PhotoGridAdapter<TipGalleryPhoto> cameraRollAdapter;
    private SwarmAdapter swarmAdapter;
    private SectionedGridAdapter galleryAdapter;
    private StickyGridHeadersGridView photoGrid;
    /**
     * Headless fragment added in onCreate and used to check and request the Facebook read and
     * publish permissions.
     */
    private FacebookAuthFragment facebookAuthFragment;

    /**
     * Single-cell adapter placed before each grid section; its one square cell comes from the
     * given layout and carries no photo.
     */
    private static class PlaceholderAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final int itemHeight;
        private final int layoutId;

        public PlaceholderAdapter(Context context, int height, int layout) {
            inflater = LayoutInflater.from(context);
            itemHeight = height;
            layoutId = layout;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int i) {
            return getItemPhoto(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cell is inflated and sized once; a recycled view is returned as it is, already
            // square at itemHeight.
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
                ViewGroup.LayoutParams lp = convertView.getLayoutParams();
                lp.height = itemHeight;
                lp.width = itemHeight;
                convertView.setLayoutParams(lp);
            }

            return convertView;
        }

        /**
         * Returns null in every case, so getItem yields no photo for the placeholder.
         */
        public Photo getItemPhoto(int position) {
            return null;
        }
    }

    /**
     * GalleryPhoto that can also carry a server photo and its id; hasPhoto tells venue photos
     * apart from camera-roll and nearby ones, which are built with null for both.
     */
    static class TipGalleryPhoto extends GalleryPhoto {
        public static final Parcelable.Creator<TipGalleryPhoto> CREATOR = new Parcelable.Creator<TipGalleryPhoto>() {
            public TipGalleryPhoto createFromParcel(Parcel parcel) {
                return new TipGalleryPhoto(parcel);
            }

            public TipGalleryPhoto[] newArray(int i) {
                return new TipGalleryPhoto[i];
            }
        };

        private String photoId;
        private Photo photo;

        public TipGalleryPhoto(Uri uri, Location location, Date date, String id, Photo photo) {
            super(uri, location, date);

            photoId = id;
            this.photo = photo;
        }

        public TipGalleryPhoto(Parcel parcel) {
            super(parcel);

            photoId = parcel.readString();
            photo = parcel.readParcelable(Photo.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The two extra fields are written after the superclass data in the same order the
            // parcel constructor reads them; changing one side without the other breaks
            // unparcelling.
            super.writeToParcel(parcel, flags);

            parcel.writeString(photoId);
            parcel.writeParcelable(photo, flags);
        }

        public Photo getPhoto() {
            return photo;
        }

        public boolean hasPhoto() {
            return getPhoto() != null;
        }
    }

    /**
     * Result of one gallery load: venue photos, camera-roll photos and the camera-roll photos
     * found near the venue. The lists are held by reference as passed in.
     */
    static class TipPhotoSet {
        /**
         * Orders newest first with undated photos last: a later date sorts before an earlier one,
         * a null date compares greater than any date, and two nulls compare equal.
         */
        private static Comparator<GalleryPhoto> DATE_COMPARATOR =
                (lhs, rhs) -> {
                    if (lhs.getDate() == null) {
                        return rhs.getDate() == null ? 0 : 1;
                    } else if (rhs.getDate() == null) {
                        return -1;
                    }
                    return rhs.getDate().compareTo(lhs.getDate());
                };

        private List<TipGalleryPhoto> venuePhotos;
        private List<TipGalleryPhoto> cameraRollPhotos;
        private List<TipGalleryPhoto> nearbyPhotos;

        public TipPhotoSet(List<TipGalleryPhoto> nearby, List<TipGalleryPhoto> cameraRoll, List<TipGalleryPhoto> venue) {
            venuePhotos = venue;
            cameraRollPhotos = cameraRoll;
            nearbyPhotos = nearby;
        }

        /**
         * Counts venue and nearby photos only, so a set holding nothing but camera-roll photos has
         * no gallery photos.
         */
        private int totalCount() {
            return nearbyPhotos.size() + venuePhotos.size();
        }

        public boolean hasGalleryPhotos() {
            return totalCount() > 0;
        }

        /**
         * Builds a new list of venue and nearby photos in DATE_COMPARATOR order; since nearby
         * photos come from the camera roll, the same image can also appear in the camera-roll
         * section.
         */
        public List<TipGalleryPhoto> getGalleryPhotos() {
            List<TipGalleryPhoto> photos = new ArrayList<>();
            photos.addAll(venuePhotos);
            photos.addAll(nearbyPhotos);
            Collections.sort(photos, DATE_COMPARATOR);

            return photos;
        }
    }

    /**
     * Shows special swarm logo on photos.
     */
    private static class SwarmAdapter extends PhotoGridAdapter<TipGalleryPhoto> {
        public SwarmAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // For items that carry a server photo, adds a 60 by 60 pixel logo at the top right of
            // the cell. The superclass view must be a FrameLayout; otherwise the cast throws, the
            // error is logged and the plain cell is returned.
            View view = super.getView(position, convertView, parent);
            try {
                if (getPhotos().get(position).hasPhoto()) {
                    ImageView iv = new ImageView(getContext());
                    int dimensionPx = 60;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimensionPx, dimensionPx);
                    layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    layoutParams.topMargin = 4;
                    layoutParams.rightMargin = 3;
                    iv.setLayoutParams(layoutParams);
                    iv.setImageResource(R.drawable.batman_swarm_logo);
                    iv.setVisibility(View.VISIBLE);
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    // attach view to holder
                    ((FrameLayout) view).addView(iv);
                }
            } catch (Exception e) {
                Logger.error(logTag, "Exception occurred attempting to draw swarmLogo: " + e.getMessage());
            }

            return view;
        }
    }

    /**
     * Reads the arguments, which must be present, and adds the Facebook auth fragment. A parcelled
     * venue takes priority over EXTRA_VENUE_ID.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        venue = args.getParcelable(EXTRA_VENUE_PARCEL);
        if (venue != null) {
            venueId = venue.getId();
        } else if (args.containsKey(EXTRA_VENUE_ID)) {
            // no venue parcelled, only its id; the venue is fetched once the activity is created
            venueId = args.getString(EXTRA_VENUE_ID);
        }

        // The two-argument getString returns the default for a missing key and for a stored null
        // alike, so composeSource is never null and the contains call below cannot throw.
        composeSource = args.getString(EXTRA_COMPOSE_SOURCE, "batman-history");
        fromHistoryOrShare =
                "batman-history".equals(this.composeSource) || "batman-share-photo".equals(this.composeSource);
        fromOpinionator = this.composeSource.contains("opinionator");
        pcheckinId = args.getString(EXTRA_PCHECKIN_ID);
        photoPath = args.getString(EXTRA_TIP_PHOTO, null);

        photoPicker = new RequestCodes();
        photoPicker.setMultiSelect(false);

        // permissions are requested manually when sharing
        facebookAuthFragment = new FacebookAuthFragment();
        facebookAuthFragment.setUseSessionPermissions(false);
        // commit schedules the add to run later on the main thread, so the auth fragment may not
        // be attached yet when onCreate returns.
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        trans.add(facebookAuthFragment, "facebookAuthFragment");
        trans.commit();

        track(TipComposeEvents.composeOpened(venueId, composeSource));
    }

    /**
     * Dismisses a still-showing progress dialog before teardown; hideProgress skips the dismissal
     * once the activity is finishing.
     */
    @Override
    public void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tip_compose, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The resize mode makes the window shrink for the soft keyboard, which is what lets
     * keyboardLayoutListener see a height difference on myRootView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Draws nothing yet unless the venue arrived parcelled; a fetched venue triggers another
        // refresh from venueCallback.
        refreshViews();

        String photoId = getArguments().getString(EXTRA_VENUE_ID);
        // An id extra starts a venue fetch unless one is already running; venueCallback then
        // stores the venue and redraws.
        if (!TextUtils.isEmpty(photoId) && !venueCallback.isFetching()) {
            venueId = photoId;
            Logger.debug(logTag, logTag + " fetching venue object, id=" + photoId);
            RequestExecutor.get().submit(
                    new FoursquareApi.VenueRequest(photoId),
                    venueCallback);
        }

        // With neither a parcel nor an id there is no venue to post to, so the activity is closed.
        if (TextUtils.isEmpty(venueId)) {
            Logger.debug(logTag, "!!! oops.. missing venue id :(");
            getActivity().finish();
        }
    }

    /**
     * Adds one always-shown submit item whose action view is a custom text button; its clicks go
     * to submitTip.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        final int ITEM_ID = 1;
        MenuItem item = menu.add(Menu.NONE, ITEM_ID, Menu.NONE, R.string.tip_compose_submit);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        final View actionView = getLayoutInflater(null).inflate(R.layout.action_bar_button, null);
        postButton = (TextView) actionView.findViewById(android.R.id.button1);
        postButton.setText(getString(R.string.tip_compose_submit));
        DimensionUtil.applyTypeface(new TextView[]{postButton});
        postButton.setOnClickListener(v -> onSubmitClick(v));
        MenuItemCompat.setActionView(item, actionView);
        // setSubmitEnabled only changes the text colour; the button stays clickable and submitTip
        // validates the text on its own.
        setSubmitEnabled(false);
    }

    void onSubmitClick(View view) {
        submitTip();
    }

    /**
     * Does nothing before the view or the post button exists; white marks an acceptable length,
     * grey an unacceptable one.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (getView() != null && postButton != null) {
            if (enabled) {
                postButton.setTextColor(getResources().getColor(android.R.color.white));
            } else {
                postButton.setTextColor(this.getResources().getColor(R.color.grey666));
            }
        }
    }

    /**
     * Paired with unregisterKeyboardListener through onResume and onPause, so the listener is
     * attached only while the fragment is resumed.
     */
    private void registerKeyboardListener() {
        ViewTreeObserver obs = getView().findViewById(R.id.myRootView).getViewTreeObserver();
        if (obs != null) {
            obs.addOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    private void unregisterKeyboardListener() {
        ViewTreeObserver obs = getView().findViewById(R.id.myRootView).getViewTreeObserver();
        if (obs != null) {
            obs.removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
    }

    //tracks the soft keyboard height so the photo panel can take its place
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass and compares the height of the whole window's root view
            // with that of myRootView.
            final View myRootView = getView().findViewById(R.id.myRootView);
            int heightDiff = myRootView.getRootView().getHeight() - myRootView.getHeight();

            // Only a difference above 150 pixels updates the measurements. hiddenTranslationY then
            // becomes root height minus panelHeight: a 1920 px root and a 650 px panel give 1270,
            // the offset the compose panel slides to when hidden.
            if (heightDiff > 150) {
                View inputPanel = getView().findViewById(R.id.tipInputPanel);
                // panelHeight keeps the smallest input panel height seen. Example: starting from
                // 0, min gives 0, so the next step sets it to the current height, say 700; a later
                // 650 lowers it to 650, and a later 900 leaves 650.
                panelHeight = Math.min(panelHeight, inputPanel.getHeight());

                //just make sure the above minimum height fits the panel
                if (panelHeight == 0) {
                    panelHeight = inputPanel.getHeight();
                }

                //need to use hiddenTranslationY to assign the translationY of the composePanelContainer
                hiddenTranslationY = myRootView.getRootView().getHeight() - panelHeight;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        registerKeyboardListener();
        focusEditText();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterKeyboardListener();
    }

    /**
     * The up button asks before discarding typed text instead of closing straight away.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home: {
                confirmDiscard();
                result = true;
                break;
            }

            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    /**
     * Validates the tip text and sends it, unless a tip request is already running.
     */
    private void submitTip() {
        if (tipEditText != null) {
            String text = tipEditText.getText().toString();

            if (validateTipText(text)) {
                boolean sendToFacebook = facebookCheck.isChecked();
                boolean sendToTwitter = twitterCheck.isChecked();
                // The photo upload shares on its own only when some sharing is on and a local file
                // will be uploaded after the tip; a chosen venue photo goes with the tip by id
                // instead.
                boolean sendSeparate = (sendToFacebook || sendToTwitter) && tipPhoto == null && !TextUtils.isEmpty(photoPath);
                hideSoftKeyboard();

                // A tap while the add-tip request is still running does nothing, so the tip is not
                // posted twice.
                if (!RequestExecutor.get().isRunning(addTipCallback.getRequestKey())) {
                    // The expiry is sent in whole seconds: a Calendar at 86,400,500 ms gives
                    // "86400". A tag that is not a Calendar, such as null for keep forever, sends
                    // no expiry.
                    String expire = expireView.getTag() instanceof Calendar
                            ? String.valueOf(((Calendar) expireView.getTag()).getTimeInMillis() / 1000) : null;

                    FoursquareApi.AddTipRequest request = new FoursquareApi.AddTipRequest(venueId, text, sendToFacebook,
                            sendToTwitter, sendSeparate, expire, pcheckinId,
                            tipPhoto != null ? tipPhoto.getId() : null);
                    //report the save action
                    track(TipComposeEvents.tipSaved(venueId, composeSource));
                    RequestExecutor.get().submit(request, addTipCallback);
                }
            }
        }
    }

    /**
     * Shows a short message; nothing is shown when no toast can be created for the activity.
     */
    private void showToast(int resStringId) {
        AnimatedToast toast = ToastManager.get().create(getActivity());
        if (toast != null) {
            ViewGroup root = toast.getContainer();
            View toastView = LayoutInflater.from(getActivity()).inflate(R.layout.toast_no_border, root, false);
            TextView toastText = (TextView) toastView.findViewById(R.id.toastText);
            toastText.setText(resStringId);

            // Fades in and out over 275 ms each and stays for 1750 ms in between.
            toast.setFadeInDuration(275);
            toast.setFadeOutDuration(275);
            toast.setDisplayDuration(1750);

            toast.show(toastView);
        }
    }

    /**
     * Returns true only for text whose length lies within the integer resources, both limits
     * inclusive; otherwise it shows a toast. The checks run in a fixed order: missing view, empty
     * text, too long, too short. With a minimum of 10, for example, 5 characters give the
     * too-short toast and empty text gives the empty-tip toast.
     */
    private boolean validateTipText(String text) {
        boolean valid = false;
        if (getView() != null) {
            if (!TextUtils.isEmpty(text)) {
                if (text.length() > getResources().getInteger(R.integer.max_length_tip)) {
                    showToast(R.string.add_tip_invalid_tip_length_over);
                } else if (text.length() < getResources().getInteger(R.integer.min_length_tip)) {
                    showToast(R.string.add_tip_invalid_tip_length_under);
                } else {
                    valid = true;
                }
            } else {
                showToast(R.string.add_tip_invalid_tip);
            }
        } else {
            showToast(R.string.notification_default_text);
        }
        return valid;
    }

    /**
     * Handles only photo request codes. A result with exactly one non-empty path selects that
     * photo; otherwise, a first entry marked as cleared removes the current photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RequestCodes.isPhotoRequest(requestCode)) {
            // The venue name is handed to the picker before it handles the result; an empty name
            // is used while the venue is still null.
            photoPicker.setVenueName(venue != null ? venue.getName() : "");
            List<PickedPhoto> resultPhotos = photoPicker.handleResult(getActivity(), requestCode, resultCode, data);
            if (resultPhotos != null) {
                if (resultPhotos.size() == 1 && !TextUtils.isEmpty(resultPhotos.get(0).getPath())) {
                    onPhotoSelected(resultPhotos.get(0).getPath(), null, null);
                } else if (resultPhotos.get(0) != null && resultPhotos.get(0).isCleared()) {
                    resetPhotoSelection();
                }
            }
        }
    }

    /**
     * Same as resetPhotoState.
     */
    private void resetPhotoSelection() {
        resetPhotoState();
    }

    /**
     * A path takes priority over a URI, and when both are empty the previous photoPath stays.
     * tipPhoto is always replaced, so picking a camera or camera-roll image drops an earlier venue
     * photo and makes submit upload the file instead.
     */
    private void onPhotoSelected(String path, Uri photoUri, Photo photo) {
        if (!TextUtils.isEmpty(path)) {
            photoPath = path;
        } else if (photoUri != null) {
            photoPath = photoUri.getPath();
        }

        tipPhoto = photo;
        updateSelectedPhotoView();

        toggleComposePanel(false);
    }

    /**
     * Rebuilds the screen for the current venue and does nothing while the venue is null. Each
     * call finds the views again, clears the tip text and creates new grid adapters.
     */
    @Override
    public void refreshViews() {
        super.refreshViews();

        if (venue != null) {
            updateTitle();
            setupTipInput();
            setupPhotoButtons();
            setupPhotoGrid();

            // The gallery is loaded at most once through this path; photoListObserver sets
            // photoList on the main thread.
            if (photoList == null) {
                createGalleryObservable()
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(photoListObserver);
            }

            updateSelectedPhotoView();
        }
    }

    /**
     * Section 0 is a placeholder cell followed by the venue and nearby photos, section 1 a
     * placeholder followed by the camera roll; onItemClick's position arithmetic depends on this
     * order.
     */
    private void setupPhotoGrid() {
        CharSequence[] sectionNames = {getString(R.string.tip_compose_swarm_photos), getString(R.string.tip_compose_camera_roll)};
        galleryAdapter = new SectionedGridAdapter(getActivity(), R.layout.gallery_header, sectionNames);
        swarmAdapter = new SwarmAdapter(getActivity());
        cameraRollAdapter = new PhotoGridAdapter<>(getActivity());
        galleryAdapter.addAdapter(new PlaceholderAdapter(getActivity(),
                swarmAdapter.getItemSize(),
                R.layout.gallery_location_placeholder), 0);
        galleryAdapter.addAdapter(swarmAdapter, 0);
        galleryAdapter.addAdapter(new PlaceholderAdapter(getActivity(),
                cameraRollAdapter.getItemSize(),
                R.layout.gallery_cameraroll_placeholder), 1);
        galleryAdapter.addAdapter(cameraRollAdapter, 1);

        photoGrid = (StickyGridHeadersGridView) getView().findViewById(R.id.photoGrid);
        // Headers ignoring the grid padding (setHeadersIgnorePadding) needs a newer StickyGridHeaders than 1.0.1.
        // The swarm adapter's column count applies to both sections.
        photoGrid.setNumColumns(swarmAdapter.getColumnCount());
        photoGrid.setAdapter(galleryAdapter);
        photoGrid.setOnItemClickListener(this);
        // Every scroll change redraws the whole sectioned adapter.
        photoGrid.setOnScrollListener(galleryChangeListener);

        photoGrid.setOnHeaderClickListener(headerClickListener);
    }

    /**
     * Tapping the stuck header, or any header while the grid shows its first position, closes the
     * compose panel.
     */
    private final StickyGridHeadersGridView.OnHeaderClickListener headerClickListener =
            (adapterView, view, i) -> {
                //if header is formed, we want to collapse when we hit it
                if (photoGrid.getStickiedHeader() == view) {
                    toggleComposePanel(false);
                } else if (photoGrid.getFirstVisiblePosition() == 0) {
                    toggleComposePanel(false);
                }
            };

    /**
     * Tapping the edit text closes the compose panel and brings the keyboard back.
     */
    private final View.OnClickListener editTextClickListener = v -> onCancelClick(v);

    /**
     * Hides the thumbnail strip and the photo result until photos load or one is chosen. The
     * camera, photo result and clear buttons share buttonClickListener; updateSelectedPhotoView
     * later replaces the photo result's listener for local files.
     */
    private void setupPhotoButtons() {
        View cameraButton = getView().findViewById(R.id.cameraButton);
        View cameraButtonContainer = getView().findViewById(R.id.cameraButtonContainer);
        View photoResultContainer = getView().findViewById(R.id.photoResultContainer);
        View changePhotoBtn = photoResultContainer.findViewById(R.id.photoResult);
        View clearPhotoBtn = photoResultContainer.findViewById(R.id.btnClear);

        cameraButtonContainer.setVisibility(View.GONE);
        photoResultContainer.setVisibility(View.GONE);

        cameraButton.setOnClickListener(buttonClickListener);
        changePhotoBtn.setOnClickListener(buttonClickListener);
        clearPhotoBtn.setOnClickListener(buttonClickListener);
    }

    /**
     * Width in pixels of the default display, used to decide how many strip thumbnails fit.
     */
    private int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }

    /**
     * Does nothing without a photoPath. Otherwise shows the chosen photo in place of the camera
     * button and strip, loaded by Glide from the path or URI string, and closes the compose panel.
     */
    private void updateSelectedPhotoView() {
        if (!TextUtils.isEmpty(photoPath)) {
            View cameraButton = getView().findViewById(R.id.cameraButton);
            View cameraButtonContainer = getView().findViewById(R.id.cameraButtonContainer);
            View photoResultContainer = getView().findViewById(R.id.photoResultContainer);

            //hide cameraButton and stripContainer
            cameraButton.setVisibility(View.GONE);
            cameraButtonContainer.setVisibility(View.GONE);

            //hide the swarm logo on the selected photo
            ImageView swarmLogo = (ImageView) photoResultContainer.findViewById(R.id.swarmLogo);
            swarmLogo.setVisibility(View.GONE);

            ImageView photoResult = (ImageView) photoResultContainer.findViewById(R.id.photoResult);
            Glide.with(getActivity())
                    .load(photoPath)
                    .placeholder(R.drawable.photo_placeholder)
                    .into(photoResult);

            //clicking photo result starts photo confirm (for cropping, tagging, etc)
            if (tipPhoto == null) {
                // Only a local file gets the preview click; a venue photo keeps whatever listener
                // the view already holds.
                photoResult.setOnClickListener(v -> startPhotoConfirm(v));
            }

            photoResultContainer.setVisibility(View.VISIBLE);
            toggleComposePanel(false);
        }
    }

    /**
     * Opens a preview-only confirm screen. Parsing photoPath as a Uri and taking its path turns a
     * file URI string into a plain path and leaves a plain path as it is. The venue must be
     * non-null for its name.
     */
    void startPhotoConfirm(View v) {
        Intent confirmIntent = new Intent(getActivity(), SelectPhotoConfirmActivity.class);
        confirmIntent.putExtra(SelectPhotoConfirmFragment.EXTRA_IMAGE_PATH,
                Uri.parse(photoPath).getPath());
        confirmIntent.putExtra(SelectPhotoConfirmFragment.EXTRA_VENUE_NAME, venue.getName());
        confirmIntent.putExtra(SelectPhotoConfirmFragment.EXTRA_PREVIEW_ONLY, true);

        startActivity(confirmIntent);
    }

    /**
     * A null or empty list leaves the camera button in place. Otherwise the strip replaces it,
     * holding as many thumbnails as fit the screen width followed by an add-photo button.
     */
    private void populateGalleryStrip(List<TipGalleryPhoto> photos) {
        if (photos == null || photos.size() == 0) {
            return;
        }

        //swap cameraButton for gallery thumbnails
        View cameraButton = getView().findViewById(R.id.cameraButton);
        View stripContainer = getView().findViewById(R.id.cameraButtonContainer);

        cameraButton.setVisibility(View.GONE);
        stripContainer.setVisibility(View.VISIBLE);

        //calculate how many images we can actually fit on the container
        int padding = DimensionUtil.dpToPx(8);
        int imageSize = DimensionUtil.dpToPx(80);
        int fullIconSize = imageSize + (padding * 2);
        int displayWidth = getScreenWidth();
        // Each slot counts 80 dp plus 8 dp padding on both sides, 96 dp in all. Example: at 3
        // pixels per dp that is 288 px, and a 1080 px wide screen fits 3 thumbnails.
        int maxIconsToShow = displayWidth / fullIconSize;

        //add gallery thumbnails and click listeners, adding the Add Photo button in the last position
        ViewGroup thumbContainer = (ViewGroup) stripContainer.findViewById(R.id.stripThumbContainer);
        addGalleryThumbnails(thumbContainer, photos, Math.min(photos.size(), maxIconsToShow));
    }

    /**
     * Adds one thumbnail per call, taken at index = current child count, and calls itself again
     * when that thumbnail's fade-in ends, so thumbnails appear one after another. When the count
     * reaches maxIconsToShow the add-photo button is appended and the chain stops; a container
     * already holding more children adds nothing. Example: with 3 allowed, children 0 to 2 are
     * thumbnails and child 3 is the button.
     */
    private void addGalleryThumbnails(final ViewGroup thumbContainer, final List<TipGalleryPhoto> photos, final int maxIconsToShow) {
        int index = thumbContainer.getChildCount();

        if (index <= maxIconsToShow) {
            if (index == maxIconsToShow) {
                thumbContainer.addView(createAddPhotoButton());
                return;
            }

            final TipGalleryPhoto pic = photos.get(index);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View child = inflater.inflate(R.layout.gallery_thumb_compose, null);
            thumbContainer.addView(child);

            // Thumbnails are 64 dp with an 8 dp right margin, smaller than the 96 dp slot
            // populateGalleryStrip uses to count them.
            final int imageSize = DimensionUtil.dpToPx(64);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            lp.height = imageSize;
            lp.width = imageSize;
            lp.setMargins(0, 0, DimensionUtil.dpToPx(8), 0);
            child.setLayoutParams(lp);

            View removePhoto = child.findViewById(R.id.btnClear);
            // Thumbnails in the strip cannot be removed, so their clear button is hidden; the logo
            // shows only for venue photos.
            removePhoto.setVisibility(View.GONE);

            ImageView swarmLogo = (ImageView) child.findViewById(R.id.swarmLogo);
            if (pic.hasPhoto()) {
                swarmLogo.setVisibility(View.VISIBLE);
            } else {
                swarmLogo.setVisibility(View.GONE);
            }

            ImageView iv = (ImageView) child.findViewById(R.id.photoResult);
            Glide.with(getActivity())
                    .load(pic.getUri().toString())
                    .into(iv);

            iv.setOnClickListener(v -> onGalleryPhotoClick(pic, v));

            // fade each thumbnail in, then add the next one
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(275);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    addGalleryThumbnails(thumbContainer, photos, maxIconsToShow);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            child.setAnimation(animation);
        }
    }

    /**
     * Selects a strip thumbnail: its URI string becomes photoPath, and its server photo, null for
     * nearby photos, becomes tipPhoto.
     */
    void onGalleryPhotoClick(TipGalleryPhoto photo, View view) {
        track(TipComposeEvents.click(venueId, "photos-header", "photo-add-teaser"));
        photoPath = photo.getUri().toString();
        tipPhoto = photo.getPhoto();
        updateSelectedPhotoView();
    }

    /**
     * Gets the id android.R.id.button1, so buttonClickListener treats it like the camera button
     * and opens the compose panel.
     */
    private ImageButton createAddPhotoButton() {
        final int imageSize = DimensionUtil.dpToPx(64);

        ImageButton imageButton = new ImageButton(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(imageSize, imageSize);
        imageButton.setLayoutParams(lp);
        imageButton.setBackgroundResource(R.drawable.gallery_cta);
        imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageButton.setImageDrawable(getResources().getDrawable(R.drawable.gallery_plus_sign));
        imageButton.setId(android.R.id.button1);
        imageButton.setOnClickListener(buttonClickListener);
        ImageLoaderUtils.tint(getActivity(), R.color.grey999, imageButton);

        return imageButton;
    }

    /**
     * The camera and add-photo buttons open the compose panel and the clear button removes the
     * chosen photo; any other id, such as the photo result, falls to default and does nothing.
     */
    private final View.OnClickListener buttonClickListener =
            (View view) -> {
                switch (view.getId()) {
                    case R.id.cameraButton:
                    case android.R.id.button1: {
                        track(TipComposeEvents.click(venueId,
                                "photos-header",
                                "photo-add"));
                        toggleComposePanel(true);
                        break;
                    }
                    case R.id.btnClear: {
                        track(TipComposeEvents.click(venueId,
                                "photos-remove",
                                "photo"));

                        //reset photo test view and trigger layout change
                        resetPhotoState();

                        break;
                    }
                    default:
                        break;
                }
            };

    /**
     * Returns true when the auth fragment already holds the read and publish permissions.
     * Otherwise it starts a permission request and returns a second check made straight after that
     * call.
     */
    private boolean checkFacebookPermissions() {
        boolean hasPermission = false;
        String[] readPermissions = getResources().getStringArray(R.array.facebook_permissions);
        String[] writePermissions = getResources().getStringArray(R.array.facebook_publish_permissions);

        if (facebookAuthFragment.hasPermissions(readPermissions, writePermissions)) {
            hasPermission = true;
        } else {
            facebookAuthFragment.requestPermissions(readPermissions, writePermissions);
            hasPermission = facebookAuthFragment.hasPermissions(readPermissions, writePermissions);
        }

        return hasPermission;
    }

    /**
     * Returns true when the current user is connected to Twitter. Otherwise it starts the auth
     * screen with request code 5643 and returns the connection state read straight after the
     * launch.
     */
    private boolean checkTwitterAuth() {
        boolean twitterAuthed = false;

        if (CurrentUserHolder.get().isTwitterConnected()) {
            twitterAuthed = true;
        } else {
            Intent authIntent = new Intent(getActivity(), TwitterAuthActivity.class);
            startActivityForResult(authIntent, 5643);
            twitterAuthed = CurrentUserHolder.get().isTwitterConnected();
        }

        return twitterAuthed;
    }

    /**
     * Finds and wires the input views, uses the venue's tip hint when it has one, presets the
     * share boxes from the user's settings and starts the expiry pop animation.
     */
    private void setupTipInput() {
        //set up edit text view
        tipEditText = (EditText) getView().findViewById(R.id.tipEditText);
        tipEditText.setText(null);
        tipEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26.0f);
        textWatcher.attach(tipEditText);

        tipEditText.addTextChangedListener(textWatcher);
        tipEditText.setOnClickListener(editTextClickListener);

        //check for custom hint text
        TextView tipHint = (TextView) getView().findViewById(R.id.inputHint);
        if (!TextUtils.isEmpty(venue.getTipHint())) {
            tipHint.setText(venue.getTipHint());
        }

        //set up expiration date options
        expireView = (TextView) getView().findViewById(R.id.tipExpireTipView);
        expireView.setOnClickListener(view -> onExpireClick(view));

        //set up share checkboxes
        facebookCheck = (CheckBox) getView().findViewById(R.id.facebookCheckBox);
        twitterCheck = (CheckBox) getView().findViewById(R.id.twitterCheckBox);

        Settings settings = CurrentUserHolder.get().getSettings();
        if (settings != null) {
            // Each box starts checked only when the account is linked and the matching send
            // setting is on; with no settings both keep their layout state.
            facebookCheck.setChecked(settings.getFacebookLinked() && settings.getSendTipsToFacebook());
            twitterCheck.setChecked(settings.getTwitterLinked() && settings.getSendTipsToTwitter());
        }
        // The listeners are attached after the preset, so presetting the boxes runs neither the
        // permission checks nor the tracking.
        facebookCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onFacebookCheckChanged(buttonView, isChecked));
        twitterCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onTwitterCheckChanged(buttonView, isChecked));
        animateExpireView();
    }

    /**
     * A tap on the expiry label opens the expiry choice list.
     */
    void onExpireClick(View view) {
        showExpireDialog();
    }

    /**
     * Checking the box keeps it checked only if the permissions are there; unchecking just records
     * the toggle. Setting it back to false calls this listener again with false, which records one
     * more toggle.
     */
    final void onFacebookCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setChecked(checkFacebookPermissions());
        }

        track(TipComposeEvents.facebookShareToggled(venueId));
    }

    /**
     * Same rule as the Facebook box, using checkTwitterAuth.
     */
    final void onTwitterCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setChecked(checkTwitterAuth());
        }

        track(TipComposeEvents.twitterShareToggled(venueId));
    }

    /**
     * Runs on every edit: swaps the hint for the expiry and share controls, shows a
     * remaining-characters counter near the limit, and recolours the submit button.
     */
    private final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {

        // Only views that are GONE are animated, so further typing does not restart the bounce on
        // controls already shown.
        private void popIn(List<TextView> views) {
            for (TextView view : views) {
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                    view.setScaleX(0);
                    view.setScaleY(0);
                    view.animate()
                            .scaleX(1)
                            .scaleY(1)
                            .setInterpolator(new BounceInterpolator())
                            .setDuration(400)
                            .setStartDelay(300)
                            .start();
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

            final TextView charCountText = (TextView) getView().findViewById(R.id.characterCount);
            TextView hintText = (TextView) getView().findViewById(R.id.inputHint);
            TextView previewContainer = (TextView) getView().findViewById(R.id.tipExpireTipView);
            CheckBox fbCheckBox = (CheckBox) getView().findViewById(R.id.facebookCheckBox);
            CheckBox twitterCheckBox = (CheckBox) getView().findViewById(R.id.twitterCheckBox);

            // Empty text hides the expiry and share controls again; their checked states and the
            // expiry tag are kept for when typing resumes.
            if (tipEditText.length() == 0) {
                hintText.setVisibility(View.VISIBLE);
                previewContainer.setVisibility(View.GONE);

                fbCheckBox.setVisibility(View.GONE);
                twitterCheckBox.setVisibility(View.GONE);
            } else {
                hintText.setVisibility(View.GONE);
                popIn(Arrays.asList(new TextView[]{
                        previewContainer,
                        fbCheckBox,
                        twitterCheckBox}));
            }

            final int length = tipEditText.length();
            // Example with a maximum of 200 and a warning of 20: 185 characters leave 15, shown in
            // grey; 205 leave -5, shown in red; 150 leave 50, and the counter is hidden but keeps
            // its space.
            int lengthLeft = mMaxChars - length;

            if (lengthLeft <= mWarningChars) {
                charCountText.setText(String.valueOf(lengthLeft));
                charCountText.setVisibility(View.VISIBLE);

                if (lengthLeft < 0) {
                    charCountText.setTextColor(getResources().getColor(R.color.foursquare_red));
                } else {
                    charCountText.setTextColor(getResources().getColor(R.color.grey999));
                }
            } else {
                charCountText.setVisibility(View.INVISIBLE);
            }

            // Both limits are inclusive, matching validateTipText.
            boolean valid = length >= mMinChars && length <= mMaxChars;
            setSubmitEnabled(valid);
        }
    };

    private final GalleryScrollListener galleryChangeListener = new GalleryScrollListener() {
        @Override
        public void onScrollChanged() {
            galleryAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Offers five expiry choices whose order must match the indices handled in onExpireChoice. The
     * dialog targets this fragment and reports back through onListOptionSelected under the key
     * DLG_EXPIRE_CHOICE.
     */
    public void showExpireDialog() {
        hideSoftKeyboard();

        ListDialogFragment dialog = ListDialogFragment.newInstance(
                DLG_EXPIRE_CHOICE,
                getActivity().getString(R.string.add_tip_expire_message),
                null,
                DLG_EXPIRE_CHOICE,
                new String[]{
                        getActivity().getString(R.string.date_picker_text_keep_forever),
                        getActivity().getString(R.string.date_picker_text_last_one_month),
                        getActivity().getString(R.string.date_picker_text_last_one_week),
                        getActivity().getString(R.string.date_picker_text_last_one_day),
                        getActivity().getString(R.string.date_picker_text_last_custom)
                }
        );
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), DLG_EXPIRE_CHOICE);
    }

    /**
     * Called when an item in the dialog fragment is selected.
     */
    @Override
    public void onListOptionSelected(String requestKey, int which, String selection) {
        // Focus returns to the edit text before the choice is applied.
        if (DLG_EXPIRE_CHOICE.equals(requestKey)) {
            focusEditText();
            onExpireChoice(which);
        }
    }

    /**
     * Stores the chosen expiry as a Calendar tag on expireView and tracks it. numberOfDays stays 0
     * only for the custom choice, whose tracking happens in onDateSet; an unknown index also
     * leaves it 0 and changes nothing but the animation.
     */
    private void onExpireChoice(int which) {
        int numberOfDays = 0;

        switch (which) {
            case 0: { //-1
                // Keep forever
                numberOfDays = -1;
                // A null tag makes submitTip send no expiry.
                expireView.setTag(null);
                expireView.setText(getString(R.string.date_picker_text_keep_forever));
                break;
            }
            case 1: { // 30
                numberOfDays = 30;
                Calendar calendar = Calendar.getInstance();
                // One calendar month from now, tracked as 30 days even when the month is shorter
                // or longer.
                calendar.add(Calendar.MONTH, 1);
                expireView.setTag(calendar);
                expireView.setText(getString(R.string.date_picker_text_last_one_month));
                break;
            }
            case 2: { // 7
                numberOfDays = 7;
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, numberOfDays);
                expireView.setTag(calendar);
                expireView.setText(getString(R.string.date_picker_text_last_one_week));
                break;
            }
            case 3: { // 1
                numberOfDays = 1;
                // We want today to be the last day, not tomorrow
                Calendar calendar = Calendar.getInstance();
                // The expiry becomes the end of the current day, 23:59:59.999 local time, instead
                // of a point one day ahead.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 59, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                expireView.setTag(calendar);
                expireView.setText(getString(R.string.date_picker_text_last_one_day));
                break;
            }
            case 4: { // custom
                showDatePicker();
                break;
            }
        }

        if (numberOfDays != 0) {
            Map<String, String> tags = new HashMap<String, String>();
            tags.put("numberOfDays", String.valueOf(numberOfDays));
            tags.put("custom", String.valueOf(false));
            track(TipComposeEvents.expirationChosen(venueId, tags));
        }

        animateExpireView();
    }

    /**
     * The chosen date arrives in onDateSet because this fragment is set as the listener.
     */
    private void showDatePicker() {
        hideSoftKeyboard();

        DatePickerDialogFragment datePicker = new DatePickerDialogFragment();
        datePicker.setDateSetListener(this);
        datePicker.show(getActivity().getSupportFragmentManager(), "tipDatePicker");
    }

    /**
     * Pops expireView from scale 0 to full size with a bounce lasting 400 ms, after a 300 ms
     * delay.
     */
    private void animateExpireView() {
        expireView.setScaleX(0);
        expireView.setScaleY(0);
        expireView.animate()
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new BounceInterpolator())
                .setDuration(400)
                .setStartDelay(300)
                .start();
    }

    /**
     * The chosen date keeps the current time of day. dayDiff truncates towards zero: a date three
     * days ahead gives 259,200,000 ms, hence 3, today gives 0, and a past date gives a negative
     * count. The Calendar becomes the expiry tag and the label shows the date formatted from
     * seconds.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        final long timeNow = now.getTimeInMillis();
        now.set(year, month, day);

        long dayDiff = (now.getTimeInMillis() - timeNow) / (1000L * 60 * 60 * 24);
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("numberOfDays", String.valueOf(dayDiff));
        tags.put("custom", String.valueOf(true));
        track(TipComposeEvents.expirationChosen(venueId, tags));

        String expireDateStr = DateFormatter.formatDate(now.getTimeInMillis() / 1000).toString();
        expireView.setTag(now);
        expireView.setText(expireDateStr);
        focusEditText();
        animateExpireView();
    }

    /**
     * The screen title is the venue name.
     */
    private void updateTitle() {
        getActivity().setTitle(venue.getName());
    }

    /**
     * Called from every request callback. The progress dialog covers posting the tip and uploading
     * its photo; the inline spinner covers the venue fetch.
     */
    @Override
    public void onRequestsChanged() {
        RequestExecutor executor = RequestExecutor.get();
        boolean isFetching = executor.isRunning(addTipCallback.getRequestKey())
                || executor.isRunning(photoCallback.getRequestKey());

        if (isFetching) {
            showProgress(R.string.add_tip_working);
        } else {
            hideProgress();
        }

        boolean isLoading = executor.isRunning(venueCallback.getRequestKey());
        setLoading(isLoading);
    }

    /**
     * Shows the spinner, when the layout has one, while the venue is fetched.
     */
    private void setLoading(boolean loading) {
        View progress = getView() != null ? getView().findViewById(android.R.id.progress) : null;
        if (progress != null) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The venue arrived: the screen is drawn for it and the progress updated.
     */
    private void onDataLoaded() {
        refreshViews();
        onRequestsChanged();
    }

    /**
     * The dialog is created once, and its message is set only then, so a later call with a
     * different message keeps the first one.
     */
    private void showProgress(int messageStringId) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(messageStringId));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    /**
     * Dismisses and drops the dialog only while the activity exists and is not finishing;
     * otherwise the reference is left in place.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

        }
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }


    /**
     * Clears both photo fields and the shown image, then brings back the strip when swarmAdapter
     * holds photos, or else the camera button, and refocuses the input.
     */
    private void resetPhotoState() {
        photoPath = null;
        tipPhoto = null;
        View view = getView();
        View cameraButton = view.findViewById(R.id.cameraButton);
        View stripContainer = view.findViewById(R.id.cameraButtonContainer);
        View photoResultContainer = view.findViewById(R.id.photoResultContainer);
        ImageView photoResult = (ImageView) photoResultContainer.findViewById(R.id.photoResult);

        photoResult.setImageBitmap(null);

        photoResultContainer.setVisibility(View.GONE);
        if (swarmAdapter != null && swarmAdapter.getCount() > 0) {
            stripContainer.setVisibility(View.VISIBLE);
        } else {
            cameraButton.setVisibility(View.VISIBLE);
        }

        focusEditText();
    }

    /**
     * Receives each combined gallery result on the main thread. The camera roll always goes to its
     * adapter; the strip and the venue section are filled only when venue or nearby photos exist
     * and photoPath is still null.
     */
    private final Action1<TipPhotoSet> photoListObserver = new Action1<TipPhotoSet>() {
        public void onPhotosLoaded(TipPhotoSet photos) {
            photoList = photos;
            cameraRollAdapter.setPhotos(photoList.cameraRollPhotos);

            //check for venue photos, and update the UI if we have them
            if (photoList.hasGalleryPhotos()) {
                if (photoPath == null) {
                    List<TipGalleryPhoto> galleryPhotos = photoList.getGalleryPhotos();

                    populateGalleryStrip(galleryPhotos);
                    swarmAdapter.setPhotos(galleryPhotos);
                }
            }
        }

        @Override
        public void call(TipPhotoSet photoSet) {
            onPhotosLoaded(photoSet);
        }
    };

    /**
     * Does nothing before setupTipInput has found the edit text.
     */
    private void hideSoftKeyboard() {
        if (tipEditText != null) {
            KeyboardUtils.hideKeyboard(getActivity(), new EditText[]{tipEditText});
        }
    }

    /**
     * Focuses the input and shows the keyboard 100 ms later through the edit text's message queue;
     * does nothing before setupTipInput has run.
     */
    private void focusEditText() {
        if (tipEditText != null) {
            tipEditText.requestFocus();
            tipEditText.postDelayed(() -> showSoftKeyboard(), 100);
        }
    }

    void showSoftKeyboard() {
        KeyboardUtils.showKeyboard(getActivity(), tipEditText);
    }

    /**
     * Placeholder views with the ids photoPickerRoll and photoPickerGallery launch the camera or
     * the gallery picker; any other cell is a photo, found through its section.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getId() == R.id.photoPickerRoll) {
            track(TipComposeEvents.click(venueId, "photos-camera-roll", "camera"));
            launchCamera();
        } else if (view.getId() == R.id.photoPickerGallery) {
            track(TipComposeEvents.click(venueId, "photos-header", "photo-add"));
            launchGalleryPicker();
        } else {
            GalleryPhoto photo = null;

            int sectionIdx = galleryAdapter.getSectionForPosition(position);
            if (sectionIdx == 0) {
                track(TipComposeEvents.click(venueId,
                        "photos-nearby",
                        "photo"));
                // Position 0 is the first placeholder, so venue or nearby photo k sits at position
                // k + 1.
                photo = (GalleryPhoto) swarmAdapter.getPhoto(position - 1);
            } else if (sectionIdx == 1) {
                track(TipComposeEvents.click(venueId,
                        "photos-camera-roll",
                        "photo"));
                // Subtracts the first placeholder, the venue items and the second placeholder.
                // Example: with 4 venue photos, positions 1 to 4 are venue photos, 5 is the
                // placeholder and 6 is camera-roll item 0.
                photo = cameraRollAdapter.getPhoto(
                        position - swarmAdapter.getCount() - 2);
            }

            if (photo != null) {
                Photo foursquarePhoto = null;
                // getPhoto returns null for camera-roll items, and any exception in the cast also
                // leaves foursquarePhoto null.
                try {
                    foursquarePhoto = ((TipGalleryPhoto) photo).getPhoto();
                } catch (Exception e) {
                    //don't worry if we can't set this
                }
                onPhotoSelected(null, photo.getUri(), foursquarePhoto);
            }
        }
    }

    /**
     * Camera and gallery results both come back through onActivityResult with photo request codes.
     */
    private void launchCamera() {
        photoPicker.launchCamera(getActivity());
    }

    private void launchGalleryPicker() {
        photoPicker.launchGallery(getActivity());
    }

    /**
     * With text typed, asks before closing; with an empty input the discard is tracked and the
     * activity finishes at once. Nothing happens before setupTipInput has run.
     */
    private void confirmDiscard() {
        if (tipEditText != null) {
            boolean confirm = !TextUtils.isEmpty(tipEditText.getText().toString());

            if (confirm) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.add_tip_discard_info_body);
                builder.setTitle(R.string.add_tip_discard_info_title);
                builder.setPositiveButton(R.string.add_tip_discard_info_yes, (DialogInterface dialog, int which) -> onDiscardConfirmed(dialog, which));
                builder.setNegativeButton(R.string.b_aux_option_no, null);
                builder.show();
            } else {
                track(TipComposeEvents.composeDiscarded(venueId));
                // no tip started. just close the view.
                getActivity().finish();
            }
        }
    }

    /**
     * Positive button of the discard dialog: records the discard and closes the activity.
     */
    void onDiscardConfirmed(DialogInterface dialog, int which) {
        track(TipComposeEvents.composeDiscarded(venueId));
        getActivity().finish();
    }

    /**
     * Back first closes an open compose panel; only when the panel is not visible does it lead to
     * confirmDiscard.
     */
    @Override
    public void onBackPressed() {
        View composePanelContainer = getView().findViewById(R.id.composePanelContainer);

        if (composePanelContainer.getVisibility() == View.VISIBLE) {
            toggleComposePanel(false);
        } else {
            confirmDiscard();
        }
    }

    /**
     * Code 200 is the storage request from toggleComposePanel. A grant reloads the gallery, since
     * the camera roll comes back empty without the permission, and photoListObserver replaces
     * photoList with the new result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        if (requestCode == 200 && results.length == 1) {
            if (results[0] == PackageManager.PERMISSION_GRANTED) {
                //populate the photo grid once this permission is granted
                createGalleryObservable()
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(photoListObserver);
            } else if (results[0] == PackageManager.PERMISSION_DENIED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
                //nothing to do here
            }
        }
    }

    /**
     * Errors and failures only update the progress and spinner state; success stores the venue and
     * draws the screen for it.
     */
    private final RequestCallback<VenueResponse> venueCallback = new RequestCallback<VenueResponse>() {
        @Override
        public void onRequestError(String error) {
            onRequestsChanged();
        }

        @Override
        public void onRequestFailed(String reason) {
            onRequestsChanged();
        }

        @Override
        public void onSuccess(VenueResponse response) {
            venue = response.getVenue();
            onDataLoaded();
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    /**
     * Runs only for the upload that follows a posted tip. A failure closes the activity after the
     * tip text was already posted; success attaches the returned photo to the stored tip and
     * completes the post.
     */
    private final RequestCallback<PhotoResponse> photoCallback = new RequestCallback<PhotoResponse>() {
        @Override
        public void onRequestError(String error) {
            onRequestsChanged();
        }

        @Override
        public void onRequestFailed(String reason) {
            onRequestsChanged();
            getActivity().finish();
        }

        @Override
        public void onSuccess(PhotoResponse response) {
            Photo photo = response.getPhoto();
            addTip.getTip().setPhoto(photo);
            onTipSubmitted(addTip);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    /**
     * Wraps a venue photo for the grid. Its location is the venue's coordinates rather than the
     * photo's, and its URI is a URL sized to 500 by 500; a photo lacking a URL or an id gives
     * null.
     */
    private TipGalleryPhoto toTipGalleryPhoto(Photo photo) {
        Venue.Location location = venue.getLocation();
        Location photoLoc = new Location("gps");
        photoLoc.setLatitude(location.getLat());
        photoLoc.setLongitude(location.getLng());

        String uri = DimensionUtil.getSizedUrl(photo, 500, 500);
        String id = photo.getId();

        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(id)) {
            return new TipGalleryPhoto(Uri.parse(uri), photoLoc, new Date(photo.getCreatedAt()), id, photo);
        } else {
            return null;
        }
    }

    /**
     * Handles the tip text post. tipPosted lives in this one callback object and is set after a
     * post that needs no upload; once true, any later failed request closes the activity.
     */
    private final RequestCallback<AddTip> addTipCallback = new RequestCallback<AddTip>() {
        private boolean tipPosted = false;

        @Override
        public void onRequestError(String error) {
            onRequestsChanged();
        }

        @Override
        public void onRequestFailed(String reason) {
            onRequestsChanged();
            //if we successfully posted the tip, close the activity
            if (tipPosted) {
                getActivity().finish();
            }
        }

        @Override
        public void onSuccess(AddTip tip) {
            if (tip != null) {
                addTip = tip;

                Logger.debug(logTag, "tip text sent. check photoPath = " + photoPath);
                // A local file without a server photo is uploaded next under the new tip id and
                // photoCallback completes the post; otherwise the chosen venue photo, if any, is
                // attached and the post completes now.
                Tip tipObj = addTip.getTip();

                //if we don't have a tipPhoto reference to repost, upload the photo
                if (tipObj != null && tipPhoto == null && !TextUtils.isEmpty(photoPath)) {
                    submitTipWithPhotoId(tipObj.getId());
                } else {
                    //attach existing tipPhoto
                    if (tipPhoto != null) {
                        addTip.getTip().setPhoto(tipPhoto);
                    }
                    onTipSubmitted(addTip);

                    tipPosted = true;
                }

                // Runs on both paths, before any photo upload has finished.
                VenuePrompts.get().onTipAdded(
                        getActivity(),
                        venue);
            }
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    /**
     * Marks the tip for highlighting, caches it as the last added tip, flags tips as changed and
     * posts it on the EventBus. Opinionator sources stop there; other sources update the progress
     * state, and history or share sources also return the tip as RESULT_OK under
     * TIP_HIGHLIGHT_DATA and finish, while the rest stay open.
     */
    private void onTipSubmitted(AddTip result) {
        result.getTip().setPostTipHighlighting(true);
        AddTipCache.get().setLastAddedTip(result);
        TipState.get().setTipsChanged(true);
        // Screens that wait for the added tip (the venue picker that opened this one, the tip
        // carousel) take it from the event.
        de.greenrobot.event.EventBus.getDefault().post(result);

        if (!fromOpinionator) {
            onRequestsChanged();

            if (fromHistoryOrShare) {
                Intent tipIntent = new Intent();
                tipIntent.putExtra(TIP_HIGHLIGHT_DATA, result);
                getActivity().setResult(Activity.RESULT_OK, tipIntent);
                getActivity().finish();
            }
        }
    }

    /**
     * Uploads photoPath for the given tip id unless an upload is already running, using the last
     * known location and the share boxes as checked at this moment.
     */
    private void submitTipWithPhotoId(String photoId) {
        if (!RequestExecutor.get().isRunning(photoCallback.getRequestKey())) {
            boolean sendToFacebook = facebookCheck.isChecked();
            boolean sendToTwitter = twitterCheck.isChecked();

            FoursquareApi.AddPhotoRequest photoRequest = new FoursquareApi.AddPhotoRequest(
                    LocationCache.lastKnownLocation(),
                    photoId,
                    2,
                    sendToFacebook,
                    sendToTwitter,
                    photoPath,
                    true
            );
            RequestExecutor.get().submit(photoRequest, photoCallback);
        }
    }

    /**
     * Maps a venue photos response to grid items; a null response or result gives an empty list,
     * and photos without a URL or id are skipped. A non-null result must be a PhotosResponse or
     * the cast throws.
     */
    List photosFromResponse(ApiResponse response) {
        ArrayList<TipGalleryPhoto> photos = new ArrayList<TipGalleryPhoto>();

        if (response != null &&
                response.getResult() != null) {
            for (Photo photo : ((PhotosResponse) response.getResult()).getPhotos()) {
                TipGalleryPhoto tipPhoto = toTipGalleryPhoto(photo);

                if (tipPhoto != null) {
                    photos.add(tipPhoto);
                }
            }
        }

        return photos;
    }

    /**
     * Keeps the camera-roll photos that GalleryPhotoFilters.nearby accepts for the venue location
     * with the 0.1 argument, rebuilding each without id or server photo, so none of them shows the
     * logo.
     */
    List filterNearbyPhotos(List photos) {
        //trim down our photos to exclude those that are too far away
        List<GalleryPhoto> nearbyResults = GalleryPhotoFilters.nearby(
                photos,
                0.1,
                venue.getLocation()
        );
        List<TipGalleryPhoto> nearbyPhotos = new ArrayList<TipGalleryPhoto>();

        for (GalleryPhoto nearbyPhoto : nearbyResults) {
            nearbyPhotos.add(new TipGalleryPhoto(nearbyPhoto.getUri(), nearbyPhoto.getLocation(), nearbyPhoto.getDate(), null, null));
        }

        return nearbyPhotos;
    }

    /**
     * Requests the venue's photos with the given paging and filter arguments on the io scheduler,
     * and loads up to 200 camera-roll photos from which the nearby list is derived. combineLatest
     * emits a TipPhotoSet only once all three sources have produced a value, and the stream is
     * composed with the base fragment's bindToLifecycle.
     */
    private Observable<TipPhotoSet> createGalleryObservable() {
        ApiRequest request = ApiRequests.venuePhotos(
                venueId,
                "0",
                "10",
                "self",
                false
        );
        Observable<List> venuePhotos = RequestExecutor.get()
                .observe(request)
                .subscribeOn(Schedulers.io())
                .map(this::photosFromResponse);

        Observable<List<TipGalleryPhoto>> cameraPhotos = loadCameraRollObservable(getActivity(), 200);
        Observable<List> nearbyPhotos = cameraPhotos.share()
                .map(this::filterNearbyPhotos);

        //combine all results
        Observable<TipPhotoSet> photosObservable = Observable.combineLatest(venuePhotos, nearbyPhotos, cameraPhotos,
                (venueList, nearbyList, cameraRollList) -> new TipPhotoSet(nearbyList, cameraRollList, venueList))
                .compose(bindToLifecycle());

        return photosObservable;
    }

    /**
     * defer runs the media store query only on subscription, on the io scheduler. A
     * SecurityException becomes an empty list instead of an error; otherwise each photo is
     * rewrapped without id or server photo.
     */
    private Observable<List<TipGalleryPhoto>> loadCameraRollObservable(final Context context, final int limit) {
        return Observable.defer(() -> {
            Observable photos;
            try {
                photos = Observable.just(MediaStoreQueries.loadRecentPhotos(context, limit));
            } catch (SecurityException e) {
                // storage permission not granted
                photos = Observable.just((Object) null);
            }
            return photos;
        })
                .map(list -> {
                    List<TipGalleryPhoto> photoList = new ArrayList<>();
                    if (list != null) {
                        for (GalleryPhoto photo : (List<GalleryPhoto>) list) {
                            photoList.add(new TipGalleryPhoto(photo.getUri(), photo.getLocation(), photo.getDate(), null, null));
                        }
                    }
                    return photoList;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Closing the panel already focuses the edit text through hideKeyboardPanel; the extra
     * focusEditText call covers the case where the panel was already closed and toggleComposePanel
     * does nothing.
     */
    void onCancelClick(View v) {
        toggleComposePanel(false);
        focusEditText();
    }
}

/*
 * Shows a full-screen, swipeable pager of zoomable photos whose list, user, texts and selection
 * come from a view model that a subclass supplies. A tap fades the toolbar, the info panel and the
 * system bars in or out, and any swipe gesture on an image closes the screen. The options menu
 * lets the owner delete the current photo or lets others flag it. Successful deletions are
 * collected in deletedPhotoIds, kept across recreation, and handed back to the calling activity
 * when it finishes. The lifecycle order matters: onCreate restores state, onViewCreated builds the
 * adapter and binds observers, and onActivityCreated fills the preload map before seeding or
 * refreshing the model.
 */
package com.ixtaren.common.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtaren.common.R;
import com.ixtaren.common.animation.ViewAnimation;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.ApiRequests.PhotoFlagRequest;
import com.ixtaren.common.api.ApiRequests.PhotoFlagRequest.FlagReason;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.util.ListUtils;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.PhotoStorage;
import com.ixtaren.common.util.Schedulers;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.core.DeviceConfig;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.request.ApiRequest;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses provide the layout inflated into the info panel and own the view model; setViewModel
 * is called from onCreate on restore, before any view binding reads getViewModel.
 */
public abstract class PhotoFragment extends BaseFragment {

    /**
     * Holds the URL and pixel size of an already-loaded copy of a photo, so the pager can show
     * that copy at once while the full image is fetched.
     */
    public static class PreloadedPhotoDetails implements Parcelable {
        private String url;
        private int width, height;

        public PreloadedPhotoDetails(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        /**
         * Reads url, width and height in the same order writeToParcel writes them; changing one
         * order without the other mixes up the fields.
         */
        protected PreloadedPhotoDetails(Parcel in) {
            url = in.readString();
            width = in.readInt();
            height = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(width);
            dest.writeInt(height);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable so the details list can be read back with getParcelableArrayList
         * from the fragment arguments.
         */
        public static final Creator<PreloadedPhotoDetails> CREATOR = new Creator<PreloadedPhotoDetails>() {
            @Override
            public PreloadedPhotoDetails createFromParcel(Parcel in) {
                return new PreloadedPhotoDetails(in);
            }

            @Override
            public PreloadedPhotoDetails[] newArray(int size) {
                return new PreloadedPhotoDetails[size];
            }
        };

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    protected Toolbar toolbar;

    /**
     * The flag dialog is a single-choice list, so this listener gets the tapped item's index
     * rather than a button id.
     */
    private DialogInterface.OnClickListener flagChoiceListener = (dialogInterface, pos) -> onFlagDialogClick(dialogInterface, pos);
    private DialogInterface.OnClickListener deleteClickListener = (dialog, which) -> onDeleteDialogClick(dialog, which);

    protected PhotoAdapter adapter;
    private ViewPager imagePager;
    private View topGradient;
    private View bottomGradient;
    /**
     * Starts false, so the first tap hides the chrome; each toggleChrome call flips it.
     */
    private boolean chromeHidden;
    private LinearLayout infoContainer;

    /**
     * Ids of photos deleted successfully in this session. The result intent and saved state cast
     * it to ArrayList, which onCreate guarantees by creating an ArrayList when nothing was
     * restored.
     */
    protected List<String> deletedPhotoIds;
    /**
     * Any drag reported by an image closes the screen whatever the amount, and the deleted ids are
     * returned as the result.
     */
    private PhotoAdapter.ViewerListener viewerListener = new PhotoAdapter.ViewerListener() {
        @Override
        public void onTap() {
            toggleChrome();
        }

        @Override
        public void onDrag(float amt) {
            finishWithResult();
        }
    };

    /**
     * Only the selection matters here: it is written to the model, and syncPagerPosition then sees
     * the pager already on that page and does nothing, so there is no feedback loop.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            getViewModel().setSelectedIndex(position);
        }
    };

    protected abstract void setViewModel(PhotoFragmentViewModel viewModel);
    protected abstract int getLayoutResId();
    protected abstract PhotoFragmentViewModel getViewModel();

    /**
     * Returns null when nothing was deleted, so finishWithResult leaves the activity result unset
     * in that case.
     */
    protected Intent createResultIntent() {
        Intent intent = null;
        if (!ListUtils.isEmpty(deletedPhotoIds)) {
            intent = new Intent();
            intent.putStringArrayListExtra("INTENT_RESPONSE_DELETED_IDS", (ArrayList<String>) deletedPhotoIds);
        }
        return intent;
    }

    @Override
    public boolean shouldHideActionBar() {
        return false;
    }

    public void finishWithResult() {

        Intent intent = createResultIntent();
        if (intent != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        getActivity().finish();
    }

    /**
     * A saved Bundle restores the view model and deleted ids before any view binds to them;
     * without one, or if the list key is absent, deletedPhotoIds starts as an empty ArrayList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DeviceConfig.isAtLeastJellyBean()) {
            enterImmersiveMode();
        }

        if (savedInstanceState != null) {
            setViewModel((PhotoFragmentViewModel) savedInstanceState.getParcelable("SAVED_INSTANCE_VIEW_MODEL"));
            deletedPhotoIds = savedInstanceState.getStringArrayList("SAVED_INSTANCE_DELETED_PHOTO_IDS");
        }

        if (deletedPhotoIds == null) {
            deletedPhotoIds = new ArrayList<>();
        }
    }

    /**
     * These flags only let content lay out under the status and navigation bars; the bars stay
     * visible until toggleChrome sets the hiding flags.
     */
    @TargetApi(16)
    private void enterImmersiveMode() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the model with putParcelable requires PhotoFragmentViewModel to be Parcelable;
        // onCreate reads it back under the same key.
        outState.putParcelable("SAVED_INSTANCE_VIEW_MODEL", getViewModel());
        outState.putStringArrayList("SAVED_INSTANCE_DELETED_PHOTO_IDS", (ArrayList) deletedPhotoIds);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_photo, container, false);
        topGradient = view.findViewById(R.id.vPre21TopGradient);
        bottomGradient = view.findViewById(R.id.vPre21BottomGradient);
        toolbar = (Toolbar) view.findViewById(R.id.tbPhoto);
        imagePager = (ViewPager) view.findViewById(R.id.vpImagePager);
        infoContainer = (LinearLayout) view.findViewById(R.id.vInfoContainer);

        // The subclass layout is attached into the info panel, so its height decides how tall the
        // bottom gradient must be.
        inflater.inflate(getLayoutResId(), infoContainer, true);

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu depends on the user: the owner gets a remove item (9001), anyone else a report
        // item (9002), and a null user gets neither. refreshForUser invalidates the menu so this
        // reruns when the user arrives.
        final User user = getViewModel().getUser();
        if (user != null) {
            if (UserUtils.isSelf(user)) {
                menu.add(Menu.NONE, 9001, Menu.NONE, R.string.remove);
            } else {
                menu.add(Menu.NONE, 9002, Menu.NONE, R.string.report_photo);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // Both custom ids open the same dialog method, which chooses the delete confirmation or
        // the flag list by id.
        switch (item.getItemId()) {
            case 9002:
            case 9001:
                showPhotoActionDialog(item.getItemId());
                break;
            case android.R.id.home:
                finishWithResult();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes the host is an AppCompatActivity; with any other activity the cast throws.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setTitle("");
        appCompatActivity.setSupportActionBar(toolbar);

        ActionBar bar = appCompatActivity.getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);

        // Before Lollipop, tint the overflow icon and set a custom back icon.
        if (!DeviceConfig.isAtLeastLollipop()) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_ab_overflow);
            ImageLoaderUtils.tintDrawable(getActivity(), R.color.white, drawable);
            toolbar.setOverflowIcon(drawable);

            bar.setHomeAsUpIndicator(R.drawable.ic_ab_back);
        }

        // The adapter is created here, so onActivityCreated can hand it the preload map
        // afterwards.
        adapter = new PhotoAdapter(getActivity(), viewerListener);
        imagePager.setAdapter(adapter);
        imagePager.setOnPageChangeListener(pageChangeListener);

        // From Lollipop on, the bars carry their own gradient backgrounds and the separate
        // gradient views are hidden; earlier versions use transparent bars over the gradient
        // views.
        if (DeviceConfig.isAtLeastLollipop()) {
            toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_black_top_transparent_bottom));
            infoContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_transparent_top_black_bottom));

            topGradient.setVisibility(View.GONE);
            bottomGradient.setVisibility(View.GONE);
        } else {
            // Before Lollipop the gradients are separate views behind the bars.
            toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
            infoContainer.setBackgroundColor(getResources().getColor(R.color.transparent));

            topGradient.setVisibility(View.VISIBLE);
            bottomGradient.setVisibility(View.VISIBLE);

            // The top gradient covers both bars, for example an action bar of 168 px plus a status
            // bar of 72 px gives 240 px.
            topGradient.getLayoutParams().height =
                    DimensionUtil.getActionBarHeight(getActivity()) + DimensionUtil.getStatusBarHeight(getActivity());
            topGradient.requestLayout();

            // The bottom gradient can only be sized after the info panel has been laid out,
            // because its height depends on the inflated content.
            DimensionUtil.observeLayout(infoContainer).subscribe(v -> resizeBottomGradient(v));
        }

        // Bind model to view.
        final PhotoFragmentViewModel model = getViewModel();

        // Each model field drives one view update: the photo list rebuilds the pager, the user
        // rebuilds the menu, the texts go to subclass hooks, and the selection moves the pager.
        model.photos.observe(this, (p) -> setPhotos(p));
        model.user.observe(this, (user) -> refreshForUser(user));
        model.caption.observe(this, (text) -> onTitleChanged(text));
        model.credit.observe(this, (text) -> onSubtitleChanged(text));
        model.footer.observe(this, (text) -> onCaptionChanged(text));
        model.selectedIndex.observe(this, (position) -> syncPagerPosition(position), true);
    }

    /**
     * Makes the bottom gradient as tall as the info panel plus the status bar height, for example
     * 300 + 72 = 372 px.
     */
    void resizeBottomGradient(View v) {
        bottomGradient.getLayoutParams().height = infoContainer.getHeight() +
                DimensionUtil.getStatusBarHeight(getActivity());
        bottomGradient.requestLayout();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupFragment();

        // Photos and preload details arrive as two parallel lists and are paired by index. If
        // either list is empty or their sizes differ, no map is set and every page loads normally.
        // Lookups use Photo's equals and hashCode through HashMap.
        final Bundle params = getArguments();
        if (params != null) {
            final List<Photo> allPhotos =
                    params.getParcelableArrayList("INTENT_PLACEHOLDER_MAP_PHOTOS");
            final List<PreloadedPhotoDetails> allPhotoDetails =
                    params.getParcelableArrayList("INTENT_PLACEHOLDER_MAP_DETAILS");

            if (!ListUtils.isEmpty(allPhotos) && !ListUtils.isEmpty(allPhotoDetails)) {
                if (allPhotos.size() == allPhotoDetails.size()) {
                    Map<Photo, PreloadedPhotoDetails> preloadedDetails = new HashMap<>(allPhotos.size());
                    for (int i = 0; i < allPhotos.size(); i++) {
                        preloadedDetails.put(allPhotos.get(i), allPhotoDetails.get(i));
                    }
                    adapter.setPreloadedDetails(preloadedDetails);
                }
            }
        }

        final PhotoFragmentViewModel model = getViewModel();
        // If the model was already shown, refresh it; otherwise set it up from the arguments.
        if (model.isShown()) {
            model.refresh();
        } else {
            readArguments();
            model.setShown(true);
        }
    }

    /**
     * The index is set before the photo list, so it is already in place when the photos observer
     * calls setPhotos. A missing position reads as 0.
     */
    protected void readArguments() {
        Bundle args = getArguments();

        if (args != null) {
            int position = args.getInt("INTENT_SELECTED_PHOTO_POSITION");
            PhotoFragmentViewModel model = getViewModel();
            model.setSelectedIndex(position);
            model.setPhotos((List<Photo>) args.<Photo>getParcelableArrayList("INTENT_PHOTO_LIST"));
            model.setUser((User) args.getParcelable("INTENT_USER"));
        }
    }

    /**
     * Delete shows an OK/Cancel confirmation, and only OK reaches onDeleteDialogClick. Flag shows
     * a single-choice list with index 4 preselected and no confirm button, so tapping any item
     * flags at once.
     */
    private void showPhotoActionDialog(int actionId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        switch (actionId) {
            case 9001:
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                dialogBuilder.setTitle(getString(R.string.flag_photo_dialog_delete));
                dialogBuilder.setMessage(getString(R.string.flag_photo_dialog_delete_delete));

                final String okText = getString(R.string.ok);
                final String cancelText = getString(R.string.cancel);

                dialogBuilder.setPositiveButton(okText, deleteClickListener);
                dialogBuilder.setNegativeButton(cancelText, null);

                dialogBuilder.show();
                break;
            case 9002:
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                dialogBuilder.setTitle(getString(R.string.flag_photo_dialog_flag));
                dialogBuilder.setSingleChoiceItems(getResources().getStringArray(R.array.flag_photo_list_items),
                        4, flagChoiceListener);
                dialogBuilder.show();
                break;
            default:
                break;
        }
    }

    /**
     * A tap can arrive after the fragment has detached, when getActivity would be null, so the
     * method returns early then.
     */
    private void toggleChrome() {
        if (!isAdded()) {
            return;
        }

        chromeHidden = !chromeHidden;

        // Animate the alpha of all relevant views.
        if (!DeviceConfig.isAtLeastLollipop()) {
            animateChromeAlpha(topGradient, chromeHidden).start();
            animateChromeAlpha(bottomGradient, chromeHidden).start();
        }
        animateChromeAlpha(toolbar, chromeHidden).start();
        animateChromeAlpha(infoContainer, chromeHidden).start();

        // XOR flips the bits, so each call toggles hide-navigation, fullscreen and
        // immersive-sticky. Starting from the flags set in onCreate, the first tap sets all three
        // and the second clears them, keeping them in step with chromeHidden.
        if (DeviceConfig.isAtLeastKitKat()) {
            int ui_flags = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            if (DeviceConfig.isAtLeastJellyBean()) {
                ui_flags = clearLowProfileFlags(ui_flags);
            }
            if (DeviceConfig.isAtLeastKitKat()) {
                ui_flags = toggleImmersiveFlag(ui_flags);
            }
            getActivity().getWindow().getDecorView().setSystemUiVisibility(ui_flags);
        }
    }

    @TargetApi(16)
    private int clearLowProfileFlags(int ui_flags) {
        // Despite the name, XOR flips both flags, setting them if clear and clearing them if set.
        return ui_flags ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ^ View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    @TargetApi(19)
    private int toggleImmersiveFlag(int ui_flags) {
        return ui_flags ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }


    /**
     * Animates from the view's current alpha, so a reversal mid-fade continues from where it is. A
     * hidden view becomes GONE at the end and a shown one VISIBLE at the start, so invisible
     * chrome takes no touches.
     */
    private ViewAnimation animateChromeAlpha(View v, boolean hidden) {
        v.clearAnimation();
        float end_alpha = hidden ? 0.f : 1.f;

        ViewAnimation animator = ViewAnimation.alpha(v, v.getAlpha(), end_alpha).duration(200);
        if (hidden) {
            animator.onEnd(() -> v.setVisibility(View.GONE));
        } else {
            animator.onStart(() -> v.setVisibility(View.VISIBLE));
        }

        return animator;
    }

    /**
     * Maps the dialog item index to a reason, so indices 0 to 5 must follow the order of
     * R.array.flag_photo_list_items. The preselected item 4 maps to ILLEGAL, and any other index
     * keeps the UNRELATED default.
     */
    protected void flagPhoto(int flag_id, String photo_id) {
        FlagReason reason = PhotoFlagRequest.FlagReason.UNRELATED;
        switch (flag_id) {
            case 0:
                reason = PhotoFlagRequest.FlagReason.SPAM;
                break;
            case 1:
                reason = PhotoFlagRequest.FlagReason.NUDITY;
                break;
            case 2:
                reason = PhotoFlagRequest.FlagReason.BLURRY;
                break;
            case 3:
                reason = PhotoFlagRequest.FlagReason.HATE_VIOLENCE;
                break;
            case 4:
                reason = PhotoFlagRequest.FlagReason.ILLEGAL;
                break;
            case 5:
                reason = PhotoFlagRequest.FlagReason.UNRELATED;
                break;
        }

        PhotoFlagRequest request = new PhotoFlagRequest(photo_id, reason);
        // The request is bound to the fragment lifecycle. A progress snackbar shows on subscribe,
        // and a completed response shows either the done message or its error.
        ApiClient.getInstance().observe(request).compose(bindToLifecycle())
                .compose(Schedulers.applySchedulers())
                .doOnSubscribe(() -> SnackbarHelper.getInstance().show(R.string.flag_photo_flag_progress_message))
                .subscribe(o -> {
                    // A failed flag comes back as a response with an error.
                    if (o.isSuccessful()) {
                        SnackbarHelper.getInstance().show(R.string.flag_photo_flag_done);
                    } else {
                        SnackbarHelper.getInstance().showError(o.getError());
                    }
                }, e -> { });
    }

    private void deletePhoto(String photoId) {
        ApiRequest request = ApiRequests.deletePhoto(photoId);
        // A failed response shows its own error, while a stream error shows the helper's error
        // with a null ApiError.
        ApiClient.getInstance().observe(request).compose(bindToLifecycle())
                .compose(Schedulers.applySchedulers())
                .doOnSubscribe(() -> SnackbarHelper.getInstance().show(R.string.delete_photo_progress_message))
                .subscribe(o -> {
                    // A failed delete comes back as a response with an error; the photo stays.
                    if (o.isSuccessful()) {
                        onPhotoDeleted(photoId, o);
                    } else {
                        SnackbarHelper.getInstance().showError(o.getError());
                    }
                }, e -> SnackbarHelper.getInstance().showError((ApiError) null));
    }

    /**
     * Records the id for the result and removes the first photo with a matching id from the
     * model's list in place. If no photos remain, the screen finishes and returns the ids;
     * otherwise notifyChanged reruns the photos observer to rebuild the pager.
     */
    void onPhotoDeleted(String photoId, Object o) {
        deletedPhotoIds.add(photoId);
        SnackbarHelper.getInstance().show(R.string.flag_photo_delete_done);

        PhotoFragmentViewModel model = getViewModel();
        Iterator<Photo> it = model.getPhotos().iterator();
        while (it.hasNext()) {
            if (it.next().getId().equals(photoId)) {
                it.remove();
                break;
            }
        }

        if (ListUtils.isEmpty(model.getPhotos())) {
            finishWithResult();
        } else {
            model.photos.notifyChanged();
        }
    }

    /**
     * Setting the adapter again makes the pager rebuild every page, because PhotoAdapter keeps the
     * default getItemPosition and notifyDataSetChanged alone would keep stale pages. ViewPager
     * clamps an index past the end to the last page.
     */
    protected void setPhotos(List<Photo> photos) {
        adapter.setPhotos(photos);
        imagePager.setAdapter(adapter);
        imagePager.setCurrentItem(getViewModel().getSelectedIndex(), false);
    }

    /**
     * Rebuilds the options menu so onCreateOptionsMenu can choose items for the new user.
     */
    protected void refreshForUser(User user) {
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Empty hooks for subclasses to show the title and subtitle.
     */
    protected void onTitleChanged(CharSequence title) {
    }

    protected void onSubtitleChanged(CharSequence sub) {
    }

    /**
     * New caption text can change the info panel's height, so the bottom gradient is resized after
     * the next layout.
     */
    protected void onCaptionChanged(CharSequence caption) {
        DimensionUtil.observeLayout(infoContainer).subscribe(v -> onBottomGradientReady(v));
    }

    void onBottomGradientReady(View gradientTint) {
        bottomGradient.getLayoutParams().height = infoContainer.getHeight() +
                DimensionUtil.getStatusBarHeight(getActivity());
        bottomGradient.requestLayout();
    }

    /**
     * Reads the index from the model rather than the argument, and skips indices at or beyond the
     * page count so the pager is not moved before its photos are loaded.
     */
    protected void syncPagerPosition(int position) {
        int selectedIndex = getViewModel().getSelectedIndex();
        if (selectedIndex != imagePager.getCurrentItem() && selectedIndex < adapter.getCount()) {
            imagePager.setCurrentItem(selectedIndex, false);
        }
    }

    /**
     * Any list index flags the currently selected photo; the dialog is dismissed either way.
     */
    void onFlagDialogClick(DialogInterface dialogInterface, int pos) {
        if (pos != DialogInterface.BUTTON_NEGATIVE) {
            flagPhoto(pos, getViewModel().getSelectedPhoto().getId());
        }
        dialogInterface.dismiss();
    }

    /**
     * Only the positive button deletes, and it acts on whichever photo is selected when the button
     * is tapped.
     */
    void onDeleteDialogClick(DialogInterface dialogInterface, int pos) {
        if (pos == DialogInterface.BUTTON_POSITIVE) {
            deletePhoto(getViewModel().getSelectedPhoto().getId());
        }
        dialogInterface.dismiss();
    }

    /**
     * Builds one screen-sized, fit-to-screen zoomable image per page, and reports taps and swipes
     * to the fragment through ViewerListener.
     */
    private static class PhotoAdapter extends PagerAdapter {
        private Context context;
        private ViewerListener listener;
        private List<Photo> photos;
        private Point screenSize;
        /**
         * Preloaded copies narrower than this are replaced by the full image at once, for example
         * 0.8 × 1080 = 864 px.
         */
        private int loadThreshold;
        private Map<Photo, PreloadedPhotoDetails> preloadedDetails;

        public static interface ViewerListener {
            void onTap();
            void onDrag(float amt);
        }

        private ImageViewTouch.OnImageViewTouchSingleTapListener singleTapListener =
                new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                listener.onTap();
            }
        };

        /**
         * On a zoom change, a full-size URL stored in the view's tag is loaded once. The tag is
         * cleared before loading, so later zooms do not start another request.
         */
        private GestureImageView.GestureCallback zoomListener = new GestureImageView.GestureCallback() {
            @Override
            public void onSwipe(float amt) {
                listener.onDrag(amt);
            }

            @Override
            public void onZoomChanged(final ImageViewTouch imageView, float amt) {
                final Object model = imageView.getTag(R.id.tag_model);
                if (model instanceof String) {
                    imageView.setTag(R.id.tag_model, null);

                    final String url = (String) model;
                    // Replaces the drawable while keeping the current display matrix, so the
                    // user's zoom and pan stay in place.
                    Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            final Matrix displayMatrix = imageView.getDisplayMatrix();
                            imageView.setImageDrawable(resource, displayMatrix, -1.0F, -1.0F);
                        }
                    });
                }
            }
        };

        public PhotoAdapter(Context context, ViewerListener listener) {
            this.context = context;
            this.listener = listener;
            screenSize = DeviceConfig.getScreenSize(context);
            // Computed once from the screen size captured at construction.
            loadThreshold = (int) (screenSize.x * .8f);
        }

        public void setPreloadedDetails(Map<Photo, PreloadedPhotoDetails> preloadedDetails) {
            this.preloadedDetails = preloadedDetails;
        }

        public void setPhotos(List<Photo> photos) {
            this.photos = photos;
        }

        public Photo getPhoto(int position) {
            return photos.get(position);
        }

        /**
         * The page view itself is the key object, which isViewFromObject checks by identity and
         * destroyItem removes.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GestureImageView imageView = new GestureImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(screenSize.x, screenSize.y));
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

            imageView.setSingleTapListener(singleTapListener);
            imageView.setListener(zoomListener);

            Photo photo = getPhoto(position);
            bind(imageView, photo, container.getContext());

            container.addView(imageView);
            return imageView;
        }

        /**
         * The full URL is sized to the screen width. A photo with preload details shows the cached
         * copy first; otherwise Glide loads the full URL straight into the view at immediate
         * priority.
         */
        private void bind(final GestureImageView imageView, Photo photo, Context context) {
            boolean hasDetails = preloadedDetails != null && preloadedDetails.get(photo) != null;
            String url = PhotoStorage.getPhotoUrl(photo, screenSize.x);
            if (hasDetails) {
                loadPreloadedImage(imageView, photo, url);
            } else {
                Glide.with(context).load(url)
                        .priority(Priority.IMMEDIATE)
                        .dontAnimate()
                        .dontTransform()
                        .into(imageView);
            }
        }

        private void loadPreloadedImage(final GestureImageView imageView, Photo photo, String url) {
            PhotoFragment.PreloadedPhotoDetails details = preloadedDetails.get(photo);
            DrawableRequestBuilder<String> builder = Glide.with(imageView.getContext())
                    .load(details.getUrl())
                    .priority(Priority.IMMEDIATE)
                    .dontAnimate()
                    .dontTransform()
                    .override(details.getWidth(), details.getHeight());

            // A small copy, for example 600 < 864 px, is shown and then replaced at once by the
            // full image through FullImageTarget. A large one, for example 1000 px, stays in place
            // and the full URL is loaded only on zoom.
            if (details.getWidth() < loadThreshold) {
                builder.into(new FullImageTarget(imageView, url));
            } else {
                imageView.setTag(R.id.tag_model, url);
                builder.into(imageView);
            }
        }

        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * One target serves two loads: the preloaded copy, then the full URL. fullLoaded stops the
         * second result from starting a third request.
         */
        private class FullImageTarget extends SimpleTarget<GlideDrawable> {
            private ImageViewTouch imageView;
            private String fullUrl;
            private boolean fullLoaded;

            public FullImageTarget(ImageViewTouch imageView, String url) {
                this.imageView = imageView;
                this.fullUrl = url;
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                resource.clearColorFilter();
                Matrix displayMatrix = imageView.getDisplayMatrix();
                // Keeps the current display matrix so swapping in the full image does not reset
                // the zoom.
                imageView.setImageDrawable(resource, displayMatrix, -1.0F, -1.0F);

                if (!fullLoaded && !TextUtils.isEmpty(fullUrl)) {
                    fullLoaded = true;
                    Glide.with(context)
                            .load(fullUrl)
                            .into(this);
                }
            }
        }
    }
}

/*
 * Shows a single tip with its like, save and view counts, a photo button and a delete or flag
 * action, driven by a TipDetailViewModel. The view model loads the tip and reports each change by
 * property name to onViewStateChanged, which updates only the views tied to that property. The
 * fragment keeps the tip id from its arguments and the last tip reported. Photo picking runs
 * through PhotoPickerHelper via startActivityForResult2, onListDialogItemSelected and
 * onActivityResult, and ends in an upload on the view model. Tip change events from EventBus,
 * registered in onCreate and unregistered in onDestroy, make the view model refresh.
 */
package com.teltania.foursquared.fragments.tipdetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtaren.network.RequestManager;
import com.ixtaren.common.api.FlagTipRequest;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.ListDialogFragment;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.ActivityResultStarter;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.ViewStateListener;
import com.ixtaren.common.app.support.PhotoPickerHelper;
import com.ixtaren.common.app.support.PhotoPickerResult;
import com.ixtaren.common.widget.ViewLogger;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.LikeSaveUserListFragment;
import com.teltania.foursquared.fragments.SimpleUserListFragment;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.util.DrawableUtils;
import com.teltania.foursquared.util.TipChangedEvent;
import com.teltania.foursquared.util.TipEventUtils;
import com.teltania.foursquared.util.UserUtils;
import com.teltania.foursquared.widget.VenueTipView;

import de.greenrobot.event.EventBus;

public class TipDetailFragment extends BaseFragment implements ActivityResultStarter, ViewStateListener {
    private static final String TAG = TipDetailFragment.class.getSimpleName();

    public static final String EXTRA_TIP_ID
            = "com.example.cityguide." + TAG + ".EXTRA_TIP_ID";
    public static final String EXTRA_TIP
            = "com.example.cityguide." + TAG + ".EXTRA_TIP";

    private static final String FLAG_TIP_DIALOG_ID
            = "com.example.cityguide." + TAG + ".DIALOG_ID_FLAG_TIP_ITEM";

    static final ViewLogger tipDetailLogger = new ViewLogger("batman-tip-detail");
    TipDetailViewModel viewModel;

    /**
     * Bound in onCreateView from the fragment_tip_detail layout; each id must exist there.
     */
    @InjectView(R.id.tip) VenueTipView mTipView;
    @InjectView(R.id.camera_button) View mCameraButton;
    @InjectView(R.id.tip_num_views) TextView mTipNumViews;
    @InjectView(R.id.tip_saves_container) View mTipSavesContainer;
    @InjectView(R.id.tip_views_container) View mTipViewsContainer;
    @InjectView(R.id.camera_button_image) ImageView mCameraButtonImage;
    @InjectView(R.id.tip_likes_container) View mTipLikesContainer;
    @InjectView(R.id.tip_num_likes) TextView mTipNumLikes;
    @InjectView(R.id.tip_num_saves) TextView mTipNumSaves;
    @InjectView(R.id.tip_action_button) Button mTipActionButton;
    @InjectView(R.id.tip_progress) ProgressBar mTipLoadingProgress;
    @InjectView(R.id.tip_content) View mTipContent;

    /**
     * Created on first use in showProgressDialog and reused; dismissed in onDestroy.
     */
    private ProgressDialog progressDialog;

    /**
     * tipId comes from the tip argument when one is passed, otherwise from EXTRA_TIP_ID; tip is
     * replaced by each TIP update from the view model.
     */
    String tipId;
    Tip tip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model gets this fragment as constructor argument and as its state listener, so
        // property changes arrive in onViewStateChanged.
        viewModel = new TipDetailViewModel(this);
        viewModel.setContext(getActivity());
        viewModel.setListener(this);

        Bundle bundle = getArguments();
        // A parcelled tip takes precedence over a bare id; with neither argument present, tipId is
        // null.
        tip = bundle.getParcelable(EXTRA_TIP);
        tipId = tip == null ? bundle.getString(EXTRA_TIP_ID) : tip.getId();

        getActivity().setTitle(R.string.tip);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The share item is added only when sharing is available; its icon is tinted white before
        // it is set.
        if (DisplayUtils.isSharingAvailable(this)) {
            Drawable shareIcon = getResources().getDrawable(R.drawable.share_native_app);
            DrawableUtils.tint(getResources().getColor(android.R.color.white), shareIcon);
            menu.add(R.string.share)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                    .setIcon(shareIcon)
                    .setOnMenuItemClickListener(new ShareMenuItemClickListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_tip_detail, container, false);
        ButterKnife.inject(this, root);

        mCameraButton.setOnClickListener(new CameraButtonClickListener(this));

        // false hides the content and shows the spinner until the first TIP update calls
        // setLoading(true).
        setLoading(false);
        // The loaded flag lives on the view model, so the first view creation fetches by id, and
        // any later one, e.g. after the view is rebuilt, only refreshes.
        if (!viewModel.isLoaded()) {
            viewModel.fetchTip(tipId, false);
            viewModel.setLoaded(true);
        } else {
            viewModel.refresh();
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadTip();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to PhotoPickerHelper with the tip's venue
        // name, so the view model must already hold a tip with a venue here. A null or empty photo
        // path is ignored.
        PhotoPickerResult pictureResult = PhotoPickerHelper.handleActivityResult(this,
                viewModel.getTip().getVenue().getName(), false, true,
                requestCode, resultCode, data);
        if (!TextUtils.isEmpty(pictureResult.getPhotoPath())) {
            viewModel.uploadPhoto(pictureResult.getPhotoPath());
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register in onCreate; the progress dialog is dismissed
        // before the base teardown runs.
        EventBus.getDefault().unregister(this);
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onViewStateChanged(String property) {
        // Property names are strings sent by the view model; names with no case here are ignored.
        switch (property) {
            case "TITLE":
                getActivity().setTitle(viewModel.getTitle());
                break;
            case "ACTION_BAR_COLOR": {
                // The platform action bar title is looked up by name; when no such view is found,
                // the color is not applied.
                int actionBarTitleId = getResources().getIdentifier(
                        "action_bar_title", "id", "android");
                TextView actionBarTitle = (TextView)getActivity().findViewById(actionBarTitleId);
                if (actionBarTitle != null) {
                    actionBarTitle.setTextColor(viewModel.getActionBarColor());
                }
                break;
            }
            case "TIP":
                // true swaps the spinner for the content once a tip has arrived.
                setLoading(true);
                tip = viewModel.getTip();
                updateCameraButton(tip);
                mTipView.setTip(tip, new TipViewListener(this));

                if (UserUtils.isSelf(tip.getUser())) {
                    // This is our tip, we can delete it
                    mTipActionButton.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.tip_detail_delete_btn, 0, 0, 0);
                    mTipActionButton.setText(R.string.tip_detail_btn_delete_tip);
                    mTipActionButton.setOnClickListener(deleteTipClickListener);
                } else {
                    // This is someone else's tip, we cannot delete it
                    mTipActionButton.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.tip_detail_flag_btn, 0, 0, 0);
                    mTipActionButton.setText(R.string.tip_detail_btn_flag_tip);
                    mTipActionButton.setOnClickListener(new FlagTipClickListener(this));
                }
                break;
            case "TIP_VIEWS_COUNT":
                // The view count is shown only to the tip's author; e.g. a count of 1 uses the
                // singular string, while 0 or 5 use the plural string formatted with the count.
                if (UserUtils.isSelf(viewModel.getTip().getUser())) {
                    int viewsCount = viewModel.getTipViewsCount();
                    String numViewsString = viewsCount == 1 ? getString(R.string.num_views_singular)
                            : getString(R.string.num_views_plural, viewsCount);
                    mTipNumViews.setText(numViewsString);
                    mTipViewsContainer.setVisibility(View.VISIBLE);
                } else {
                    mTipViewsContainer.setVisibility(View.GONE);
                }
                break;
            case "TIP_LIKES": {
                Groups<User> tipLikes = viewModel.getTipLikes();
                // Hidden when the view model has no likes yet or the count is 0; a click opens the
                // list of likers for the tip current at this update.
                if (tipLikes != null && tipLikes.getCount() > 0) {
                    final Tip tip = viewModel.getTip();
                    mTipNumLikes.setText(tipLikes.getSummary());
                    mTipLikesContainer.setOnClickListener(new LikesClickListener(this, tip));
                    mTipLikesContainer.setVisibility(View.VISIBLE);
                } else {
                    mTipLikesContainer.setVisibility(View.GONE);
                }
                break;
            }
            case "TIP_SAVES": {
                Groups<Share> tipSaves = viewModel.getTipSaves();
                // Same rule as likes: hidden when saves are null or the count is 0.
                if (tipSaves != null && tipSaves.getCount() > 0) {
                    final Tip tip = viewModel.getTip();
                    mTipNumSaves.setText(tipSaves.getSummary());
                    mTipSavesContainer.setOnClickListener(new SavesClickListener(this, tip));
                    mTipSavesContainer.setVisibility(View.VISIBLE);
                } else {
                    mTipSavesContainer.setVisibility(View.GONE);
                }
                break;
            }
            case "TIP_PHOTO":
                updateCameraButton(viewModel.getTip());
                break;
            case "IS_LOADING":
                setProgressVisible(viewModel.isLoading());
                break;
            case "ATTACH_PHOTO_LOADING":
                // The attach-photo flag drives a modal dialog, separate from the IS_LOADING
                // progress indicator.
                if (viewModel.isAttachPhotoLoading()) {
                    showProgressDialog();
                } else {
                    dismissProgressDialog();
                }
                break;
        }
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onListDialogItemSelected(String dialogTag, int resourceId, String dialogId) {
        // Every selection goes to PhotoPickerHelper first; a selection from the flag dialog also
        // sends a FlagTipRequest with the selected resource id, answered by flagTipListener.
        PhotoPickerHelper.handleDialogSelection(this, resourceId, dialogId);
        if (FLAG_TIP_DIALOG_ID.equals(dialogId)) {
            RequestManager.getInstance().execute(getActivity(), new FlagTipRequest(tipId, resourceId), flagTipListener);
        }
    }

    /**
     * EventBus calls this for each posted TipChangedEvent while the fragment is registered.
     */
    public void onEvent(TipChangedEvent event) {
        // Refresh only when the event concerns the tip shown here
        if (TipEventUtils.isForTip(event, viewModel.getTip())) {
            viewModel.refresh();
        }
    }

    /**
     * The spinner and the content are always in opposite states: true shows the content, false
     * shows the spinner.
     */
    private void setLoading(boolean contentLoaded) {
        mTipLoadingProgress.setVisibility(contentLoaded ? View.GONE : View.VISIBLE);
        mTipContent.setVisibility(contentLoaded ? View.VISIBLE : View.GONE);
    }

    /**
     * One delete listener is shared by every TIP update, while a new flag listener is created each
     * time.
     */
    private final View.OnClickListener deleteTipClickListener = new DeleteTipClickListener(this);

    final ApiCallback<Empty> tipUpdateListener = new TipUpdateCallback(this);

    private final ApiCallback<Empty> flagTipListener = new FlagTipCallback(this);

    final void showFlagTipDialog() {
        // The dialog id also serves as its tag and is how onListDialogItemSelected tells this
        // choice apart from other dialog selections; the four reason strings are the items
        // offered.
        ListDialogFragment dialog = ListDialogFragment.newInstance(
                FLAG_TIP_DIALOG_ID,
                getString(R.string.report_tip),
                null,
                FLAG_TIP_DIALOG_ID,
                new String[]{
                        getString(R.string.flag_tip_as_spam),
                        getString(R.string.flag_tip_offensive),
                        getString(R.string.flag_tip_not_relevant),
                        getString(R.string.flag_tip_bad_taste)
                });
        // This fragment is set as the dialog's target with request code 0.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), FLAG_TIP_DIALOG_ID);
    }

    private void updateCameraButton(Tip tip) {
        Photo photo = tip.getPhoto();
        // Shown only for the user's own tip that has no photo yet; e.g. an own tip with a photo,
        // or any tip by someone else, hides it.
        if (!UserUtils.isSelf(tip.getUser())) {
            mCameraButton.setVisibility(View.GONE);
        } else {
            mCameraButton.setVisibility(photo == null ? View.VISIBLE : View.GONE);
        }
    }

    private void startLikeSaveList(String id, String title, String requestPath) {
        // Opens the user list in a shell activity; the type is fixed to tip, sorting is on, and
        // id, title and requestPath are passed through as given.
        Intent intent = FragmentShellActivity.createIntent(getActivity(), LikeSaveUserListFragment.class);
        intent.putExtra(LikeSaveUserListFragment.EXTRA_ID, id);
        intent.putExtra(SimpleUserListFragment.EXTRA_TITLE, title);
        intent.putExtra(LikeSaveUserListFragment.EXTRA_TYPE, "tip"); // type
        intent.putExtra(LikeSaveUserListFragment.EXTRA_SORT, true);
        intent.putExtra(LikeSaveUserListFragment.EXTRA_REQUEST_PATH, requestPath);
        startActivity(intent);
    }

    private void showProgressDialog() {
        // Built once and reused, so repeated attach-photo loading states show the same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.tip_detail_attach_photo));
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Dismisses only a dialog that is showing and whose activity still exists and is not
        // finishing; otherwise the call does nothing.
        if (progressDialog != null && progressDialog.isShowing()
                && getActivity() != null && !getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Shows one tip in detail: its text and photo through a TipView, its venue, its counts, a delete
 * button, and an options menu of share, add-to-list, delete and flag. Loading is done by a
 * TipDetailViewModel, built from the arguments or restored from saved state. onViewCreated
 * subscribes lifecycle-bound actions to the view model's tip, loading, deleted and updated
 * streams, and then calls load. Each loaded tip is stored in the tip field, which the menu, the
 * click handlers and the photo handling read later. User actions such as refresh, delete, flag,
 * and adding or removing a photo go back to the view model, and their results return through the
 * same streams.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.ListDialogFragment;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.app.support.PickedPhoto;
import com.ixtaren.common.app.support.RequestCodes;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.widget.ScreenTag;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.util.TipActions;
import com.teltania.foursquared.viewmodel.TipDetailViewModel;
import com.teltania.foursquared.widget.TipView;

import rx.functions.Action1;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class TipDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
    ListDialogFragment.ListOptionListener {

  private static final String TAG = TipDetailFragment.class.getSimpleName();

  /**
   * Bundle key for the parcelable view model, written in onSaveInstanceState and read in
   * onViewCreated.
   */
  private static final String viewModelStateKey = TAG + ".EXTRA_VIEW_MODEL";
  /**
   * Serves as the flag dialog's id and its fragment tag. onListOptionSelected acts only on
   * selections carrying this id.
   */
  private static final String dialogIdFlagTipItem = TAG + ".DIALOG_ID_FLAG_TIP_ITEM";

  /**
   * Passed to TipView.bind and to the TipActions calls made from this screen.
   */
  private static final ScreenTag tipDetailScreen = new ScreenTag("batman-tip-detail");

  @BindView(R.id.srlContainer) SwipeRefreshLayout srlContainer;
  @BindView(R.id.llContent) LinearLayout llContent;
  @BindView(R.id.tpvTip) TipView tpvTip;
  @BindView(R.id.btnDeleteTip) Button btnDeleteTip;
  @BindView(R.id.ivCategory) ImageView ivCategory;
  @BindView(R.id.tvVenueName) TextView tvVenueName;
  @BindView(R.id.tvVenueCategory) TextView tvVenueCategory;
  @BindView(R.id.tvViewsCount) TextView tvViewsCount;
  @BindView(R.id.tvUpvotesCount) TextView tvUpvotesCount;
  @BindView(R.id.tvDownvotesCount) TextView tvDownvotesCount;
  @BindView(R.id.tvLikeCount) TextView tvLikeCount;
  @BindView(R.id.tvSaveCount) TextView tvSaveCount;
  @BindView(R.id.llViewsContainer) LinearLayout llViewsContainer;
  @BindView(R.id.llVenueContainer) LinearLayout llVenueContainer;
  @BindView(R.id.llUpvotesContainer) LinearLayout llUpvotesContainer;
  @BindView(R.id.llDownvotesContainer) LinearLayout llDownvotesContainer;
  @BindView(R.id.llLikesContainer) LinearLayout llLikesContainer;
  @BindView(R.id.llSavesContainer) LinearLayout llSavesContainer;
  @BindString(R.string.yourTip) String yourTip;

  /**
   * Evaluated once per fragment instance and decides which pair of count rows onCreateView shows.
   */
  private final boolean newTipVoting = FeatureFlags.isEnabled("newTipVoting");
  private TipDetailViewModel viewModel;
  /**
   * Latest tip emitted by the view model; null until the first one arrives.
   */
  private Tip tip;
  private RequestCodes photoPicker;

  public static Intent createIntentForTip(Context context, Tip tip) {
    Intent intent = FragmentShellActivity.createIntent(context, TipDetailFragment.class);
    intent.putExtra("tip", tip);
    return intent;
  }

  /**
   * Puts only the id under "tipId", whereas createIntentForTip puts the whole tip under "tip".
   */
  public static Intent createIntentForTipId(Context context, String tipId) {
    Intent intent = FragmentShellActivity.createIntent(context, TipDetailFragment.class);
    intent.putExtra("tipId", tipId);
    return intent;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(2130903211, container, false);
    ButterKnife.bind(this, view);
    EntitySpanFactory.styleRefresh(getActivity(), srlContainer);
    srlContainer.setOnRefreshListener(this);

    llVenueContainer.setOnClickListener(this::onTipClick);
    // With voting on, the up- and down-vote rows are shown and likes and saves are hidden;
    // otherwise the reverse. bindCounts still fills all four counts, so only visibility differs.
    if(newTipVoting) {
      llUpvotesContainer.setVisibility(View.VISIBLE);
      llDownvotesContainer.setVisibility(View.VISIBLE);
      llLikesContainer.setVisibility(View.GONE);
      llSavesContainer.setVisibility(View.GONE);
    } else {
      llUpvotesContainer.setVisibility(View.GONE);
      llDownvotesContainer.setVisibility(View.GONE);
      llLikesContainer.setVisibility(View.VISIBLE);
      llSavesContainer.setVisibility(View.VISIBLE);
    }

    btnDeleteTip.setOnClickListener(this::onDeleteButtonClick);
    ImageLoaderUtils.loadPlaceholder(getActivity(), 2131689510,
        ivCategory);

    // A new RequestCodes is created on each view creation. It starts photo picks from the
    // empty-photo click and handles their results and permission callbacks.
    photoPicker = new RequestCodes();
    return view;
  }

  void onTipClick(View v) {
    TipActions.openTip(getActivity(), tip, "tip-detail");
  }

  void onDeleteButtonClick(View v) {
    showDeleteConfirmation();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // A first creation builds the view model from the fragment arguments. A recreation must find
    // it in the saved bundle, and its absence is a fatal state error rather than a silent reload.
    if (savedInstanceState == null) {
      Bundle args = getArguments();
      viewModel = new TipDetailViewModel(args);
    } else {
      viewModel = savedInstanceState.getParcelable(viewModelStateKey);
      if (viewModel == null) {
        throw new IllegalStateException("We require a viewmodel, something went wrong.");
      }
    }

    // Every Tip posted on the app-wide event bus reaches this subscription, and tipEditedAction
    // decides whether it concerns the shown tip. bindToLifecycle ties each subscription to the
    // fragment lifecycle.
    EventBus.getInstance().ofType(Tip.class)
        .compose(bindToLifecycle())
        .subscribe(tipEditedAction);

    viewModel.observeTip()
        .compose(bindToLifecycle())
        .subscribe(tipLoadedAction);

    viewModel.observeLoading()
        .compose(bindToLifecycle())
        .subscribe(refreshingAction);

    viewModel.observeDeletedTip()
        .compose(bindToLifecycle())
        .subscribe(venueTipAction);

    // Updated tips go to tipDeletedAction, which only shows a message. Deleted tips (subscribed
    // just above) go to venueTipAction, which shows a message and closes the screen.
    viewModel.observeUpdatedTip()
        .compose(bindToLifecycle())
        .subscribe(tipDeletedAction);

    // Called only after every subscription above is in place, so whatever load emits reaches those
    // actions.
    viewModel.load(this);
  }

  private final Action1<Tip> tipLoadedAction = new Action1<Tip>() {
    @Override public void call(Tip t) {
      onTipLoaded(t);
    }

    // The tip field is set first because invalidateOptionsMenu leads to onPrepareOptionsMenu,
    // which reads that field to choose the menu actions.
    public void onTipLoaded(Tip t) {
      TipDetailFragment.this.tip = t;
      llContent.setVisibility(View.VISIBLE);
      updateTitle(t);
      invalidateOptionsMenu();
      bindVenue(t);
      tpvTip.bind(t, t.getVenue(), tipDetailScreen, tipViewListener, TipView.TipDisplayMode.TIP_DETAIL);
      bindCounts(t);
      bindDeleteButton(t);
    }
  };

  private final Action1<Boolean> refreshingAction = new Action1<Boolean>() {
    @Override public void call(Boolean l) {
      showRefreshing(l);
    }

    // The refreshing state is applied through post, so it runs from the view's message queue
    // rather than inside the emission. true shows the spinner and false hides it.
    public void showRefreshing(final Boolean l) {
      srlContainer.post(new Runnable() {
        @Override public void run() {
          srlContainer.setRefreshing(l);
        }
      });
    }
  };

  private final Action1<Tip> venueTipAction = this::onTipDeleted;

  private final Action1<Tip> tipDeletedAction = TipDetailFragment::onTipUpdated;


  private final Action1<Tip> tipEditedAction = new Action1<Tip>() {
    @Override public void call(Tip t) {
      onTipEdited(t);
    }

    // notifyTipChanged receives both the edited tip and the shown one. Counts are rebound only
    // when both ids are non-null and equal, so events for other tips, or events arriving before
    // any tip has loaded, leave the screen unchanged.
    public void onTipEdited(Tip tip) {
      TipActions.notifyTipChanged(tip, TipDetailFragment.this.tip);
      String tipId = TipDetailFragment.this.tip == null ? null : TipDetailFragment.this.tip.getId();
      String editedTipId = tip == null ? null : tip.getId();

      if (tipId != null && editedTipId != null && tipId.equals(editedTipId) ) {
        bindCounts(TipDetailFragment.this.tip);
      }
    }
  };

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    updateUi();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the view model for onViewCreated; without it a recreation would hit the
    // IllegalStateException there.
    outState.putParcelable(viewModelStateKey, viewModel);
  }

  @Override public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The menu is cleared on each preparation so repeated invalidations don't stack duplicate
    // items. It is then rebuilt from actionsFor(tip), which also runs while tip is still null.
    menu.clear();

    for (TipDetailViewModel.TipAction action : TipDetailViewModel.actionsFor(tip)) {
      switch (action) {
        case SHARE:
          menu.add(2131297028)
              .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
              .setIcon(R.drawable.ic_menu_share_mtrl_alpha)
              .setOnMenuItemClickListener(shareClickListener);
          break;

        case ADD_TO_LIST:
          menu.add(2131296385)
              .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
              .setOnMenuItemClickListener(addToListClickListener);
          break;

        case DELETE:
          // Delete and flag use show-as-action 0, which is MenuItem.SHOW_AS_ACTION_NEVER, so they
          // stay in the overflow menu.
          MenuItemCompat.setShowAsAction(menu.add(2131297150)
              .setOnMenuItemClickListener(deleteClickListener), 0);
          break;

        case FLAG:
          MenuItemCompat.setShowAsAction(menu.add(2131297151)
              .setOnMenuItemClickListener(flagClickListener), 0);
          break;

        default:
          // Any TipAction without a case here throws, so a new enum value needs its own case.
          throw new IllegalStateException("Unknown action: " + action);
      }
    }
  }

  private final MenuItem.OnMenuItemClickListener shareClickListener =
      new MenuItem.OnMenuItemClickListener() {
        @Override public boolean onMenuItemClick(MenuItem item) {
          FoursquareBaseDialogs.showShareDialog(getFragmentManager(), tip, "batman-tip-detail");
          return true;
        }
      };

  private final MenuItem.OnMenuItemClickListener addToListClickListener =
      new MenuItem.OnMenuItemClickListener() {
        @Override public boolean onMenuItemClick(MenuItem item) {
          EditListDialogFragment.newInstance(tip)
              .show(getFragmentManager(), "dialog");
          return true;
        }
      };

  private final MenuItem.OnMenuItemClickListener deleteClickListener = this::onDeleteMenuClick;

  private final MenuItem.OnMenuItemClickListener flagClickListener = this::onFlagMenuClick;

  /**
   * Handles callbacks from the TipView; tip clicks and impressions are ignored on this screen.
   */
  private final TipView.TipActionListener tipViewListener = new TipView.TipActionListener() {
    @Override public void onTipImpression(Tip tip) {
    }

    @Override public void onTipClick(Tip tip) {
      // No-op
    }

    @Override public void onPhotoClick(Tip tip) {
      TipActions.performTipAction(getActivity(), tip, tipDetailScreen, 1);
    }

    @Override public void onReadMoreClick(Tip tip) {
      EntitySpanFactory.openLink(getActivity(), null, tip.getUrl(), false, false);
    }

    @Override public void onAuthorClick(Tip tip, User user) {
      TipActions.showAuthor(getActivity(), tip, tipDetailScreen);
    }

    @Override public void onEmptyPhotoClick(Tip tip) {
      // The pick's result is handled in the photo branch of onActivityResult below.
      photoPicker.pickPhoto(getActivity());
    }
  };

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Matches the 1 passed to performTipAction in onPhotoClick. The result lists photo ids deleted
    // in the gallery, which the view model then removes.
    if (requestCode == 1) {
      if (resultCode == Activity.RESULT_OK && data != null
          && data.hasExtra(PhotoGalleryFragment.RESULT_DELETED_PHOTO_IDS)) {
        ArrayList<String> deletedIds = data
            .getStringArrayListExtra(PhotoGalleryFragment.RESULT_DELETED_PHOTO_IDS);
        viewModel.removePhoto(deletedIds);
      }
    } else if (RequestCodes.isPhotoRequest(requestCode)) {
      // The venue name is null when no tip or no venue is loaded, and it is handed to the picker
      // before the result is processed.
      Venue v = (tip == null) ? null : tip.getVenue();
      String venueName = v == null ? null : v.getName();
      photoPicker.setVenueName(venueName);
      List<PickedPhoto> p = photoPicker
          .handleActivityResult(getActivity(), requestCode, resultCode, data);
      // Only the first picked photo is added; a null or empty list does nothing.
      if (p != null && p.size() >= 1) {
        viewModel.addPhoto(this, p.get(0).getPath());
      }
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Forwards every permission result to the picker, whichever request it came from.
    photoPicker.handlePermissionsResult(getActivity(), requestCode, permissions, grantResults);
  }

  /**
   * Called when the swipable refresh view is called
   */
  @Override public void onRefresh() {
    viewModel.refresh(this);
  }

  @Override
  public void onListOptionSelected(String title, int number, String id) {
    // Selections from other dialogs are ignored, and number is passed straight to performAction.
    if (dialogIdFlagTipItem.equals(id)) {
      viewModel.performAction(this, number);
    }
  }

  private void updateTitle(Tip tip) {
    // The author sees the fixed yourTip string as the title; anyone else sees the tip's own title.
    if (UserUtils.isCurrentUser(tip.getUser())) {
      getActivity().setTitle(yourTip);
    } else {
      getActivity().setTitle(tip.getTitle());
    }
  }

  private void invalidateOptionsMenu() {
    getActivity().supportInvalidateOptionsMenu();
  }

  /**
   * A tip without a venue leaves the venue row untouched. A missing category image keeps the
   * placeholder set in onCreateView, and a missing category leaves its text unset.
   */
  private void bindVenue(Tip tip) {
    Venue venue = tip.getVenue();
    if (venue != null) {
      Category cat = venue.getPrimaryCategory();
      Photo category = (cat == null) ? null : cat.getImage();
      if (category != null) {
        Glide.with(this)
            .load(category)
            .into(ivCategory);
      }
      tvVenueName.setText(venue.getName());

      if (cat != null) {
        tvVenueCategory.setText(cat.getName());
      }
    }
  }

  /**
   * The view count is shown only to the tip's author.
   */
  private void bindCounts(Tip tip) {
    if (UserUtils.isCurrentUser(tip.getUser())) {
      llViewsContainer.setVisibility(View.VISIBLE);
      tvViewsCount.setText(String.valueOf(tip.getViewCount()));
    } else {
      llViewsContainer.setVisibility(View.GONE);
    }

    // Counts use the default-locale NumberFormat, so 1234 appears as "1,234" in an English locale.
    // Missing like or save groups count as 0.
    NumberFormat format = NumberFormat.getInstance();
    int likeCount = tip.getAgreeCount();
    tvUpvotesCount.setText(format.format(likeCount));

    int dislikeCount = tip.getDisagreeCount();
    tvDownvotesCount.setText(format.format(dislikeCount));

    Groups<User> likes = tip.getLikes();
    int count = likes == null ? 0 : likes.getCount();
    tvLikeCount.setText(format.format(count));
    
    Groups<Share> saves = tip.getSaves();
    int savesCount = saves == null ? 0 : saves.getCount();
    tvSaveCount.setText(format.format(savesCount));
  }

  private void bindDeleteButton(Tip tip) {
    // Uses the same actionsFor rule as the options menu, so the button and the menu's delete item
    // appear together.
    if (TipDetailViewModel.actionsFor(tip).contains(TipDetailViewModel.TipAction.DELETE)) {
      btnDeleteTip.setVisibility(View.VISIBLE);
    } else {
      btnDeleteTip.setVisibility(View.GONE);
    }
  }

  private void showDeleteConfirmation() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(2131297146);
    // Only the positive button deletes; the negative button has a null listener and just dismisses
    // the dialog.
    builder.setPositiveButton(2131297301, this::onDeleteConfirmed);
    builder.setNegativeButton(R.string.no, null);
    builder.show();
  }

  /**
   * The screen closes only later, when the deleted-tip stream emits to venueTipAction.
   */
  void onDeleteConfirmed(DialogInterface dialogInterface, int which) {
    viewModel.deleteTip(this);
  }

  /**
   * Opens the shared user-list screen for this tip. fetch is passed through as EXTRA_FETCH and is
   * one of the four fetch_ values used by the container clicks below.
   */
  private void showUserList(String id, String title, String fetch) {
    Intent intent = FragmentShellActivity
            .createIntent(getActivity(), LikeSaveUpvoteDownvoteUserListFragment.class);
    intent.putExtra(LikeSaveUpvoteDownvoteUserListFragment.EXTRA_ID, id);
    intent.putExtra(SimpleUserListFragment.EXTRA_TITLE_KEY, title);
    intent.putExtra(LikeSaveUpvoteDownvoteUserListFragment.EXTRA_TYPE, "tip");
    intent.putExtra(LikeSaveUpvoteDownvoteUserListFragment.EXTRA_LOGGED_IN_LIKE, true);
    intent.putExtra(LikeSaveUpvoteDownvoteUserListFragment.EXTRA_FETCH, fetch);
    startActivity(intent);
  }

  void onTipDeleted(Tip tip) {
    SnackbarHelper.getInstance().showMessage(2131297147);
    // Finishes the host activity right after queueing the message.
    getActivity().finish();
  }

  static void onTipUpdated(Tip tip) {
    SnackbarHelper.getInstance().showMessage(2131296613);
  }

  boolean onDeleteMenuClick(MenuItem menuItem) {
    showDeleteConfirmation();
    return true;
  }

  boolean onFlagMenuClick(MenuItem menuItem) {
    // The dialog id is passed as an argument and also used as the tag. This fragment is set as the
    // dialog's target so the choice can come back through onListOptionSelected.
    ListDialogFragment dialog = ListDialogFragment.newInstance(dialogIdFlagTipItem,
        getString(2131296606), null, dialogIdFlagTipItem,
        new String[] {getString(2131296609),
            getString(2131296607),
            getString(2131296611), getString(2131296612)});
    dialog.setTargetFragment(this, 0);
    dialog.show(getFragmentManager(), dialogIdFlagTipItem);
    return true;
  }

  @OnClick(R.id.likesContainer)
  public void onLikesContainerClick() {
    // Nothing opens before a tip has loaded or when the count is zero. The other three container
    // clicks follow the same pattern, with saves checking != 0 and votes checking > 0.
    if (tip != null) {
      Groups<User> likes = tip.getLikes();
      if (likes != null && likes.getCount() > 0) {
        String likesTitle = EntitySpanFactory.getLikesTitle(tip, getActivity());
        showUserList(tip.getId(), likesTitle, "fetch_likes");
      }
    }
  }

  @OnClick(R.id.savesContainer)
  public void onSavesContainerClick() {
    if (tip != null) {
      Groups<Share> saves = tip.getSaves();
      if (saves != null && saves.getCount() != 0) {
        String savesTitle = EntitySpanFactory.getSavesTitle(tip, getActivity());
        showUserList(tip.getId(), savesTitle, "fetch_saves");
      }
    }
  }

  @OnClick(R.id.upvotesContainer)
  public void onUpvotesContainerClick() {
    if (tip != null) {
      if (tip.getAgreeCount() > 0) {
        String upvotesTitle = EntitySpanFactory.getUpvotesTitle(tip, getActivity());
        showUserList(tip.getId(), upvotesTitle, "fetch_upvotes");
      }
    }
  }

  @OnClick(R.id.downvotesContainer)
  public void onDownvotesContainerClick() {
    if (tip != null) {
      if (tip.getDisagreeCount() > 0) {
        String downvotesTitle = EntitySpanFactory.getDownvotesTitle(tip, getActivity());
        showUserList(tip.getId(), downvotesTitle, "fetch_downvotes");
      }
    }
  }
}

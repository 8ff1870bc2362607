/*
 * Shows a full-screen dialog where the user searches for and toggles tastes and photo tags for one
 * photo, then hands the selection to a ResultListener. newInstance packs the venue id, the photo
 * and a copy of its tags into the arguments. onViewCreated turns these into a
 * PhotoTagAutocompleteViewModel, or restores that view model from saved state, and wires its
 * LiveData to the search field, the list and the empty state. Selecting a row toggles the item in
 * the view model and clears the search. Every close goes through onDismiss, which reports a save
 * only when the Save action has set cancelOnDismiss to false, and a cancel otherwise.
 */
package com.teltania.foursquared.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.BaseDialogFragment;
import com.ixtaren.common.app.support.DialogPresenter;
import com.ixtaren.common.widget.DividerItemDecoration;
import com.ixtaren.feature.venuepicker.R;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Taste;
import com.teltania.foursquared.adapter.PhotoTagAutocompleteAdapter;
import com.teltania.foursquared.viewmodel.PhotoTagAutocompleteViewModel;

import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.analytics.ActionFactory;

import java.util.ArrayList;
import java.util.List;

public class PhotoTagAutocompleteDialogFragment extends BaseDialogFragment {

   /**
    * Receives one outcome per dismissal from onDismiss: onResult with the view model's selected
    * tastes and tags after Save, or onCancel for any other way the dialog closes.
    */
   public interface ResultListener {

      void onResult(List<Taste> keep, List<Photo.Tag> photoTags);

      void onCancel();

   }

   private static final String EXTRA_VENUE_ID = "EXTRA_VENUE_ID";
   private static final String EXTRA_PHOTO = "EXTRA_PHOTO";
   private static final String EXTRA_EXISTING_TAGS = "EXTRA_EXISTING_TAGS";
   /**
    * Bundle key under which onSaveInstanceState parcels the whole view model and onViewCreated
    * reads it back.
    */
   private static final String SAVED_INSANCE_VIEW_MODEL = "SAVED_INSANCE_VIEW_MODEL";

   @BindView(R.id.tbToolbar) Toolbar tbToolbar;
   @BindView(R.id.etTasteSearch) EditText etTasteSearch;
   @BindView(R.id.tvAllTagsAdded) TextView tvAllTagsAdded;
   @BindView(R.id.rvTastes) RecyclerView rvTastes;
   @BindView(R.id.llEmptyState) LinearLayout llEmptyState;

   @BindColor(R.color.white) int white;
   @BindColor(R.color.batman_white_alpha_25) int batmanWhiteAlpha25;
   @BindColor(R.color.batman_white_alpha_50) int batmanWhiteAlpha50;

   private MenuItem saveItem;
   /**
    * Stays true unless the Save action clears it, so the back button, the close icon or any other
    * dismissal is reported as a cancel.
    */
   private boolean cancelOnDismiss = true;

   private PhotoTagAutocompleteViewModel viewModel;
   private PhotoTagAutocompleteAdapter tasteAdapter;

   /**
    * Both row callbacks toggle the item in the view model, so picking an already selected row
    * deselects it. They then clear the query, which brings back the full suggestion list and
    * refreshes whether Save is shown.
    */
   private PhotoTagAutocompleteAdapter.TagSelectionListener tagSelectionListener = new PhotoTagAutocompleteAdapter.TagSelectionListener() {
      @Override
      public void onTasteSelected(Taste taste) {
         viewModel.toggleTaste(taste);
         resetSearch();
      }


      @Override
      public void onPhotoTagSelected(Photo.Tag tag) {
         viewModel.toggleTag(tag);
         resetSearch();
      }

   };

   /**
    * Hides the keyboard as soon as the user starts dragging the list. Clearing focus also fires
    * onSearchFocusChanged, which dims the search icon and hint again.
    */
   private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
         if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
            KeyboardUtils.hideKeyboard(getActivity(), etTasteSearch);
            etTasteSearch.clearFocus();
         }
      }


      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
         super.onScrolled(recyclerView, dx, dy);
      }

   };

   private ResultListener resultListener;

   /**
    * photo must be non-null because its tags are read here. The tags are copied into an ArrayList
    * because Bundle stores parcelable lists only as ArrayList. When the photo has no tags, the key
    * is left out and onViewCreated skips setPhotoTags.
    */
   public static PhotoTagAutocompleteDialogFragment newInstance(String venueId, Photo photo) {
      PhotoTagAutocompleteDialogFragment fragment = new PhotoTagAutocompleteDialogFragment();

      Bundle args = new Bundle();
      args.putString(EXTRA_VENUE_ID, venueId);
      args.putParcelable(EXTRA_PHOTO, photo);
      if (photo.getTags() != null) {
         args.putParcelableArrayList(EXTRA_EXISTING_TAGS, new ArrayList<Photo.Tag>(photo.getTags()));
      }
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * Clears the query in both the view model and the field, rebinds the adapter to the view
    * model's current data, and re-evaluates whether Save should show.
    */
   private void resetSearch() {
      viewModel.setSearchText("");
      etTasteSearch.setText("");
      viewModel.bindAdapter(tasteAdapter);
      updateSaveVisibility();
   }

   @Override public DialogPresenter getPresenter() {
      return null;
   }

   @Override public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Uses no title bar and the full-screen style, so the dialog covers the screen.
      setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
   }

   @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard opens over
      // the list.
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
      dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
      dialog.getWindow().getAttributes().windowAnimations = R.style.SlideInAnimation;
      return dialog;
   }

   @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
      View fragmentContent = inflater.inflate(R.layout.dialog_photo_tag_autocomplete, container, false);
      ButterKnife.bind(this, fragmentContent);

      // The transparent window background replaces the default dialog window background, so the
      // layout's own background shows.
      getDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparent);

      return fragmentContent;
   }

   /**
    * Runs on every dismissal. With no listener set, the outcome is dropped and nothing is logged.
    */
   @Override public void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);

      if (resultListener != null) {
         if (cancelOnDismiss) {
            ActionLogger.getInstance().log(ActionFactory.PhotoTagDialog.cancelAction());
            resultListener.onCancel();
         } else {
            ActionLogger.getInstance().log(ActionFactory.PhotoTagDialog.saveAction());
            resultListener.onResult(viewModel.getSelectedTastes(), viewModel.getSelectedTags());
         }
      }
   }

   /**
    * The view model is parceled as a whole; it is null only if the view was never created.
    */
   @Override public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if (viewModel != null) {
         outState.putParcelable(SAVED_INSANCE_VIEW_MODEL, viewModel);
      }
   }

   @Override public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // setupToolbar must run before updateSaveVisibility below, which reads saveItem.
      setupToolbar();
      if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_INSANCE_VIEW_MODEL)) {
         // The restored view model is given the current context again before it is used.
         viewModel = savedInstanceState.getParcelable(SAVED_INSANCE_VIEW_MODEL);
         viewModel.setContext(getContext());
      } else {
         viewModel = new PhotoTagAutocompleteViewModel(getContext());
         // On a fresh start, the arguments from newInstance seed the view model; without arguments
         // it starts empty.
         if (getArguments() != null) {
            viewModel.setQueryText(getArguments().getString(EXTRA_VENUE_ID));
            viewModel.setPhoto(getArguments().getParcelable(EXTRA_PHOTO));
            if (getArguments().containsKey(EXTRA_EXISTING_TAGS)) {
               viewModel.setPhotoTags(getArguments().getParcelableArrayList(EXTRA_EXISTING_TAGS));
            }
         }
      }

      // The observers follow this fragment's lifecycle. Suggestion changes rebind the adapter,
      // canAddTastes swaps the search field for the all-added message, and emptyStateVisible swaps
      // the list for the empty layout.
      viewModel.tasteSuggestions.observe(this, this::onTastesChanged);
      viewModel.canAddTastes.observe(this, this::updateSearchVisibility);
      viewModel.emptyStateVisible.observe(this, this::updateEmptyState);

      viewModel.bindSearchInput(etTasteSearch, this);
      etTasteSearch.setText("");
      // The icon starts in its unfocused tint, and every later focus change re-tints it.
      etTasteSearch.setOnFocusChangeListener(this::onSearchFocusChanged);
      updateSearchIconTint(false);

      viewModel.loadInitialTastes();
      updateSaveVisibility();

      // The adapter gets its data only through viewModel.bindAdapter, which onTastesChanged and
      // resetSearch call.
      tasteAdapter = new PhotoTagAutocompleteAdapter(this);
      rvTastes.setLayoutManager(new LinearLayoutManager(getContext()));
      rvTastes.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.divider_gray));
      rvTastes.setAdapter(tasteAdapter);
      rvTastes.addOnScrollListener(scrollListener);

      tasteAdapter.setTagSelectionListener(tagSelectionListener);
   }

   private void setupToolbar() {
      tbToolbar.setTitle(R.string.add_tags_string);
      tbToolbar.setTitleTextColor(Color.WHITE);

      Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_close);
      ImageLoaderUtils.tint(Color.WHITE, drawable);
      tbToolbar.setNavigationIcon(drawable);

      // Save is added in code as an always-visible action; updateSaveVisibility then decides
      // whether it is shown.
      saveItem = tbToolbar.getMenu().add(R.string.save);
      saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

      tbToolbar.setOnMenuItemClickListener(this::onSaveMenuClick);
      tbToolbar.setNavigationOnClickListener(this::onNavigationClick);
   }

   /**
    * When no more tastes can be added, the search field is replaced by a message formatted with
    * the fixed argument 10.
    */
   private void updateSearchVisibility(boolean visible) {
      if (visible) {
         tvAllTagsAdded.setVisibility(View.GONE);
         etTasteSearch.setVisibility(View.VISIBLE);
      } else {
         tvAllTagsAdded.setVisibility(View.VISIBLE);
         etTasteSearch.setVisibility(View.GONE);
         tvAllTagsAdded.setText(getString(R.string.all_tags_added, 10));
      }
   }

   private void updateEmptyState(boolean visible) {
      if (visible) {
         llEmptyState.setVisibility(View.VISIBLE);
         rvTastes.setVisibility(View.GONE);
      } else {
         llEmptyState.setVisibility(View.GONE);
         rvTastes.setVisibility(View.VISIBLE);
      }
   }

   private void updateSearchIconTint(boolean focused) {
      // Index 0 of getCompoundDrawables is the left drawable. When the field has none, tinting is
      // skipped.
      Drawable searchDrawable = etTasteSearch.getCompoundDrawables()[0];
      if (searchDrawable != null) {
         if (focused) {
            // When focused, the icon is bright and the hint faint; when unfocused, the icon and
            // hint share the half-alpha color.
            ImageLoaderUtils.tint(white, searchDrawable);
            etTasteSearch.setHintTextColor(batmanWhiteAlpha25);
         } else {
            ImageLoaderUtils.tint(batmanWhiteAlpha50, searchDrawable);
            etTasteSearch.setHintTextColor(batmanWhiteAlpha50);
         }
      }
      etTasteSearch.setCompoundDrawables(searchDrawable, null, null, null);
   }

   //region Listeners

   private void onTastesChanged(List<Taste> tastes) {
      // The list argument is ignored; the adapter is rebound from the view model, which holds the
      // current suggestions.
      viewModel.bindAdapter(tasteAdapter);
   }

   private void onSearchFocusChanged(View v, boolean hasFocus) {
      updateSearchIconTint(hasFocus);
   }

   private boolean onSaveMenuClick(MenuItem item) {
      // The flag must be cleared before dismiss() so that onDismiss reports a result instead of a
      // cancel.
      cancelOnDismiss = false;
      dismiss();
      return true;
   }

   private void onNavigationClick(View v) {
      // Leaves cancelOnDismiss true, so this close is reported as a cancel.
      dismiss();
   }

   //endregion

   private void updateSaveVisibility() {
      // Save is shown only while viewModel.hasSelections() is true.
      saveItem.setVisible(viewModel.hasSelections());
   }

   /**
    * onDismiss reports an outcome only while a listener is set here.
    */
   public void setResultListener(ResultListener resultListener) {
      this.resultListener = resultListener;
   }

}

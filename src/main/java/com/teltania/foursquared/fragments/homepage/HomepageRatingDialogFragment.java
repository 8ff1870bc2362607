/*
 * Shows a rating prompt for the venue inside a HomepageModalPrompt, offering three options plus
 * skip and cancel, and records the outcome in a HomepageRatingViewModel. onCreate builds the view
 * model from the arguments (prompt and request id) or restores it from saved state, then sets the
 * prompt from the arguments in either case. onCreateView binds the venue photo, the user avatar,
 * the justification, the prompt title and the option labels, and marks the prompt shown. Tapping
 * an option stores its index and dismisses, while skip and cancel only dismiss. onDismiss then
 * shows the prompt's after-text if a rating was made, or reports a skip, and finally notifies the
 * finish callback.
 */
package com.teltania.foursquared.fragments.homepage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixtaren.common.app.support.Toaster;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.extension.ViewExtensions;
import com.ixtaren.lib.types.HomepageModalPrompt;
import com.ixtaren.lib.types.Option;
import com.ixtaren.lib.types.Prompt;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;
import com.teltania.foursquared.widget.UserImageView;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HomepageRatingDialogFragment extends DialogFragment  {

	// The argument bundle keys, named after the factory's class and the key's name.
	private static final String INTENT_HOMEPAGE_MODAL_PROMPT = Factory.class.getName() + ".INTENT_HOMEPAGE_MODAL_PROMPT";
	private static final String INTENT_REQUEST_ID = Factory.class.getName() + ".INTENT_REQUEST_ID";
	/**
	 * Shared builder; newInstance fills the arguments that onCreate requires.
	 */
	public final static Factory factory = new Factory(null);

	/**
	 * Set in onCreate and read by every later step; each read throws an uninitialized-property
	 * exception if onCreate has not run.
	 */
	public HomepageRatingViewModel viewModel;
	/**
	 * Held only in memory, set by the factory rather than carried in the arguments; onDismiss
	 * skips the call while it is null.
	 */
	public HomepageRatingFinishCallback finishCallback;
	private HashMap cachedViews;

	public final void setFinishCallback(HomepageRatingFinishCallback callback) {
		Intrinsics.checkParameterIsNotNull(callback, "<set-?>");
		this.finishCallback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		HomepageRatingViewModel homepageRatingViewModel;
		super.onCreate(savedInstanceState);
		// Both the prompt and the request id must be in the arguments; each check throws if its
		// key is absent.
		Parcelable parcelable = getArguments().getParcelable(factory.homepageModalPromptKey());
		Intrinsics.checkExpressionValueIsNotNull(parcelable, "arguments.getParcelable(\u2026NT_HOMEPAGE_MODAL_PROMPT)");
		HomepageModalPrompt homepageModalPrompt = (HomepageModalPrompt) parcelable;
		String string = getArguments().getString(factory.requestIdKey());
		Intrinsics.checkExpressionValueIsNotNull(string, "arguments.getString(INTENT_REQUEST_ID)");
		// A fresh view model is built from the prompt, the request id, the prompt's venue and that
		// venue's id; otherwise the one stored under the saved-state key is restored.
		if (savedInstanceState == null || !savedInstanceState.containsKey("HomepageRatingDialogFragment.SAVED_VIEW_MODEL")) {
			homepageRatingViewModel = new HomepageRatingViewModel(homepageModalPrompt, string, false, homepageModalPrompt.extractVenue(), homepageModalPrompt.extractVenue().getId());
		} else {
			parcelable = savedInstanceState.getParcelable("HomepageRatingDialogFragment.SAVED_VIEW_MODEL");
			Intrinsics.checkExpressionValueIsNotNull(parcelable, "savedInstanceState.getParcelable(SAVED_VIEW_MODEL)");
			homepageRatingViewModel = (HomepageRatingViewModel) parcelable;
		}
		this.viewModel = homepageRatingViewModel;
		HomepageRatingViewModel homepageRatingViewModel2 = this.viewModel;
		if (homepageRatingViewModel2 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}
		// Runs in both branches, so a restored view model always holds the prompt from the current
		// arguments.
		homepageRatingViewModel2.setHomepageModalPrompt(homepageModalPrompt);
		// No title bar; the 0 keeps the default dialog theme.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflatedView = null;
		// With a null inflater no view is built and the method returns null, though the dialog
		// window is still styled below.
		if (inflater != null) {
			inflatedView = inflater.inflate(R.layout.pc_dialog_homepage_rating, container, false);
		}
		Dialog dialog = getDialog();
		Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.view_rounded_white);
		dialog = getDialog();
		Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
		dialog.getWindow().requestFeature(1);
		final HomepageRatingDialogFragment _this = this;
		if (inflatedView != null) {
			HomepageRatingViewModel homepageRatingViewModel = this.viewModel;
			if (homepageRatingViewModel == null) {
				Intrinsics.throwUninitializedPropertyAccessException("viewModel");
			}
			final HomepageModalPrompt homepageModalPrompt = homepageRatingViewModel.getHomepageModalPrompt();
			Venue venue = homepageModalPrompt.extractVenue();
			homepageRatingViewModel = this.viewModel;
			if (homepageRatingViewModel == null) {
				Intrinsics.throwUninitializedPropertyAccessException("viewModel");
			}
			// Runs on every view creation, so a recreated view reports the prompt as shown again.
			homepageRatingViewModel.onPromptShown();
			RequestManager requestManager = Glide.with((Fragment) _this);
			Intrinsics.checkExpressionValueIsNotNull(venue, "venue");
			// Glide is tied to this fragment's lifecycle; the placeholder shows until the best
			// photo loads.
			requestManager.load(venue.getBestPhoto()).placeholder(R.drawable.photo_placeholder).into((ImageView) ViewExtensions.findView(inflatedView, R.id.ivVenuePhoto));
			UserImageView userImageView = (UserImageView) ViewExtensions.findView(inflatedView, R.id.uivHomepagePrompt);
			CurrentUserHolder currentUser = CurrentUserHolder.get();
			Intrinsics.checkExpressionValueIsNotNull(currentUser, "LoggedInUser.get()");
			userImageView.setUser(currentUser.getUser());
			userImageView.setBorderStrokeColor(_this.getResources().getColor(R.color.white));
			// A 1 dp white border, converted to pixels for the screen density.
			userImageView.setBorderStrokeWidth(ViewExtensions.dpToPx((View) userImageView, 1));
			((TextView) ViewExtensions.findView(inflatedView, R.id.tvJustification)).setText((CharSequence) homepageModalPrompt.getJustificationText());
			Prompt prompt = homepageModalPrompt.getPrompt();
			StyledTextViewWithSpans promptTitle = (StyledTextViewWithSpans) ViewExtensions.findView(inflatedView, R.id.stvwsPromptTitle);
			Intrinsics.checkExpressionValueIsNotNull(prompt, "prompt");
			// Entities in the prompt text become clickable spans through EntitySpanFactory's
			// listener.
			promptTitle.setTextAndEntities(prompt.getPromptText(), (List) prompt.getPromptEntities().getEntities(), EntitySpanFactory.entityClickListener());
			promptTitle.setEntityColorStyle(StyledTextViewWithSpans.ColorStyle.DARK);
			TextView tvLikeLabel = (TextView) ViewExtensions.findView(inflatedView, R.id.tvLikeLabel);
			// The layout needs at least three options: indexes 0, 1 and 2 fill the like, meh and
			// dislike rows in that order, and a shorter list throws IndexOutOfBoundsException
			// here.
			Object obj = prompt.getOptions().get(0);
			Intrinsics.checkExpressionValueIsNotNull(obj, "prompt.options[0]");
			tvLikeLabel.setText((CharSequence) ((Option) obj).getDisplayName());
			((LinearLayout) ViewExtensions.findView(inflatedView, R.id.llLike)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					// The index passed to rate matches the option whose label this row shows, here
					// options[0].
					_this.rate(0);
					return;
				}
			});
			tvLikeLabel = (TextView) ViewExtensions.findView(inflatedView, R.id.tvMehLabel);
			obj = prompt.getOptions().get(1);
			Intrinsics.checkExpressionValueIsNotNull(obj, "prompt.options[1]");
			tvLikeLabel.setText((CharSequence) ((Option) obj).getDisplayName());
			((LinearLayout) ViewExtensions.findView(inflatedView, R.id.llMeh)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					_this.rate(1);
					return;
				}
			});
			tvLikeLabel = (TextView) ViewExtensions.findView(inflatedView, R.id.tvDislikeLabel);
			obj = prompt.getOptions().get(2);
			Intrinsics.checkExpressionValueIsNotNull(obj, "prompt.options[2]");
			tvLikeLabel.setText((CharSequence) ((Option) obj).getDisplayName());
			((LinearLayout) ViewExtensions.findView(inflatedView, R.id.llDislike)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					_this.rate(2);
					return;
				}
			});
			((TextView) ViewExtensions.findView(inflatedView, R.id.tvSkip)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					_this.dismiss();
					return;
				}
			});
			((ImageButton) ViewExtensions.findView(inflatedView, R.id.ibCancel)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					_this.dismiss();
					return;
				}
			});
		}
		return inflatedView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Reached after rate, skip and cancel alike; the view model's rating state chooses the
		// branch.
		HomepageRatingViewModel homepageRatingViewModel = this.viewModel;
		if (homepageRatingViewModel == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}
		// If hasRated() is true the prompt's after-text is toasted; otherwise the view model is
		// told the prompt was skipped. For example, tapping "meh" calls selectOption(1) before
		// dismiss.
		if (homepageRatingViewModel.hasRated()) {
			Toaster notifier = Toaster.get();
			homepageRatingViewModel = this.viewModel;
			if (homepageRatingViewModel == null) {
				Intrinsics.throwUninitializedPropertyAccessException("viewModel");
			}
			Prompt prompt = homepageRatingViewModel.getHomepageModalPrompt().getPrompt();
			Intrinsics.checkExpressionValueIsNotNull(prompt, "viewModel.homepageModalPrompt.prompt");
			notifier.show((CharSequence) prompt.getAfterText());
		} else {
			homepageRatingViewModel = this.viewModel;
			if (homepageRatingViewModel == null) {
				Intrinsics.throwUninitializedPropertyAccessException("viewModel");
			}
			homepageRatingViewModel.onPromptSkipped();
		}
		// The outer null test guards the call, so the inner uninitialized check cannot fire.
		if (this.finishCallback != null) {
			HomepageRatingFinishCallback homepageRatingFinishCallback = this.finishCallback;
			if (homepageRatingFinishCallback == null) {
				Intrinsics.throwUninitializedPropertyAccessException("homepageRatingFinishCallback");
			}
			homepageRatingFinishCallback.onHomepageRatingFinished();
		}
		// The superclass runs last, after the view model and the callback have been updated.
		super.onDismiss(dialog);
	}

	/**
	 * The index is stored before dismissing, so the selection is already in the view model when
	 * onDismiss runs.
	 */
	private final void rate(int optionPosition) {
		HomepageRatingViewModel homepageRatingViewModel = this.viewModel;
		if (homepageRatingViewModel == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}
		homepageRatingViewModel.selectOption(optionPosition);
		dismiss();
	}

	/**
	 * Empties the cached-view map only if one exists; called from onDestroyView.
	 */
	public void clearCachedViews() {
		if (this.cachedViews != null) {
			this.cachedViews.clear();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearCachedViews();
	}

	public final static class Factory {
		private Factory() {
		}

		public Factory(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * All three parameters are checked for null. The prompt and request id go into the
		 * arguments under class-name-based keys, while the callback is set directly on the new
		 * instance.
		 */
		public final HomepageRatingDialogFragment newInstance(HomepageModalPrompt homepageModalPrompt, String requestId, HomepageRatingFinishCallback homepageRatingFinishCallback) {
			Intrinsics.checkParameterIsNotNull(homepageModalPrompt, "homepageModalPrompt");
			Intrinsics.checkParameterIsNotNull(requestId, "requestId");
			Intrinsics.checkParameterIsNotNull(homepageRatingFinishCallback, "homepageRatingFinishCallback");
			Bundle arguments = new Bundle();
			arguments.putParcelable(HomepageRatingDialogFragment.factory.homepageModalPromptKey(), (Parcelable) homepageModalPrompt);
			arguments.putString(HomepageRatingDialogFragment.factory.requestIdKey(), requestId);
			HomepageRatingDialogFragment dialogFragment = new HomepageRatingDialogFragment();
			dialogFragment.setArguments(arguments);
			dialogFragment.setFinishCallback(homepageRatingFinishCallback);
			return dialogFragment;
		}

		/**
		 * Private accessors shared by newInstance and onCreate, so writer and reader use the same
		 * key strings.
		 */
		private final String homepageModalPromptKey() {
			return INTENT_HOMEPAGE_MODAL_PROMPT;
		}

		private final String requestIdKey() {
			return INTENT_REQUEST_ID;
		}
	}
}

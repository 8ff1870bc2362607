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

import com.bumptech.glide.g_2;
import com.bumptech.glide.i;
import com.ixtaren.common.app.support.MessageNotifier;
import com.ixtaren.common.user.CurrentUserProvider;
import com.ixtaren.common.util.extension.DelegatesKt;
import com.ixtaren.common.util.extension.ViewExtensions;
import com.ixtaren.common.widget.StyledTextViewWithSpans;
import com.ixtaren.lib.types.HomepageModalPrompt;
import com.ixtaren.lib.types.Option;
import com.ixtaren.lib.types.Prompt;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.TextEntityHelper;
import com.teltania.foursquared.widget.UserImageView;

import java.util.HashMap;
import java.util.List;

import kotlin.b.b.aa;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.b.b.y;
import kotlin.c.d;
import kotlin.reflect.h;

/**
 * Rating prompt with three options at positions 0, 1 and 2, plus skip and cancel. The outcome is
 * recorded in the view model, and the finish callback runs on every dismissal.
 */
public final class HomepageRatingDialogFragment extends DialogFragment  {

	// Delegates that produce the argument bundle keys.
	private static final d homepageModalPromptDelegate = DelegatesKt.keyDelegate(kotlin.c.a_2.a);
	private static final d requestIdDelegate = DelegatesKt.keyDelegate(kotlin.c.a_2.a);
	public final static Factory factory = new Factory(null);

	public HomepageRatingViewModel viewModel;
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
		Parcelable parcelable = getArguments().getParcelable(factory.homepageModalPromptKey());
		Intrinsics.checkExpressionValueIsNotNull(parcelable, "arguments.getParcelable(\u2026NT_HOMEPAGE_MODAL_PROMPT)");
		HomepageModalPrompt homepageModalPrompt = (HomepageModalPrompt) parcelable;
		String string = getArguments().getString(factory.requestIdKey());
		Intrinsics.checkExpressionValueIsNotNull(string, "arguments.getString(INTENT_REQUEST_ID)");
		// A view model stored under this saved-state key takes precedence, so a choice made before
		// recreation survives. Otherwise a fresh one is built from the arguments.
		if (savedInstanceState == null || !savedInstanceState.containsKey("HomepageRatingDialogFragment.SAVED_VIEW_MODEL")) {
			homepageRatingViewModel = new HomepageRatingViewModel(homepageModalPrompt, string, false, null, null, null, 60, null);
		} else {
			parcelable = savedInstanceState.getParcelable("HomepageRatingDialogFragment.SAVED_VIEW_MODEL");
			Intrinsics.checkExpressionValueIsNotNull(parcelable, "savedInstanceState.getParcelable(SAVED_VIEW_MODEL)");
			homepageRatingViewModel = (HomepageRatingViewModel) parcelable;
		}
		this.viewModel = homepageRatingViewModel;
		HomepageRatingViewModel homepageRatingViewModel2 = this.viewModel;
		if (homepageRatingViewModel2 == null) {
			Intrinsics.checkParameterIsNotNull("viewModel");
		}
		// The prompt is always reset from the arguments, even on a restored view model, so both
		// sources hold the same prompt.
		homepageRatingViewModel2.setHomepageModalPrompt(homepageModalPrompt);
		setStyle(1, 2131821056);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflatedView = null;
		if (inflater != null) {
			inflatedView = inflater.inflate(2131492947, container, false);
		}
		Dialog dialog = getDialog();
		Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
		dialog.getWindow().setBackgroundDrawableResource(2131231697);
		dialog = getDialog();
		Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
		dialog.getWindow().requestFeature(1);
		final HomepageRatingDialogFragment _this = this;
		if (inflatedView != null) {
			HomepageRatingViewModel homepageRatingViewModel = this.viewModel;
			if (homepageRatingViewModel == null) {
				Intrinsics.checkParameterIsNotNull("viewModel");
			}
			final HomepageModalPrompt homepageModalPrompt = homepageRatingViewModel.getHomepageModalPrompt();
			Venue venue = homepageModalPrompt.extractVenue();
			homepageRatingViewModel = this.viewModel;
			if (homepageRatingViewModel == null) {
				Intrinsics.checkParameterIsNotNull("viewModel");
			}
			// Runs each time the view is created, including after recreation.
			homepageRatingViewModel.onPromptShown();
			i requestManager = g_2.a((Fragment) _this);
			Intrinsics.checkExpressionValueIsNotNull(venue, "venue");
			requestManager.a(venue.getBestPhoto()).b(2131231754).a((ImageView) ViewExtensions.findView(inflatedView, R.id.ivVenuePhoto));
			UserImageView userImageView = (UserImageView) ViewExtensions.findView(inflatedView, R.id.uivHomepagePrompt);
			CurrentUserProvider currentUser = CurrentUserProvider.get();
			Intrinsics.checkExpressionValueIsNotNull(currentUser, "LoggedInUser.get()");
			userImageView.setUser(currentUser.getUser());
			userImageView.setBorder(_this.getResources().getColor(2131100043), ViewExtensions.dpToPx((View) userImageView, 1));
			((TextView) ViewExtensions.findView(inflatedView, R.id.tvJustification)).setText((CharSequence) homepageModalPrompt.getJustificationText());
			Prompt prompt = homepageModalPrompt.getPrompt();
			StyledTextViewWithSpans promptTitle = (StyledTextViewWithSpans) ViewExtensions.findView(inflatedView, R.id.stvwsPromptTitle);
			Intrinsics.checkExpressionValueIsNotNull(prompt, "prompt");
			promptTitle.setTextWithEntities(prompt.getPromptText(), (List) prompt.getPromptEntities().getEntities(), TextEntityHelper.getEntityClickListener());
			promptTitle.setEntityColorStyle(StyledTextViewWithSpans.EntityColorStyle.VENUE_BLUE);
			TextView tvLikeLabel = (TextView) ViewExtensions.findView(inflatedView, R.id.tvLikeLabel);
			// The prompt needs at least three options. Indexes 0, 1 and 2 fill the like, meh and
			// dislike rows, and the same indexes are passed to rate(). With fewer options,
			// building the view throws.
			Object obj = prompt.getOptions().get(0);
			Intrinsics.checkExpressionValueIsNotNull(obj, "prompt.options[0]");
			tvLikeLabel.setText((CharSequence) ((Option) obj).getDisplayName());
			((LinearLayout) ViewExtensions.findView(inflatedView, R.id.llLike)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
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
					// Skip and cancel only dismiss. With nothing rated, onDismiss then reports the
					// prompt as skipped.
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
		// Every close path ends here: after rate(), after skip or cancel, and on any other
		// dismissal. A rated prompt shows its after-text; an unrated one is reported as skipped.
		HomepageRatingViewModel homepageRatingViewModel = this.viewModel;
		if (homepageRatingViewModel == null) {
			Intrinsics.checkParameterIsNotNull("viewModel");
		}
		if (homepageRatingViewModel.hasRated()) {
			MessageNotifier notifier = MessageNotifier.get();
			homepageRatingViewModel = this.viewModel;
			if (homepageRatingViewModel == null) {
				Intrinsics.checkParameterIsNotNull("viewModel");
			}
			Prompt prompt = homepageRatingViewModel.getHomepageModalPrompt().getPrompt();
			Intrinsics.checkExpressionValueIsNotNull(prompt, "viewModel.homepageModalPrompt.prompt");
			notifier.show((CharSequence) prompt.getAfterText());
		} else {
			homepageRatingViewModel = this.viewModel;
			if (homepageRatingViewModel == null) {
				Intrinsics.checkParameterIsNotNull("viewModel");
			}
			homepageRatingViewModel.onPromptSkipped();
		}
		// The callback is only a field, not part of the arguments. After the system recreates the
		// fragment it is null unless set again, and this step is skipped.
		if (this.finishCallback != null) {
			HomepageRatingFinishCallback homepageRatingFinishCallback = this.finishCallback;
			if (homepageRatingFinishCallback == null) {
				Intrinsics.checkParameterIsNotNull("homepageRatingFinishCallback");
			}
			homepageRatingFinishCallback.onHomepageRatingFinished();
		}
		super.onDismiss(dialog);
	}

	/**
	 * The option is stored before dismissing so that onDismiss sees hasRated() as true and shows
	 * the after-text.
	 */
	private final void rate(int optionPosition) {
		HomepageRatingViewModel homepageRatingViewModel = this.viewModel;
		if (homepageRatingViewModel == null) {
			Intrinsics.checkParameterIsNotNull("viewModel");
		}
		homepageRatingViewModel.selectOption(optionPosition);
		dismiss();
	}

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
		static final h[] properties = new h[]{(h) aa.a(new y(aa.a(Factory.class), "INTENT_HOMEPAGE_MODAL_PROMPT", "getINTENT_HOMEPAGE_MODAL_PROMPT()Ljava/lang/String;")), (h) aa.a(new y(aa.a(Factory.class), "INTENT_REQUEST_ID", "getINTENT_REQUEST_ID()Ljava/lang/String;"))};

		private Factory() {
		}

		public Factory(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * The prompt and request id go into the arguments so they survive recreation. The finish
		 * callback is only held in a field.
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
		 * properties[0] and properties[1] must stay paired with these two accessors. Each delegate
		 * resolves its key from the property it is given.
		 */
		private final String homepageModalPromptKey() {
			return (String) homepageModalPromptDelegate.b(this, properties[0]);
		}

		private final String requestIdKey() {
			return (String) requestIdDelegate.b(this, properties[1]);
		}
	}
}

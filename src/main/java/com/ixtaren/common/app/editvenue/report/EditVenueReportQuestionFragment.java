/*
 * Asks one multiple-choice question and returns the position of the answer tapped. newIntent puts
 * a title, a question label and the answers list under keys from the static key delegates, which
 * the argument delegates read back under the same keys. onViewCreated shows the title and label,
 * turns each answer into a SimpleQuestionItem in an AnswersAdapter, and subscribes to item clicks
 * before binding the adapter. A click finishes the host activity with the clicked row's adapter
 * position, which matches the answer's index in the list passed to newIntent.
 */
package com.ixtaren.common.app.editvenue.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.adapter.AnswersAdapter;
import com.ixtaren.common.adapter.SimpleQuestionItem;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.ValueResult;
import com.ixtaren.common.util.extension.ActivityResultKt;
import com.ixtaren.common.util.extension.DelegatesKt;
import com.ixtaren.common.util.extension.ObservableExtensionsKt;
import com.ixtaren.common.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import rx.functions.Action1;

public final class EditVenueReportQuestionFragment extends BaseFragment {

	/**
	 * Property references used by getTitle, getQuestionLabel and getAnswers at indexes 0, 1 and 2.
	 */
	static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditVenueReportQuestionFragment.class), "title", "getTitle()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditVenueReportQuestionFragment.class), "questionLabel", "getQuestionLabel()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditVenueReportQuestionFragment.class), "answers", "getAnswers()Ljava/util/List;"))};
	public static final Companion Companion = new Companion(null);
	/**
	 * Key delegates read through the Companion getters, so newIntent, the argument delegates and
	 * the result intent all use the same keys.
	 */
	private static final ReadOnlyProperty intentTitle = DelegatesKt.keyName(Delegates.INSTANCE);
	private static final ReadOnlyProperty intentQuestionLabel = DelegatesKt.keyName(Delegates.INSTANCE);
	private static final ReadOnlyProperty intentAnswers = DelegatesKt.keyName(Delegates.INSTANCE);
	private static final ReadOnlyProperty intentSelectedIndex = DelegatesKt.keyName(Delegates.INSTANCE);

	private final ReadOnlyProperty title;
	private final ReadOnlyProperty questionLabel;
	private final ReadOnlyProperty answers;

	public static final class Companion {
		/**
		 * Indexes 0 to 3 match getTitleExtra, getQuestionLabelExtra, getAnswersExtra and
		 * getSelectedIndexExtra, in that order.
		 */
		static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "TITLE", "getTITLE()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "QUESTION_LABEL", "getQUESTION_LABEL()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "ANSWERS", "getANSWERS()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INTENT_SELECTED_INDEX", "getINTENT_SELECTED_INDEX()Ljava/lang/String;"))};

		public final String getTitleExtra() {
			return (String) EditVenueReportQuestionFragment.getIntentTitle().getValue(this, $$delegatedProperties[0]);
		}

		public final String getQuestionLabelExtra() {
			return (String) EditVenueReportQuestionFragment.getIntentQuestionLabel().getValue(this, $$delegatedProperties[1]);
		}

		public final String getAnswersExtra() {
			return (String) EditVenueReportQuestionFragment.getIntentAnswers().getValue(this, $$delegatedProperties[2]);
		}

		/**
		 * Key of the int result, which the caller maps back to its own answers list.
		 */
		public final String getSelectedIndexExtra() {
			return (String) EditVenueReportQuestionFragment.getIntentSelectedIndex().getValue(this, $$delegatedProperties[3]);
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Here requestCode is a plain int, boxed for fragmentShellIntent. answers is copied into a
		 * new ArrayList because putStringArrayListExtra accepts only an ArrayList.
		 */
		public final Intent newIntent(Context context, int requestCode, String title, String label, List<String> answers) {
			Intrinsics.checkParameterIsNotNull(context, "context");
			Intrinsics.checkParameterIsNotNull(title, "title");
			Intrinsics.checkParameterIsNotNull(label, "label");
			Intrinsics.checkParameterIsNotNull(answers, "answers");
			Intent putStringArrayListExtra = DelegatesKt.fragmentShellIntent(context, Reflection.getOrCreateKotlinClass(EditVenueReportQuestionFragment.class), Integer.valueOf(requestCode), false).putExtra(getTitleExtra(), title).putExtra(getQuestionLabelExtra(), label).putStringArrayListExtra(getAnswersExtra(), new ArrayList<>((Collection) answers));
			Intrinsics.checkExpressionValueIsNotNull((Object) putStringArrayListExtra, "context.fragmentShellInt…WERS, ArrayList(answers))");
			return putStringArrayListExtra;
		}

		/**
		 * Bit 2 of mask marks the second argument, requestCode, as omitted: mask 2 turns it into
		 * 0, mask 0 keeps the given value.
		 */
		public static Intent newIntentWithDefaults(Companion companion, Context context, int requestCode, String title, String label, List answers, int mask, Object marker) {
			if ((mask & 2) != 0) {
				requestCode = 0;
			}
			return companion.newIntent(context, requestCode, title, label, answers);
		}
	}

	/**
	 * Built from the same keys newIntent writes; getAnswers casts the stored value to
	 * List<String>.
	 */
	public EditVenueReportQuestionFragment() {
		this.title = DelegatesKt.argument(this, Companion.getTitleExtra(), null);
		this.questionLabel = DelegatesKt.argument(this, Companion.getQuestionLabelExtra(), null);
		this.answers = DelegatesKt.argument(this, Companion.getAnswersExtra(), null);
	}

	private String getTitle() {
		return (String) this.title.getValue(this, $$delegatedProperties[0]);
	}

	private String getQuestionLabel() {
		return (String) this.questionLabel.getValue(this, $$delegatedProperties[1]);
	}

	private List<String> getAnswers() {
		return (List) this.answers.getValue(this, $$delegatedProperties[2]);
	}

	private HashMap _$_findViewCache;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// Returns null when no inflater is given; the layout is inflated without attaching it to
		// the parent.
		return layoutInflater != null ? layoutInflater.inflate(R.layout.fragment_edit_venue_report_question, viewGroup, false) : null;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		FragmentActivity activity = getActivity();
		Intrinsics.checkExpressionValueIsNotNull((Object) activity, "activity");
		activity.setTitle(getTitle());
		TextView textView = (TextView) _$_findCachedViewById(R.id.tvLabel);
		Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tvLabel");
		textView.setText(getQuestionLabel());
		RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rvQuestions);
		// Runs on each view creation, but the RecyclerView is freshly inflated each time, so
		// dividers do not accumulate.
		recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), R.drawable.divider_grey));
		Context context = recyclerView.getContext();
		Intrinsics.checkExpressionValueIsNotNull((Object) context, "context");
		AnswersAdapter answersAdapter = new AnswersAdapter(context, R.layout.list_item_simple_textview);
		Iterable<String> iterable = getAnswers();
		// Sized to the answer count when the value is a Collection, else to 10. The loop keeps
		// answer order, so adapter positions equal answer indexes, e.g. answers Closed, Moved,
		// Duplicate map to positions 0, 1, 2.
		Collection items = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
		for (String str : iterable) {
			items.add(new SimpleQuestionItem(str));
		}
		answersAdapter.setItems((List) items);
		// Subscribing before setAdapter ensures clicks are observed as soon as rows appear.
		ObservableExtensionsKt.applySchedulers(answersAdapter.itemClicks()).subscribe(new Action1() {
			@Override
			public void call(Object o) {
				onAnswerClicked((ValueResult) o);
			}

			// Returns the position of the chosen answer to the calling activity
			public final void onAnswerClicked(ValueResult<AnswersAdapter.ViewHolder> result) {
				AnswersAdapter.ViewHolder holder = result.getValue();
				FragmentActivity hostActivity = EditVenueReportQuestionFragment.this.getActivity();
				Intrinsics.checkExpressionValueIsNotNull(hostActivity, "activity");
				Activity resultActivity = (Activity) hostActivity;
				Intent intent = new Intent();
				// Tapping the second of three answers puts 1 under the selected-index key, and
				// finishWithResult is then called with true.
				intent.putExtra(EditVenueReportQuestionFragment.Companion.getSelectedIndexExtra(), holder.getAdapterPosition());
				ActivityResultKt.finishWithResult(resultActivity, true, intent);
			}
		});
		recyclerView.setAdapter(answersAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
	}

	/**
	 * Caches each looked-up view by id and returns null without caching when the fragment has no
	 * view. A stored null entry is searched again on the next call, and onDestroyView empties the
	 * cache.
	 */
	public View _$_findCachedViewById(int i) {
		if (this._$_findViewCache == null) {
			this._$_findViewCache = new HashMap();
		}
		View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
		if (view == null) {
			View root = getView();
			if (root == null) {
				return null;
			}
			view = root.findViewById(i);
			this._$_findViewCache.put(Integer.valueOf(i), view);
		}
		return view;
	}

	public void _$_clearFindViewByIdCache() {
		if (this._$_findViewCache != null) {
			this._$_findViewCache.clear();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		_$_clearFindViewByIdCache();
	}

	public static final ReadOnlyProperty getIntentTitle() {
		return intentTitle;
	}

	public static final ReadOnlyProperty getIntentQuestionLabel() {
		return intentQuestionLabel;
	}

	public static final ReadOnlyProperty getIntentAnswers() {
		return intentAnswers;
	}

	public static final ReadOnlyProperty getIntentSelectedIndex() {
		return intentSelectedIndex;
	}
}

/*
 * Shows possible duplicates of a venue being reported and returns the one the user picks.
 * Companion.newIntent packs the venue id, name and location under keys taken from the static key
 * delegates. The constructor's argument delegates read them back under the same keys, so the two
 * sides stay matched. onViewCreated titles the screen with the name, binds a lazily built
 * VenueDuplicateAdapter and requests duplicate suggestions for the name and location. The response
 * fills the adapter with each suggestion whose id differs from the edited venue, and tapping one
 * finishes the host activity with that Venue as a Parcelable result.
 */
package com.ixtaren.common.app.editvenue.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.app.addvenue.VenueDuplicateAdapter;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.extension.ActivityResultKt;
import com.ixtaren.common.util.extension.DelegatesKt;
import com.ixtaren.common.util.extension.ObservableExtensionsKt;
import com.ixtaren.common.util.extension.RequestExtensionsKt;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import rx.functions.Action1;

public final class EditVenueDuplicateFragment extends BaseFragment {

	/**
	 * Property references indexed by the getters: 0 adapter, 1 venueId, 2 venueName, 3
	 * venueLocation. Reordering the array without changing the getters would read a delegate with
	 * the wrong property.
	 */
	static final KProperty[] $$delegatedProperties;
	public static final Companion Companion;
	/**
	 * Shared key delegates. Each Companion getter reads one of these to obtain an extra name, so
	 * one key serves newIntent, the argument delegates and the result intent.
	 */
	private static final ReadOnlyProperty intentExtraVenueId;
	private static final ReadOnlyProperty intentExtraVenueName;
	private static final ReadOnlyProperty intentExtraVenueLocation;
	private static final ReadOnlyProperty intentChosenDuplicate;

	/**
	 * Built on the first getAdapter call, which happens in onViewCreated, so the factory's
	 * getContext() runs while the fragment has a context.
	 */
	private final Lazy adapter;

	/**
	 * Read by getVenueId, getVenueName and getVenueLocation; built from the same keys that
	 * newIntent writes.
	 */
	private final ReadOnlyProperty venueId$delegate;
	private final ReadOnlyProperty venueName$delegate;
	private final ReadOnlyProperty venueLocation$delegate;

	/**
	 * Holds the extra keys and the intent builder, so callers can use them before any fragment
	 * exists.
	 */
	public static final class Companion {
		/**
		 * References to the four key properties, used in order by the four getters below: 0 id, 1
		 * name, 2 location, 3 chosen duplicate.
		 */
		static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INTENT_EXTRA_VENUE_ID", "getINTENT_EXTRA_VENUE_ID()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INTENT_EXTRA_VENUE_NAME", "getINTENT_EXTRA_VENUE_NAME()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INTENT_EXTRA_VENUE_LOCATION", "getINTENT_EXTRA_VENUE_LOCATION()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INTENT_CHOSEN_DUPLICATE", "getINTENT_CHOSEN_DUPLICATE()Ljava/lang/String;"))};

		public final String getVenueIdExtra() {
			return (String) EditVenueDuplicateFragment.getIntentExtraVenueId().getValue(this, $$delegatedProperties[0]);
		}

		public final String getVenueNameExtra() {
			return (String) EditVenueDuplicateFragment.getIntentExtraVenueName().getValue(this, $$delegatedProperties[1]);
		}

		public final String getVenueLocationExtra() {
			return (String) EditVenueDuplicateFragment.getIntentExtraVenueLocation().getValue(this, $$delegatedProperties[2]);
		}

		/**
		 * Key under which the picked Venue is put in the result intent by the adapter's click
		 * callback; a caller reading the result uses the same getter.
		 */
		public final String getChosenDuplicateExtra() {
			return (String) EditVenueDuplicateFragment.getIntentChosenDuplicate().getValue(this, $$delegatedProperties[3]);
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Fails fast on a null context, id, name or location, while requestCode may be null. The
		 * location is put as a Parcelable, matching the FoursquareLocation cast in
		 * getVenueLocation.
		 */
		public final Intent newIntent(Context context, String venueId, String venueName, FoursquareLocation venueLocation, Integer requestCode) {
			Intrinsics.checkParameterIsNotNull(context, "context");
			Intrinsics.checkParameterIsNotNull(venueId, "venueId");
			Intrinsics.checkParameterIsNotNull(venueName, "venueName");
			Intrinsics.checkParameterIsNotNull(venueLocation, "venueLocation");
			Intent putExtra = DelegatesKt.fragmentShellIntent(context, Reflection.getOrCreateKotlinClass(EditVenueDuplicateFragment.class), requestCode, false).putExtra(getVenueIdExtra(), venueId).putExtra(getVenueNameExtra(), venueName).putExtra(getVenueLocationExtra(), (Parcelable) venueLocation);
			Intrinsics.checkExpressionValueIsNotNull((Object) putExtra, "context.fragmentShellInt…_LOCATION, venueLocation)");
			return putExtra;
		}

		/**
		 * Bit 16 of mask marks the fifth argument, requestCode, as omitted: with mask 16 any
		 * passed code is replaced by null, with mask 0 it is kept as given.
		 */
		public static Intent newIntentWithDefaults(Companion companion, Context context, String venueId, String venueName, FoursquareLocation venueLocation, Integer requestCode, int mask, Object marker) {
			if ((mask & 16) != 0) {
				requestCode = (Integer) null;
			}
			return companion.newIntent(context, venueId, venueName, venueLocation, requestCode);
		}
	}

	static {
		// Fills the instance property references before Companion and the key delegates are set,
		// all within class initialization, so every getter finds them ready.
		KProperty[] properties = new KProperty[4];
		properties[0] = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditVenueDuplicateFragment.class), "adapter", "getAdapter()Lcom/ixtaren/common/app/addvenue/VenueDuplicateAdapter;"));
		properties[1] = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditVenueDuplicateFragment.class), "venueId", "getVenueId()Ljava/lang/String;"));
		properties[2] = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditVenueDuplicateFragment.class), "venueName", "getVenueName()Ljava/lang/String;"));
		properties[3] = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditVenueDuplicateFragment.class), "venueLocation", "getVenueLocation()Lcom/ixtaren/lib/FoursquareLocation;"));
		$$delegatedProperties = properties;
		Companion = new Companion(null);
		intentExtraVenueId = DelegatesKt.keyName(Delegates.INSTANCE);
		intentExtraVenueName = DelegatesKt.keyName(Delegates.INSTANCE);
		intentExtraVenueLocation = DelegatesKt.keyName(Delegates.INSTANCE);
		intentChosenDuplicate = DelegatesKt.keyName(Delegates.INSTANCE);
	}

	public EditVenueDuplicateFragment() {
		// Factory for the lazy adapter; it wires the adapter's click callback back to this
		// fragment's host activity.
		final class AdapterFactory extends Lambda implements Function0 {
			AdapterFactory() {
				super(0);
			}

			@Override
			public Object invoke() {
				return createAdapter();
			}

			public final VenueDuplicateAdapter createAdapter() {
				Context context = EditVenueDuplicateFragment.this.getContext();
				// Throws IllegalStateException when getContext() is null, so the adapter must
				// first be read while the fragment is attached.
				Intrinsics.checkExpressionValueIsNotNull(context, "context");
				// Returns the chosen duplicate to the calling activity
				final class VenueChosenListener extends Lambda implements Function1 {
					VenueChosenListener() {
						super(1);
					}

					@Override
					public Object invoke(Object o) {
						onVenueChosen((Venue) o);
						return Unit.INSTANCE;
					}

					/**
					 * Wraps the tapped venue in an otherwise empty intent under the
					 * chosen-duplicate key. It then passes that intent, with true, to
					 * finishWithResult on the host activity.
					 */
					public final void onVenueChosen(Venue venue) {
						Intrinsics.checkParameterIsNotNull(venue, "venue");
						FragmentActivity activity = EditVenueDuplicateFragment.this.getActivity();
						Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
						Activity hostActivity = (Activity) activity;
						Intent intent = new Intent();
						intent.putExtra(EditVenueDuplicateFragment.Companion.getChosenDuplicateExtra(), (Parcelable) venue);
						ActivityResultKt.finishWithResult(hostActivity, true, intent);
					}
				}
				Function1<Venue, Unit> onVenueChosen = new VenueChosenListener();
				return new VenueDuplicateAdapter(context, onVenueChosen);
			}
		}
		// The default synchronized Lazy builds the adapter once and hands the same instance to the
		// RecyclerView and the response callback.
		this.adapter = LazyKt.lazy(new AdapterFactory());
		this.venueId$delegate = DelegatesKt.argument(this, Companion.getVenueIdExtra(), null);
		this.venueName$delegate = DelegatesKt.argument(this, Companion.getVenueNameExtra(), null);
		this.venueLocation$delegate = DelegatesKt.argument(this, Companion.getVenueLocationExtra(), null);
	}

	/**
	 * Static bridges that let the anonymous response callback below reach the private getAdapter
	 * and getVenueId.
	 */
	public static final VenueDuplicateAdapter callGetAdapter(EditVenueDuplicateFragment fragment) {
		return fragment.getAdapter();
	}

	public static final String callGetVenueId(EditVenueDuplicateFragment fragment) {
		return fragment.getVenueId();
	}

	public static final ReadOnlyProperty getIntentExtraVenueId() {
		return intentExtraVenueId;
	}

	public static final ReadOnlyProperty getIntentExtraVenueName() {
		return intentExtraVenueName;
	}

	public static final ReadOnlyProperty getIntentExtraVenueLocation() {
		return intentExtraVenueLocation;
	}

	public static final ReadOnlyProperty getIntentChosenDuplicate() {
		return intentChosenDuplicate;
	}

	private final VenueDuplicateAdapter getAdapter() {
		Lazy lazy = this.adapter;
		KProperty property = $$delegatedProperties[0];
		return (VenueDuplicateAdapter) lazy.getValue();
	}

	private final String getVenueId() {
		return (String) this.venueId$delegate.getValue(this, $$delegatedProperties[1]);
	}

	private final String getVenueName() {
		return (String) this.venueName$delegate.getValue(this, $$delegatedProperties[2]);
	}

	private final FoursquareLocation getVenueLocation() {
		return (FoursquareLocation) this.venueLocation$delegate.getValue(this, $$delegatedProperties[3]);
	}

	private HashMap _$_findViewCache;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// Returns null when no inflater is given; the layout is inflated without attaching it to
		// the parent.
		return layoutInflater != null ? layoutInflater.inflate(com.ixtaren.common.R.layout.fragment_edit_venue_duplicate, viewGroup, false) : null;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		FragmentActivity activity = getActivity();
		Intrinsics.checkExpressionValueIsNotNull((Object) activity, "activity");
		// The venue name serves both as the screen title and as the argument to the
		// duplicate-title string below.
		activity.setTitle(getVenueName());
		TextView textView = (TextView) _$_findCachedViewById(com.ixtaren.common.R.id.tvDuplicatesLabel);
		Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tvDuplicatesLabel");
		textView.setText(getString(com.ixtaren.common.R.string.report_is_duplicate_title, getVenueName()));
		RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(com.ixtaren.common.R.id.rvDuplicates);
		Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "rvDuplicates");
		// This is the first read of the lazy adapter, so the factory runs here.
		recyclerView.setAdapter(getAdapter());
		RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(com.ixtaren.common.R.id.rvDuplicates);
		Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView2, "rvDuplicates");
		recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
		// Only name and location are sent, not the venue id, so the filtering below is what keeps
		// the edited venue out of the list.
		ApiRequest2 duplicateSuggestions = FoursquareApi.getDuplicateSuggestions(getVenueName(), getVenueLocation());
		Intrinsics.checkExpressionValueIsNotNull((Object) duplicateSuggestions, "FoursquareApi.getDuplica…venueName, venueLocation)");
		// Only a success action is subscribed; each emitted response replaces the adapter's items.
		ObservableExtensionsKt.applySchedulers(RequestExtensionsKt.toObservable(duplicateSuggestions)).subscribe(new Action1() {
			@Override
			public void call(Object o) {
				onResponse((ApiResponse) o);
			}

			public final void onResponse(ApiResponse<VenueSearch> response) {
				VenueDuplicateAdapter duplicateAdapter = EditVenueDuplicateFragment.callGetAdapter(EditVenueDuplicateFragment.this);
				Intrinsics.checkExpressionValueIsNotNull(response, "it");
				VenueSearch search = response.getResult();
				List<Venue> venues;
				List list;
				// A null result or a null venue list passes null to setItems rather than an empty
				// list.
				if (search != null && (venues = search.getVenues()) != null) {
					// Suggestions other than the venue being edited
					Collection collection = new ArrayList();
					// Keeps suggestion order; for example ids A, B, C with edited id B give A, C.
					// Because areEqual is null-safe, a null edited id also drops venues whose id
					// is null.
					for (Venue venue : venues) {
						Intrinsics.checkExpressionValueIsNotNull(venue, "it");
						if (!Intrinsics.areEqual(venue.getId(), EditVenueDuplicateFragment.callGetVenueId(EditVenueDuplicateFragment.this))) {
							collection.add(venue);
						}
					}
					list = (List) collection;
				} else {
					list = null;
				}
				duplicateAdapter.setItems(list);
			}
		});
	}

	/**
	 * Looks up a view once per id and caches it, returning null without caching when the fragment
	 * has no view yet. A null findViewById result is stored, but a null entry makes the next call
	 * search again.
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
		// Clearing the cache keeps a later view from being served views of the destroyed one.
		_$_clearFindViewByIdCache();
	}
}

/*
 * Shows one yes/no question of the add-venue flow (inside another venue, chain, or privacy) and
 * reports the answer to a QuestionListener. The listener is found on the parent fragment or the
 * hosting activity. onViewCreated styles the icon background and wires the No, Yes and Skip
 * buttons. onActivityCreated then reads the arguments built by Companion.newInstance, which sets
 * the screen and fills the texts through updateQuestionViews, and starts an asynchronous Glide
 * load of the category icon that is tinted and shown on success. Views are looked up through a
 * per-fragment cache, and that cache and the icon subscription are both released in onDestroyView.
 */
package com.ixtaren.common.app.addvenue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.Branding;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.extension.FutureExtensionsKt;
import com.ixtaren.common.util.extension.ObservableExtensionsKt;
import com.ixtaren.common.util.extension.ViewExtensions;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.VenueAddScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public final class AddVenueQuestionFragment extends BaseFragment {

    /**
     * No and Yes report onScreenAnswered with false and true respectively; Skip reports
     * onScreenSelected with no answer.
     */
    public interface QuestionListener {
        void onScreenSelected(VenueAddScreen venueAddScreen);

        void onScreenAnswered(VenueAddScreen venueAddScreen, boolean answer);
    }

    public static final AddVenueQuestionFragment.Companion Companion = new AddVenueQuestionFragment.Companion();

    private static final String logTag = AddVenueQuestionFragment.class.getSimpleName();
    /**
     * These keys depend on logTag being initialised above them in textual order; declared earlier
     * they would start with "null" instead of "AddVenueQuestionFragment".
     */
    private static final String venueAddScreenKey = AddVenueQuestionFragment.Companion.logTagOf(Companion) + ".INTENT_VENUE_ADD_SCREEN";
    private static final String categoryIconKey = AddVenueQuestionFragment.Companion.logTagOf(Companion) + ".INTENT_CATEGORY_ICON";
    private static final String venueNameKey = AddVenueQuestionFragment.Companion.logTagOf(Companion) + ".INTENT_VENUE_NAME";

    /**
     * Null until onActivityCreated reads it from the arguments.
     */
    private VenueAddScreen venueAddScreen;
    private QuestionListener listener;
    private String venueName;

    /**
     * Maps boxed view ids to views of the current view hierarchy; emptied in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Pending icon load, kept so onDestroyView can cancel its callback.
     */
    private rx.Subscription iconSubscription;

    @Override
    public boolean shouldRetainOnBack() {
        return false;
    }

    public final VenueAddScreen getVenueAddScreen() {
        return venueAddScreen;
    }

    /**
     * Refreshes the question texts immediately, so this needs the fragment's view to exist
     * already.
     */
    public final void setVenueAddScreen(VenueAddScreen venueAddScreen) {
        this.venueAddScreen = venueAddScreen;
        updateQuestionViews();
    }

    public final AddVenueQuestionFragment.QuestionListener getListener() {
        return listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is either the parent fragment or the hosting activity
        List<QuestionListener> listeners = new ArrayList<>();
        // The parent fragment is checked before the activity, so when both implement the interface
        // the parent fragment wins.
        for (Object candidate : new Object[]{getParentFragment(), getActivity()}) {
            if (candidate instanceof QuestionListener) {
                listeners.add((QuestionListener) candidate);
            }
        }
        // Null when neither implements QuestionListener; the button clicks then do nothing.
        listener = !listeners.isEmpty() ? kotlin.collections.CollectionsKt.first(listeners) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater yields no view.
        return inflater != null ? inflater.inflate(R.layout.fragment_addvenuequestion, container, false) : null;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The circle behind the category icon is tinted with the brand colour before it is set as
        // the background.
        Drawable answerDrawable = Branding.getDrawable(getActivity(), R.drawable.vector_circle_white_stroke);
        ImageLoaderUtils.tint(Branding.getBrandColor(getContext()), answerDrawable);
        ((ImageView)findCachedView(R.id.ivCategory)).setBackground(answerDrawable);

        ((Button)findCachedView(R.id.btnNo)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The listener is read at click time, so the current attachment decides who is
                // told.
                QuestionListener questionListener = AddVenueQuestionFragment.this.getListener();
                if (questionListener != null) {
                    questionListener.onScreenAnswered(AddVenueQuestionFragment.this.getVenueAddScreen(), false);
                }

            }
        }));

        ((Button)findCachedView(R.id.btnYes)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                QuestionListener questionListener = AddVenueQuestionFragment.this.getListener();
                if (questionListener != null) {
                    questionListener.onScreenAnswered(AddVenueQuestionFragment.this.getVenueAddScreen(), true);
                }

            }
        }));

        ((Button)findCachedView(R.id.btnSkip)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                QuestionListener questionListener = AddVenueQuestionFragment.this.getListener();
                if (questionListener != null) {
                    questionListener.onScreenSelected(AddVenueQuestionFragment.this.getVenueAddScreen());
                }

            }
        }));
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Read before setVenueAddScreen, because updateQuestionViews formats venueName into
            // the question text.
            venueName = arguments.getString(AddVenueQuestionFragment.Companion.getVenueNameKey());

            this.setVenueAddScreen((VenueAddScreen) arguments.getParcelable(AddVenueQuestionFragment.Companion.getVenueAddScreenKey()));

            Photo photo = (Photo) arguments.getParcelable(AddVenueQuestionFragment.Companion.getCategoryIconKey());
            if (photo != null) {
                // The icon is requested at 72 dp converted to pixels, both wide and high.
                int iconSize = Branding.dpToPx(72);
                // No placeholder is shown while loading; Glide's into(width, height) returns a
                // Future of the decoded drawable.
                Future future = Glide.with(this.getContext()).load(photo).placeholder((Drawable) null)
                        .into(iconSize, iconSize);
                // The Future is turned into an Observable; on success the drawable is tinted and
                // shown, on failure PhotoErrorHandler logs it with the same size and photo.
                iconSubscription = ObservableExtensionsKt.applySchedulers(FutureExtensionsKt.toObservable((Future<Object>)future))
                        .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onIconLoaded((com.bumptech.glide.load.resource.drawable.GlideDrawable) o);
                    }

                    public final void onIconLoaded(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
                        ImageLoaderUtils.tint(Branding.getBrandColor(getContext()), (Drawable) drawable);
                        ((ImageView)findCachedView(R.id.ivCategory)).setImageDrawable((Drawable) drawable);
                    }
                        }, new PhotoErrorHandler(iconSize, photo));
            }
        }
    }

    /**
     * The message line is hidden first so that only the PRIVATE screen shows it. Skip is visible
     * for SUPERVENUE and CHAIN but hidden for PRIVATE. With a null screen or any other value, only
     * the message is hidden and the other texts stay as they were.
     */
    private final void updateQuestionViews() {
        ((TextView)findCachedView(R.id.tvMessage)).setVisibility(View.GONE);
        VenueAddScreen screen = this.venueAddScreen;
        if (screen != null) {
            switch(screen) {
                case SUPERVENUE:
                    // Each screen also replaces the hosting activity's title.
                    getActivity().setTitle((CharSequence) getString(R.string.inside_of_title));
                    ((TextView)findCachedView(R.id.tvQuestion)).setText((CharSequence) getString(R.string.addvenuequestion_supervenue_question, new Object[]{venueName}));
                    ((Button)findCachedView(R.id.btnNo)).setText((CharSequence) getString(R.string.no));
                    ((Button)findCachedView(R.id.btnYes)).setText((CharSequence) getString(R.string.yes));
                    ViewExtensions.setVisible((View) ((Button)findCachedView(R.id.btnSkip)), true);
                    break;
                case CHAIN:
                    getActivity().setTitle((CharSequence) getString(R.string.chain_or_franchise_title));
                    ((TextView)findCachedView(R.id.tvQuestion)).setText((CharSequence) getString(R.string.addvenuequestion_chain_question, new Object[]{venueName}));
                    ((Button)findCachedView(R.id.btnNo)).setText((CharSequence) getString(R.string.add_chain_no));
                    ((Button)findCachedView(R.id.btnYes)).setText((CharSequence) getString(R.string.add_chain_yes));
                    ViewExtensions.setVisible((View) ((Button)findCachedView(R.id.btnSkip)), true);
                    break;
                case PRIVATE:
                    getActivity().setTitle((CharSequence) getString(R.string.privacy_title));
                    ((TextView)findCachedView(R.id.tvQuestion)).setText((CharSequence) getString(R.string.addvenuequestion_private_question, new Object[]{venueName}));
                    ((TextView)findCachedView(R.id.tvMessage)).setText((CharSequence) getString(R.string.private_venue_explanation));
                    ((TextView)findCachedView(R.id.tvMessage)).setVisibility(View.VISIBLE);
                    ((Button)findCachedView(R.id.btnNo)).setText((CharSequence) getString(R.string.addvenuequestion_is_private));
                    ((Button)findCachedView(R.id.btnYes)).setText((CharSequence) getString(R.string.addvenuequestion_is_public));
                    // Privacy must be answered, so it offers no skip.
                    ViewExtensions.setVisible((View) ((Button)findCachedView(R.id.btnSkip)), false);
                    break;
                default:
                    break;
            }
        }
    }

    public static final String getLogTag() {
        return logTag;
    }

    public static final String getVenueAddScreenKey() {
        return venueAddScreenKey;
    }

    public static final String getCategoryIconKey() {
        return categoryIconKey;
    }

    public static final String getVenueNameKey() {
        return venueNameKey;
    }

    /**
     * Returns null while the fragment has no view; otherwise looks the id up once in the view
     * hierarchy and caches the result, re-querying later if it was null.
     */
    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap();

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache () {
        if (viewCache != null) viewCache.clear();
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        // A recreated view has new View objects, so stale cached ones from the destroyed hierarchy
        // must not be reused.
        clearViewCache();
        if (iconSubscription != null) {
            // Cancelling stops a late icon result from touching views that no longer exist.
            iconSubscription.unsubscribe();
            iconSubscription = null;
        }
    }

    static public final class Companion {

        private Companion() {}

        /**
         * Lets the static key initialisers read logTag through the Companion instance.
         */
        public static final String logTagOf(Companion companion) {
            return companion.readLogTag();
        }

        private final String readLogTag() {
            return AddVenueQuestionFragment.getLogTag();
        }

        public final String getVenueAddScreenKey() {
            return AddVenueQuestionFragment.getVenueAddScreenKey();
        }

        public final String getCategoryIconKey() {
            return AddVenueQuestionFragment.getCategoryIconKey();
        }

        public final String getVenueNameKey() {
            return AddVenueQuestionFragment.getVenueNameKey();
        }

        /**
         * The screen is always stored; the photo and venue name are stored only when non-null, so
         * a missing photo skips the icon load and a missing name leaves venueName null.
         */
        public final AddVenueQuestionFragment newInstance(VenueAddScreen venueAddScreen, Photo photo, String venueName) {
            AddVenueQuestionFragment fragment = new AddVenueQuestionFragment();
            Bundle args = new Bundle();
            args.putParcelable(this.getVenueAddScreenKey(), (Parcelable)venueAddScreen);
            if (photo != null) {
                args.putParcelable(AddVenueQuestionFragment.Companion.getCategoryIconKey(), (Parcelable)photo);
            }

            if (venueName != null) {
                args.putString(AddVenueQuestionFragment.Companion.getVenueNameKey(), venueName);
            }

            fragment.setArguments(args);
            return fragment;
        }
    }
}

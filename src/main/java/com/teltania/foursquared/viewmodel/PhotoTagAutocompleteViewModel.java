/*
 * Holds the state of a photo tag picker and turns typed text into taste suggestions fetched from
 * the API. Observable properties carry the query, the photo, its existing tags, the chosen tastes
 * and tags, the latest suggestions and two flags. They are parcelled in one fixed order so the
 * screen state can be rebuilt. Typing flows from bindSearchInput through a debounce into
 * requestSuggestions, then extractTastes, then setTasteSuggestions, and bindAdapter turns the
 * current state into header, tag and taste rows. Toggling a tag or taste, or replacing the photo
 * tags, recomputes canAddTastes, which stops additions once the count reaches ten.
 */
package com.teltania.foursquared.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.app.support.ObservableProperty;
import com.ixtaren.common.app.support.LifecycleCallbacks;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Photo.Tag;
import com.ixtaren.lib.types.PhotoTagAutocompleteResponse;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest2;
import com.teltania.foursquared.R;
import com.teltania.foursquared.adapter.PhotoTagAutocompleteAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.ixtaren.common.util.ListUtils;
import com.ixtaren.common.util.UserUtils;

import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PhotoTagAutocompleteViewModel extends BaseViewModel implements Parcelable {

    /**
     * Rebuilds an instance through the Parcel constructor, which, unlike the public constructor,
     * sets no context.
     */
    public static final Creator<PhotoTagAutocompleteViewModel> CREATOR = new Creator<PhotoTagAutocompleteViewModel>() {
        @Override
        public PhotoTagAutocompleteViewModel createFromParcel(Parcel in) {
            return new PhotoTagAutocompleteViewModel(in);
        }

        @Override
        public PhotoTagAutocompleteViewModel[] newArray(int size) {
            return new PhotoTagAutocompleteViewModel[size];
        }
    };

    /**
     * Sent as the first argument of every autocomplete request, separately from the typed text
     * held in searchText.
     */
    public ObservableProperty<String> queryText = new ObservableProperty<>();
    public ObservableProperty<Photo> photo = new ObservableProperty<>();
    public ObservableProperty<List<Tag>> photoTags = new ObservableProperty<>(new ArrayList<Tag>());
    /**
     * Holds the last query sent; an empty value makes bindAdapter show the current tags and
     * headers, not just suggestions.
     */
    public ObservableProperty<String> searchText = new ObservableProperty<>("");
    /**
     * toggleTaste and toggleTag edit this list and selectedTags in place through get() rather than
     * calling set.
     */
    public ObservableProperty<List<Taste>> selectedTastes = new ObservableProperty<>(new ArrayList<Taste>());
    public ObservableProperty<List<Tag>> selectedTags = new ObservableProperty<>(new ArrayList<Tag>());
    public ObservableProperty<List<Taste>> tasteSuggestions = new ObservableProperty<>(new ArrayList<Taste>());
    public ObservableProperty<Boolean> canAddTastes = new ObservableProperty<>(true);
    public ObservableProperty<Boolean> emptyStateVisible = new ObservableProperty<>(false);

    public PhotoTagAutocompleteViewModel(Context context) {
        setContext(context);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one without the other
     * shifts every later field.
     */
    protected PhotoTagAutocompleteViewModel(Parcel in) {
        queryText.set(in.readString());
        photo.set((Photo) in.readParcelable(Photo.class.getClassLoader()));
        photoTags.set(in.createTypedArrayList(Tag.CREATOR));
        searchText.set(in.readString());
        selectedTastes.set(in.createTypedArrayList(Taste.CREATOR));
        selectedTags.set(in.createTypedArrayList(Tag.CREATOR));
        tasteSuggestions.set(in.createTypedArrayList(Taste.CREATOR));
        // Booleans travel as ints, 1 for true and 0 for false.
        canAddTastes.set(in.readInt() == 1);
        emptyStateVisible.set(in.readInt() == 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(queryText.get());
        dest.writeParcelable(photo.get(), flags);
        dest.writeTypedList(photoTags.get());
        dest.writeString(searchText.get());
        dest.writeTypedList(selectedTastes.get());
        dest.writeTypedList(selectedTags.get());
        dest.writeTypedList(tasteSuggestions.get());
        dest.writeInt(canAddTastes.get() ? 1 : 0);
        dest.writeInt(emptyStateVisible.get() ? 1 : 0);
    }

    /**
     * Lists all nine properties, in the same order as the parcel fields.
     */
    public ObservableProperty[] getProperties() {
        return new ObservableProperty[]{
                queryText, photo, photoTags, searchText, selectedTastes, selectedTags, tasteSuggestions, canAddTastes, emptyStateVisible
        };
    }

    /**
     * True when at least one taste or one tag is selected.
     */
    public boolean hasSelections() {
        return (!ListUtils.isEmpty(getSelectedTastes())) || (!ListUtils.isEmpty(getSelectedTags()));
    }

    //region Private Helpers

    private Boolean isTagUnselected(Tag tag) {
        // Membership uses Tag.equals through List.contains, so an equal but distinct Tag counts as
        // selected.
        return !getSelectedTags().contains(tag);
    }

    private Boolean isTasteUnselected(Taste taste) {
        return !getSelectedTastes().contains(taste);
    }

    // Returns a list of tags that are not yet selected
    private List<Tag> getAvailableTags() {

        // Photo tags not in selectedTags, in their original order; for tags [a, b, c] with b
        // selected this gives [a, c].
        return new ArrayList<>(ListUtils.filter(
                getPhotoTags(),
                tag -> isTagUnselected(tag)));

    }

    /**
     * Counts selected tastes plus unselected photo tags; selected tags are not counted. With 3
     * tastes and 6 unselected tags the count is 9 and adding is allowed; one more taste makes 10
     * and turns it off.
     */
    private void updateCanAddTastes() {
        int selectedTagCount = getSelectedTastes().size() + getAvailableTags().size();
        boolean canAddTags = (selectedTagCount < 10);
        setCanAddTastes(canAddTags);
    }

    /**
     * Collects the ids of selected tastes followed by the taste ids of unselected photo tags, in
     * that order, for the autocomplete request.
     */
    private List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        if (!ListUtils.isEmpty(getSelectedTastes())) {
            ids.addAll(ListUtils.map(getSelectedTastes(), Taste::getId));
        }
        if (!ListUtils.isEmpty(getAvailableTags())) {
            ids.addAll(ListUtils.map(getAvailableTags(), Tag::getTasteId));
        }
        return ids;

    }

    /**
     * Takes a raw List so it can filter the buffered text lists; null or empty gives false.
     */
    private static Boolean isNonEmpty(List list) {
        return list != null && list.size() > 0;
    }

    private Observable<ApiResponse<PhotoTagAutocompleteResponse>> requestSuggestions(List eventList) {
        // Only the newest text in a burst is used, so a buffer of ["p", "pi", "piz"] queries
        // "piz". The text is stored as searchText before the request is built, and getPhoto() must
        // already be set because its id is read here.
        final String query = ((CharSequence) eventList.get(eventList.size() - 1)).toString();

        //Set search text
        setSearchText(query);

        //Create request
        ApiRequest2 request = FoursquareApi.getPhotoTagAutocompleteRequest(getQueryText(),
                getPhoto().getId(), query, getSelectedIds(), 15);

        //Return the request
        return RequestExecutor.getInstance().observe(request);
    }

    /**
     * Expects a non-null response. A missing result or taste list returns null and shows the empty
     * state only when searchText is non-empty, so a blank initial load with no results shows
     * nothing. Otherwise it hides the empty state and returns the tastes.
     */
    private List extractTastes(ApiResponse<PhotoTagAutocompleteResponse> result) {
        //if the result is null or the response is null, just return null
        if (result.getResult() == null
                || result.getResult().getTastes() == null) {
            setEmptyStateVisible(TextUtils.isEmpty(getSearchText()) == false);
            return null;
        }

        //If the result is non-null
        setEmptyStateVisible(false);
        return result.getResult().getTastes();
    }


    //endregion

    //region Public Setters

    public void setCanAddTastes(Boolean canAdd) {
        canAddTastes.set(canAdd);
    }

    public void setEmptyStateVisible(Boolean visible) {
        emptyStateVisible.set(visible);
    }

    public void setPhotoTags(List<Tag> _photoTags) {
        // Replacing the tags changes the unselected tag count, so the add limit is recomputed.
        photoTags.set(_photoTags);
        updateCanAddTastes();
    }

    public void setPhoto(Photo _photo) {
        photo.set(_photo);
    }

    public void setSearchText(String text) {
        searchText.set(text);
    }

    /**
     * May receive null from extractTastes when a response has no tastes.
     */
    public void setTasteSuggestions(List<Taste> _tasteSuggestions) {
        tasteSuggestions.set(_tasteSuggestions);
    }

    public void setQueryText(String text) {
        queryText.set(text);
    }

    /**
     * Adds the tag if absent and removes it if present, matching by equals, then recomputes the
     * add limit.
     */
    public void toggleTag(Tag tag) {
        if (getSelectedTags().contains(tag)) {
            getSelectedTags().remove(tag);
        } else {
            getSelectedTags().add(tag);
        }

        updateCanAddTastes();
    }

    //endregion

    //region Public Getters
    public Boolean getCanAddTastes() {
        return canAddTastes.get();
    }

    public List<Taste> getSelectedTastes() {
        return selectedTastes.get();
    }

    public List<Tag> getPhotoTags() {
        return photoTags.get();
    }

    public Photo getPhoto() {
        return photo.get();
    }

    public String getSearchText() {
        return searchText.get();
    }

    public List<Tag> getSelectedTags() {
        return selectedTags.get();
    }

    public List<Taste> getTasteSuggestions() {
        return tasteSuggestions.get();
    }

    public String getQueryText() {
        return queryText.get();
    }

    //endregion

    //region Public Transformers

    /**
     * Asks for the suggestions of an empty query, so the list has suggestions before anything is
     * typed. A failed request leaves the suggestions as they are.
     */
    public void loadInitialTastes() {
        // A one-element list holding "" stands in for a buffered text event, so requestSuggestions
        // can take its last element as usual.
        requestSuggestions(Collections.singletonList(""))
                .map(this::extractTastes)
                .subscribe(this::setTasteSuggestions, throwable -> { });
    }

    /**
     * Wires an EditText to the suggestion list for as long as the owner's lifecycle allows.
     * share() makes buffer and debounce use one text-change stream, and each buffer closes once
     * the text has stayed unchanged for 150 ms.
     */
    public void bindSearchInput(EditText entityView, LifecycleCallbacks owner) {

        // Search text view changes
        Observable<CharSequence> searchText = RxTextView.textChanges(entityView).share();

        // Typing "a", "ab" and "abc" within 150 ms of each other yields one buffer of all three; a
        // 150 ms pause then emits it. switchMap drops a pending request when a newer buffer
        // arrives, so older results never replace newer ones. A failed request becomes an empty
        // stream, which keeps the binding alive.
        searchText
                // Debounce up to 150 ms between changes
                .buffer(searchText.debounce(150L, TimeUnit.MILLISECONDS))

                // Ignore when nothing changed
                .filter(PhotoTagAutocompleteViewModel::isNonEmpty)

                // Tie to the owner's lifecycle
                .compose(owner.<List<CharSequence>>bindToLifecycle())

                .observeOn(Schedulers.io())

                // Make the request
                .switchMap(eventList -> requestSuggestions(eventList)
                        .onErrorResumeNext(Observable.<ApiResponse<PhotoTagAutocompleteResponse>>empty()))

                // Pull out tastes from response
                .map(this::extractTastes)

                // Update tastes
                .subscribe(this::setTasteSuggestions);
    }

    /**
     * Rebuilds every adapter row from the current state. With no search text it shows a header
     * with the remaining count, the unselected photo tags and the selected tastes, then a
     * suggestions header. Unselected suggestions follow only while adding is allowed, so with
     * search text only those suggestion rows appear.
     */
    public void bindAdapter(PhotoTagAutocompleteAdapter adapter) {
        // Unselected tastes
        List<Taste> unselectedSuggestions = new ArrayList<>(ListUtils.filter(
                getTasteSuggestions(),
                taste -> isTasteUnselected(taste)));

        // Adapter items
        List<PhotoTagAutocompleteAdapter.AutocompleteItem> adapterItems = new ArrayList<>();

        // If we have no search text
        if (TextUtils.isEmpty(getSearchText())) {

            List<Taste> selectedTastes = getSelectedTastes();
            List<Tag> photoTags = getAvailableTags();

            //Add current tags if available
            if (selectedTastes.size() + photoTags.size() > 0) {
                final String title = getContext().getString(R.string.photo_tags_current_title);
                // The remaining count is 10 minus tastes and tags; 4 selected tastes and 3
                // unselected tags give 3.
                final String subtitle = getContext()
                        .getString(
                                R.string.photo_tags_remaining,
                                10 - (selectedTastes.size() + photoTags.size())
                        );

                adapterItems.add(new PhotoTagAutocompleteAdapter.HeaderItem(title, subtitle));
                for (Tag tag : photoTags) {
                    // A tag counts as the current user's if they own the photo or added the tag.
                    boolean tagIsYours = (UserUtils.isCurrentUser(getPhoto().getUser())
                            || UserUtils.isCurrentUser(tag.getUser()));
                    adapterItems.add(new PhotoTagAutocompleteAdapter.PhotoTagItem(tag, tagIsYours));
                }
                for (Taste taste : selectedTastes) {
                    // Selected tastes are shown as selected (true); suggestion rows below use
                    // false.
                    adapterItems.add(new PhotoTagAutocompleteAdapter.TasteItem(taste, true));
                }
            }

            //Add the suggestions header if we're below the maximum limit and have unselected suggestions
            if (getCanAddTastes() && !ListUtils.isEmpty(unselectedSuggestions)) {
                final String title = getContext().getString(R.string.photo_tags_suggestions_title);
                adapterItems.add(new PhotoTagAutocompleteAdapter.HeaderItem(title, null));
            }
        }

        //Add tastes
        if (getCanAddTastes()) {
            // Once the limit is reached, all suggestion rows are left out.
            for (Taste taste : unselectedSuggestions) {
                adapterItems.add(new PhotoTagAutocompleteAdapter.TasteItem(taste, false));
            }
        }

        //Update adapter items
        adapter.setItems(adapterItems);
    }

    /**
     * Removing a taste is always allowed, while adding one only happens below the limit; the limit
     * is recomputed either way.
     */
    public void toggleTaste(Taste taste) {
        if (getSelectedTastes().contains(taste)) {
            getSelectedTastes().remove(taste);
        } else {
            if (getCanAddTastes()) {
                getSelectedTastes().add(taste);
            }
        }
        updateCanAddTastes();
    }

    //endregion
}

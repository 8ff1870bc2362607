/*
 * Keeps a category tree loaded from the categories API and derives the list to show from either a
 * selected category or a search query. loadCategories fetches the tree, and categoriesCallback
 * stores it through setAllCategories. That method walks the tree breadth-first, giving image-less
 * children their parent's image and mapping each child id to its parent. Selecting a category
 * shows its children, a non-empty query clears the selection and shows matching descendants ranked
 * by TextMatch.rank, and selectCategory moves one level up through the parent map. Only the query
 * and the tree are parceled.
 */
package com.ixtaren.common.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.util.TextMatch;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.CategoriesResponse;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Group;
import com.ixtaren.location.LocationHistory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AutocompleteCategoryViewModel extends BaseViewModel implements Parcelable {

    public static final String PROPERTY_ALL_CATEGORIES = "ALL_CATEGORIES";
    public static final String PROPERTY_QUERY = "QUERY";
    public static final String PROPERTY_VISIBLE_CATEGORIES = "VISIBLE_CATEGORIES";
    public static final String PROPERTY_REQUEST_ERROR = "REQUEST_ERROR";
    public static final String PROPERTY_LOADING_CATEGORIES = "LOADING_CATEGORIES";


    /**
     * Top-level categories; every deeper category is reached through getChildCategories.
     */
    private Group<Category> allCategories;
    private Category selectedCategory;
    private String query;
    /**
     * Replaced rather than mutated each time updateVisibleCategories runs.
     */
    private List<Category> visibleCategories;
    /**
     * Maps a child category's id to its direct parent, so top-level categories have no entry;
     * stays null until setAllCategories runs.
     */
    private HashMap<String, Category> categoriesById;
    private ApiError requestError;

    public AutocompleteCategoryViewModel(Context context) {
        super();
        setContext(context);

        visibleCategories = new ArrayList<>();
    }

    /**
     * Reads the query and then the tree, matching the order writeToParcel writes them.
     */
    public AutocompleteCategoryViewModel(Parcel in) {
        super(in);

        query = in.readString();
        allCategories = in.readParcelable(Group.class.getClassLoader());
    }

    public static final Creator<AutocompleteCategoryViewModel> CREATOR = new Creator<AutocompleteCategoryViewModel>() {
        @Override
        public AutocompleteCategoryViewModel createFromParcel(Parcel in) {
            return new AutocompleteCategoryViewModel(in);
        }

        @Override
        public AutocompleteCategoryViewModel[] newArray(int size) {
            return new AutocompleteCategoryViewModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(query);
        dest.writeParcelable(allCategories, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ApiError getRequestError() {
        return requestError;
    }

    public Group<Category> getAllCategories() {
        return allCategories;
    }

    public List<Category> getVisibleCategories() {
        return visibleCategories;
    }

    /**
     * Set the query. Will search allCategories for items whose short name
     * contains the query
     *
     * @param localQuery The query to search with
     */
    public void setQuery(String localQuery) {
        // query is assigned before the comparison, so an equal string returns early with no
        // notification. When the old query was null the early return is skipped, so setting null
        // over null still notifies and recomputes.
        String oldQuery = query;
        query = localQuery;

        if (oldQuery != null && oldQuery.equals(localQuery)) {
            return;
        }

        notifyPropertyChanged(PROPERTY_QUERY);

        // A non-empty query switches from browsing a selected category to searching, while an
        // empty one keeps the selection so its children show again.
        if (!TextUtils.isEmpty(query)) {
            selectedCategory = null;
        }

        updateVisibleCategories();
    }

    public String getQuery() {
        return query;
    }

    public Category getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Visible categories is derived from query and allCategories
     */
    private void updateVisibleCategories() {
        // Does nothing before categories arrive. Otherwise the selected category's children come
        // first, then all top-level categories for an empty query, and the search results in every
        // other case.
        if (allCategories != null) {

            if (selectedCategory != null) {
                visibleCategories = selectedCategory.getChildCategories();
            } else if (TextUtils.isEmpty(query) || query.length() < 1) {
                // no query: show all top-level categories
                visibleCategories = new ArrayList<Category>();
                for (Category c : allCategories) {
                    visibleCategories.add(c);
                }
            } else {
                visibleCategories = filterCategories(query, allCategories);
            }

            notifyPropertyChanged(PROPERTY_VISIBLE_CATEGORIES);
        }
    }

    /**
     * Filter categories
     * @param query the query
     * @param categories the categories
     * @return the search results
     */
    public static List<Category> filterCategories(String query, Group<Category> categories) {

        // Only descendants are tested, so top-level categories never appear in the results: with
        // Food containing Pizza Place, the query "piz" returns Pizza Place, but "food" does not
        // match Food itself.
        List<Category> ret = new ArrayList<>(10);

        // level order traversal
        String canonicalQuery = query.toLowerCase();

        // array list is better than linked list for iterating
        List<Category> toProcess = new ArrayList<Category>(categories.size()*2);
        toProcess.addAll(categories);

        // traverse tree
        for (int i = 0; i < toProcess.size(); i++) {
            // toProcess grows while it is read, so the index loop visits newly appended children
            // level by level; iterating it with an iterator would throw
            // ConcurrentModificationException on the add.
            for (Category child : toProcess.get(i).getChildCategories()) {
                if (child.getShortName().toLowerCase().contains(canonicalQuery)) {
                    ret.add(child);
                }
                toProcess.add(child);
            }
        }

        // Collections.sort is stable, so categories with equal rank keep traversal order, with
        // shallower matches ahead of deeper ones.
        Comparator<Category> relevanceComparator = queryRelevanceComparator(query);
        Collections.sort(ret, relevanceComparator);

        return ret;
    }

    /**
     * Comparator for ordering the category search results for query string
     * @param query search query
     * @return A comparator for ordering match results
     */
    public static Comparator<Category> queryRelevanceComparator(final String query) {

        // Orders by ascending TextMatch.rank of the short names, so a smaller rank sorts first;
        // the query is captured as given, not lower-cased.
        Comparator<Category> ret = new Comparator<Category>() {

            @Override
            public int compare(Category lhs, Category rhs) {
                int lhsRelevance = TextMatch.rank(query, lhs.getShortName());
                int rhsRelevance = TextMatch.rank(query, rhs.getShortName());

                return lhsRelevance - rhsRelevance;
            }
        };

        return ret;
    }

    /**
     * Stores the tree and refreshes the visible list only for a 200 with a non-null category list.
     * A null result returns null without touching requestError. Any other result records the
     * response's error, or NO_ERROR if it has none, and notifies PROPERTY_REQUEST_ERROR.
     */
    final Func1<ApiResponse<CategoriesResponse>, Group<Category>> categoriesCallback = new Func1<ApiResponse<CategoriesResponse>, Group<Category>>() {
        @Override
        public Group<Category> call(ApiResponse<CategoriesResponse> categoriesApiResponse) {
            CategoriesResponse categoriesResponse = categoriesApiResponse.getResult();

            Group<Category> ret = null;

            if (categoriesResponse != null) {
                if (categoriesApiResponse.getStatusCode() == 200 && categoriesResponse.getCategories() != null) {
                    setAllCategories(categoriesResponse.getCategories());
                    updateVisibleCategories();
                    ret = allCategories;
                }

                else {

                    if (categoriesApiResponse.getError() != null) {
                        requestError = categoriesApiResponse.getError();
                    }

                    else {
                        requestError = ApiError.NO_ERROR;
                    }

                    notifyPropertyChanged(PROPERTY_REQUEST_ERROR);
                }
            }

            return ret;
        }
    };

    public Observable<Group<Category>> loadCategories() {

        // The request is built from the last known location and the default locale's country code.
        FoursquareLocation loc = LocationHistory.getLastLocation();
        String Cc = Locale.getDefault().getCountry();

        ApiRequests.CategoriesRequest categoriesRequest = new ApiRequests.CategoriesRequest(loc, Cc);
        // Cold: nothing is fetched until subscription, and each call builds a fresh request. The
        // loading flag is raised on subscribe and cleared on completion or error.
        Observable<Group<Category>> req = ApiClient.getInstance().<CategoriesResponse>observe(categoriesRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                       @Override
                       public void call() {
                           setFlag(PROPERTY_LOADING_CATEGORIES, true);
                       }
                   }
                ).doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            setFlag(PROPERTY_LOADING_CATEGORIES, false);
                        }
                    }
                ).map(categoriesCallback);

        return req;
    }

    /**
     * Set all of the categories.
     * @param categories The new categories list. Will build the categoriesById map and set fields
     */
    public void setAllCategories(Group<Category> categories) {
        allCategories = categories;

        // build map from each child category's ID to its parent category
        categoriesById = new HashMap<>();
        // Null or empty input still replaces the map and notifies, so parent links from an earlier
        // tree do not survive.
        if (categories == null || categories.isEmpty()) {
            notifyPropertyChanged(PROPERTY_ALL_CATEGORIES);
            return;
        }

        List<Category> toProcess = new ArrayList<Category>(categories.size()*2);
        toProcess.addAll(categories);

        Category category;
        // traverse tree
        for (int i = 0; i < toProcess.size(); i++) {
            // Each category's children are mapped to it and queued; an id met twice keeps the last
            // parent found.
            category = toProcess.get(i);

            for (Category child : category.getChildCategories()) {

                // A child with no image takes its parent's image, while a parent without one
                // passes nothing down.
                if (child.getImage() == null) {
                    if (category.getImage() != null) {
                        child.setIcon(category.getImage());
                    }
                }

                // put in hash
                categoriesById.put(child.getId(), category);
                toProcess.add(child);
            }
        }

        notifyPropertyChanged(PROPERTY_ALL_CATEGORIES);
    }

    /**
     * Clears the query and notifies it every time, but recomputes visible categories only when the
     * selection is a different object, so reselecting the same instance leaves the list as it was.
     */
    public void setSelectedCategory(Category category) {
        Category oldCategory = selectedCategory;
        selectedCategory = category;
        query = null;
        notifyPropertyChanged(PROPERTY_QUERY);

        // if selected category changed, update visible categories
        if (oldCategory != selectedCategory) {
            updateVisibleCategories();
        }
    }

    /**
     * Select the parent of the given category, looked up by its id.
     * @param category The category
     */
    public void selectCategory(Category category) {
        // Requires setAllCategories to have run first, since categoriesById is created there. A
        // top-level category has no entry, so the selection becomes null and, with the query
        // cleared, all top-level categories show.
        if (categoriesById.containsKey(category.getId())) {
            setSelectedCategory(categoriesById.get(category.getId()));
        } else {
            setSelectedCategory(null);
        }
    }

    /**
     * The screen that hears this view model's changes.
     */
    public void setCallback(com.ixtaren.common.app.support.ViewModelListener callback) {
        setListener(callback);
    }

    /**
     * Whether the categories have arrived.
     */
    public boolean isLoaded() {
        // True once setAllCategories has stored a non-null group, even an empty one.
        return allCategories != null;
    }

    /**
     * Tells the screen every property again, so it redraws from this state.
     */
    public void refresh() {
        notifyAllProperties();
    }

    /**
     * The request that loads the categories into this view model, see {@link #loadCategories()}.
     */
    public Observable<Group<Category>> getCategoriesRequest() {
        // Each call returns a new request that has not been subscribed.
        return loadCategories();
    }

    @Override
    public void notifyAllProperties() {
        // Adds this class's four properties after whatever the base class announces.
        super.notifyAllProperties();

        notifyPropertyChanged(PROPERTY_QUERY);
        notifyPropertyChanged(PROPERTY_ALL_CATEGORIES);
        notifyPropertyChanged(PROPERTY_VISIBLE_CATEGORIES);
        notifyPropertyChanged(PROPERTY_REQUEST_ERROR);
    }
}

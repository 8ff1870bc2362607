/*
 * Provides a taste search screen whose search box reports queries and results through
 * InstantSearchListener, shown as a taste wall in the list header. Results are kept in tastes, and
 * refreshList builds a new MergeAdapter around a header from buildHeaderView whenever they change.
 * In multi-select mode toggled tastes collect in selectedTastes and a menu action returns them as
 * the activity result; otherwise each toggle follows or unfollows at once, and the failure
 * callbacks flip the chip back. onActivityCreated reads the mode from the arguments, then sets up
 * the search box and the list, which needs the view to exist.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.analytics.TrackingEvents.Tastes;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TasteSuggestionsResponse;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.teltania.foursquared.util.TagColors;
import com.teltania.foursquared.widget.InstantSearchListener;
import com.teltania.foursquared.widget.TasteAutoCompleteEditText;
import com.teltania.foursquared.widget.TasteChipGroup;
import com.teltania.foursquared.widget.TasteWallLayout;

import java.util.ArrayList;

public class TasteSearchFragment extends BaseListFragment implements InstantSearchListener {
    private static final String                           TAG               = TasteSearchFragment.class
                                                                                    .getSimpleName();
    /**
     * Boolean argument that turns on multi-select; read in onActivityCreated with a default of
     * false.
     */
    public static final String                            EXTRA_MULTISELECT = TAG
                                                                                    + ".EXTRA_MULTISELECT";
    /**
     * Result extra holding the ArrayList of tastes picked in multi-select mode.
     */
    public static final String                            EXTRA_SELECTED_TASTES = TAG
                                                                                    + ".EXTRA_SELECTED_TASTES";

    /**
     * Rebuilt by each refreshList call, so it holds at most the header view.
     */
    private com.commonsware.cwac.merge.MergeAdapter adapter;
    private TextView                                      emptyText;
    /**
     * Tastes picked in multi-select mode; created once in onActivityCreated and kept across
     * searches, and shown first on the wall.
     */
    private ArrayList<Taste>                              selectedTastes;
    private TasteAutoCompleteEditText                     searchEditText;
    /**
     * Assigned each time buildHeaderView inflates a header, so the follow callbacks act on the
     * wall shown most recently; it stays null until then.
     */
    private TasteWallLayout                               tasteWall;
    private boolean                                       multiSelect;

    /**
     * Tapping the search box refocuses it and brings up the keyboard.
     */
    private View.OnClickListener                          searchClickListener = this::onClearClick;

    /**
     * Run through postDelayed from focusSearchBox, so it executes on the UI thread after the
     * delay.
     */
    void showKeyboard() {
        KeyboardUtils.showSoftKeyboard( getActivity(), searchEditText );
    }

    void onClearClick( View v ) {
        focusSearchBox();
    }

    /**
     * Current search results; null until the first query arrives and replaced with an empty group
     * whenever a query is entered, cleared or has no results.
     */
    private Group<Taste>                                  tastes;
    /**
     * Last entered query, used in the no-results message.
     */
    private String                                        query;
    /**
     * In multi-select mode toggles only change selectedTastes, with no server calls; otherwise
     * they follow or unfollow at once and are tracked.
     */
    private TasteChipGroup.TasteChipHandler<Taste>        tasteWallListener = new TasteChipGroup.TasteChipHandler<Taste>() {
                                                                                @Override
                                                                                public void onTasteAdded( Taste taste ) {
                                                                                    if ( multiSelect ) {
                                                                                        selectedTastes
                                                                                                .add( taste );
                                                                                    }
                                                                                    else {
                                                                                        super.onTasteAdded( taste );
                                                                                        TagColors
                                                                                                .followTaste( taste,
                                                                                                        addFollowCallback );

                                                                                        track( Tastes.searchResultFollowToggled(
                                                                                                taste.getId(),
                                                                                                true ) );
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onTasteRemoved( Taste taste ) {
                                                                                    if ( multiSelect ) {
                                                                                        // Removal goes by the Taste's equals method, so it
                                                                                        // matches what buildHeaderView's contains check
                                                                                        // treats as selected.
                                                                                        selectedTastes
                                                                                                .remove( taste );
                                                                                    }
                                                                                    else {
                                                                                        super.onTasteRemoved( taste );
                                                                                        TagColors
                                                                                                .unfollowTaste( taste,
                                                                                                        removeFollowCallback );
                                                                                        track( Tastes.searchResultFollowToggled(
                                                                                                taste.getId(),
                                                                                                false ) );
                                                                                    }
                                                                                }
                                                                            };

    /**
     * On a failed follow, the taste id taken from the request id tells the latest wall which chip
     * to switch back off; the start and finish hooks are empty overrides, so the base versions do
     * not run.
     */
    private ApiCallback<Empty>                            addFollowCallback = new ApiCallback<Empty>() {
                                                                                @Override
                                                                                public void onFail( String requestId, ApiError error, String header, ResponseV2<Empty> data, RequestError type ) {
                                                                                    super.onFail( requestId,
                                                                                            error,
                                                                                            header,
                                                                                            data,
                                                                                            type );
                                                                                    String uniqueId = TagColors
                                                                                            .getTasteId( requestId );
                                                                                    tasteWall
                                                                                            .setTasteOn(
                                                                                                    uniqueId,
                                                                                                    false );
                                                                                }

                                                                                @Override
                                                                                public void onRequestStarted(
                                                                                        String requestId ) {
                                                                                }

                                                                                @Override
                                                                                public void onRequestFinished(
                                                                                        String requestId ) {
                                                                                }

                                                                                @Override
                                                                                public Context getContext() {
                                                                                    return getActivity();
                                                                                }
                                                                            };

    /**
     * On a failed unfollow, the chip for the taste id taken from the request id is switched back
     * on.
     */
    private ApiCallback<Empty>                            removeFollowCallback = new ApiCallback<Empty>() {
                                                                                @Override
                                                                                public void onFail( String requestId, ApiError error, String header, ResponseV2<Empty> data, RequestError type ) {
                                                                                    super.onFail( requestId,
                                                                                            error,
                                                                                            header,
                                                                                            data,
                                                                                            type );
                                                                                    String uniqueId = TagColors
                                                                                            .getTasteId( requestId );
                                                                                    tasteWall
                                                                                            .setTasteOn(
                                                                                                    uniqueId,
                                                                                                    true );
                                                                                }

                                                                                @Override
                                                                                public void onRequestStarted(
                                                                                        String requestId ) {
                                                                                }

                                                                                @Override
                                                                                public void onRequestFinished(
                                                                                        String requestId ) {
                                                                                }

                                                                                @Override
                                                                                public Context getContext() {
                                                                                    return getActivity();
                                                                                }
                                                                            };

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState ) {
        return inflater.inflate( 2130903206, container, false );
    }

    @Override
    public void onViewCreated( View v, Bundle savedInstanceState ) {
        super.onViewCreated( v, savedInstanceState );
        // Only the empty-text view is bound here; the search box is found in setupSearchBox and
        // the wall in buildHeaderView.
        emptyText = (TextView) v.findViewById( 2131821167 );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // Arguments must be set, since they are read without a null check; the options menu exists
        // only in multi-select mode.
        multiSelect = getArguments().getBoolean( EXTRA_MULTISELECT, false );
        setHasOptionsMenu( multiSelect );

        // Created only once, so picks survive if this callback runs again on the same instance.
        if ( selectedTastes == null ) {
            selectedTastes = new ArrayList<Taste>();
        }
        // The search box must be set up before initList, since both rely on the view created
        // above.
        setupSearchBox();
        initList();
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        super.onCreateOptionsMenu( menu, inflater );
        if ( multiSelect ) {
            // Adds a menu item with id 1 that is always shown as an action; onOptionsItemSelected
            // handles that id.
            MenuItem item = menu.add( Menu.NONE, 1, Menu.NONE,
                    2131296530 );
            MenuItemCompat.setShowAsAction( item, MenuItem.SHOW_AS_ACTION_ALWAYS );
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean handled;
        switch ( item.getItemId() ) {
            // Returns the picked tastes with RESULT_OK and closes the activity; other ids go to
            // the base class.
            case 1:
                Intent intent = new Intent();
                intent.putExtra( EXTRA_SELECTED_TASTES, selectedTastes );
                getActivity().setResult( Activity.RESULT_OK, intent );
                getActivity().finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected( item );
        }
        return handled;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    /**
     * Builds a new adapter each time; when buildHeaderView returns null the list is set with an
     * empty adapter.
     */
    @Override
    public void refreshList() {
        super.refreshList();
        adapter = new com.commonsware.cwac.merge.MergeAdapter();
        View header = buildHeaderView();
        if ( header != null ) {
            adapter.addView( header );
        }
        setListAdapter( adapter );
    }

    /**
     * Sets the title only in single-select mode, registers this fragment for search events, and
     * moves focus into the box so typing can start at once.
     */
    private void setupSearchBox() {
        if ( !multiSelect ) {
            getActivity().setTitle( 2131296852 );
        }
        searchEditText = (TasteAutoCompleteEditText) getView().findViewById(
                2131821626 );
        searchEditText.setSearchListener( this );
        searchEditText.requestFocus();
        searchEditText.requestFocusFromTouch();
        searchEditText.setOnClickListener( searchClickListener );
    }

    public void onSearchDone() {
    }

    /**
     * Shows the keyboard 100 ms after the focus request, through showKeyboard.
     */
    private void focusSearchBox() {
        searchEditText.requestFocus();
        searchEditText.postDelayed( this::showKeyboard, 100 );
    }

    /**
     * Returns a header only when there are selections or results; for example, with selected [A]
     * and results [A, B, C], the wall shows A, B, C with A once, as picked tastes come first and
     * results already picked are skipped.
     */
    private View buildHeaderView() {
        View view = null;

        if ( ( selectedTastes != null && selectedTastes.size() > 0 )
                || ( tastes != null && tastes.size() > 0 ) ) {
            LayoutInflater inflater = getLayoutInflater( null );
            view = inflater.inflate( 2130903406,
                    getListView(), false );
            TextView headerText = ( (TextView) view.findViewById( R.id.title ) );
            headerText.setText( getResources().getString(
                    2131297128 ) );

            tasteWall = ButterKnife.findById( view, 2131821170 );

            if ( tasteWall != null ) {
                ArrayList<Taste> allTastes = new ArrayList<>( selectedTastes );

                // In multi-select mode every result is first marked as not on the user, so chips
                // start off and show picks instead of follow state.
                if ( multiSelect ) {
                    for ( Taste taste : tastes ) {
                        taste.setIsOnUser( false );
                    }
                }

                if ( tastes != null ) {
                    for ( Taste taste : tastes ) {
                        if ( !selectedTastes.contains( taste ) ) {
                            allTastes.add( taste );
                        }
                    }
                }
                tasteWall.setTastesWithHandler( allTastes, tasteWallListener );
                // The wall is laid out without horizontal centering in this header.
                tasteWall.setHorizontalCenter( false );
            }
        }

        return view;
    }

    @Override
    public void onSearchResults( FoursquareType foursquareType ) {
        // The result is cast to TasteSuggestionsResponse; a null or empty taste list is treated as
        // no results.
        TasteSuggestionsResponse suggestionsResponse = (TasteSuggestionsResponse) ( ( foursquareType != null ) ? foursquareType
                : null );

        if ( suggestionsResponse != null && suggestionsResponse.getTastes() != null
                && suggestionsResponse.getTastes().size() > 0 ) {
            tastes = suggestionsResponse.getTastes();
        }
        else {
            // No results clear the list and show a message with the last entered query; the
            // message is hidden again by onQueryChanged when the query becomes non-empty, not by a
            // later success.
            tastes = new Group<>();
            emptyText.setText( getString( 2131297123, query ) );
            emptyText.setVisibility( View.VISIBLE );
        }

        // Rebuilds the list so the header reflects the new results.
        refreshList();
    }

    @Override
    public void onSearchCancelled() {
    }

    /**
     * Forwards every focus change to onSearchDone, which is empty here.
     */
    @Override
    public void onSearchFocusChanged( boolean hasFocus ) {
        onSearchDone();
    }

    @Override
    public void onQuerySubmitted( String query ) {
        // Submitting only hides the keyboard; results come through onSearchResults.
        KeyboardUtils.hideSoftKeyboard( getActivity(), new EditText[] { searchEditText } );
    }

    @Override
    public void onQueryChanged( String query ) {
        // An empty query clears results, shows the prompt text and rebuilds the list, which still
        // shows a header when tastes are selected.
        if ( TextUtils.isEmpty( query ) ) {
            tastes = new Group<>();
            emptyText.setText( getString( 2131297122 ) );
            emptyText.setVisibility( View.VISIBLE );

            refreshList();
        }
        else {
            emptyText.setVisibility( View.GONE );
        }
    }

    @Override
    public void onQueryEntered( String query ) {
        // Clears old results and keeps the query for the no-results message; the list is not
        // rebuilt until onSearchResults runs.
        tastes = new Group<>();
        this.query = query;
    }
}

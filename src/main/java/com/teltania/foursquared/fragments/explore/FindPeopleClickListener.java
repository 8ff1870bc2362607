/*
 * Opens the user search screen with an ACTION_SEARCH intent that carries the fragment's current
 * query under SearchManager.QUERY.
 */
package com.teltania.foursquared.fragments.explore;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

import com.teltania.foursquared.SearchUsersActivity;

/**
 * The people row searches people named like the query.
 */
final class FindPeopleClickListener implements View.OnClickListener {

    private final SearchFragment fragment;

    FindPeopleClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SearchUsersActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        // The query is read at tap time, so it matches the text typed last.
        intent.putExtra(SearchManager.QUERY, fragment.query);
        fragment.startActivity(intent);
    }
}

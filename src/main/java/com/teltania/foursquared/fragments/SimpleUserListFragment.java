/*
 * Shows a fixed list of users taken from the fragment arguments, sets an optional title from them
 * as the activity title, and opens a profile screen for the tapped user. onCreate copies the
 * arguments into a UserListArgs holder, and ensureUi, called from onActivityCreated, applies the
 * title and fills a UsersAdapter. Refreshing does nothing, and the options menu stays off unless
 * isMenuEnabled is overridden.
 */
package com.teltania.foursquared.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.widget.UsersAdapter;

public class SimpleUserListFragment extends BaseListFragment {

    public static final String TAG = SimpleUserListFragment.class.getSimpleName();

    /**
     * Both keys are prefixed with UserListFragment's class name, not this class's, so callers must
     * use these constants.
     */
    public static final String EXTRA_TITLE_KEY = UserListFragment.class.getName() + ".INTENT_EXTRA_TITLE";
    public static final String EXTRA_USERS_KEY = UserListFragment.class.getName() + ".INTENT_EXTRA_USERS";

    protected UserListArgs args;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        args = new UserListArgs();

        // Arguments are required, but each key is optional. A missing key leaves that field null.
        if (getArguments().containsKey(EXTRA_TITLE_KEY)) {
            String title = getArguments().getString(EXTRA_TITLE_KEY);
            args.setTitle3(title);
        }

        if (getArguments().containsKey(EXTRA_USERS_KEY)) {
            Group<User> users = getArguments().getParcelable(EXTRA_USERS_KEY);
            args.setUsers(users);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureUi();
    }

    @Override
    public void ensureUi() {
        super.ensureUi();
        // The title is set even when it is null.
        getActivity().setTitle(args.getTitle());

        // Without users, no adapter is set.
        if (args.getUsers() != null) {
            UsersAdapter adapter = new UsersAdapter(getActivity());
            adapter.setItems(args.getUsers());
            setListAdapter(adapter);
        }
    }


    @Override
    public void refresh() {
    }

    @Override
    public boolean isMenuEnabled() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With isMenuEnabled returning false, the superclass menu is never added.
        if (isMenuEnabled()) {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter's items are Users, so the position maps straight to a User. Its id is passed
        // to ProfileFragment through the shell activity.
        User user = (User)l.getItemAtPosition(position);
        Intent intent = FragmentShellActivity.createIntent(getActivity(), ProfileFragment.class);
        intent.putExtra(ProfileFragment.EXTRA_USER_ID, user.getId());

        startActivity(intent);
    }

    /**
     * Plain holder for the list's display values and users. Title and subtitle are returned as
     * CharSequence so they can be passed to setTitle.
     */
    protected static class UserListArgs {
        private String title;
        private String subtitle;

        private String header;
        private String footer;
        private Group<User> users;

        public UserListArgs() {
        }

        public CharSequence getTitle() {
            return title;
        }
        public void setTitle3(String title) {
            this.title = title;
        }

        public CharSequence getSubtitle() {
            return subtitle;
        }
        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public Group<User> getUsers() {
            return users;
        }
        public void setUsers(Group<User> users) {
            this.users = users;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }

        public String getFooter() {
            return footer;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getHeader() {
            return header;
        }
    }
}

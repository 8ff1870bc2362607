package com.teltania.foursquared.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixtaren.common.app.support.BaseActivity;
import com.teltania.foursquared.R;

/**
 * An activity whose content is one fragment, made by createFragment on first start and placed in
 * R.id.main; the fragment gets the intent's extras as its arguments. After recreation the fragment
 * manager's restored instance is kept.
 */
public abstract class FragmentHostActivity extends BaseActivity {

    /**
     * The fragment to host.
     */
    protected abstract Fragment createFragment();

    /**
     * True when this screen answers the search key (opens the search dialog); false by default.
     */
    protected boolean handlesSearch() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_host_activity);

        if (getCurrentFragment() == null) {
            Fragment fragment = createFragment();
            if (fragment != null) {
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fragment.setArguments(new Bundle(getIntent().getExtras()));
                }
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.main, fragment)
                        .commit();
                getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * The hosted fragment, or null before it is added.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.main);
    }

    @Override
    public boolean onSearchRequested() {
        return handlesSearch() && super.onSearchRequested();
    }
}

package com.ixtaren.common.app.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * An activity that shows one fragment filling its content area. The fragment is made by
 * createFragment on first start and found again after recreation; unless createFragment gave it
 * arguments, it gets the extras of the activity's intent as its arguments (how the screens opened
 * through FragmentShellActivity receive what their createIntent put in).
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    static final String FRAGMENT_TAG = "single_fragment";

    /**
     * The fragment to host, or null to show nothing.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getHostedFragment() == null) {
            Fragment fragment = createFragment();
            if (fragment != null) {
                if (fragment.getArguments() == null && getIntent() != null) {
                    fragment.setArguments(getIntent().getExtras());
                }
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, fragment, FRAGMENT_TAG)
                        .commit();
                getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * The hosted fragment, or null when there is none.
     */
    public Fragment getHostedFragment() {
        return getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    public Fragment getFragment() {
        return getHostedFragment();
    }
}

/*
 * A fragment that shows the follow pages in a ViewPager, with its tabs in the activity's action
 * bar. onViewCreated chooses the starting tab from the arguments or from a preference that is used
 * only once. onActivityCreated, which runs after the view exists, builds the adapter, tabs and
 * pager and then selects that tab. Tab selection moves the pager and records a tracking event for
 * the first two positions. Activity results are passed on to the current page's fragment, found by
 * pager position in fragmentRefs.
 */
package com.teltania.foursquared.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.app.support.AppSession;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.tracking.events.FirstTabViewEvent;
import com.ixtaren.common.tracking.events.SecondTabViewEvent;
import com.teltania.foursquared.R;
import com.teltania.foursquared.preferences.Preferences;

import java.lang.ref.WeakReference;

/**
 * Hosts the follow pages in a view pager, with one action bar tab per page.
 */
public class FollowContainerFragment extends BaseFragment {

	public static final String TAG = FollowContainerFragment.class.getSimpleName();

	public static final String EXTRA_INITIAL_INDEX = FollowContainerFragment.class.getName() + ".EXTRA_INITIAL_INDEX";
	public static final String EXTRA_REQUEST_INTENT = FollowContainerFragment.class.getName() + ".EXTRA_REQUEST_INTENT";

    private FollowPagerAdapter pagerAdapter;
	/**
	 * Set in onViewCreated and applied in onActivityCreated. Defaults to the first page.
	 */
	private int selectedTab = 0;
	private ViewPager viewPager;
	/**
	 * Keyed by pager position. Weak references do not keep a page's fragment alive.
	 */
	SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<WeakReference<Fragment>>();

    @Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_add_follow_container, container, false);
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Checks run in order: the taste-follow key forces tab 0 even if an index is also given.
		// Next comes an explicit index, which also flags the session. On the first visit the
		// second tab opens and the preference is recorded, so this happens once; otherwise tab 0
		// opens.
		Bundle args = getArguments();
		if (args != null && args.containsKey(TasteFollowSuggestionsFragment.EXTRA_TASTE_FOLLOW_SUGGESTIONS)) {
			selectedTab = 0;
		} else if (args != null && args.containsKey(EXTRA_INITIAL_INDEX)) {
			selectedTab = args.getInt(EXTRA_INITIAL_INDEX, 0);
			AppSession.getInstance().setFollowIndexRequested(true);

		} else if (!Preferences.hasShownFollowContainer(getActivity())) {
			// First time in this container: open the second tab
			selectedTab = 1;
			Preferences.setShownFollowContainer(getActivity(), true);
			            
		} else {
			selectedTab = 0;
		}

	}

	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// setupTabs needs getView() for the pager lookup, and selectTab must follow it so the
		// pager already has its adapter.
		setupTabs();
		invalidateActionBar();
        selectTab(selectedTab);
        
	}

	@Override
	public void refresh() {
		super.refresh();
	}

    public void onStartLoading() {

    }

    private void setupTabs() {

		getActivity().setTitle(R.string.personalize);		
		pagerAdapter = new FollowPagerAdapter(FollowContainerFragment.this, 
				getArguments(), getChildFragmentManager(), getActivity());

		ActionBarActivity activity = ((ActionBarActivity) getActivity());
		ActionBar actionBar = activity.getSupportActionBar();
		// Tab navigation mode is needed for the tabs added below to be shown.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater inflater = LayoutInflater.from(getActivity());

		// The action bar belongs to the activity, so tabs from an earlier setup are cleared before
		// new ones are added.
		actionBar.removeAllTabs();

        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                View v = inflater.inflate(R.layout.ab_follow_container, null);
                String title = pagerAdapter.getTabTitle(i);
                TextView titleHolder = (TextView) v.findViewById(R.id.tabTitle);
                titleHolder.setText(title);
                // Tabs are added in adapter order, so each tab's position equals its page index.
                actionBar.addTab(actionBar.newTab().setCustomView(v).setTabListener(tabListener));
            }
        }

		viewPager = (ViewPager) getView().findViewById(R.id.followViewPager);
        if (pagerAdapter != null) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(new FollowPageChangeListener(this, actionBar));
        }

	}

    @Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		// The result is dropped when no current page fragment can be found.
		Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            (fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * amount is a page index. The pager moves only once it exists, and only indexes 0 and 1 record
     * a tracking event.
     */
    private void selectTab(int amount) {
		if (viewPager != null) {
			viewPager.setCurrentItem(amount);
		}
		if (amount == 0) {
			track(FirstTabViewEvent.create());
        } else if (amount == 1) {
            track(SecondTabViewEvent.create());
        }
	}

	/**
	 * Only onTabSelected acts, so reselecting the current tab does nothing.
	 */
	ActionBar.TabListener tabListener = new ActionBar.TabListener() {
		public void onTabReselected (ActionBar.Tab tab, FragmentTransaction ft) {
			// do nothing
		}

		public void onTabUnselected (ActionBar.Tab tab, FragmentTransaction ft) {
			// do nothing
		}

		public void onTabSelected (final ActionBar.Tab tab, FragmentTransaction ft) {
			selectTab(tab.getPosition());
		}
	};

	/**
	 * Returns null before the view or pager exists, when no reference is stored for the current
	 * page, or when the referenced fragment has been cleared.
	 */
	private Fragment getCurrentFragment () {
		if (getView() != null && viewPager != null && pagerAdapter != null) {
			int selectedIndex = viewPager.getCurrentItem();
			WeakReference<? extends Fragment> fragmentRef = fragmentRefs.get(selectedIndex);
			return fragmentRef != null ? fragmentRef.get() : null;
		}
		return null;
	}

}

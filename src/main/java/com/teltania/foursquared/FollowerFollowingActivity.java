/*
 * Shows a user's followers and followed users as two swipeable tabs whose titles carry the counts.
 * onCreate reads the user id and both counts from the Intent before attaching the pager adapter,
 * because the adapter builds fragments and titles from those fields. When the user is the
 * signed-in user, the following tab gets a list that reports count changes through a listener. The
 * listener stores the new count and redraws the tab titles.
 */
package com.teltania.foursquared;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.app.support.BaseActivity;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.util.TextMatch;
import com.teltania.foursquared.fragments.FollowerUserListFragment;
import com.teltania.foursquared.fragments.FollowingUserListFragment;
import com.teltania.foursquared.fragments.MyFollowingUserListFragment;
import com.teltania.foursquared.fragments.PersonalizeFragment;
import com.teltania.foursquared.widget.PagerSlidingTabStrip;

public class FollowerFollowingActivity extends BaseActivity {

  public static final String TAG = FollowerFollowingActivity.class.getSimpleName();
  /**
   * Intent extras read in onCreate; both counts default to zero when absent.
   */
  public static final String EXTRA_ID = TAG + ".INTENT_EXTRA_ID";
  public static final String EXTRA_FOLLOWER_COUNT = TAG + ".INTENT_EXTRA_FOLLOWER_COUNT";
  public static final String EXTRA_FOLLOWING_COUNT = TAG + ".INTENT_EXTRA_FOLLOWING_COUNT";

  @BindView(R.id.viewPager) ViewPager viewPager;
  @BindView(R.id.tabStrip) PagerSlidingTabStrip tabStrip;

  /**
   * Shared between onCreate and the pager adapter. followingCount can also change later through
   * followingCountListener.
   */
  private String userId;
  private int followerCount;
  private int followingCount;

  /**
   * Attached only to the signed-in user's following list. Refreshing the tab strip makes it reread
   * the titles with the new count.
   */
  private MyFollowingUserListFragment.CountListener followingCountListener = new MyFollowingUserListFragment.CountListener() {
      @Override public void onCountChanged(int count) {
          followingCount = count;
          tabStrip.notifyDataSetChanged();
      }
  };

  private FragmentPagerAdapter pagerAdapter =
      new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override public int getCount() {
          return 2;
        }

        // Titles are rebuilt from the current counts on every call, so notifyDataSetChanged on the
        // tab strip is enough to show a new count.
        @Override public CharSequence getPageTitle(int position) {
          switch (position) {
            case 0:
              return getResources().getString(R.string.follower_follower_tab_follower_count, TextMatch.formatCount(followerCount));
            case 1:
              return getResources().getString(R.string.follower_follower_tab_following_count, TextMatch.formatCount(followingCount));
            default:
              return "";
          }
        }

        // Position 0 is always the follower list; position 1 depends on whether userId is the
        // signed-in user. Any other position returns null.
        @Override public Fragment getItem(int i) {
          Fragment fragment = null;
          switch (i) {
            case 0: {
              FollowerUserListFragment followerFragment = new FollowerUserListFragment();
              fragment = followerFragment;
              Bundle args = new Bundle();
              args.putString(FollowerUserListFragment.EXTRA_USER_ID, userId);
              args.putInt(FollowerUserListFragment.EXTRA_COUNT, followerCount);
              followerFragment.setArguments(args);
            }
            break;
            case 1: {
              // The signed-in user's list gets no user id argument, only the count and the
              // listener.
              if (UserUtils.isCurrentUser(userId)) {
                MyFollowingUserListFragment myFollowingUserListFragment =
                    new MyFollowingUserListFragment();
                fragment = myFollowingUserListFragment;
                Bundle args = new Bundle();
                args.putInt(MyFollowingUserListFragment.EXTRA_COUNT, followingCount);
                myFollowingUserListFragment.setArguments(args);
                myFollowingUserListFragment.setCountListener(followingCountListener);
              } else {
                FollowingUserListFragment followingFragment = new FollowingUserListFragment();
                fragment = followingFragment;
                Bundle args = new Bundle();
                args.putString(FollowingUserListFragment.EXTRA_USER_ID, userId);
                args.putInt(FollowingUserListFragment.EXTRA_COUNT, followingCount);
                followingFragment.setArguments(args);
              }
            }
            break;
          }
          return fragment;
        }
      };

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.follower_following_activity);

    ButterKnife.bind(this);
    setTitle(R.string.follower_follower_activity_title);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    Intent intent = getIntent();
    userId = intent.getStringExtra(EXTRA_ID);
    followerCount = intent.getIntExtra(EXTRA_FOLLOWER_COUNT, 0);
    followingCount = intent.getIntExtra(EXTRA_FOLLOWING_COUNT, 0);

    // This must come after userId and the counts are set, since the adapter reads them when
    // creating fragments and titles.
    viewPager.setAdapter(pagerAdapter);

    // The tab strip takes its titles from the pager, so it is linked only after the adapter is
    // attached.
    tabStrip.setViewPager(viewPager);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    MenuItem personalize = menu.add(R.string.action_settings);
    personalize.setIcon(R.drawable.ic_settings_white_24dp);
    personalize.setOnMenuItemClickListener(this::onPersonalizeSelected);
    MenuItemCompat.setShowAsAction(personalize, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
    return true;
  }

  /**
   * Returns true so the click counts as handled.
   */
  boolean onPersonalizeSelected(MenuItem unused) {
    startActivity(PersonalizeFragment.newUserIntent(this));
    return true;
  }
}

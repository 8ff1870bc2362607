/*
 * Lists the users who liked or saved an item, choosing the request from the EXTRA_FETCH argument.
 * "fetch_likes" sends a LikesRequest with the id and type; any other value reaching fetchData
 * sends a SavesRequest with the id only. Arguments are copied into listData in onCreate, and the
 * fetch starts in onActivityCreated unless that kind's callback has already loaded. Each callback
 * stores its users in listData and then calls updateUi, which adds a footer message when listData
 * has footer text before the parent refreshes.
 */
package com.teltania.foursquared.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixtaren.common.api.LikesRequest;
import com.ixtaren.common.api.SavesRequest;
import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.common.util.DimensionUtils;
import com.ixtaren.lib.types.Likes;
import com.ixtaren.lib.types.SavesResponse;
import com.ixtaren.network.RequestExecutor;
import com.teltania.foursquared.R;

public class LikeSaveUserListFragment extends SimpleUserListFragment {

  private static final String TAG = LikeSaveUserListFragment.class.getSimpleName();
  public static final String EXTRA_ID = TAG + ".com.teltania.foursquared.INTENT_EXTRA_ID";
  public static final String EXTRA_TYPE = TAG + ".com.teltania.foursquared.INTENT_EXTRA_TYPE";
  public static final String EXTRA_LOGGED_IN_LIKE =
      TAG + ".com.teltania.foursquared.INTENT_EXTRA_LOGGED_IN_LIKE";
  public static final String EXTRA_FETCH = TAG + ".com.teltania.foursquared.INTENT_EXTRA_FETCH";

  private TextView footerView;

  private final RequestCallback<Likes> likesCallback =
      new RequestCallback<Likes>()
      {

        @Override
        public void onSuccess(Likes result) {
          listData.setUsers(result.getLikes());
          updateUi();
        }
      };

  private final RequestCallback<SavesResponse> savesCallback =
      new RequestCallback<SavesResponse>()
      {
        @Override
        public void onSuccess(SavesResponse result) {
          listData.setUsers(result.getResponses());
          updateUi();
        }
      };

  private String fetchType;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // getArguments() is dereferenced without a null check, so this fragment must be created with
    // an arguments bundle.
    if (getArguments().containsKey(EXTRA_ID)) {
      String id = getArguments().getString(EXTRA_ID);
      listData.setId(id);
    }
    if (getArguments().containsKey(EXTRA_TYPE)) {
      String type = getArguments().getString(EXTRA_TYPE);
      listData.setType(type);
    }
    // Read without a containsKey check, so a missing argument leaves fetchType null.
    fetchType = getArguments().getString(EXTRA_FETCH);
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // && binds tighter than ||, so this fetches only for the two known types when that type's
    // callback has not yet loaded. A null or unknown type loads nothing here, even though
    // fetchData on its own would fall through to saves.
    if ("fetch_likes".equals(fetchType) && !likesCallback.hasLoaded() ||
        "fetch_saves".equals(fetchType) && !savesCallback.hasLoaded()) {
      fetchData();
    }
  }

  @Override
  public void refreshLoadingState() {
    // Loading shows while either request is running, whichever fetch type is in use.
    boolean isLoadingVisibility =
        RequestExecutor.get().isRunning(likesCallback.getRequestId()) ||
            RequestExecutor.get().isRunning(savesCallback.getRequestId());
    setLoading(isLoadingVisibility);
    // The second argument is true only when listData holds at least one user. It is false when
    // listData, its list, or the list's contents are missing.
    setEmptyState(
        isLoadingVisibility,
        listData == null || listData.getUsers() == null || listData.getUsers().isEmpty()
            ? false
            : true);
  }

  @Override
  public void fetchData() {
    if ("fetch_likes".equals(fetchType)) {
      // No new request is sent while the same callback's request is still running, so repeated
      // calls do not stack duplicate fetches.
      if (!RequestExecutor.get().isRunning(likesCallback.getRequestId())) {
        LikesRequest r =
            new LikesRequest(listData.getId(),
            listData.getType());
        RequestExecutor.get().submit(r, likesCallback);
      }
    } else {
      if (!RequestExecutor.get().isRunning(savesCallback.getRequestId())) {
        SavesRequest r = new SavesRequest(listData.getId());
        RequestExecutor.get().submit(r, savesCallback);
      }
    }
  }

  @Override
  public void updateUi() {
    // Do this before calling super.updateUi()
    updateFooter();

    super.updateUi();
  }

  private void updateFooter() {
    // With no footer text nothing changes, so a footer shown earlier stays as it was.
    if (listData.getFooterText() != null) {
      if (footerView == null) {
        footerView = new TextView(getActivity());
        footerView.setTextAppearance(getActivity(), R.style.FooterMessage);

        // 8 dp on every side, converted to pixels for the current screen density.
        int padding = DimensionUtils.dpToPx(8);
        AbsListView.LayoutParams params =
            new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setClickable(false);
        footerView.setOnClickListener(null);
      }

      if (footerView != null) {
        // Removing before adding means repeated updates never attach two copies. The view built on
        // first use is reused for every later update.
        getListView().removeFooterView(footerView);
        getListView().addFooterView(footerView);
        footerView.setFocusable(false);
        footerView.setText(listData.getFooterText());
        footerView.setVisibility(View.VISIBLE);
      }
    }
  }
}

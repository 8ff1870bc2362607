/*
 * Shows a dialog that holds a ViewPager of lists with a sliding tab strip, plus a button that asks
 * for a new list name. Views are bound in onCreateView; the pager adapter is built and the tabs
 * are wired in onActivityCreated, after the bound views exist. The fragment listens on the default
 * EventBus from onCreate to onDestroy and dismisses itself when a ShareListsDismissEvent arrives.
 * The create button opens a TextInputDialogFragment whose target is this fragment. addTipToList
 * sends a CreateListRequest for the id it is given.
 */
package com.teltania.foursquared.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtaren.common.api.CreateListRequest;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseDialogFragment;
import com.ixtaren.common.app.support.ListLoader;
import com.ixtaren.common.tracking.events.ListActions;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.network.RequestManager;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

public class ShareListsSelectFragment extends BaseDialogFragment implements TextInputListener {
    public static final String TAG = FoursquareListsFragment.class.getSimpleName();

    @InjectView(R.id.listsPager)
    ViewPager mListsPager;
    @InjectView(R.id.tab_strip)
    PagerSlidingTabStrip slidingTabStrip;
    @InjectView(R.id.title)
    TextView txtTitle;
    @InjectView(R.id.create_list)
    ImageView ivCreateList;

    private ListsPagerAdapter pagerAdapter;

    /**
     * A single callback instance is reused for every request, so its request id lets addTipToList
     * tell whether an earlier request is still running.
     */
    private final ApiCallback<TipListResponse> tipListsCallback = new CreateListCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be dropped before the dialog's content is installed, so this
        // runs before the layout is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.lists_selector, container, false);
        ButterKnife.inject(this, view);
        slidingTabStrip.setGravity(Gravity.LEFT);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager is used because the pages live inside this fragment. The
        // adapter must exist before setupTabs hands it to the pager.
        pagerAdapter = new ListsPagerAdapter(this, getChildFragmentManager());
        reloadData();
        setupTabs();
    }

    @OnClick(R.id.create_list)
    public void onCreateListClick() {
        trackAction(ListActions.createListClick());
        showCreateListDialog();
    }

    @Override
    public ListLoader getListsLoader() {
        return null;
    }

    @Override
    public void addTipToList(String listId) {
        // Nothing is sent for a null or empty id, or while the earlier request on the same
        // callback is still in flight, so repeated confirmations do not queue duplicate requests.
        if (!TextUtils.isEmpty(listId) && !RequestManager.get().isRequestRunning(getActivity(),
                tipListsCallback.getRequestId())) {
            CreateListRequest listsApi = new CreateListRequest(listId);
            RequestManager.get().sendRequest(getActivity(), listsApi, tipListsCallback);
            trackAction(ListActions.listCreated());
        }
    }

    private void setupTabs() {
        txtTitle.setText(R.string.tip_lists_title);
        mListsPager.setAdapter(pagerAdapter);
        slidingTabStrip.setViewPager(mListsPager);
        slidingTabStrip.setOnPageChangeListener(new ListsPageChangeListener(this));
    }

    @Override
    public void reloadData() {
        super.reloadData();
    }

    private void showCreateListDialog() {
        // Limits the new list name to 50 characters. Setting this fragment as the target lets the
        // dialog reach it through getTargetFragment.
        TextInputDialogFragment textInputDialog = TextInputDialogFragment.newInstance(
                getString(R.string.tip_lists_dialog_create_new_list), 50);
        textInputDialog.setTargetFragment(this, 0);
        textInputDialog.show(getFragmentManager(), "dlgTextInput");
    }

    /**
     * EventBus delivers this event for as long as the fragment is registered, and it closes this
     * dialog no matter which code posted the event.
     */
    public void onEvent(ShareListsDismissEvent event) {
        dismiss();
    }
}

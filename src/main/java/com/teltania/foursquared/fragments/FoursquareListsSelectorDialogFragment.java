/*
 * Dialog showing the user's lists as pages of a ViewPager under a sliding tab strip, with an icon
 * for creating a new list. onCreateView binds the layout's views, and onActivityCreated builds the
 * pager adapter and wires the tabs, which need those views. The create icon opens
 * CreateListDialogFragment with this fragment as its target, and createList submits the
 * CreateListRequest. A ListDialogDismissEvent posted on the EventBus closes this dialog.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtaren.core.requests.CreateListRequest;
import com.ixtaren.common.app.support.BaseDialogFragment;
import com.ixtaren.common.app.support.DialogPresenter;
import com.ixtaren.common.app.support.FragmentRequestCallback;
import com.ixtaren.common.app.support.ListCallbacks;
import com.ixtaren.common.util.analytics.ListsEvents;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.network.RequestManager;
import com.teltania.foursquared.R;
import com.teltania.foursquared.events.ListDialogDismissEvent;
import com.teltania.foursquared.widget.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

/**
 * Displays a list of a user's lists.
 * This gets loaded as a dialog fragment and shows the lists in a ViewPager with a sliding tab strip.
 */
public class FoursquareListsSelectorDialogFragment extends BaseDialogFragment implements ListCreateCallbacks {

    public static final String TAG = FoursquareListsFragment.class.getSimpleName();

    private ListsPagerAdapter pagerAdapter;

    @BindView(R.id.mListsPager)
    ViewPager mListsPager;

    @BindView(R.id.slidingTabStrip)
    PagerSlidingTabStrip slidingTabStrip;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.ivCreateList)
    ImageView ivCreateList;

    private final FragmentRequestCallback<TipListResponse> createListCallback = new CreateListCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is added, which is why
        // this comes first in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(2130903327, container, false);
        // Binding has to happen before slidingTabStrip is used on the next line.
        ButterKnife.bind(this, view);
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
        // The child fragment manager makes the page fragments children of this dialog rather than
        // of the activity.
        pagerAdapter = new ListsPagerAdapter(this, getChildFragmentManager());
        initViews();
    }

    @OnClick(R.id.ivCreateList)
    public void onCreateListClick() {
        track(ListsEvents.createListClicked());
        showCreateListDialog();
    }

    @Override
    public DialogPresenter getPresenter() {
        return null;
    }

    @Override
    public ListCallbacks getListCallbacks() {
        return null;
    }

    @Override
    public void createList(String name) {
        // Null or empty names are ignored, and only one create request runs at a time. The
        // analytics event is sent only when a request is submitted.
        if (!TextUtils.isEmpty(name)) {
            if (!RequestManager.getInstance().isRunning(createListCallback.getRequestKey())) {
                final CreateListRequest endpoint = new CreateListRequest(name);
                RequestManager.getInstance().submit(endpoint, createListCallback);
                track(ListsEvents.listCreated());
            }
        }
    }

    private void initViews() {
        txtTitle.setText(R.string.lists);
        mListsPager.setAdapter(pagerAdapter);
        // The adapter is set on the pager first, so the tab strip can read the pages when it
        // attaches.
        slidingTabStrip.setViewPager(mListsPager);
        slidingTabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    private void showCreateListDialog() {
        final CreateListDialogFragment dialog = CreateListDialogFragment.newInstance();
        // Making this fragment the target gives the text-input dialog a way to reach it.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "dlgTextInput");
    }

    /**
     * Any ListDialogDismissEvent posted while this dialog is registered closes it.
     */
    public void onEvent(ListDialogDismissEvent event) {
        this.dismiss();
    }
}

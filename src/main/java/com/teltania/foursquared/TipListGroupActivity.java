/*
 * Shows a group of tip lists passed in by the launching intent, refreshes that group from the API
 * for its list type, and lets the user delete lists they created. onCreate seeds a StateHolder
 * from intent extras and starts TaskTipLists; its result replaces the adapter's group and is set
 * as the activity result, so the caller sees the refreshed lists. A long press on the user's own
 * "created" list records its id and name in the holder and shows a dialog; choosing delete runs
 * TaskDeleteTipList, which reloads the group on success. The holder and its tasks are retained
 * across configuration changes, detached while no activity exists, and cancelled when the activity
 * finishes.
 */
package com.teltania.foursquared;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Groups;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.TipList;
import com.teltania.foursquared.app.LoadableListActivity2;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.ParcelableUtil;
import com.teltania.foursquared.util.StringFormatters;
import com.ixtaren.common.util.UserUtils;
import com.teltania.foursquared.widget.ListsAdapter;

public class TipListGroupActivity extends LoadableListActivity2 {
    public static final String TAG = "TipListGroupActivity";

    private static final int DIALOG_ID_DELETE_LIST = 10;

    /**
     * Carries a Parcelable array that ParcelableUtil converts to and from a Group; the same key
     * carries the refreshed lists in the result intent.
     */
    public static final String INTENT_EXTRA_TIP_LIST =
        "com.teltania.foursquaredTipListGroupActivity.INTENT_EXTRA_TIP_LIST";
    public static final String INTENT_EXTRA_TIP_LIST_TYPE =
        "com.teltania.foursquaredTipListGroupActivity.INTENT_EXTRA_TIP_LIST_TYPE";
    public static final String INTENT_EXTRA_TIP_LIST_NAME =
        "com.teltania.foursquaredTipListGroupActivity.INTENT_EXTRA_TIP_LIST_NAME";

    private ListsAdapter mListAdapter;

    private StateHolder mStateHolder;

    private AdapterView.OnItemLongClickListener mOnItemLongClickListener =
            new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Object obj = parent.getItemAtPosition(position);
            if (obj != null && obj instanceof TipList) {
                TipList list = (TipList)obj;

                // Deletion is offered only when the list's user is the current user and the row's
                // ViewHolder was bound as a "created" list; other TipList rows still return true
                // and so consume the long press without any action.
                if (list.getUser() != null
                        && UserUtils.isMe(list.getUser())
                        && "created".equals(((ListsAdapter.ViewHolder)view.getTag()).getListType())) {

                    mStateHolder.setListIdAndNameToDelete(list.getId(), list.getName());
                    showDialog(DIALOG_ID_DELETE_LIST);
                }
                return true;
            }
            // Rows that are not TipLists return false, leaving the long press unhandled.
            return false;
        }
    };

    private DialogInterface.OnClickListener mOnDeleteListClickListener =
            new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Delete the selected list.
            mStateHolder.startTaskDeleteTipList(TipListGroupActivity.this,
                    mStateHolder.getListIdAndNameToDelete()[0]);
            // Index 0 of the holder's pair is the list id; the dialog is dismissed after the
            // delete task has been started.
            dialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Object retained = getLastNonConfigurationInstance();
        // On a fresh start the holder is seeded from the extras and shown before the refresh, so
        // the passed lists appear at once. On a retained start the holder is rebound and the
        // result set again, because a new activity instance begins with no result.
        if (retained == null) {
            mStateHolder = new StateHolder();
            mStateHolder.setTipLists(ParcelableUtil.createListGroupFromArray(
                    getIntent().getParcelableArrayExtra(INTENT_EXTRA_TIP_LIST)));
            mStateHolder.setListType(getIntent().getStringExtra(INTENT_EXTRA_TIP_LIST_TYPE));
            mStateHolder.setGroupName(getIntent().getStringExtra(INTENT_EXTRA_TIP_LIST_NAME));

            ensureUi();
            startTask();
        } else {
            mStateHolder = (StateHolder)retained;
            mStateHolder.setActivity(this);
            ensureUi();
            prepareResult();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only when finishing are tasks cancelled and detached; a pause caused by rotation leaves
        // them running for the next instance.
        if (isFinishing()) {
            mStateHolder.cancelTasks();
            mStateHolder.setActivity(null);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Tasks are detached here and rebound in the next onCreate; a result arriving in between
        // is dropped by the null checks in onPostExecute.
        mStateHolder.setActivity(null);
        return mStateHolder;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog(id);
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {

            case DIALOG_ID_DELETE_LIST: {
                // Index 1 of the pair is the list name, used as the dialog title.
                builder.setTitle(mStateHolder.getListIdAndNameToDelete()[1]);
                String[] optionsStrings = new String[] {
                        getString(R.string.delete_list),
                };
                builder.setItems(optionsStrings, mOnDeleteListClickListener);
                dialog = builder.create();
            } break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Managed dialogs are created once per id and reused afterwards, so the title is refreshed
        // here for each later list picked.
        if (id == DIALOG_ID_DELETE_LIST) {
            ((AlertDialog)dialog).setTitle(mStateHolder.getListIdAndNameToDelete()[1]);
        }
    }

    @Override
    protected void onResourceFetched() {
        mListAdapter.notifyDataSetChanged();
    }

    private void ensureUi() {
        String listType = mStateHolder.getListType();
        mListAdapter = new ListsAdapter(this, listType, getRemoteResourceManager());

        String groupName = mStateHolder.getGroupName();
        // The group name becomes the title only for list types that TipList.isTodoOrDoneList
        // rejects.
        if (groupName != null && !TipList.isTodoOrDoneList(listType)) {
            setTitle(groupName);
        }
        // An empty initial group leaves the adapter without a group until the fetch returns.
        if (mStateHolder.getTipLists().size() > 0) {
            mListAdapter.setGroup(mStateHolder.getTipLists());
        }

        ListView listView = getListView();
        listView.setAdapter(mListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list type passed on comes from the row's ViewHolder tag, not from the
                // activity's list type.
                ListsAdapter.ViewHolder holder = (ListsAdapter.ViewHolder)view.getTag();
                TipList tlist = (TipList)parent.getItemAtPosition(position);

                startTipListActivity(tlist, holder.getListType());
            }
        });
        listView.setOnItemLongClickListener(mOnItemLongClickListener);
    }


    private void startTipListActivity(TipList tlist, String listType) {
        Intent intent = new Intent(this, TipListActivity.class);
        intent.putExtra("com.teltania.foursquaredTipListActivity.INTENT_EXTRA_TIP_LIST", tlist);
        intent.putExtra("com.teltania.foursquaredTipListActivity.INTENT_EXTRA_LIST_TYPE", listType);
        startActivity(intent);
    }

    private void startTask() {
        // The current location is read on the main thread and handed to the task at construction.
        FoursquareLocation loc = ((App) getApplication())
                .getLocationManager().getCurrentLocation();
        mStateHolder.startTask(this, loc);
    }

    private void ensureUiProgressBar() {
        // The indicator tracks only the list-fetch flag; the delete task calls this method too,
        // but it never changes that flag.
        _setProgressBarIndeterminateVisibility(
                mStateHolder.isRunningTaskTipLists());
    }

    private void onTaskListsComplete(Group<TipList> tipLists, Exception ex) {
        // A null result means the fetch failed; the lists already shown and the result already set
        // are kept.
        if (tipLists == null) {
            NotificationsUtil.ToastReasonForFailure(this, ex);
        } else {
            mListAdapter.setGroup(tipLists);
            mStateHolder.setTipLists(tipLists);

            mListAdapter.notifyDataSetChanged();

            prepareResult();
        }

        // The flag is cleared on both paths, so a later startTask, for example after a delete, can
        // run.
        mStateHolder.setIsRunningTaskTipLists(false);
        ensureUiProgressBar();
    }

    private void prepareResult() {
        Intent intent = new Intent();
        intent.putExtra(TipListGroupActivity.INTENT_EXTRA_TIP_LIST,
            ParcelableUtil.createListArrayFromGroup(mStateHolder.getTipLists()));
        setResult(RESULT_OK, intent);
    }

    private static class StateHolder {

        private TaskTipLists mTaskTipLists;
        private boolean mIsRunningTaskTipLists;
        /**
         * Starts empty until onCreate replaces it with the group built from the intent extra.
         */
        private Group<TipList> mTipList = new Group<TipList>();
        private TaskDeleteTipList mTaskDeleteTipList = null;
        private boolean mIsRunningTaskDeleteTipList = false;

        private String mListType;
        private String mGroupName;

        /**
         * The [id, name] pair of the list picked for deletion; it is written on long press and
         * read by the dialog title and the delete click.
         */
        private String[] mListIdAndNameToDelete = new String[] {
            "",
            ""
        };

        public StateHolder() {
        }

        public void setListIdAndNameToDelete(String id, String name) {
            mListIdAndNameToDelete[0] = id;
            mListIdAndNameToDelete[1] = name;
        }

        public void startTaskDeleteTipList(TipListGroupActivity activity, String listId) {
            // Only one delete runs at a time, and a second pick made while one runs is ignored;
            // TaskDeleteTipList.onPostExecute clears the flag when its result reaches an attached
            // activity.
            if (!mIsRunningTaskDeleteTipList) {
                mIsRunningTaskDeleteTipList = true;

                mTaskDeleteTipList = new TaskDeleteTipList(activity, listId);
                mTaskDeleteTipList.execute();
            }
        }

        public void setIsRunningTaskDeleteTipList(boolean isRunning) {
            mIsRunningTaskDeleteTipList = isRunning;
        }

        public String[] getListIdAndNameToDelete() {
            return mListIdAndNameToDelete;
        }

        public void setGroupName(String listName) {
            mGroupName = listName;
        }

        public void setListType(String listType) {
            mListType = listType;
        }

        public String getGroupName() {
            return mGroupName;
        }

        public String getListType() {
            return mListType;
        }

        public void startTask(TipListGroupActivity activity, FoursquareLocation loc) {
            // The guard prevents parallel fetches; onTaskListsComplete clears the flag.
            if (!mIsRunningTaskTipLists) {
                mIsRunningTaskTipLists = true;
                // The holder's list type is the group requested from the API.
                mTaskTipLists = new TaskTipLists(activity, mListType, loc);
                mTaskTipLists.execute();
            }
        }

        public void setIsRunningTaskTipLists(boolean isRunningTaskTipLists) {
            mIsRunningTaskTipLists = isRunningTaskTipLists;
        }

        public boolean isRunningTaskTipLists() {
            return mIsRunningTaskTipLists;
        }

        public void setTipLists(Group<TipList> list) {
            mTipList = list;
        }

        public Group<TipList> getTipLists() {
            return mTipList;
        }

        /**
         * Passing null detaches both tasks and a non-null activity rebinds them; tasks that were
         * never created are skipped.
         */
        public void setActivity(TipListGroupActivity activity) {
            if (mTaskTipLists != null) {
                mTaskTipLists.setActivity(activity);
            }

            if (mTaskDeleteTipList != null) {
                mTaskDeleteTipList.setActivity(activity);
            }
        }

        /**
         * cancel(true) may interrupt the background call, and a cancelled AsyncTask does not run
         * onPostExecute.
         */
        public void cancelTasks() {
            if (mTaskTipLists != null) {
                mTaskTipLists.cancel(true);
            }

            if (mTaskDeleteTipList != null) {
                mTaskDeleteTipList.cancel(true);
            }
        }
    }

    public static class TaskTipLists extends AsyncTask<Void, Void, Group<TipList>> {

        private TipListGroupActivity mActivity;
        private FoursquareLocation mLocation;
        private String mGroup;
        private Exception mReason;

        public TaskTipLists(TipListGroupActivity activity, String group, FoursquareLocation loc) {
            mActivity = activity;
            mLocation = loc;
            mGroup = group;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread after startTask has set the running flag, so the indicator
            // turns on.
            mActivity.ensureUiProgressBar();
        }

        @Override
        protected Group<TipList> doInBackground(Void... params) {
            Group<TipList> result = null;
            try {
                ResponseV2<Group<TipList>> groupResponse =
                    FoursquareApi.listGroup(
                        App.httpInstance(),
                        mGroup,
                        mLocation);

                // A meta code other than 200 becomes a FoursquareException carrying the best
                // message from the meta, so the catch below records it as the failure reason.
                if (groupResponse.getMeta().getCode() != 200) {
                    throw new FoursquareException(
                        StringFormatters.getBestErrorMessage(groupResponse.getMeta()));
                }

                result = groupResponse.getResponse();
            } catch (Exception e) {
                mReason = e;
                Log.e(TAG, "Unable to retrieve tip list group." + e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Group<TipList> results) {
            if (mActivity != null) {
                mActivity.onTaskListsComplete(results, mReason);
            }
        }

        public void setActivity(TipListGroupActivity activity) {
            mActivity = activity;
        }
    }


    private static class TaskDeleteTipList extends AsyncTask<Void, Void, ResponseV2<Groups<TipList>>> {

        private TipListGroupActivity mActivity;
        private String mListId;
        private Exception mReason;

        public TaskDeleteTipList(TipListGroupActivity activity, String listId) {
            mActivity = activity;
            mListId = listId;
        }

        @Override
        protected void onPreExecute() {
            mActivity.ensureUiProgressBar();
        }

        @Override
        protected ResponseV2<Groups<TipList>> doInBackground(Void... params) {
            ResponseV2<Groups<TipList>> response = null;
            try {
                response = FoursquareApi.listDelete(App.httpInstance(), mListId);
                final int code = response.getMeta().getCode();
                if (code != 200) {
                    throw new FoursquareException(
                        StringFormatters.getBestErrorMessage(response.getMeta()));
                }
            } catch (Exception ex) {
                mReason = ex;
                Log.e(TAG, "Unable to delete Tip List" + ex);
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(ResponseV2<Groups<TipList>> resp) {
            if (mActivity != null) {

                // The delete flag is cleared only through an attached activity's holder.
                mActivity.mStateHolder.setIsRunningTaskDeleteTipList(false);
                if (resp != null) {
                    Toast.makeText(mActivity, mActivity.getString(
                            R.string.tip_lists_activity_list_deleted), Toast.LENGTH_SHORT).show();
                    // On success the group is reloaded from the API, which drops the deleted list
                    // from the adapter and updates the result intent.
                    mActivity.startTask();
                } else {
                    NotificationsUtil.ToastReasonForFailure(mActivity, mReason);
                }

                // Refreshes the indicator after the outcome is shown; it reflects the fetch flag
                // that startTask may just have set.
                mActivity.ensureUiProgressBar();
            }
        }

        public void setActivity(TipListGroupActivity activity) {
            mActivity = activity;
        }
    }

}

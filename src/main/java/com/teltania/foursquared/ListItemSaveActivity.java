/*
 * Lets the user save one item (a venue, a tip, or a list item given as a list ID and item ID pair)
 * to a pseudo to-do list, to any list they created, or to a new list they name in a dialog. On a
 * fresh start the activity checks that an ID extra is present, then TaskGetLists fetches the
 * user's created lists and which of them already hold the item, stores both in StateHolder and
 * calls ensureUi to build a merged list of rows. Tapping a row's checkbox starts an add or delete
 * task for that list, and the dialog starts TaskAddList, which creates the list and then adds the
 * item to it. StateHolder is handed across configuration changes through
 * onRetainNonConfigurationInstance, and setActivity re-points every task it tracks at the current
 * activity. Tasks report only through the activity and its StateHolder, and each successful add or
 * delete rewrites the result intent with the item's current to-do membership.
 */
package com.teltania.foursquared;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.http.HttpImpl;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.ListItem;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.TipList;
import com.teltania.foursquared.app.LoadableListActivity2;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.teltania.foursquared.widget.ListItemSaveAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListItemSaveActivity extends LoadableListActivity2 {
    
    private static final String TAG = "ListItemSaveActivity";

 
    /**
     * The three ID extras are alternatives; if more than one is present, getAddListItemParams
     * takes the venue first, then the tip, then the list pair. The extra names also serve as the
     * type tag handed to every task, which compares it with equals to choose which API argument
     * carries the ID.
     */
    public static final String EXTRA_TIP_ID_TO_SAVE = "com.teltania.foursquaredListItemSaveActivity.EXTRA_TIP_ID_TO_SAVE";
    public static final String EXTRA_VENUE_ID_TO_SAVE = "com.teltania.foursquaredListItemSaveActivity.EXTRA_VENUE_ID_TO_SAVE";
    /**
     * Unlike the other two ID extras, this one is a String array: index 0 is read as the list ID
     * and index 1 as the item ID.
     */
    public static final String EXTRA_LIST_ID_AND_LIST_ITEM_ID_TO_SAVE = 
        "com.teltania.foursquaredListItemSaveActivity.EXTRA_LIST_ID_AND_LIST_ITEM_ID_TO_SAVE";
    /**
     * Read on start as a flag that the item is already on the to-do list, and written back in the
     * result intent with the to-do membership at that moment.
     */
    public static final String EXTRA_ITEM_TO_SAVE_IS_TODO = "com.teltania.foursquaredListItemSaveActivity.EXTRA_ITEM_TO_SAVE_IS_TODO";

    private final static int DIALOG_ADD_LIST_NAME = 0;


    /**
     * Replaced by a new MergeAdapter on every ensureUi call, so it always mirrors the StateHolder
     * contents at the time of the last rebuild.
     */
    private MergeAdapter mListAdapter;
    /**
     * Outlives individual activity instances across configuration changes; all task results are
     * written here rather than into activity fields.
     */
    private StateHolder mStateHolder;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A non-null value means an earlier instance handed over its holder; setActivity
        // re-targets the running tasks so their callbacks reach this instance instead of the
        // destroyed one.
        Object retained = getLastNonConfigurationInstance();
        if (retained != null) {
            mStateHolder = (StateHolder)retained;
            mStateHolder.setActivity(this);
        } else {
            // The check runs only on a fresh start, since a retained holder implies an earlier
            // instance already passed it.
            if (!getIntent().hasExtra(EXTRA_VENUE_ID_TO_SAVE)
                    && !getIntent().hasExtra(EXTRA_TIP_ID_TO_SAVE)
                    && !getIntent().hasExtra(EXTRA_LIST_ID_AND_LIST_ITEM_ID_TO_SAVE)) {
                Log.e(TAG, "ListItemSaveActivity must be started with an item ID to save.");
                finish();
                return;
            }
            
            mStateHolder = new StateHolder();
            
            // Defaults to false when the caller leaves the flag out.
            boolean isTodo = getIntent().getBooleanExtra(EXTRA_ITEM_TO_SAVE_IS_TODO, false);
            mStateHolder.setTodo(isTodo);
        }
        
        ensureUi();
        
        // Fetches once per StateHolder: skipped if a fetch already finished or is still running
        // from before a rotation, so rotating the screen does not refetch.
        if (!mStateHolder.getRanOnceTaskGetLists() && !mStateHolder.getIsRunningTaskGetLists()) {
            mStateHolder.startTaskGetLists(this, getFoursquareLocation());
        }
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaches every task from the outgoing instance before the next instance picks the holder
        // up.
        mStateHolder.setActivity(null);
        return mStateHolder;
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Only a real exit cancels work; a pause caused by rotation leaves tasks running for the
        // retained holder. Detaching afterwards makes any task still finishing skip its callbacks,
        // because each onPostExecute checks for a null activity.
        if (isFinishing()) {
            mStateHolder.cancelTasks();
            mStateHolder.setActivity(null);
        }
    }
    
    private void ensureUi() {
        // Building a fresh adapter each time makes ensureUi safe to call again after every task;
        // rows are ordered as the to-do row, then a divider with the created lists, then the
        // create-new-list row.
        mListAdapter = new MergeAdapter();
        
        // Until the first fetch finishes only the loading view shows, so no checkbox can be
        // toggled before the saved state is known.
        if (mStateHolder.getRanOnceTaskGetLists()) {
            // Add the "pseudo" todo list callout at the top.
            TipList tipListMyTodosDummy = new TipList();
            tipListMyTodosDummy.setId("todos");
            tipListMyTodosDummy.setName(getString(R.string.my_todo_list));

            Group<TipList> tipListMyTodos = new Group<TipList>();
            tipListMyTodos.add(tipListMyTodosDummy);

            ListItemSaveAdapter adapter = new ListItemSaveAdapter(
                    this, 
                    getRemoteResourceManager());
            adapter.setGroup(tipListMyTodos);
            adapter.setCheckBoxClickListener(mCheckBoxClickListener);

            mListAdapter.addAdapter(adapter);
        } else {
            super.showLoadingView();
        }
        
        // With no created lists the divider and section are left out entirely.
        if (mStateHolder.getLists().size() > 0) {
            mListAdapter.addView(UiUtil.getListSectionDivider(this, getString(R.string.lists_i_created)));
            ListItemSaveAdapter adapter = new ListItemSaveAdapter(
                    this, 
                    getRemoteResourceManager());
            adapter.setGroup(mStateHolder.getLists());
            adapter.setCheckBoxClickListener(mCheckBoxClickListener);
            mListAdapter.addAdapter(adapter);
        } 
        
        if (mStateHolder.getRanOnceTaskGetLists()) {
            // Held back until the fetch finishes, like the to-do row, so a list cannot be created
            // while the initial state is loading.
            mListAdapter.addView(getCreateNewListView());
        }
        
        ListView listView = getListView();
        listView.setAdapter(mListAdapter);
        // The new adapters know nothing about pending tasks or saved lists, so that state is
        // pushed into them right after the adapter is set.
        updateListAdapterStatesFromStateHolder();
        
        ensureUiProgress();
    }
    
    private void ensureUiProgress() {
        // The spinner reflects only the fetch and the list creation; pending add or delete tasks
        // reach the rows as the pending list IDs passed to the adapters.
        _setProgressBarIndeterminateVisibility(false);
        if (mStateHolder.getIsRunningTaskGetLists() 
                || mStateHolder.getIsRunningTaskAddList()) {
            _setProgressBarIndeterminateVisibility(true);
        } 
    }
    
    /**
     * Tapping the row only opens the name dialog; nothing is created until OK is pressed with a
     * non-empty name.
     */
    private View getCreateNewListView() {
        View view = getSyntheticView(
                R.drawable.tip_lists_icon_create_list,
                getString(R.string.create_a_new_list));
        view.setOnClickListener(mOnClickListenerCreateNewList);
        return view;
    }
    
    /**
     * Inflates the save-row layout and restyles it as an action row with link-coloured text, a
     * selector background, custom padding with none on the right, and an icon container widened to
     * the list photo size dimension.
     */
    private View getSyntheticView(int drawableIcon, String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.tip_lists_save_list_item, null);
        View iconContainer = view.findViewById(R.id.tipListIconContainer);
        ImageView icon = (ImageView)view.findViewById(R.id.icon);
        TextView name = (TextView)view.findViewById(R.id.title);
        
        icon.setImageResource(drawableIcon);
        name.setText(title);
        name.setTextColor(getResources().getColor(R.color.color_fake_link_blue));
        UiUtil.setViewBackgroundResource(view, R.drawable.listview_item_selector_fake_with_double_divider);
        
        int padding = (int)getResources().getDimension(R.dimen.tip_lists_save_item_create_padding);
        int paddingLeft = (int)getResources().getDimension(R.dimen.tip_lists_save_item_create_padding_left);
        view.setPadding(paddingLeft, padding, 0, padding);
        
        int width = (int)getResources().getDimension(
                R.dimen.tip_lists_list_photo_size);
        iconContainer.getLayoutParams().width = width;
        
        return view;
    }
    
    @Override
    protected void onResourceFetched() {
        // Redraws every row in the merged adapter, not only the rows using the fetched resource.
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Set after each successful add or delete, so the caller sees the latest to-do membership; if
     * no change succeeds, this method is never called and no result is set.
     */
    private void prepareResultIntent() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ITEM_TO_SAVE_IS_TODO, 
                mStateHolder.getIsItemToSavePartOfTodoList());
        setResult(RESULT_OK, intent);
    }
    
    private View.OnClickListener mOnClickListenerCreateNewList = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showDialog(DIALOG_ADD_LIST_NAME);
        }
        
    };
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DIALOG_ADD_LIST_NAME is handled; any other id returns null.
        Dialog dlgAddList = null;
        
        switch (id) {
            case DIALOG_ADD_LIST_NAME:
                // showDialog reuses the dialog it builds once, so this EditText persists between
                // openings; clearing it on OK makes the next opening start empty.
                final EditText et = new EditText(this);
                et.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                
                LinearLayout ll = new LinearLayout(this);
                ll.addView(et);
                ll.setPadding(
                        (int)getResources().getDimension(R.dimen.dip5), 
                        0, 
                        (int)getResources().getDimension(R.dimen.dip5), 
                        0);

                dlgAddList = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.tip_list_save_activity_create_list))
                    .setView(ll)
                    .setPositiveButton(
                            "OK", 
                            new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            String listName = et.getText().toString();
                            // An empty name closes the dialog without doing anything, and
                            // StateHolder ignores the request if a list creation is already
                            // running.
                            if (!TextUtils.isEmpty(listName)) {
                                et.setText("");
                                mStateHolder.startTaskAddList(ListItemSaveActivity.this, listName);
                            }
                        }
                        
                    })
                    .create();
                break;
        }
        
        return dlgAddList;
    }
    
    /**
     * Sends two snapshots to every ListItemSaveAdapter inside the merge adapter: IDs of lists with
     * a pending add or delete, and IDs of lists holding the item. Plain views such as the divider
     * and the create row fail the instanceof test and are skipped.
     */
    private void updateListAdapterStatesFromStateHolder() {
        
        // Both sets are new HashSets built by StateHolder, so adapters cannot change its state
        // through them.
        Set<String> taskAddOrDeleteItemInstancesIds = mStateHolder.getTaskAddOrDeleteItemInstancesIds();

        Set<String> listIdsSavedTo = mStateHolder.getListIdsSavedTo();
        
        for (ListAdapter adapter : mListAdapter.getListAdapters()) {
            if (adapter instanceof ListItemSaveAdapter) {
                ((ListItemSaveAdapter)adapter).resetStates(taskAddOrDeleteItemInstancesIds, listIdsSavedTo);
            }
        }
        
        mListAdapter.notifyDataSetChanged();
    }
    
    private ListItemSaveAdapter.CheckBoxClickListener mCheckBoxClickListener = new ListItemSaveAdapter.CheckBoxClickListener() {

        @Override
        public void onCheckBoxClick(TipList list) {
            
            // Stays false when a task for this list is already pending; then nothing changed and
            // the rows are not refreshed.
            boolean started = false;
            
            // Toggle: remove the item if it's already saved to this list, add it otherwise.
            if (mStateHolder.getIsListSavedTo(list.getId())) {
                started = mStateHolder.startTaskDeleteItemFromList(ListItemSaveActivity.this, list.getId()); 
            } else {
                started = mStateHolder.startTaskAddItemToList(ListItemSaveActivity.this, list.getId());
            }
            
            // For example, tapping the same list twice quickly: the second tap finds the first
            // task still pending, gets false and leaves the rows as they are.
            if (started) {
                updateListAdapterStatesFromStateHolder();
            }
        }
        
    };
    
    /**
     * StateHolder drops the pending task for the list and, on success, records the list as holding
     * the item; only then are the rows refreshed and the result intent rewritten.
     */
    private void onTaskCompleteAddItem(String listId, boolean worked) {
        mStateHolder.onTaskCompleteAddItem(listId, worked);
        if (worked) {
            updateListAdapterStatesFromStateHolder();
            prepareResultIntent();
        }
    }
    
    /**
     * Mirror of onTaskCompleteAddItem: on success the list leaves the saved set, then the rows and
     * result intent are refreshed.
     */
    private void onTaskCompleteDeleteItem(String listId, boolean worked) {
        mStateHolder.onTaskCompleteDeleteItem(listId, worked);
        if (worked) {
            updateListAdapterStatesFromStateHolder();
            prepareResultIntent();
        }
    }
    
    /**
     * An asynchronous tasks that fetches a user's lists.
     */
    private static class TaskGetLists extends AsyncTask<String, Void, ResponseV2<Group<TipList>>> {
        
        /**
         * Exception caught on the worker thread, kept for the failure toast in onPostExecute.
         */
        private Exception mEx;
        private ListItemSaveActivity mActivity;
        private FoursquareLocation mLocation;
        private String mType;
        /**
         * Holds the source IDs: one entry for a venue or tip, or the list ID followed by the item
         * ID for the list pair.
         */
        private List<String> mIds;
        /**
         * Filled on the worker thread and handed to StateHolder only in onPostExecute, which runs
         * on the main thread.
         */
        private Set<String> mListIdsSavedTo;
        
        public TaskGetLists(ListItemSaveActivity activity, 
                FoursquareLocation location, 
                String type, 
                List<String> ids) {
            
            mActivity = activity;
            mLocation = location;
            mType = type;
            mIds = ids;
            mListIdsSavedTo = new HashSet<String>();
        }
        
        public void setActivity(ListItemSaveActivity activity) {
            mActivity = activity;
        }
        
        @Override
        protected void onPreExecute() {
            // Runs on the main thread inside execute, after startTaskGetLists has set the running
            // flag, so the spinner turns on.
            mActivity.ensureUiProgress();
        }

        @Override
        protected ResponseV2<Group<TipList>> doInBackground(String... params) {
            try {
                // First call fetches the user's created lists; the saved state for the item is
                // worked out separately below.
                ResponseV2<Group<TipList>> response = FoursquareApi.listGroup(
                        App.httpInstance(),
                        "created",
                        mLocation);
                
                // A non-200 status becomes an exception, caught below, so the task returns null
                // and the failure is toasted.
                if (response.getMeta().getCode() != 200) {
                    throw new FoursquareException(
                            StringFormatters.getBestErrorMessage(response.getMeta()));
                }
                
                // Venues and tips need a second request to learn which created lists already hold
                // them.
                if (mType.equals(EXTRA_VENUE_ID_TO_SAVE) 
                        || mType.equals(EXTRA_TIP_ID_TO_SAVE)) {
                    
                    ResponseV2<Group<TipList>> responseListed = null; 
                    if (mType.equals(EXTRA_VENUE_ID_TO_SAVE)) {
                        responseListed = FoursquareApi.venueListed(
                                App.httpInstance(), 
                                mIds.get(0), 
                                "created");
                    } else if (mType.equals(EXTRA_TIP_ID_TO_SAVE)) {
                        responseListed = FoursquareApi.tipListed(
                                App.httpInstance(), 
                                mIds.get(0), 
                                "created");
                    }
                    
                    // A non-200 answer from this second request only leaves the saved set empty;
                    // an exception from it still fails the whole fetch through the catch.
                    if (responseListed != null 
                            && responseListed.getMeta().getCode() == 200) {
                        for (TipList list : responseListed.getResponse()) {
                            mListIdsSavedTo.add(list.getId());
                        }
                    }
                    
                } else if (mType.equals(EXTRA_LIST_ID_AND_LIST_ITEM_ID_TO_SAVE)) {
                    // The item's own list counts as saved. For example, an item passed with list
                    // ID "L1" gets "L1" added, so that list's checkbox starts checked.
                    mListIdsSavedTo.add(mIds.get(0));
                }
                
                // Returns only the lists response; the saved IDs travel in the field instead.
                return response;
            } catch (Exception e) {
                mEx = e;
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(ResponseV2<Group<TipList>> response) {
            // With no activity attached the result is dropped.
            if (mActivity != null) {
                
                if (response != null) {
                    
                    // To-do membership is never fetched; it comes only from the intent flag stored
                    // in the holder.
                    if (mActivity.mStateHolder.isTodo()) {
                        mListIdsSavedTo.add("todos");
                    }
                    
                    // setLists keeps the previous lists if the response body is null, but always
                    // replaces the saved set.
                    mActivity.mStateHolder.setLists(response.getResponse(), mListIdsSavedTo);
                    
                } else {
                    NotificationsUtil.ToastReasonForFailure(mActivity, mEx);
                }
                
                // Clean up state now that async task is finished.
                mActivity.mStateHolder.setIsRunningTaskGetLists(false);
                mActivity.mStateHolder.setRanOnceTaskGetLists(true);
                
                mActivity.ensureUi();
                // Releases the activity once the task is done, so the finished task holds no
                // reference to it.
                mActivity = null;
            }
        }
    }
    
    /**
     * Common base that lets StateHolder keep add and delete tasks in one list keyed by target list
     * ID, which is how it allows at most one pending call per list.
     */
    private abstract static class TaskAddOrDeleteItemList extends AsyncTask<String, Void, ResponseV2<ListItem>> {
        
        /**
         * Protected so subclass constructors can set it; null means onPostExecute does nothing.
         */
        protected ListItemSaveActivity mActivity;
        
        public abstract String getListId();
        
        public void setActivity(ListItemSaveActivity activity) {
            mActivity = activity;
        }
    }
    
    private static class TaskDeleteItemFromList extends TaskAddOrDeleteItemList {
        
        private Exception mEx;
        /**
         * The list the item is removed from, also the key StateHolder uses to find this task.
         */
        private String mListId;
        private String mType;
        private List<String> mIds;
        
        public TaskDeleteItemFromList(ListItemSaveActivity activity, 
                String listId, 
                String type, 
                List<String> ids) {
            
            mActivity = activity;
            mListId = listId;
            mType = type;
            mIds = ids;
        }
        
        @Override
        protected void onPreExecute() {
            
        }
        
        @Override
        protected ResponseV2<ListItem> doInBackground(String... params) {
            // The type tag picks which listDeleteItem argument carries the ID; for the list pair
            // only the item ID is sent. An unknown tag throws, and a null tag throws
            // NullPointerException from equals; both are caught below and yield null.
            try {
                ResponseV2<ListItem> response = null;
                
                HttpImpl http = App.httpInstance();
                
                if (mType.equals(EXTRA_VENUE_ID_TO_SAVE)) {
                    response = FoursquareApi.listDeleteItem(http, mListId, mIds.get(0), null, null);
                } else if (mType.equals(EXTRA_TIP_ID_TO_SAVE)) {
                    response = FoursquareApi.listDeleteItem(http, mListId, null, mIds.get(0), null);
                } else if (mType.equals(EXTRA_LIST_ID_AND_LIST_ITEM_ID_TO_SAVE)) {
                    response = FoursquareApi.listDeleteItem(http, mListId, null, null, mIds.get(1));
                } else {
                    throw new FoursquareException("Invalid parameters encountered.");
                }
                
                // A non-200 status is turned into an exception so the failure path below handles
                // it the same way as a network error.
                if (response.getMeta().getCode() != 200) {
                    throw new FoursquareException(
                            StringFormatters.getBestErrorMessage(response.getMeta()));
                }
                
                return response;
            } catch (Exception e) {
                mEx = e;
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(ResponseV2<ListItem> response) {
            if (mActivity != null) {
                // The toast covers failures only, but completion is reported either way so
                // StateHolder clears the pending mark for this list.
                if (response == null) {
                    NotificationsUtil.ToastReasonForFailure(mActivity, mEx);
                }
                // A non-null response means the call returned status 200.
                mActivity.onTaskCompleteDeleteItem(mListId, response != null);
            }
        }

        @Override
        public String getListId() {
            return mListId;
        }

        
    }
    
    private static class TaskAddItemToList extends TaskAddOrDeleteItemList {
        
        private Exception mEx;
        /**
         * The list the item is added to, also the key StateHolder uses to find this task.
         */
        private String mListId;
        private String mType;
        private List<String> mIds;
        
        public TaskAddItemToList(ListItemSaveActivity activity, 
                String listId, 
                String type, 
                List<String> ids) {
            
            mActivity = activity;
            mListId = listId;
            mType = type;
            mIds = ids;
        }
        
        @Override
        protected void onPreExecute() {
            
        }
        
        @Override
        protected ResponseV2<ListItem> doInBackground(String... params) {
            // The type tag picks the listAddItem argument: the venue ID in the first ID slot, the
            // tip ID in the fourth, or the list ID and item ID in the sixth and seventh. Unknown
            // or null tags end in the catch and yield null.
            try {
                ResponseV2<ListItem> response = null;
                
                HttpImpl http = App.httpInstance();
                
                if (mType.equals(EXTRA_VENUE_ID_TO_SAVE)) {
                    response = FoursquareApi.listAddItem(http, mListId, mIds.get(0), null, null, null, null, null);
                } else if (mType.equals(EXTRA_TIP_ID_TO_SAVE)) {
                    response = FoursquareApi.listAddItem(http, mListId, null, null, null, mIds.get(0), null, null);
                } else if (mType.equals(EXTRA_LIST_ID_AND_LIST_ITEM_ID_TO_SAVE)) {
                    response = FoursquareApi.listAddItem(http, mListId, null, null, null, null, mIds.get(0), mIds.get(1));
                } else {
                    throw new FoursquareException("Invalid parameters encountered.");
                }
                
                // Non-200 status is treated exactly like an exception from the call itself.
                if (response.getMeta().getCode() != 200) {
                    throw new FoursquareException(
                            StringFormatters.getBestErrorMessage(response.getMeta()));
                }
                
                return response;
            } catch (Exception e) {
                mEx = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(ResponseV2<ListItem> response) {
            if (mActivity != null) {
                // As with deletion, completion is reported on failure too so the pending mark for
                // the list is removed.
                if (response == null) {
                    NotificationsUtil.ToastReasonForFailure(mActivity, mEx);
                } 
                mActivity.onTaskCompleteAddItem(mListId, response != null);
            }
        }

        @Override
        public String getListId() {
            return mListId;
        }

    }
    
    /**
     * Creates a list with the entered name, then adds the item to it, returning the new list or
     * null.
     */
    private static class TaskAddList extends AsyncTask<String, Void, TipList> {

        private Exception mEx;
        private ListItemSaveActivity mActivity;
        private String mListName;
        private String mType;
        private List<String> mIds;
        
        public TaskAddList(ListItemSaveActivity activity, 
                String listName, 
                String type, 
                List<String> ids) {
            
            mActivity = activity;
            mListName = listName;
            mType = type;
            mIds = ids;
        }
        
        public void setActivity(ListItemSaveActivity activity) {
            mActivity = activity;
        }
        
        @Override
        protected void onPreExecute() {
            // Runs inside execute, after startTaskAddList set its running flag, so the spinner
            // turns on.
            mActivity.ensureUiProgress();
        }
        
        @Override
        protected TipList doInBackground(String... params) {
            try {
                TipList list = null;
                
                ResponseV2<TipList> responseCreateList = FoursquareApi.listAdd(
                        App.httpInstance(), 
                        mListName, 
                        null, 
                        false, 
                        null);
                
                // If creation fails, no add is attempted and the task returns null.
                if (responseCreateList.getMeta().getCode() != 200) {
                    throw new FoursquareException(
                            StringFormatters.getBestErrorMessage(responseCreateList.getMeta()));
                }
                
                list = responseCreateList.getResponse();
                
                HttpImpl http = App.httpInstance();
                
                ResponseV2<ListItem> responseListAddItem = null;
                // Same argument layout as TaskAddItemToList, targeting the newly created list's
                // ID.
                if (mType.equals(EXTRA_VENUE_ID_TO_SAVE)) {
                    responseListAddItem = FoursquareApi.listAddItem(http, list.getId(), mIds.get(0), null, null, null, null, null);
                } else if (mType.equals(EXTRA_TIP_ID_TO_SAVE)) {
                    responseListAddItem = FoursquareApi.listAddItem(http, list.getId(), null, null, null, mIds.get(0), null, null);
                } else if (mType.equals(EXTRA_LIST_ID_AND_LIST_ITEM_ID_TO_SAVE)) {
                    responseListAddItem = FoursquareApi.listAddItem(http, list.getId(), null, null, null, null, mIds.get(0), mIds.get(1));
                } else {
                    throw new FoursquareException("Invalid parameters encountered.");
                }
                
                // A failed add does not fail the task: the new list is still returned, only
                // without the item appended to its items.
                if (responseListAddItem.getMeta().getCode() == 200) {
                    list.getListItems().add(responseListAddItem.getResponse());
                }
                
                return list;
            } catch (Exception e) {
                mEx = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(TipList list) {
            if (mActivity != null) {
                // The new list joins the holder, and the running flag is cleared either way so
                // another creation can start; ensureUi then rebuilds the rows to include it.
                if (list != null) {
                    mActivity.mStateHolder.addList(list);
                } else {
                    NotificationsUtil.ToastReasonForFailure(mActivity, mEx);
                }
                
                mActivity.mStateHolder.setIsRunningTaskAddList(false);
                mActivity.ensureUi();
            }
        }

    }
    
    /**
     * Tasks touch this holder only from onPreExecute and onPostExecute, both on the main thread,
     * so its fields need no locking.
     */
    private static class StateHolder {
        
        /**
         * Starts as an empty group; setLists replaces it only with a non-null group, so ensureUi
         * can always call size on it.
         */
        private Group<TipList> mLists;
        private boolean mIsRunningTaskGetLists;
        private boolean mRanOnceTaskGetLists;
        private boolean mIsRunningTaskAddList;
        private boolean mIsTodo;
        /**
         * Pending add and delete tasks, at most one per list ID, enforced by the start methods and
         * pruned by removeTaskById on completion.
         */
        private List<TaskAddOrDeleteItemList> mTaskAddOrDeleteItemInstances;
        private Set<String> mListIdsSavedTo;
        
        private TaskGetLists mTaskGetLists;
        private TaskAddList mTaskAddList;
        
        public StateHolder() {
            mLists = new Group<TipList>();
            mIsRunningTaskGetLists = false;
            mRanOnceTaskGetLists = false;
            mIsRunningTaskAddList = false;
            mTaskAddOrDeleteItemInstances = new ArrayList<TaskAddOrDeleteItemList>();
            mListIdsSavedTo = new HashSet<String>();
        }
        
        public void setTodo(boolean isTodo) {
            mIsTodo = isTodo;
        }
        
        public boolean isTodo() {
            return mIsTodo;
        }
        
        /**
         * Cancels only the fetch and list-creation tasks; add and delete tasks are left to finish.
         */
        public void cancelTasks() {
            if (mTaskGetLists != null) {
                mTaskGetLists.cancel(true);
            }
            
            if (mTaskAddList != null) {
                mTaskAddList.cancel(true);
            }
        }
        
        public Group<TipList> getLists() {
            return mLists;
        }
        
        public void setLists(Group<TipList> lists, Set<String> listIdsSavedTo) {
            // A null group keeps the current lists, but the saved set is replaced unconditionally.
            if (lists != null) {
                mLists = lists;
            }
            
            mListIdsSavedTo = listIdsSavedTo;
        }
        
        public void startTaskGetLists(ListItemSaveActivity activity, FoursquareLocation location) {
            List<String> ids = new ArrayList<String>();
            String type = getAddListItemParams(activity, ids);
            
            // Set before execute because execute runs onPreExecute at once, and its spinner check
            // reads this flag.
            mIsRunningTaskGetLists = true;
            mTaskGetLists = new TaskGetLists(activity, location, type, ids);
            mTaskGetLists.execute();
        }
        
        /**
         * Fills ids in place and returns the extra name used as the type tag; if no ID extra is
         * present it returns null and leaves ids empty. For example, a list pair extra of {"L1",
         * "I9"} gives the list type and ids ["L1", "I9"].
         */
        private String getAddListItemParams(ListItemSaveActivity activity, List<String> ids) {
            String type = null;
            
            if (activity.getIntent().hasExtra(EXTRA_VENUE_ID_TO_SAVE)) {
                type = EXTRA_VENUE_ID_TO_SAVE;
                ids.add(activity.getIntent().getStringExtra(EXTRA_VENUE_ID_TO_SAVE));
            } else if (activity.getIntent().hasExtra(EXTRA_TIP_ID_TO_SAVE)) {
                type = EXTRA_TIP_ID_TO_SAVE;
                ids.add(activity.getIntent().getStringExtra(EXTRA_TIP_ID_TO_SAVE));
            } else if (activity.getIntent().hasExtra(EXTRA_LIST_ID_AND_LIST_ITEM_ID_TO_SAVE)) {
                type = EXTRA_LIST_ID_AND_LIST_ITEM_ID_TO_SAVE;
                // The array must have at least two entries, or indexing throws
                // ArrayIndexOutOfBoundsException.
                ids.add(activity.getIntent().getStringArrayExtra(EXTRA_LIST_ID_AND_LIST_ITEM_ID_TO_SAVE)[0]);
                ids.add(activity.getIntent().getStringArrayExtra(EXTRA_LIST_ID_AND_LIST_ITEM_ID_TO_SAVE)[1]);
            }
            
            return type;
        }
        
        /**
         * Returns false without starting anything when an add or delete for listId is already
         * pending, so one list never has two calls in flight.
         */
        public boolean startTaskAddItemToList(ListItemSaveActivity activity, String listId) {
            for (TaskAddOrDeleteItemList task : mTaskAddOrDeleteItemInstances) {
                if (task.getListId().equals(listId)) {
                    return false;
                }
            }
            
            List<String> ids = new ArrayList<String>();
            String type = getAddListItemParams(activity, ids);
            TaskAddItemToList task = new TaskAddItemToList(activity, listId, type, ids);
            mTaskAddOrDeleteItemInstances.add(task);
            task.execute();
            return true;
        }
        
        /**
         * Same rule as startTaskAddItemToList: any pending task for the list, add or delete,
         * blocks a new one.
         */
        public boolean startTaskDeleteItemFromList(ListItemSaveActivity activity, String listId) {
            for (TaskAddOrDeleteItemList task : mTaskAddOrDeleteItemInstances) {
                if (task.getListId().equals(listId)) {
                    return false;
                }
            }
            
            List<String> ids = new ArrayList<String>();
            String type = getAddListItemParams(activity, ids);
            TaskDeleteItemFromList task = new TaskDeleteItemFromList(activity, listId, type, ids);
            mTaskAddOrDeleteItemInstances.add(task);
            task.execute();
            return true;
        }
        
        public void onTaskCompleteAddItem(String listId, boolean worked) {
            // The pending task is dropped whether or not the call succeeded; only success changes
            // the saved set.
            removeTaskById(listId);
            if (worked) {
                mListIdsSavedTo.add(listId);
            }
        }
        
        public void onTaskCompleteDeleteItem(String listId, boolean worked) {
            removeTaskById(listId);
            if (worked) {
                mListIdsSavedTo.remove(listId);
            }
        }
        
        /**
         * Removes only the first task for the list and clears its activity; breaking right after
         * the remove keeps the loop index valid.
         */
        private void removeTaskById(String listId) {
            for (int i = 0; i < mTaskAddOrDeleteItemInstances.size(); i++) {
                TaskAddOrDeleteItemList task = mTaskAddOrDeleteItemInstances.get(i);
                if (listId.equals(task.getListId())) {
                    task.setActivity(null);
                    mTaskAddOrDeleteItemInstances.remove(i);
                    break;
                }
            }
        }
        
        private Set<String> getTaskAddOrDeleteItemInstancesIds() {
            Set<String> set = new HashSet<String>();
            for (int i = 0; i < mTaskAddOrDeleteItemInstances.size(); i++) {
                set.add(mTaskAddOrDeleteItemInstances.get(i).getListId());
            }
            return set;
        }
        
        /**
         * Returns a copy, so callers can hold or change it without affecting the holder.
         */
        private Set<String> getListIdsSavedTo() {
            Set<String> set = new HashSet<String>();
            for (String s : mListIdsSavedTo) {
                set.add(s);
            }
            return set;
        }
        
        public boolean getIsListSavedTo(String listId) {
            return mListIdsSavedTo.contains(listId);
        }

        public void startTaskAddList(ListItemSaveActivity activity, String listName) {
            // While a creation is in flight a further request is dropped, name included.
            if (!mIsRunningTaskAddList) {
                // Set before execute so the spinner check in onPreExecute sees it.
                mIsRunningTaskAddList = true;
                List<String> ids = new ArrayList<String>();
                String type = getAddListItemParams(activity, ids);
                mTaskAddList = new TaskAddList(activity, listName, type, ids);
                mTaskAddList.execute();
            }
        }
        
        /**
         * Appends the new list and marks it as holding the item.
         */
        public void addList(TipList list) {
            mLists.add(list);
            
            if (list.getListItems().size() > 0) {
                mListIdsSavedTo.add(list.getId());
            } else {
                mListIdsSavedTo.add(list.getId());
            }
        }
        
        /**
         * Passes the activity, or null to detach, to the fetch task, every pending add or delete
         * task, and the creation task.
         */
        public void setActivity(ListItemSaveActivity activity) {
            if (mTaskGetLists != null) {
                mTaskGetLists.setActivity(activity);
            }
            
            for (TaskAddOrDeleteItemList task : mTaskAddOrDeleteItemInstances) {
                task.setActivity(activity);
            }
            
            if (mTaskAddList != null) {
                mTaskAddList.setActivity(activity);
            }
        }
        
        public boolean getIsRunningTaskGetLists() {
            return mIsRunningTaskGetLists;
        }
        
        public void setIsRunningTaskGetLists(boolean value) {
            mIsRunningTaskGetLists = value;
        }
        
        public boolean getRanOnceTaskGetLists() {
            return mRanOnceTaskGetLists;
        }
        
        public void setRanOnceTaskGetLists(boolean value) {
            mRanOnceTaskGetLists = value;
        }
        
        public boolean getIsRunningTaskAddList() {
            return mIsRunningTaskAddList;
        }
        
        public void setIsRunningTaskAddList(boolean value) {
            mIsRunningTaskAddList = value;
        }

        public boolean getIsItemToSavePartOfTodoList() {
            return mListIdsSavedTo.contains("todos");
        }
        
        /**
         * Writes the saved-list IDs to the verbose log, one per line.
         */
        public void printModifiedLists() {
            StringBuilder sb = new StringBuilder();
            sb.append("Lists item is saved to:\n");
            for (String s : mListIdsSavedTo) {
                sb.append("  ");
                sb.append(s);
                sb.append("\n");
            }
            Log.v(TAG, sb.toString());
        }

    }

}

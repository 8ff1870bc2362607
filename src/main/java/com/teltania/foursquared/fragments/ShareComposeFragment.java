/*
 * Composes the note that goes with sharing a venue, tip or share object, then sends it either as
 * an API note request or through a background service. onCreate reads the object, option,
 * recipients, prefill message and view constant from the fragment arguments. onActivityCreated
 * then calls setupViews, which builds the title, recipient row, preview card and note field from
 * those fields, so it needs both onCreate and a created view first. The action bar button added in
 * onCreateOptionsMenu calls submitShare, which logs the share, sends it according to shareOption
 * and finishes the host activity with RESULT_OK.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.core.Logger;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.ShareMessage;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;
import com.teltania.foursquared.services.ShareFoursquareObjectService;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.widget.VenueTipView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ShareComposeFragment extends BaseFragment {
    
    /**
     * Each EXTRA_ key below is this simple class name followed by a fixed suffix, so callers must
     * pass these constants rather than rebuild the keys.
     */
    private static final String CLASS_NAME = ShareComposeFragment.class.getSimpleName();
    
    public static final String EXTRA_OBJECT_TO_SHARE = CLASS_NAME + 
            "com.example.foursquared.INTENT_EXTRA_OBJECT_TO_SHARE";
    public static final String EXTRA_SHARE_USERS = CLASS_NAME + 
            "com.example.foursquared.INTENT_EXTRA_SHARE_USERS";
    public static final String EXTRA_SHARE_OPTION = CLASS_NAME + 
            "com.example.foursquared.INTENT_EXTRA_SHARE_OPTION";
    public static final String EXTRA_SHARE_MESSAGE = CLASS_NAME +
            "com.example.foursquared.INTENT_EXTRA_SHARE_MESSAGE";
    public static final String EXTRA_SHARE_VIEW_CONSTANT = CLASS_NAME +
            "com.example.foursquared.INTENT_EXTRA_SHARE_VIEW_CONSTANT";
    
    /**
     * Cast to Parcelable in submitShare for logging and for the service; setupTipView only renders
     * it when it is a Tip, Venue or Share.
     */
    private FoursquareType shareObject;
    /**
     * Stays null unless the arguments carry EXTRA_SHARE_USERS; setupSharedUsers walks it when
     * shareOption is 0.
     */
    private Group<User> shareUsers;
    // 0: friends, 1: Twitter, 2: Facebook, 3: posted as a note
    private int shareOption;
    /**
     * May be null, in which case the note field starts empty.
     */
    private ShareMessage shareMessage;
    /**
     * Passed untouched into the shareComposed analytics action.
     */
    private String shareViewConstant;
    /**
     * Set in onActivityCreated just before setupViews, because setupSharedUsers needs it to build
     * user views.
     */
    private LayoutInflater layoutInflater;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle extras = getArguments();
        // Without the object there is nothing to share, so the host activity is finished and every
        // other field stays unset.
        if (!extras.containsKey(EXTRA_OBJECT_TO_SHARE)) {
            Logger.error(CLASS_NAME, "Missing extra: " + EXTRA_OBJECT_TO_SHARE);
            getActivity().finish();
            return;
        }
        shareObject = (FoursquareType)extras.getParcelable(EXTRA_OBJECT_TO_SHARE);
        // A missing option falls back to 3, the note path, which also makes the menu button read
        // as send.
        shareOption = extras.getInt(EXTRA_SHARE_OPTION, 3);
        if (extras.containsKey(EXTRA_SHARE_USERS)) {
            shareUsers = (Group<User>)extras.getParcelable(EXTRA_SHARE_USERS);
        }
        shareMessage = (ShareMessage)extras.getParcelable(EXTRA_SHARE_MESSAGE);
        shareViewConstant = extras.getString(EXTRA_SHARE_VIEW_CONSTANT);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shared_compose_fragment, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the note field stays
        // in view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        setupViews();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        
        setupTitle();
        setupSharedUsers();
        setupTipView();
        setupNoteInput();
    }
    
    private void setupNoteInput() {
        final EditText noteInput = (EditText)getView().findViewById(R.id.note_input);
        // Hint selection: one recipient gets a hint naming that user; any other non-null list,
        // including an empty one, gets the multiple-users hint; no list leaves the empty string.
        String hint = "";
        String prefill = null;
        if (shareUsers != null) {
            if (shareUsers.size() == 1) {
                User user = shareUsers.get(0);
                hint = getString(R.string.share_compose_note_hint_user, UserUtils.getDisplayName(user));
            }
            
            else {
                hint = getString(R.string.share_compose_note_hint_multiple_users);
            }
        }
        
        switch (shareOption) {
            // Option 3 overrides any recipient-based hint. Options 1 and 2 keep that hint but may
            // also prefill from the matching ShareMessage text.
            case 3:
                hint = getString(R.string.share_compose_note_hint_mayorship_gift);
                break;
            
            case 2:
                if (shareMessage != null) {
                    prefill = shareMessage.getFacebook();
                }
                break;
                    
            case 1:
                if (shareMessage != null) {
                    prefill = shareMessage.getTwitter();
                }
                break;
        }
        
        noteInput.setHint(hint);
        noteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing.
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts against a 200-character budget; at 205 characters charsLeft is -5 and
                // "-5" shows as the field's error. It is only shown, since typing is not blocked
                // and submitShare sends the text as is.
                int charsLeft = 200 - s.length();
                if (charsLeft < 0) {
                    noteInput.setError(String.valueOf(charsLeft));
                } else {
                    noteInput.setError(null);
                }
            }
        });
        
        // The prefill is applied after the watcher is attached, so a prefill longer than 200
        // characters shows the error at once.
        if (!TextUtils.isEmpty(prefill)) {
            noteInput.setText(prefill);
        }
    }

    private void setupTitle() {
        // Used for option 3 and any value the switch does not name.
        int title = R.string.share_compose_title;
        
        switch (shareOption) {
            case 2:
                title = R.string.share_compose_title_facebook;
                break;
                
            case 0:
                title = R.string.share_compose_title_friend_share;
                break;
            
            case 1:
                title = R.string.share_compose_title_twitter;
                break;
        }
        
        getActivity().setTitle(title);
    }
    
    private void setupTipView() {
        VenueTipView tipView = (VenueTipView)getView().findViewById(R.id.tip);
        // Overrides nothing, and the NONE share action keeps the preview card from offering
        // another share from inside this screen.
        VenueTipView.ActionListener actionCallback = new VenueTipView.ActionListener() {};
        tipView.setViewConfig(new VenueTipView.TipViewConfig
                .Builder()
                .setShareAction(VenueTipView.TipViewConfig.ShareAction.NONE)
                .build());
        // Any other object type binds nothing and leaves the card as inflated.
        if (shareObject instanceof Tip) {
            tipView.bindTip((Tip)shareObject, actionCallback);
        } else if (shareObject instanceof Venue) {
            tipView.bindVenue((Venue)shareObject, actionCallback);
        } else if (shareObject instanceof Share) {
            tipView.bindShare((Share)shareObject, actionCallback);
        }
    }

    private void setupSharedUsers() {
        View shareToTitle = getView().findViewById(R.id.share_to_title);
        // The recipient header and user views appear only for option 0; every other option hides
        // the header.
        if (shareOption != 0) {
            shareToTitle.setVisibility(View.GONE);
        } else {
            shareToTitle.setVisibility(View.VISIBLE);
            ViewGroup container = (ViewGroup)getView().findViewById(R.id.user_container);
            for (User user : shareUsers) {
                container.addView(EntitySpanFactory.createUserView(layoutInflater, container, user, null));
            }
        }
    }

    public void onDataReady() {
        // Do nothing.
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int titleResId;
        // Option 3 labels the button with the send string; every other option uses the share
        // string.
        if (shareOption == 3) {
            titleResId = R.string.send;
        } else {
            titleResId = R.string.share_compose_action_share;
        }
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, titleResId);
        android.support.v4.view.MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        
        // A custom action view replaces the plain menu item, so the click reaches onSubmitClicked
        // through the button rather than onOptionsItemSelected.
        View actionView = getLayoutInflater(null).inflate(R.layout.actionbar_button, null);
        TextView button = (TextView) actionView.findViewById(android.R.id.button1);
        button.setText(getString(titleResId).toUpperCase(Locale.getDefault()));
        button.setOnClickListener(this::onSubmitClicked);
        item.setActionView(actionView);
    }

    void onSubmitClicked(View button) {
        submitShare();
    }
    
    public boolean shouldCloseOnBack() {
        return false;
    }

    private void submitShare() {
        EditText noteInput = (EditText)getView().findViewById(R.id.note_input);
        KeyboardUtils.hideKeyboard(getActivity(), new EditText[] { noteInput });
        
        // An empty field leaves note null rather than "", so the service and the note request
        // never receive an empty string.
        String note = null;
        if (!TextUtils.isEmpty(noteInput.getText())) {
            note = noteInput.getText().toString();
        }

        // For example, option 3 with text logs addedNote=true, facebook=false, twitter=false,
        // internal=true.
        Map<String, Boolean> extraLogging = new HashMap<String, Boolean>();
        extraLogging.put("addedNote", !TextUtils.isEmpty(note));
        extraLogging.put("facebook", (shareOption == 2));
        extraLogging.put("twitter", (shareOption == 1));
        extraLogging.put("internal", 
                (shareOption == 0 ||
                 shareOption == 3));
        logAction(ActionFactory.shareComposed((Parcelable) shareObject, shareViewConstant, extraLogging));
        // On the note path, a request is posted only when text was entered. An empty note still
        // logs noteAction with false and closes the screen.
        if (shareOption == 3) {
            boolean wroteComment = !TextUtils.isEmpty(note);
            if (wroteComment) {
                // The target id comes from the shared object and the signed-in user's id.
                String shareMayorshipMessage = FoursquareBaseDialogs.getTargetId(shareObject,
                        CurrentUserHolder.get().getUserId());
                ApiClient.get().submit(new com.ixtaren.common.api.requests.PostNoteRequest(
                        shareMayorshipMessage, note));
                SnackbarHelper.get().show(R.string.post_tip_thanks);
            }
            logAction(ActionFactory.noteAction(shareObject, "add", wroteComment));
            
        } else {
            // Start the service that will send the share for us.
            Intent intent = new Intent(getActivity(), ShareFoursquareObjectService.class);
            // The service receives the option, object, recipients and the possibly null note.
            ShareFoursquareObjectService.putShareExtras(intent, shareOption, 
                    (Parcelable)shareObject, shareUsers, note);
            getActivity().startService(intent);
            SnackbarHelper.get().show(R.string.share_compose_share_toast);
        }
        // Both branches end here, so the caller sees RESULT_OK even when the note path posted
        // nothing.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

}

/*
 * Shows a list of share destinations for a venue, tip, list or share object and launches the one
 * the user picks. onCreate fills a ShareState with the object from the arguments, the device
 * activities that accept text/plain ACTION_SEND, and any preset ShareMessage. The activities are
 * sorted by label, with an internal "Foursquare" entry first for signed-in users and supported
 * types. onActivityCreated binds ShareTargetAdapter to the list and, when no message was passed,
 * asks the API for one; responseCallback stores the reply in the same ShareState. Picking an app
 * sends an explicit ACTION_SEND whose text depends on its package, while the internal entry opens
 * the user picker; both dismiss the dialog.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseDialogFragment;
import com.ixtaren.common.app.support.DialogPresenter;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.core.Logger;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.ShareMessage;
import com.ixtaren.lib.types.ShareMessageResponse;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;
import com.teltania.foursquared.prefs.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ShareDialogFragment extends BaseDialogFragment {

    /**
     * getName gives the fully qualified name, so these keys differ from ShareComposeFragment's
     * even where the suffixes match.
     */
    private static final String CLASS_NAME = ShareDialogFragment.class.getName();
    
    public static final String EXTRA_FOURSQUARE_OBJECT_TO_SHARE = CLASS_NAME +
            ".INTENT_EXTRA_FOURSQUARE_OBJECT_TO_SHARE";
    public static final String EXTRA_SHARE_MESSAGE = CLASS_NAME +
            ".INTENT_EXTRA_SHARE_MESSAGE";
    public static final String EXTRA_SHARE_VIEW_CONSTANT = CLASS_NAME +
            ".INTENT_EXTRA_SHARE_VIEW_CONSTANT";
    
    /**
     * Holds everything read in onCreate, plus the message that may arrive later from
     * responseCallback.
     */
    private ShareState shareState;
    private ShareTargetAdapter shareAdapter;
    /**
     * Notified on dismiss and cancel; both notifications are skipped while it is null.
     */
    private DialogPresenter callback;
    
    /**
     * A null response stores a null message, so later taps on external apps only log a debug line.
     */
    private final ApiCallback<ShareMessageResponse> responseCallback = 
            new ApiCallback<ShareMessageResponse>() {
        @Override
        public void onSuccess(final ShareMessageResponse result) {
            shareState.setMessage(result == null ? null : result.getMessages());
        }
        
        @Override
        public Context getContext() {
            return getActivity();
        }
    };
    
    /**
     * Passes a null message, which makes onActivityCreated fetch one from the API.
     */
    public static ShareDialogFragment newInstance(Parcelable objectToShare, String viewConstant) {
        return newInstance(objectToShare, null, viewConstant);
    }
    
    public static ShareDialogFragment newInstance(Parcelable objectToShare, 
            ShareMessage shareMessage, String viewConstant) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_FOURSQUARE_OBJECT_TO_SHARE, objectToShare);
        arguments.putParcelable(EXTRA_SHARE_MESSAGE, shareMessage);
        arguments.putString(EXTRA_SHARE_VIEW_CONSTANT, viewConstant);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless window using the Holo light dialog theme.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog);
        
        shareState = new ShareState();
        if (getArguments().containsKey(EXTRA_FOURSQUARE_OBJECT_TO_SHARE)) {
            shareState.setObject(getArguments()
                    .getParcelable(EXTRA_FOURSQUARE_OBJECT_TO_SHARE));
        } else {
            Logger.error(CLASS_NAME, "Missing intent extra: " + EXTRA_FOURSQUARE_OBJECT_TO_SHARE);
            dismiss();
        }
        // Must run after setObject, because loadShareTargets checks the object's type to decide on
        // the internal entry.
        shareState.setTargets(loadShareTargets());
        shareState.setMessage((ShareMessage)getArguments().getParcelable(EXTRA_SHARE_MESSAGE));
        shareState.setViewConstant(getArguments().getString(EXTRA_SHARE_VIEW_CONSTANT));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_dialog_fragment, container, false);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Keeps the soft keyboard hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The list is bound before any message request, so it shows at once while the message
        // loads in the background.
        onContentReady();
        
        if (shareState.getMessage() == null) {
            // In this case the developer did not set the message before
            // showing the dialog. Send an API request for the message and provide 
            // it when we have it.
            requestShareMessage();
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismiss();
        }
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
        // Logged as "cancel" with no package name.
        logAction(ActionFactory.shareDialogAction(shareState.getObject(), shareState.getViewConstant(),
                "cancel", null));
    }
    
    @Override
    public DialogPresenter getPresenter() {
        return callback;
    }
    
    @Override
    public void onContentReady() {
        super.onContentReady();
        // The adapter wraps the same list instance that ShareState holds.
        shareAdapter = new ShareTargetAdapter(getActivity(), shareState.getTargets());
        ListView listView = (ListView)getView().findViewById(R.id.shareList);
        listView.setAdapter(shareAdapter);
        listView.setOnItemClickListener(this::onItemClick);
    }
    
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        shareWithTarget(position);
    }
    
    private void shareWithTarget(int index) {
        // List positions match the targets list directly, internal entry included at index 0.
        ShareTarget target = shareAdapter.getItem(index);
        // Device apps carry a ResolveInfo. The internal entry has none and is recognised by its
        // "Foursquare" label instead.
        if (target.getResolveInfo() != null) {
            final ActivityInfo info = target.getResolveInfo().activityInfo;
            // Naming the exact component sends the intent straight to the chosen activity instead
            // of showing a system chooser.
            final ComponentName name = new ComponentName(info.applicationInfo.packageName, info.name);
            ShareMessage message = shareState.getMessage();
            if (message != null) {
                String subject = message.getEmailSubject();
                // The body text is chosen by package in getShareText, while the subject is always
                // the email subject.
                String shareText = getShareText(name, message);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                shareIntent.setComponent(name);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_dialog_intent_title));
                startActivity(shareIntent);
                // The dialog is dismissed before logging, and both the action log and
                // AnalyticsTracker record the chosen package.
                dismiss();
                logAction(ActionFactory.shareDialogAction(shareState.getObject(), shareState.getViewConstant(), 
                        "success", info.applicationInfo.packageName));

                AnalyticsTracker.get().recordShare(shareState.getObject(), info.applicationInfo.packageName);
                
            } else {
                Logger.debug(CLASS_NAME, "Share message is empty - sad trombone!");
            }
        } else if (target.getLabel().equals("Foursquare")) {
            // The message may still be null here; it is passed through as is with the object and
            // view constant.
            Intent intent = UserPickerFragment.createIntent(getActivity(), shareState.getObject(),
                    shareState.getMessage(), shareState.getViewConstant());
            getActivity().startActivity(intent);
            dismiss();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request 501 closes the dialog; every other result leaves it open.
        switch(requestCode) {
        case 501:
            if (resultCode == Activity.RESULT_OK) {
                dismiss();
            }
            break;
        }
    }
    
    private void requestShareMessage() {
        // Skips the call when a request with this callback's id is already in flight, so repeated
        // calls do not stack duplicate requests.
        if (!ApiClient.get().isRunning(responseCallback.getRequestId())) {
            String venueId = null;
            String tipId = null;
            String listId = null;
            Parcelable object = shareState.getObject();
            // At most one id is set. A Share that is neither TIP nor VENUE, or any other object
            // type, sends all three as null.
            if (object instanceof Venue) {
                venueId = ((Venue)object).getId();
            } else if (object instanceof Tip) {
                tipId = ((Tip)object).getId();
            } else if (object instanceof TipList) {
                listId = ((TipList)object).getId();
            } else if (object instanceof Share) {
                Share share = (Share)object;
                if (share.getType() == Share.Type.TIP) {
                    tipId = share.getTip().getId();
                } else if (share.getType() == Share.Type.VENUE) {
                    venueId = share.getVenue().getId();
                }
            }
            
            ApiClient.get().submit(new com.ixtaren.common.api.queries.ShareMessageRequest(null,
                    venueId, tipId, listId, null), responseCallback);
        }
    }
    
    /**
     * One package maps to getTwitter and one to the canonical URL from getCanonicalUrl2. Two
     * messaging packages get getSms, two mail packages get getEmailBody, and any other package
     * falls back to getSms.
     */
    private String getShareText(ComponentName componentName, ShareMessage message) {
        String shareText;
        if (componentName.getPackageName().equals("com.twitter.android")) {
            shareText = message.getTwitter();
            
        } else if (componentName.getPackageName().equals("com.facebook.katana")) {
            shareText = getCanonicalUrl2(message);
            
        } else if (componentName.getPackageName().equals("com.android.mms") || 
                componentName.getPackageName().equals("com.google.android.apps.plus")) {
            shareText = message.getSms();
            
        } else if (componentName.getPackageName().equals("com.google.android.email") || 
                componentName.getPackageName().equals("com.google.android.gm")) {
            shareText = message.getEmailBody();
        
        } else {
            shareText = message.getSms();
        }
        return shareText;
    }
    
    /**
     * Prefers the object's canonical URL. It falls back to the getFacebook text for a Share of
     * another type or for any object that is not a Venue, Tip, TipList or Share.
     */
    private String getCanonicalUrl2(ShareMessage message) {
        String shareText = null;
        Parcelable object = shareState.getObject();
        if (object instanceof Venue) {
            shareText = ((Venue)object).getCanonicalUrl();
        } else if (object instanceof Tip) {
            shareText = ((Tip)object).getCanonicalUrl();
        } else if (object instanceof TipList) {
            shareText = ((TipList)object).getCanonicalUrl();
        } else if (object instanceof Share) {
            Share share = (Share)object;
            if (share.getType() == Share.Type.TIP) {
                shareText = share.getTip().getCanonicalUrl();
            } else if (share.getType() == Share.Type.VENUE) {
                shareText = share.getVenue().getCanonicalUrl();
            } else {
                shareText = message.getFacebook();
            }
        } else {
            shareText = message.getFacebook();
        }
        return shareText;
    }
    
    private List<ShareTarget> loadShareTargets() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setType("text/plain");
        List<ResolveInfo> activities = getActivity().getPackageManager()
                .queryIntentActivities(shareIntent, 0);
        // Sorted by label.
        TreeMap<String, ResolveInfo> map = new TreeMap<String, ResolveInfo>();
        for (ResolveInfo activityInfo : activities) {
            CharSequence title = activityInfo.loadLabel(getActivity().getPackageManager());
            map.put(title.toString(), activityInfo);
        }
        List<ShareTarget> targets = new ArrayList<ShareTarget>();
        for(Map.Entry<String, ResolveInfo> entry : map.entrySet()) {
            // External targets get no label and an icon resource of -1; the adapter reads both
            // from the ResolveInfo instead.
            targets.add(new ShareTarget(entry.getValue(), null, -1));
        }
        // Guests never get the internal entry, and a TipList is not offered it either, even though
        // TipList can be shared externally.
        if (!UserUtils.isGuest(CurrentUserHolder.get().getUser())) {
            Parcelable object = shareState.getObject();
            if (object instanceof Venue || 
                    object instanceof Tip ||
                    object instanceof Share) {
                ShareTarget internalShareTarget = new ShareTarget(null, "Foursquare", 
                        R.drawable.ic_share_foursquare);
                // Inserted at index 0 so it sits above the sorted device apps.
                targets.add(0, internalShareTarget);
            }
        }
        return targets;
    }
    
    /**
     * Plain mutable holder; targets starts as an empty list and is replaced in onCreate.
     */
    private static class ShareState {
        private Parcelable object;
        private ShareMessage message;
        private String viewConstant;
        private List<ShareTarget> targets = new ArrayList<ShareTarget>();
        
        public ShareState() {
            // Do nothing.
        }

        public Parcelable getObject() {
            return object;
        }

        public void setObject(Parcelable object) {
            this.object = object;
        }

        public ShareMessage getMessage() {
            return message;
        }

        public void setMessage(ShareMessage message) {
            this.message = message;
        }

        public List<ShareTarget> getTargets() {
            return targets;
        }

        public void setTargets(List<ShareTarget> targets) {
            this.targets = targets;
        }

        public String getViewConstant() {
            return viewConstant;
        }

        public void setViewConstant(String viewConstant) {
            this.viewConstant = viewConstant;
        }
    }
    
    /**
     * Rows reuse convertView when given one and are rebound on every getView call.
     */
    private static class ShareTargetAdapter extends ArrayAdapter<ShareTarget> {
        private LayoutInflater inflater;
        
        public ShareTargetAdapter(Context context, List<ShareTarget> items) {
            super(context, R.layout.activity_logcollector_item, items);
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = createItemView(parent);
            }
            bindItemView(position, view);
            return view;
        }

        private View createItemView(ViewGroup parent) {
            return inflater.inflate(R.layout.activity_logcollector_item, parent, false);
        }

        private void bindItemView(int position, View view) {
            ShareTarget target = getItem(position);
            ImageView logo = (ImageView)view.findViewById(R.id.logo);
            TextView name = (TextView)view.findViewById(R.id.name);
            // Device-app rows load icon and label from the PackageManager on each bind; the
            // internal row uses its stored resource and label.
            if (target.getResolveInfo() != null) {
                PackageManager pm = getContext().getPackageManager();
                logo.setImageDrawable(target.getResolveInfo().loadIcon(pm));
                name.setText(target.getResolveInfo().loadLabel(pm));
            } else {
                logo.setImageResource(target.getIconRes());
                name.setText(target.getLabel());
            }
        }
    }
    
    /**
     * Either resolveInfo is set with a null label and -1 icon, or resolveInfo is null and label
     * and icon describe the internal entry.
     */
    private static class ShareTarget {
        
        private ResolveInfo resolveInfo;
        private String label;
        private int iconRes;
        
        public ShareTarget(ResolveInfo resolveInfo, String label, int iconRes) {
            this.resolveInfo = resolveInfo;
            this.label = label;
            this.iconRes = iconRes;
        }

        public ResolveInfo getResolveInfo() {
            return resolveInfo;
        }

        public String getLabel() {
            return label;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
}

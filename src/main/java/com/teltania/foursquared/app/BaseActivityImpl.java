package com.teltania.foursquared.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.NotificationTrayItem;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquared.App;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.ixtaren.notification.BaseNotificationHandler;
import com.teltania.foursquared.util.NotificationsCache;
import com.teltania.foursquared.util.PlatformLevel;

/**
 * Per-activity helper for analytics, marking push notifications read, and the blue header bar with
 * its buttons. Each method acts on the Activity passed in.
 */
public class BaseActivityImpl {
    
    private static final String TAG = "BaseActivityImpl";
    
    private static final String ANALYTICS_PREFIX = "/android/";

    private boolean mOk;
    private GoogleAnalyticsTracker tracker;
    
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Reset first, so that dispatch, stop and trackEvent run only after start and the first
        // page view have both succeeded.
        mOk = false;
        
        try {
            tracker = GoogleAnalyticsTracker.getInstance();
            tracker.start(activity.getString(R.string.google_analytics_key), activity.getApplication()); 
            // For an instance of this class the page path is "/android/BaseActivityImpl".
            tracker.trackPageView(ANALYTICS_PREFIX + this.getClass().getSimpleName());
            mOk = true;
        } catch (Exception ex) {
            // Analytics failures are ignored.
        }
        
        // The read mark is sent only on first creation of an activity opened from a push. A
        // recreated activity has a saved state, so it does not send the mark again.
        if (getRefNotificationIsFromPushNotification(activity) && savedInstanceState == null) {
            // A missing or empty id is filtered out inside markNotificationRead.
            markNotificationRead(activity, getRefNotificationId(activity));
        }
        
        // If we have a notification id extra that means we got here by a host activity, so we want to 
        // make sure to clear that notification id from the notification manager.
        clearNotificationManager(activity);
    }

    /**
     * onCreate skips re-marking whenever savedInstanceState is non-null, whatever this bundle
     * holds.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("markedRefNotificationRead", true);
    }
    
    public void onDestroy() {
        if (mOk) {
            try {
                // Dispatch runs before stop so queued hits are sent while the tracker is still
                // running.
                tracker.dispatch();
                tracker.stop();         
            } catch (Exception ex) {
                // Analytics failures are ignored.
            }
        }
    }
    
    public void logAnalyticsEvent(String category, String action, String label, int value) { 
        // This is a no-op when analytics failed to start in onCreate.
        if (mOk) {
            try {
                tracker.trackEvent(category, action, label, value); 
            } catch (Exception ex) {
                // Analytics failures are ignored.
            }
        }
    }

    public String getRefNotificationId(Activity activity) { 
        return activity.getIntent().getStringExtra(
                "com.teltania.foursquared.NotificationTrayActivity.INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID"); 
    }
    
    public boolean getRefNotificationIsFromPushNotification(Activity activity) { 
        // This returns false when the extra is absent.
        return activity.getIntent().getBooleanExtra(
                "com.teltania.foursquared.NotificationTrayActivity.INTENT_EXTRA_ORIGIN_IS_PUSH_NOTIFICATION", false); 
    }

    protected static void markNotificationRead(Activity activity, String refNotificationId) { 
        if (!TextUtils.isEmpty(refNotificationId)) {
            // The task is given only the application context, so it outlives the activity without
            // holding it.
            TaskMarkNotificationRead task = new TaskMarkNotificationRead(activity); 
            task.execute(refNotificationId); 
        }
    }
    
    protected void clearNotificationManager(Activity activity) { 
        // If we have a notification id extra that means we got here by a host activity, so we want to 
        // make sure to clear that notification id from the notification manager.
        if (!TextUtils.isEmpty(getRefNotificationId(activity))) {
            // The cancel must use the same domain-qualified tag and id 0 as the posted
            // notification, or the system notification stays.
            String nidWithDomain = BaseNotificationHandler.buildNotificationTag(
            		getRefNotificationId(activity));
            final NotificationManager nm = (NotificationManager)activity.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            PlatformLevel.platform().notificationManagerCancel(nm, nidWithDomain, 0);
        }
    }
    
    public void setLogoVisibile(Activity activity, boolean visible) { 
        View view = activity.findViewById(R.id.title_logo);
        // Layouts without a header logo are ignored.
        if (view != null) { 
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    public void onSetContentView(final Activity activity, int layoutResID) {
        // Only top-level activities get their own title bar. An activity hosted in a tab has a
        // parent, and the parent owns the bar. This must run after the layout is set, or R.id.main
        // is not found.
        if (activity.getParent() == null) {
            View view = activity.findViewById(R.id.main);
            if (view != null && view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup)view;
                // The bar is inflated without a root, so layout params are set by hand: full
                // width, and the headerbar_height dimension truncated to whole pixels.
                LinearLayout titlebar = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.header_bar_blue, null);
                titlebar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
                        (int)activity.getResources().getDimension(R.dimen.headerbar_height)));
                // Index 0 puts the bar above the layout's existing content.
                vg.addView(titlebar, 0);
                
                View btnTitle = titlebar.findViewById(R.id.btn_title);
                btnTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        // Together, SINGLE_TOP and CLEAR_TOP return to an existing MainActivity
                        // and finish the activities above it, instead of stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }
    
    public void onSetProgressBarIndeterminateVisibility(Activity activity, boolean visible) {
        // A tab child cannot reach the parent's header views. It broadcasts the state with its own
        // tab tag so the parent updates the right child.
        if (activity.getParent() != null) { 
            // Hosted in a tab; let the parent update the refresh animation for this child.
            Intent intent = new Intent("com.teltania.foursquared.MainActivity.INTENT_ACTION_TITLEBAR_REFRESH_ANIMATION_STATE");
            intent.putExtra("com.teltania.foursquared.MainActivity.INTENT_ACTION_TITLEBAR_REFRESH_ANIMATION_STATE", visible);
            intent.putExtra("com.teltania.foursquared.MainActivity.INTENT_TAB_CHILD_TAG", 
                    activity.getIntent().getStringExtra("com.teltania.foursquared.MainActivity.INTENT_TAB_CHILD_TAG"));
            activity.sendBroadcast(intent); 
        } else { 
            View progress = activity.findViewById(R.id.header_bar_progress);
            if (progress != null) {
                if (visible) {
                    progress.setVisibility(View.VISIBLE);
                } else {
                    progress.setVisibility(View.GONE);
                }
            }
        }
    }    
    
    /**
     * Adds a button to the header bar with the image provided by <code>drawable</code> and 
     * a content description provided by <code>contentDescription</code>. The Tag param can 
     * be null, otherwise it will set the tag for the view to the string provided for later 
     * retrieval using getButton(String tag). Typically the tag would be a descriptive name 
     * of what the button does to keep the app somewhat sane.
     */
    public void addButton(Activity activity, int drawable, String tag, final String contentDescription, 
            View.OnClickListener onClickListener) {
        // The view is inflated without a root and appended to R.id.btns, which must exist in the
        // layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.header_bar_button, null);
        view.setOnClickListener(onClickListener);
        view.setClickable(true);
        if (tag != null) {
            view.setTag(tag);
        }
        view.setContentDescription(contentDescription);
        View headerImage = view.findViewById(R.id.btn_header_image);
        headerImage.setBackgroundResource(drawable);
        
        ViewGroup viewGroup = (ViewGroup)activity.findViewById(R.id.btns);
        viewGroup.addView(view);
    }
    
    /**
     * Adds a specific custom view as a button in the header bar, sized to wrap 
     * its content width and fill the bar's height.
     */
    public void addButton(Activity activity, String tag, View view) {
        // Any layout params the view already had are replaced: wrap width, fill the bar's height.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        if (tag != null) {
            view.setTag(tag);
        }
        
        ViewGroup viewGroup = (ViewGroup)activity.findViewById(R.id.btns);
        viewGroup.addView(view);
    }
    
    public void addButtonText(Activity activity, final String text, String tag, View.OnClickListener onClickListener) {
        View btn = LayoutInflater.from(activity).inflate(R.layout.header_bar_btn_text, null);
        btn.setOnClickListener(onClickListener);
        if (tag != null) {
            btn.setTag(tag);
        }
        TextView tv = (TextView)btn.findViewById(R.id.btn_text);
        tv.setText(text);
        // The text button goes through the custom-view overload to get its sizing.
        addButton(activity, tag, btn);
    }
    
    public View getButton(Activity activity, String tag) { 
        ViewGroup viewGroup = (ViewGroup)activity.findViewById(R.id.btns);
        if (viewGroup != null) {
            // This returns the first child whose String tag equals tag. A null tag never matches,
            // and there is no header bar returns null.
            for (int i = 0; i < viewGroup.getChildCount(); i++) { 
                View view = viewGroup.getChildAt(i);
                
                Object obj = view.getTag();
                if (obj != null && obj instanceof String) {
                    String str = (String)obj;
                    if (str.equals(tag)) { 
                        return view;
                    }
                }
            }
        }

        return null;
    }
    
    /**
     * Retrieves the header bar button with the supplied tags image view as 
     * long as the button was added to the header with the default button
     * layout. Returns null if no button was found by the tag, or the button with 
     * the tag isn't the default layout type.
     */
    public View getButtonImage(Activity activity, String tag) { 
        View view = getButton(activity, tag);
        if (view != null) {
            view = view.findViewById(R.id.btn_header_image);
            if (view != null) { 
                return (TextView)view;
            }
        }
        
        return null;
    }
    
    /**
     * Retrieves the header bar button with the supplied tags image text view as 
     * long as the button was added to the header with the default button
     * layout. Returns null if no button was found by the tag, or the button with 
     * the tag isn't the default layout type.
     */
    public TextView getButtonTextTextView(Activity activity, String tag) { 
        View view = getButton(activity, tag);
        if (view != null) {
            // A button not inflated from the text layout has no R.id.btn_text, so this gives null.
            view = view.findViewById(R.id.btn_text);
            if (view != null && view instanceof TextView) { 
                return (TextView)view;
            }
        }
        
        return null;
    }
    
    public void setButtonEnabled(Activity activity, String tag, boolean enabled) { 
        View btn = getButton(activity, tag);
        // An unknown tag is ignored silently.
        if (btn != null) { 
            btn.setEnabled(enabled);
        }
    }
    
    public void setButtonText(Activity activity, String tag, String text) {
        TextView tv = getButtonTextTextView(activity, tag);
        if (tv != null) { 
            tv.setText(text);
        }
    }


    public void setTitle(Activity activity, String title) {
        View view = activity.findViewById(R.id.title);
        if (view != null && view instanceof TextView) {
            TextView tv = (TextView)view;
            tv.setText(title);
        }
        // Setting a title always hides the logo.
        setLogoVisibile(activity, false);
    }

    public void setTitleClickable(Activity activity, boolean clickable) {
        View view = activity.findViewById(R.id.btn_title);
        view.setClickable(clickable);
    }

    public void onWifiScanComplete(Activity activity) {
        ((App)activity.getApplication()).getLocationManager().onWifiScanComplete(activity);
    }

    
    private static class TaskMarkNotificationRead extends AsyncTask<String, Void, ResponseV2<Group<NotificationTrayItem>>> { 
        
    	private Context mContext;
    	
        public TaskMarkNotificationRead(Activity activity) { 
        	mContext = activity.getApplicationContext();
        }

        @Override
        protected ResponseV2<Group<NotificationTrayItem>> doInBackground(String... args) {
            try {
                ResponseV2<Group<NotificationTrayItem>> response = FoursquareApi.feedMarkNotificationRead(
                        App.httpInstance(), args[0]);
                // Only a meta code of 200 counts as success. Any other code, a null response or an
                // exception gives null, which leaves the cached unread count unchanged.
                if (response != null && response.getMeta().getCode() == 200) { 
                	return response;
                }
            } catch (Exception ex) {
            	// This is not a critical failure.
            }
            
            return null;
        }
        
        @Override
        public void onPostExecute(ResponseV2<Group<NotificationTrayItem>> response) {
        	if (mContext != null) { 
	        	if (response != null) {
	        		NotificationsCache.setNotificationsUnreadCount(mContext, response, false);
	        	}
	        	// The context is dropped once the result is applied.
	        	mContext = null;
        	}
        }
    }
}

/*
 * Requests Facebook read and publish permissions and reports one success or failure to an
 * AuthCallback. requestPermissionsList works out which permissions are missing, either from the
 * session's own list or from those stored on the SessionManager user. It then either opens a new
 * session for read with public_profile plus the read set, or asks an already open session for new
 * read or publish permissions, keeping publish permissions in pendingPermissions for a later
 * stage. Each step is counted with markStarted and closed by finishSuccess or finishFailure:
 * success is delivered once no step is running and none failed, while the first failure is
 * delivered at once. Activity results must be routed here so the session can complete.
 */
package com.ixtaren.core.fragments.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.fragments.BaseFragment;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.core.managers.DeviceUtils;
import com.ixtaren.core.managers.ErrorResolver;
import com.ixtaren.core.Logger;
import com.ixtaren.lib.types.FacebookSelf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FacebookAuthFragment extends BaseFragment {
	
	private static final String TAG6 = FacebookAuthFragment.class.getSimpleName();

	/**
	 * Receives the single result of a request; deliverResult does nothing while it is null.
	 */
	private AuthCallback callback;
	
	/* active session used to request facebook permissions */
	Session session;
	
	/* list of facebook permissions to request at the correct stage */
	List<String> pendingPermissions;
	
	/* true when an open session only needs publish permissions */
	boolean publishOnly;
	
	/**
	 * When true, missing permissions are computed from the Facebook session; when false, from the
	 * permissions stored on the SessionManager user.
	 */
	private boolean useSessionPermissions = true;
	
	/* session state flags */
	boolean sessionCreated, handled;

	/* set once a failure has been reported */
	private volatile boolean failed;
	
	/* number of running steps */
	private volatile int activeCount;
	
	/* updates user info */
	ResponseCallback<FacebookSelf> profileCallback = new ProfileRequestCallback(this);
	
	/* called when the status changes */
	private Session.StatusCallback statusCallback = new SessionStatusListener(this);
	
	/* set when a permissions request arrives before the fragment is attached */
	private volatile boolean permissionsDeferred;
	
	/* handle for the deferred request */
	private PermissionSplit deferredRequest;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Starts from the session that is already active, so a request can reuse an open session
		// instead of logging in again.
		session = Session.getActiveSession();
		
		// Replays a request that requestPermissionsList stored while getActivity() was null; the
		// flag is cleared first so it is not replayed twice.
		if (permissionsDeferred) {
			permissionsDeferred = false;
			if (deferredRequest != null) {
				requestPermissionsList(deferredRequest.getRead(), deferredRequest.getPublish());
			} else {
				Logger.debug(TAG6, "Deferred a permissions request without permissions.");
			}
		}
	}
	
	@Override
	protected boolean hasView() {
		return true;
	}
	
	@Override
	public boolean isAutoRefreshEnabled() {
		return false;
	}
	
	public void setCallback(AuthCallback callback) {
		this.callback = callback;
	}
	
	public void setUseSessionPermissions(boolean useSessionPermissions) {
		this.useSessionPermissions = useSessionPermissions;
	}
	
	/**
	 * Indicates if there are running asynchronous processes worth blocking.
	 */
	public synchronized boolean isRunning() {
		return activeCount > 0;
	}
	
	private synchronized void markStarted(String process) {
		Logger.info(TAG6, process + " started.");
		activeCount++;
	}
	
	/**
	 * Clamped at zero so one extra finish cannot cancel out the next markStarted and hide a
	 * running step from isRunning.
	 */
	private synchronized void markFinished(String process) {
		activeCount--;
		if (activeCount < 0) {
			Logger.warn(TAG6, "More actors finished than were started.");
			activeCount = 0;
		}
	}
	
	private void deliverResult(boolean success) {
		if (callback != null) {
			if (success) {
				callback.onSuccess(session);
			} else {
				callback.onFailure();
			}
		}
	}
	
	/**
	 * Delivers success only when this was the last running step and nothing failed; e.g. with two
	 * steps started, the first success leaves activeCount at 1 and delivers nothing.
	 */
	private synchronized void finishSuccess(String process) {
		markFinished(process);
		
		Logger.info(TAG6, process + " success.");
		
		if (!isRunning() && !failed) {
			deliverResult(true);
		}
	}
	
	/**
	 * Only the first failure is reported; later ones just decrement the count. ErrorResolver is
	 * asked to handle the error for the profile request key, and when it reports recovery one more
	 * step, named update, is marked finished before the failure is delivered.
	 */
	synchronized final void finishFailure(String process) {
		markFinished(process);
		
		Logger.info(TAG6, process + " fail.");
		
		if (!failed) {
			failed = true;
			
			boolean recovering = ErrorResolver.getInstance().resolve(getActivity(), profileCallback.getRequestKey());
			if (recovering) {
				markFinished("update");
			}
			
			deliverResult(false);
		}
	}
	
	/* resets the request state unless a request is running */
	private void resetState() {
		// Refuses to reset while a step is counted, so a request in flight keeps its pending
		// permissions and counters; otherwise every flag is cleared and null is saved through
		// DeviceUtils.
		if (isRunning()) {
			Logger.debug(TAG6, "Cannot reset state while running.");
		} else {
			failed = false;
			
			pendingPermissions = new ArrayList<String>();
			sessionCreated = false;
			publishOnly = false;
			failed = false;
			activeCount = 0;
			
			DeviceUtils.save((Context) getActivity(), (String) null);
		}
	}
	
	public boolean hasPermissions(String[] read, String[] publish) {
		// Null arrays become null lists, which checkPermissions and splitPermissions treat as
		// asking for nothing in that group.
		return checkPermissions((read == null) ? null : Arrays.asList(read), (publish == null) ? null : Arrays.asList(publish));
	}
	
	public boolean checkPermissions(List<String> read, List<String> publish) {
		boolean result = true;
		// Without a stored user permission list the answer falls back to splitPermissions and is
		// true only when nothing is missing. Otherwise the stored list is filtered to the
		// requested permissions and the counts are compared; e.g. stored [email, public_profile]
		// and asked [email, user_friends] keeps [email], 1 against 2, so false.
		if (SessionManager.getInstance() == null || SessionManager.getInstance().getUser() == null || SessionManager.getInstance().getUser().getFacebookPermissions() == null) {
			PermissionSplit split = splitPermissions(read, publish);
			if (!split.getRead().isEmpty() || !split.getPublish().isEmpty()) {
				result = false;
			}
		} else {
			// The stored permissions are copied, so retainAll leaves the user's own list
			// unchanged.
			List<String> test = new ArrayList<String>(SessionManager.getInstance().getUser().getFacebookPermissions());
			List<String> all = new ArrayList<String>();
			if (read != null) {
				all.addAll(read);
			}
			if (publish != null) {
				all.addAll(publish);
			}
			test.retainAll(all);
			if (test.size() != all.size()) {
				result = false;
			}
		}
		
		return result;
	}
	
	public void requestPermissions(String[] read, String[] publish) {
		requestPermissionsList((read == null) ? null : Arrays.asList(read), (publish == null) ? null : Arrays.asList(publish));
	}
	
	/**
	 * Supports requesting for read/publish permissions.
	 * @param read - a list of read permission to request
	 * @param publish - a list of publish permissions to request
	 */
	public void requestPermissionsList(List<String> read, List<String> publish) {
		// Only one request runs at a time: a call made while steps are counted is logged and
		// dropped, not queued.
		if (isRunning()) {
			Logger.debug(TAG6, "Permissions request already in progress.");
		} else if (getActivity() == null) {
			// Without an activity no session can be opened, so the raw lists are stored for
			// onCreate; a later deferred call replaces an earlier one.
			permissionsDeferred = true;
			deferredRequest = new PermissionSplit(read, publish);
		} else {
			// resetState must run before markStarted, because it refuses to reset once a step is
			// counted.
			resetState();
			
			// The dialog step stays counted until finishSuccess or finishFailure closes it; on the
			// session paths below, nothing in this method closes it.
			markStarted("dialog");
			
			/* allows different permission stores to be referenced */
			PermissionSplit split = splitPermissions(read, publish);
			List<String> readDelta = split.getRead();
			List<String> publishDelta = split.getPublish();
			
			/* quick return if there is nothing to request */
			if (!useSessionPermissions && readDelta.isEmpty() && publishDelta.isEmpty()) {
				// With server permissions and nothing missing, success is delivered immediately
				// without touching the session; with session permissions this shortcut is skipped
				// and an open session goes through the status callback instead.
				finishSuccess("dialog");
			} else if (session == null || !session.isOpened()) {
				/* no open session */
				session = new Session(getActivity());
				session.addCallback(statusCallback);
				Session.setActiveSession(session);
				// Records whether the new session began in the CREATED state; the or-assignment
				// keeps the flag true once it has been set.
				sessionCreated |= (session.getState() == SessionState.CREATED);
				
				// The full read list, not the delta, goes into the login together with
				// public_profile, because a fresh session starts without permissions.
				List<String> finalLogin = new ArrayList<String>();
				
				/* first login minimum public_profile */
				finalLogin.add("public_profile");
				
				if (read != null) {
					finalLogin.addAll(read);
				}
				
				// Publish permissions are not part of the read login, so the whole publish list
				// waits in pendingPermissions for a later stage.
				if (publish != null) {
					pendingPermissions = publish;
				}
				
				Session.OpenRequest openRequest = new Session.OpenRequest(FacebookAuthFragment.this);
				openRequest.setPermissions(finalLogin);
				session.openForRead(openRequest);
			} else {
				session.addCallback(statusCallback);
				
				// True when the open session already holds every requested read permission,
				// leaving only publish permissions to ask for.
				publishOnly = readDelta.isEmpty();

				/* stash pending publish permissions */
				pendingPermissions = publishDelta;
				// Read permissions are asked for first, with the publish delta kept pending; only
				// when there is no read delta is the publish delta requested now.
				if (!readDelta.isEmpty() || !publishDelta.isEmpty()) {
					/* request read permissions if we have them */
					if (!readDelta.isEmpty()) {
						Session.NewPermissionsRequest newRequest = new Session.NewPermissionsRequest(FacebookAuthFragment.this, readDelta);
						session.requestNewReadPermissions(newRequest);
					/* otherwise, only request this round of publish permissions */
					} else {
						Session.NewPermissionsRequest newRequest = new Session.NewPermissionsRequest(FacebookAuthFragment.this, publishDelta);
						session.requestNewPublishPermissions(newRequest);
					}
				} else {
					// Nothing is missing, so the status callback is called directly with OPENED
					// and the request finishes along the same path as a real session change.
					statusCallback.call(session, SessionState.OPENED, null);
				}
			}
		}
	}
	
	/**
	 * Both lists are reduced by the same source list; e.g. read [email, user_likes] against
	 * session permissions [public_profile, email] leaves [user_likes].
	 */
	private PermissionSplit splitPermissions(List<String> read, List<String> publish) {
		List<String> readDelta;
		List<String> publishDelta;
		
		if (this.useSessionPermissions) {
			List<String> sessionPermissions = null;
			if (session != null) {
				sessionPermissions = session.getPermissions();
			}
			
			Logger.debug(TAG6, "sessionPermissions: " + sessionPermissions);
			
			readDelta = subtractPermissions(read, sessionPermissions);
			publishDelta = subtractPermissions(publish, sessionPermissions);
		} else {
			List<String> serverPermissions = null;
			if (SessionManager.getInstance().getUser() != null) {
				serverPermissions = SessionManager.getInstance().getUser().getFacebookPermissions();
			}
			
			Logger.debug(TAG6, "serverPermissions: " + serverPermissions);
			
			readDelta = subtractPermissions(read, serverPermissions);
			publishDelta = subtractPermissions(publish, serverPermissions);
		}
		
		return new PermissionSplit(readDelta, publishDelta);
	}
	
	/* references other to remove from subject, creates a new list */
	final List<String> subtractPermissions(List<String> subject, List<String> other) {
		// Always returns a new list, which is empty when subject is null; a null other removes
		// nothing, and removeAll drops every copy of a matching entry.
		List<String> result = new ArrayList<String>();
		if (subject != null) {
			result.addAll(subject);
		}
		if (other != null) {
			result.removeAll(other);
		}
		return result;
	}
	
	/*
	 * Forwards the result to the Facebook session.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The session was opened or asked for permissions with this fragment as host, so the
		// result is passed on to it.
		if (session != null) {
			session.onActivityResult(getActivity(), requestCode, resultCode, data);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.core.fragments.BaseFragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ensureUiSafely2();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.core.fragments.BaseFragment#onRefresh()
	 */
	@Override
	public void onRefresh() { }
}

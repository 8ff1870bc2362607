package com.ixtaren.common.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.ixtaren.core.Logger;
import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.FacebookSignInHelper;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.lib.types.FacebookSelf;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment that handles the Facebook authentication flow after permissions
 * have been requested.
 * <p/>
 * Keep in mind that Facebook requires "read" and "write" permissions be
 * requested as two separate requests.
 */
public class FacebookAuthFragment extends BaseFragment {
	private static final String TAG = FacebookAuthFragment.class.getSimpleName();

	public static interface AuthListener {
		public void onSuccess2();

		public void onFailure();
	}

	/**
	 * Holds a pair of read and publish permission lists, e.g. a request stored
	 * for later replay if this fragment has not been attached to an activity.
	 */
	private static class PermissionRequest {
		private List<String> readPermissions;
		private List<String> publishPermissions;

		public PermissionRequest(List<String> readPermissions, List<String> publishPermissions) {
			this.readPermissions = readPermissions;
			this.publishPermissions = publishPermissions;
		}

		public List<String> getReadPermissions() {
			return readPermissions;
		}

		public List<String> getPublishPermissions() {
			return publishPermissions;
		}
	}

	private CallbackManager callbackManager;

	private FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
		@Override
		public void onSuccess(LoginResult loginResult) {
			// A successful login without a current access token is treated as a failed dialog.
			if (AccessToken.getCurrentAccessToken() == null) {
				actorFailed("dialog");
				return;
			}

			List<String> sessionPermissions = FacebookSignInHelper.getSessionPermissions();
			// Only the publish permissions still missing from the session matter here;
			// pendingPermissions holds the publish permissions that were missing when the request
			// started.
			List<String> remainingPermissions = subtractPermissions(pendingPermissions, sessionPermissions);
			// In the publish pass, any permission still missing ends the request as failed.
			if (publishPending && !remainingPermissions.isEmpty()) {
				// Even though we continued the logic, something didn't work.
				actorFailed("dialog");
				return;
			}

			// This syncs everything since the last time we had a successful
			// session and permissions change.
			// Can't rely on publishPending check because in the case of a
			// published request being sent
			// the first call will result in publishPending being false because
			// it uses the logInWithPublishPermissions(),
			// but the second will end up going down this logic when only the
			// pending permissions are listed
			// in the Facebook session (i.e. readPermissions + publishPermissions
			// are already in the session)
			syncPermissionsWithServer();

			// After the read pass, a second login asks for the remaining publish permissions. The
			// dialog actor is not finished here, so the request stays running until the publish
			// pass reports back.
			if (!publishPending && !remainingPermissions.isEmpty()) {
				// First go-around, we requested read permissions. Replay the
				// request with publish permissions.
				// pendingPermissions array should only contain publish
				// permissions at this point in time.
				publishPending = true;
				LoginManager.getInstance().logInWithPublishPermissions(FacebookAuthFragment.this, remainingPermissions);
				return;
			}

			// Second go-around, the pending permissions should all be fulfilled.
			actorSucceeded("dialog");
			return;
		}

		@Override
		public void onCancel() {
			List<String> sessionPermissions = FacebookSignInHelper.getSessionPermissions();
			List<String> remainingPermissions = subtractPermissions(pendingPermissions, sessionPermissions);
			// Cancelling the read pass does not fail the request; only cancelling the publish pass
			// while permissions are still missing does.
			if (publishPending && !remainingPermissions.isEmpty()) {
				// If the second pass of requests is canceled then there will be
				// a failure, but if the first pass is canceled we end without a
				// failure since we have sufficient read permissions.
				actorFailed("dialog");
			} else {
				actorSucceeded("dialog");
			}
		}

		@Override
		public void onError(FacebookException e) {

		}
	};

	/**
	 * The "update" actor is counted when the server request starts and finished by onSuccess or
	 * onFailure. This keeps isRunning() true while the sync is in flight.
	 */
	private ApiCallback<FacebookSelf> selfCallback = new ApiCallback<FacebookSelf>() {
		@Override
		public Context getContext() {
			return getActivity();
		}

		@Override
		public void onRequestStarted(String id) {
			startActor("update");
		}

		@Override
		public void onRequestFinished(String id) {
			// do nothing
		}

		@Override
		public void onSuccess(FacebookSelf response) {
			if (response != null) {
				CurrentUserHolder.getInstance().setUser(response.getUser());
				actorSucceeded("update");
			}
		}


		@Override
		public void onFail(String requestId, ApiError error, String requestUrl, ResponseV2<FacebookSelf> v2Response, RequestError requestError) {
			// The Facebook session is logged out because the server did not record the new
			// permissions.
			super.onFail(requestId, error, requestUrl, v2Response, requestError);
			// Log out the facebook session if it succeeded, since we
			// didn't actually record the event with the server
			LoginManager.getInstance().logOut();
			actorFailed("update");
		}
	};

	private List<String> pendingPermissions;
	private boolean needsSync;

	/**
	 * Indicates the current session is trying to get publishing permissions. If
	 * this is off (on load or after a read permission request) then any failure
	 * to get the session is fatal for this request. This is required in case
	 * users cancel the publish permission request, but we already have read
	 * permissions and can execute read requests.
	 */
	private boolean publishPending;
	private boolean sendToTimeline;
	/**
	 * Set when a request arrives before an activity is attached; onCreate() clears it and replays
	 * deferredRequest.
	 */
	private volatile boolean permissionsDeferred;
	// Stores the last pending permissions request so they can be replayed when
	// this fragment is attached to an activity.
	// May be null if no request is waiting to be executed
	private PermissionRequest deferredRequest;

	/**
	 * Failed is set by a call to {@link #actorFailed(String)} to indicate one of
	 * the steps in the process of logging into the facebook dialog or syncing
	 * with the server. In which case everything should be considered failed
	 */
	private volatile boolean failed;

	/**
	 * How many actors have been started at this point. Needs to always be
	 * synchronized.
	 */
	private volatile int activeCount;

	private AuthListener listener;
	/**
	 * When true, missing permissions are computed against the current Facebook
	 * session's permissions. When false, they are computed against the
	 * permissions stored in the user's settings from the server.
	 * <p/>
	 * By default this is true.
	 */
	private boolean useSessionPermissions = true;


	protected boolean isHeadless() {
		return true;
	}

	@Override
	public boolean shouldTrackView() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The callback manager must exist before the replay below, because requestPermissions()
		// registers the login callback with it.
		callbackManager = CallbackManager.Factory.create();

		// Check if we have a pending request to replay

		if (permissionsDeferred) {
			permissionsDeferred = false;
			if (deferredRequest != null) {
				requestPermissions(deferredRequest.getReadPermissions(), deferredRequest.getPublishPermissions());
			} else {
				//Do not replay if deferred request is missing
				Logger.error(TAG, "Deferred a permissions request without permissions.");
			}
		}
	}


	public void setListener(AuthListener l) {
		this.listener = l;
	}

	public void setUseSessionPermissions(boolean useSessionPermissions) {
		this.useSessionPermissions = useSessionPermissions;
	}

	public synchronized boolean isRunning() {
		return activeCount > 0;
	}

	private synchronized void startActor(String actorName) {
		Logger.debug(TAG, actorName + " started.");
		activeCount++;

	}

	/**
	 * The count is clamped at zero, so extra finish calls log a warning instead of driving it
	 * negative.
	 */
	private synchronized void finishActor() {
		activeCount--;
		if (activeCount < 0) {
			Logger.warn(TAG, "More actors finished than were started.");
			activeCount = 0;
		}
	}

	private void notifyListener(boolean success) {
		if (listener != null) {
			if (success) {
				listener.onSuccess2();
			} else {
				listener.onFailure();
			}
		}
	}

	/**
	 * Declares that one of the async workers have successfully ended.
	 *
	 * @param actorName A name to describe the actor
	 */
	private synchronized void actorSucceeded(String actorName) {
		// The listener hears success only when every started actor has finished and none has
		// failed.
		finishActor();
		Logger.debug(TAG, actorName + " success.");
		// If no more actors are running and there is not a failed flag set by
		// another actor, indicate success.
		if (!isRunning() && !failed) {
			notifyListener(true);
		}
	}

	/**
	 * Declares that one of the async workers have failed.
	 *
	 * @param actorName A name to describe the actor
	 */
	private synchronized void actorFailed(String actorName) {
		// Only the first failure notifies the listener; later failures just decrement the count.
		// If an update request was in flight, cancelling it also finishes its actor, because its
		// callback will not do so.
		finishActor();
		Logger.debug(TAG, actorName + " fail.");
		// Only act if the failed flag was not set by another actor
		if (!failed) {
			failed = true;
			if (ApiClient.getInstance().cancel(selfCallback.getRequestId())) {
				// We just cancelled a callback so finish the sync
				// actor.
				finishActor();
			}
			notifyListener(false);
		}
	}

	/**
	 * This is refused while actors are running, so counters and pending state belong to one
	 * request at a time. It also clears the stored Facebook auth state.
	 */
	private void resetState() {
		if (isRunning()) {
			Logger.error(TAG, "Cannot reset state while running.");
		} else {
			failed = false;
			pendingPermissions = new ArrayList<String>();
			needsSync = false;
			publishPending = false;
			failed = false;
			activeCount = 0;
			GlobalPrefs.setFacebookAuthState(getActivity(), null);
		}
	}

	public boolean hasPermissions(String[] readPermissions, String[] publishPermissions) {
		return hasPermissions(readPermissions == null ? null : Arrays.asList(readPermissions),
				publishPermissions == null ? null : Arrays.asList(publishPermissions));
	}

	/**
	 * If the current logged in user has the permissions
	 *
	 * @param readPermissions    permissions to check
	 * @param publishPermissions permissions to check
	 * @return true if permissions have been granted by the user, false otherwise
	 */
	public boolean hasPermissions(List<String> readPermissions, List<String> publishPermissions) {
		// When the server settings carry permissions, they are used instead of the session. For
		// example, settings [email, user_friends] and requests read [email], publish
		// [publish_actions] retain one of two, so the result is false. The size comparison treats
		// duplicate entries as distinct.
		if (CurrentUserHolder.getInstance() != null &&
				CurrentUserHolder.getInstance().getSettings() != null &&
				CurrentUserHolder.getInstance().getSettings().getFacebookPermissions() != null) {
			List<String> currentRead = new ArrayList<String>(CurrentUserHolder.getInstance().getSettings().getFacebookPermissions());
			List<String> allPerms = new ArrayList<String>();

			if (readPermissions != null) {
				allPerms.addAll(readPermissions);
			}
			if (publishPermissions != null) {
				allPerms.addAll(publishPermissions);
			}

			currentRead.retainAll(allPerms);
			return (currentRead.size() == allPerms.size());
		}
		//Use slower session permissions check if currentUser permissions have not been set
		PermissionRequest request = computeMissingPermissions(readPermissions, publishPermissions);

		return request.getReadPermissions().isEmpty() && request.getPublishPermissions().isEmpty();
	}

	public void requestPermissions(String[] readPermissions, String[] publishPermissions) {
		requestPermissions(readPermissions == null ? null : Arrays.asList(readPermissions),
				publishPermissions == null ? null : Arrays.asList(publishPermissions));
	}

	/**
	 * The entry point to request Facebook permissions. This method will
	 * automatically reset the authentication fragment if it is not currently in
	 * an active, working state. (i.e. It will be reset if
	 * {@link #isRunning()} is false). If it is, this request
	 * will be ignored.
	 * <p/>
	 * Keep in mind that even after you receive
	 * {@link AuthListener#onSuccess2()} some requested permissions from
	 * Facebook may have been denied, so it is recommended you check the
	 * permissions as well.
	 */
	public void requestPermissions(List<String> readPermissions, List<String> publishPermissions) {
		// A request made while another is running is dropped, not queued.
		if (isRunning()) {
			Logger.error(TAG, "Permissions request already in progress.");
			return;
		}

		// Without an activity no login dialog can be shown, so only the latest request is kept for
		// onCreate().
		if (getActivity() == null) {
			// Deferred request for later replay.
			permissionsDeferred = true;
			deferredRequest = new PermissionRequest(readPermissions, publishPermissions);
			return;
		}

		// Reset must precede startActor(), because it sets activeCount to zero.
		resetState();
		// Start the dialog actor.
		startActor("dialog");


		PermissionRequest missingPermissions = computeMissingPermissions(readPermissions, publishPermissions);
		readPermissions = missingPermissions.getReadPermissions();
		publishPermissions = missingPermissions.getPublishPermissions();


		// This early exit applies only to the server-settings mode. In session mode, a request
		// with nothing missing continues below and either logs in or syncs.
		if (!useSessionPermissions && readPermissions.isEmpty() && publishPermissions.isEmpty()) {
			// We already have all permissions required and are forcing this
			// request. Early out and finish up.
			actorSucceeded("dialog");
			return;
		}

		LoginManager.getInstance().registerCallback(callbackManager, loginCallback);

		// A publish-only request skips the read pass, so the callback treats it as the final pass
		// from the start.
		publishPending = readPermissions.isEmpty();
		pendingPermissions = publishPermissions;

		// A login is also started when nothing is missing but there is no current access token.
		if (!readPermissions.isEmpty() || !publishPermissions.isEmpty() || AccessToken.getCurrentAccessToken() == null) {
			if (readPermissions.isEmpty()) {
				// No read permissions needed, but we have publish permissions that we need to request
				// We requested this way because if we try to ask for read + publish at the same time it does read first
				// and then publish and pops up two dialogs (that only show up once the earlier one is accepted)
				LoginManager.getInstance().logInWithPublishPermissions(this, publishPermissions);
			} else {
				LoginManager.getInstance().logInWithReadPermissions(this, readPermissions);
			}

		} else {
			// User already logged in with sufficient permissions, sync with the
			// server
			syncPermissionsWithServer();
		}
	}

	/**
	 * Computes the diff between the requested permissions and the old permissions
	 *
	 * @param readPermissions
	 * @param publishPermissions
	 * @return A {@link PermissionRequest} whose read permissions are the missing read
	 * permissions that need to be requested and whose publish permissions are the missing
	 * publish permissions
	 */
	private PermissionRequest computeMissingPermissions(List<String> readPermissions, List<String> publishPermissions) {
		List<String> oldPermissions;
		// In session mode, missing permissions are measured against the live Facebook session. In
		// settings mode, a null settings object leaves oldPermissions null, so every requested
		// permission counts as missing.
		if (useSessionPermissions) {
			oldPermissions = FacebookSignInHelper.getSessionPermissions();
			Logger.error(TAG, "sessionPermissions: " + oldPermissions);
		} else {
			oldPermissions = null;
			if (CurrentUserHolder.getInstance().getSettings() != null) {
				oldPermissions = CurrentUserHolder.getInstance().getSettings().getFacebookPermissions();
			}
			Logger.error(TAG, "serverPermissions: " + oldPermissions);
		}

		List<String> missingRead = subtractPermissions(readPermissions, oldPermissions);
		List<String> missingPublish = subtractPermissions(publishPermissions, oldPermissions);

		return new PermissionRequest(missingRead, missingPublish);
	}


	/**
	 * This returns a new list and leaves both inputs unchanged. A null request gives an empty
	 * list, and a null subtrahend gives a plain copy. removeAll drops every occurrence, so [email,
	 * email, user_friends] minus [email] is [user_friends].
	 */
	private List<String> subtractPermissions(List<String> reqPermissions, List<String> subPermissions) {
		List<String> perms = new ArrayList<String>();
		if (reqPermissions != null) {
			perms.addAll(reqPermissions);
		}

		if (subPermissions != null) {
			perms.removeAll(subPermissions);
		}
		return perms;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// LoginManager results reach loginCallback only if activity results are forwarded to the
		// callback manager.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void updateViews() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialize();
	}

	private void syncPermissionsWithServer() {
		Settings settings = CurrentUserHolder.getInstance().getSettings();
		List<String> sessionPerms = FacebookSignInHelper.getSessionPermissions();
		// Session permissions that the server settings do not list yet are the newly granted ones.
		List<String> addedPermissions = subtractPermissions(sessionPerms, settings == null ? null : settings.getFacebookPermissions());
		boolean updatePermissions = !addedPermissions.isEmpty();
		// sendToTimeline only turns on here and resetState() does not clear it, so later syncs on
		// this instance keep sending true.
		sendToTimeline |= addedPermissions.contains("publish_actions");
		if (needsSync || updatePermissions || sendToTimeline) {
			// We may already be syncing with the server when this is called, so
			// make sure we cancel first.
			if (ApiClient.getInstance().cancel(selfCallback.getRequestId())) {
				// The cancelled request's callback will not finish its actor.
				finishActor();
			}
			FoursquareApi.UpdateFacebookRequest request = new FoursquareApi.UpdateFacebookRequest(
					AccessToken.getCurrentAccessToken().getToken(), sessionPerms, sendToTimeline);
			ApiClient.getInstance().submit(request, selfCallback);
			// Local settings are updated as soon as the request is submitted, without waiting for
			// the server response.
			if (settings != null) {
				settings.setFacebookPermissions(sessionPerms);
				settings.setSendToFacebookTimeline(sendToTimeline);
				CurrentUserHolder.getInstance().setSettings(settings);
			}

		}
	}

}

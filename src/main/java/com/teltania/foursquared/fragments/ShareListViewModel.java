package com.teltania.foursquared.fragments;

import android.content.Context;
import android.text.TextUtils;

import com.ixtaren.network.RequestManager;
import com.ixtaren.common.api.ListTipsRequest;
import com.ixtaren.common.api.UserRequests;
import com.ixtaren.common.api.DeleteShareRequest;
import com.ixtaren.common.api.SaveShareRequest;
import com.ixtaren.common.api.ShareLikeRequest;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.location.AppComponent;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.SharesList;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.request.ApiRequest;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

/**
 * Holds the saves data. shares is the current list, and cachedShares grows through addShares.
 * Results are reported to the listener as string events.
 */
public class ShareListViewModel extends BaseViewModel {
	
	
	private boolean loaded;
	
	private SharesList shares;
	private SharesList cachedShares;
	private ApiCallback<SharesList> savesCallback = new SavesApiCallback(this);
	private SharesApiCallback fetchCallback;
	private ShareListType listType;
	private String listId;
	private TipList tipList;
	private boolean serverMode;
	private final ApiCallback<TipListResponse> listCallback = new ListApiCallback(this);
	
	private boolean canLoadMore = true;
	private int fetchedCount;
	
	public ShareListViewModel(Context context, ShareListType type) {
		setContext(context);
		setListType(type);
	}

	public ShareListViewModel(Context context, ShareListType type, String listId) {
		this(context, type);
		this.listId = listId;
	}

	@Override
	public void update() {
		super.update();
		notifyListener("INBOX_SAVES");
	}

	public void setListType(ShareListType type) {
		this.listType = type;
	}
	
	public void refreshShares(boolean nonCached) {
		loadShares(nonCached);
	}

	/**
	 * Returns 0 for list types other than SAVES or when nothing is cached.
	 */
	private int getSharesCount() {
		int count = 0;
		if(listType.equals(ShareListType.SAVES)) {
			SharesList sharesList = getCachedShares();
			if(sharesList != null) {
				count = fetchedCount;
			}
		}
		return count;
	}

	/**
	 * Returns early when paging is off, the list is not SAVES, or a request under the same
	 * callback key is pending. This way repeated scroll events send at most one request.
	 */
	public void loadMoreSaves() {
		if (!canLoadMore())
			return;

		if(!listType.equals(ShareListType.SAVES)) {
			return;
		}

		if (RequestManager.getInstance().isRunning(getContext(), savesCallback.getRequestKey())) {
			return; // Already pending.
		}

		notifyListener("INBOX_SAVES_SERVER_APPEND_LOADING");
		notifyListener("INBOX_SAVES_APPEND_LOADING");
		ApiRequest request = UserRequests.savedShares(
				SessionManager.getInstance().getUserId(),
				AppComponent.getInstance().getLastLocation(getContext()),
				getSharesCount(),
				0,
				TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()),
				"recent");
		
		RequestManager.getInstance().execute(getContext(), request, savesCallback);
	}

	public boolean canLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void loadShares(boolean force) {

		// Only the first call fetches unless forced. loaded is set before the request, so a second
		// unforced call during the fetch does nothing.
		if (!loaded || force) {
			loaded = true;

			fetchCallback = new SharesApiCallback(this);
			ApiRequest request = UserRequests.savedShares(SessionManager.getInstance().getUserId(),
			AppComponent.getInstance().getLastLocation(getContext()), 0, 0,
			TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()),
			"recent");

			RequestManager.getInstance().execute(getContext(), request, fetchCallback);
		}
	}

	final void refreshInbox() {
		notifyListener("INBOX_SAVES");
	}

	public SharesList getShares() {
		return shares;
	}

	void setShares(SharesList shares) {
		this.shares = shares;
	}
	
	void setCachedShares(SharesList shares) {
		this.cachedShares = shares;
	}

	public SharesList getCachedShares() {
		return cachedShares;
	}
	
	/**
	 * A null group is ignored. The first group creates the cache and later groups are appended to
	 * it.
	 */
	public void addShares(Group<Share> shares) {
		SharesList cached = getCachedShares();
		if(shares != null) {
			if(cached == null) {
				setCachedShares(new SharesList(shares));
			} else {
				cached.getShares().addAll(shares);
			}
		}
	}

	public void markSaved(Share share) {
		// Empty share id is a no-op
		if (share == null || TextUtils.isEmpty(share.getId())) {
			return;
		}
		// Removes the share from the shown list, sends the save request, then notifies
		// "INBOX_SAVED".
		if (!TextUtils.isEmpty(share.getId())) {
			share.setState(Share.State.SAVED);
			SharesList shares = getShares();
			if(shares != null && shares.getLength() > 0) {
				shares.getShares().remove(share);
			} 
			SaveShareRequest request = new SaveShareRequest(share, true);
			RequestManager.getInstance().execute(getContext(), request, null);
		}
		notifyListener("INBOX_SAVED");
	}

	public void deleteShare(Share share) {
		// Empty share id is a no-op
		if(share == null || TextUtils.isEmpty(share.getId())) {
			return;
		}
		
		// update the shares list if it exists in memory
		SharesList shareList = getShares();
		if(shareList != null && shareList.getLength() > 0) {
			shareList.getShares().remove(share);
		} 
		DeleteShareRequest request = new DeleteShareRequest(share.getId());
		// The local list is already updated, so no callback is needed before notifying.
		RequestManager.getInstance().execute(getContext(), request, null);
		
		notifyListener("INBOX_DELETED");
	}

	public void markShareLiked(Share share) {
		// Empty share id is a no-op
		if (share == null || TextUtils.isEmpty(share.getId())) {
			return;
		}
		ShareLikeRequest request = new ShareLikeRequest(share, true);
		RequestManager.getInstance().execute(getContext(), request, null);
	}

	public void unmarkShareLiked(Share share) {
		// Empty share id is a no-op
		if (share == null || TextUtils.isEmpty(share.getId())) {
			return;
		}
		ShareLikeRequest request = new ShareLikeRequest(share, false);
		RequestManager.getInstance().execute(getContext(), request, null);
		Venue venue = share.getVenue();
		if(venue != null) {
			EventBus.getDefault().post(venue);
		}
	}

	/**
	 * True only when a cache exists and is empty. A null cache does not count as empty.
	 */
	public boolean hasEmptyShares() {
		return getCachedShares() != null && getCachedShares().getLength() == 0;
	}
	
	public String getSource() {
		return "default";
	}

	public ShareListType getType() {
		return listType;
	}

	public String getListId() {
		return listId;
	}

	/**
	 * In server mode the list pages on through loadMore; a local copy does not.
	 */
	public void setServerMode(boolean serverMode) {
		this.serverMode = serverMode;
	}

	public boolean hasData() {
		return listType.equals(ShareListType.SAVES) ? getCachedShares() != null : tipList != null;
	}

	/**
	 * Data is reused only once it came from the server.
	 */
	public boolean needsRefresh() {
		return !serverMode || !hasData();
	}

	/**
	 * Shows the data already held again, as the server answer it came from.
	 */
	public void restore() {
		notifyListener(listType.equals(ShareListType.SAVES) ? "INBOX_SAVES_SERVER" : "LIST_SERVER");
	}

	/**
	 * Shows the copy held here at once (saves only), then asks the server unless localOnly.
	 */
	public void load(boolean force, boolean localOnly) {
		if (listType.equals(ShareListType.SAVES) && getCachedShares() != null) {
			notifyListener("INBOX_SAVES_LOCAL");
		}
		if (!localOnly) {
			fetch(force);
		}
	}

	/**
	 * Asks the server again unless a request for this list is already running.
	 */
	public void refresh(boolean force) {
		String key = listType.equals(ShareListType.SAVES) ? (fetchCallback != null ? fetchCallback.getRequestKey() : null)
				: listCallback.getRequestKey();
		if (key != null && RequestManager.getInstance().isRunning(getContext(), key)) {
			return;
		}
		fetch(force);
	}

	private void fetch(boolean force) {
		if (listType.equals(ShareListType.SAVES)) {
			loadShares(force);
		} else {
			ListTipsRequest request = new ListTipsRequest(listId, 500, 0,
					AppComponent.getInstance().getLastLocation(getContext()), "", "recent");
			RequestManager.getInstance().execute(getContext(), request, listCallback);
		}
	}

	public void loadMore() {
		if (serverMode) {
			loadMoreSaves();
		}
	}

	/**
	 * The shares of the saves list (they grow as more pages arrive); the local copy is the same
	 * list as held here.
	 */
	public SharesList getListShares(boolean server) {
		return getCachedShares();
	}

	/**
	 * The shares sent to the user that are not saved yet; markSaved takes them out.
	 */
	public SharesList getSavedShares(boolean server) {
		return getShares();
	}

	public TipList getTipList(boolean server) {
		return tipList;
	}

	void setTipList(TipList tipList) {
		this.tipList = tipList;
	}

	/**
	 * The ids of the shares in order; two answers with the same ids show the same list.
	 */
	static String checksum(SharesList list) {
		StringBuilder sum = new StringBuilder();
		if (list != null && list.getShares() != null) {
			for (Share share : list.getShares()) {
				sum.append(share.getId()).append(',');
			}
		}
		return sum.toString();
	}

	/**
	 * The first page of saves: shares not yet saved form the inbox, the rest the saves list. An
	 * answer with the shares already held keeps the held list. The saves screen hears
	 * "INBOX_SAVES" and "INBOX_SAVES_APPEND*", the share list the "_SERVER" and checksum events.
	 */
	static class SharesApiCallback extends ApiCallback<SharesList> {
		private final ShareListViewModel model;

		SharesApiCallback(ShareListViewModel model) {
			this.model = model;
		}

		@Override
		public void onSuccess(SharesList result) {
			Group<Share> inbox = new Group<>();
			Group<Share> saved = new Group<>();
			if (result != null && result.getShares() != null) {
				for (Share share : result.getShares()) {
					if (share.getState() == null || share.getState() == Share.State.SAVED) {
						saved.add(share);
					} else {
						inbox.add(share);
					}
				}
			}
			SharesList savedList = new SharesList(saved);
			model.fetchedCount = saved.size() + inbox.size();
			model.setShares(inbox.isEmpty() ? null : new SharesList(inbox));
			model.setCanLoadMore(!saved.isEmpty());
			if (model.getCachedShares() != null && checksum(model.getCachedShares()).equals(checksum(savedList))) {
				model.notifyListener("INBOX_SAVES_CHECKSUM_MATCH");
			} else {
				model.setCachedShares(savedList);
				model.notifyListener("INBOX_SAVES_SERVER");
			}
			model.refreshInbox();
		}
	}

	/**
	 * A further page of saves, appended to the held list; an empty page ends the paging.
	 */
	static class SavesApiCallback extends ApiCallback<SharesList> {
		private final ShareListViewModel model;

		SavesApiCallback(ShareListViewModel model) {
			this.model = model;
		}

		@Override
		public void onSuccess(SharesList result) {
			Group<Share> more = result != null ? result.getShares() : null;
			if (more == null || more.isEmpty()) {
				model.setCanLoadMore(false);
			} else {
				model.fetchedCount += more.size();
				Group<Share> saved = new Group<>();
				for (Share share : more) {
					if (share.getState() == null || share.getState() == Share.State.SAVED) {
						saved.add(share);
					}
				}
				model.addShares(saved);
				model.notifyListener("INBOX_SAVES_SERVER_APPEND");
				model.notifyListener("INBOX_SAVES_APPEND");
			}
			model.notifyListener("INBOX_SAVES_SERVER_APPEND_FINISH");
			model.notifyListener("INBOX_SAVES_APPEND_FINISH");
		}

		@Override
		public void onRequestFailed(String errorMessage) {
			super.onRequestFailed(errorMessage);
			model.notifyListener("INBOX_SAVES_SERVER_APPEND_FINISH");
			model.notifyListener("INBOX_SAVES_APPEND_FINISH");
		}
	}

	static class ListApiCallback extends ApiCallback<TipListResponse> {
		private final ShareListViewModel model;

		ListApiCallback(ShareListViewModel model) {
			this.model = model;
		}

		@Override
		public void onSuccess(TipListResponse result) {
			if (result != null && result.getList() != null) {
				model.setTipList(result.getList());
				model.notifyListener("LIST_SERVER");
			}
		}
	}
}

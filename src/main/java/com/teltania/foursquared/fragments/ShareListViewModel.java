package com.teltania.foursquared.fragments;

import android.content.Context;
import android.text.TextUtils;

import com.ixtaren.network.RequestManager;
import com.ixtaren.common.api.DeleteShareRequest;
import com.ixtaren.common.api.InboxSharesRequest;
import com.ixtaren.common.api.RecentSavesRequest;
import com.ixtaren.common.api.SaveShareRequest;
import com.ixtaren.common.api.ShareLikeRequest;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.location.AppComponent;
import com.ixtaren.common.session.SessionManager;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.SharesList;
import com.ixtaren.lib.types.Venue;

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
	private ListType listType;
	
	private boolean canLoadMore = true;
	
	public ShareListViewModel(Context context, ListType type) {
		setContext(context);
		setListType(type);
	}

	@Override
	public void update() {
		super.update();
		notifyListener("INBOX_SAVES");
	}

	public void setListType(ListType type) {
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
		if(listType.equals(ListType.SAVES)) {
			SharesList sharesList = getCachedShares();
			if(sharesList != null) {
				count = sharesList.getLength();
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

		if(!listType.equals(ListType.SAVES)) {
			return;
		}

		if (RequestManager.getInstance().isPending(getContext(), savesCallback.getRequestKey())) {
			return; // Already pending.
		}

		RecentSavesRequest request = new RecentSavesRequest(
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
			InboxSharesRequest request = new InboxSharesRequest(SessionManager.getInstance().getUserId(),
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

	private void setShares(SharesList shares) {
		this.shares = shares;
	}
	
	private void setCachedShares(SharesList shares) {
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
			SaveShareRequest request = new SaveShareRequest(share.getId());
			RequestManager.getInstance().send(getContext(), request);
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
		RequestManager.getInstance().send(getContext(), request);
	}

	public void unmarkShareLiked(Share share) {
		// Empty share id is a no-op
		if (share == null || TextUtils.isEmpty(share.getId())) {
			return;
		}
		ShareLikeRequest request = new ShareLikeRequest(share, false);
		RequestManager.getInstance().send(getContext(), request);
		Venue venue = share.getVenue();
		if(venue != null) {
			EventBus.getDefault().f(venue);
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
}

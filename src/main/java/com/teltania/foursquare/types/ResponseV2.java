/*
 * Wraps one API response: a Meta with a status code and error texts, a payload of type T, a group
 * of notifications and a raw content string. Values arrive through setters.
 * getNotificationsUnreadCount scans the notifications for a tray notification and reports its
 * unread count.
 */
package com.teltania.foursquare.types;

/**
 * Represents a foursquare API response (wrapper).
 */
public class ResponseV2<T extends FoursquareType> implements FoursquareType {
	
	/** Metadata from foursquare.*/
	public static class Meta implements FoursquareType {
		
		/**
		 * Zero until setCode is called, since it is a plain int.
		 */
		private int mCode;
		private String mErrorDetail;
		private String mErrorMessage;
		
		/** Default constructor. */
		public Meta() {
			super();
		}
		
		public int getCode() {
			return mCode;
		}

		public void setCode(int code) {
			mCode = code;
		}
		
		public void setErrorDetail(String errorDetail) {
			mErrorDetail = errorDetail;
		}
		
		public String getErrorDetail() {
			return mErrorDetail;
		}

		public void setErrorMessage(String errorMessage) {
			mErrorMessage = errorMessage;
		}

		public String getErrorMessage() {
			return mErrorMessage;
		}
	}

	private Meta mMeta;
	private T mResponse;
	private Group<Notification> mNotifications;
	private String mContent;
	
	/** Default constructor. */
	public ResponseV2() {
		super();
	}

	public Meta getMeta() {
		return mMeta;
	}

	public void setMeta(Meta meta) {
		mMeta = meta;
	}

	public T getResponse() {
		return mResponse;
	}

	public void setResponse(T response) {
		mResponse = response;
	}

	public Group<Notification> getNotifications() {
		return mNotifications;
	}
	
	public void setNotifications(Group<Notification> notifications) {
		mNotifications = notifications;
	}
	
	public String getContent() {
		return mContent;
	}

	public void setContent(String mRequest) {
		mContent = mRequest;
	}
	
	/** Unread count of the first notification tray notification, or 0 if there is none. */
	public int getNotificationsUnreadCount() {
		int unreadCount = 0;
        // A null notifications group, like a group with no tray notification, gives 0.
        if (getNotifications() != null) {
            for (Notification n : getNotifications()) {
                // Only the first tray notification counts, because the break stops the scan, and
                // other notification kinds are skipped; for example, tray counts of 4 then 7 give
                // 4.
                if (n instanceof NotificationNotificationTray) {
                    NotificationNotificationTray nnt = (NotificationNotificationTray) n;
                    unreadCount = nnt.getItem().getUnreadCount();
                    break;
                }
            }
        }
        return unreadCount;
	}
}

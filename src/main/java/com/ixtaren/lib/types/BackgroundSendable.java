package com.ixtaren.lib.types;

/**
 * Data sent in the background that records its send progress as one of the STATUS_ values.
 */
public interface BackgroundSendable {

	/**
	 * {@link #setSendStatus(int) Status} value indicating that this data has
	 * been sent.
	 */
	static final int STATUS_SENT = 0;
	/**
	 * {@link #setSendStatus(int) Status} value indicating that this data is
	 * currently being sent.
	 */
	static final int STATUS_SENDING = 1;
	/**
	 * {@link #setSendStatus(int) Status} value indicating that sending this
	 * data failed.
	 */
	static final int STATUS_SEND_ERROR = -1;
	
	
	/**
	 * Returns one of STATUS_SENT, STATUS_SENDING or STATUS_SEND_ERROR.
	 */
	int getSendStatus();
	
    void setSendStatus(int status);
}

package com.ixtaren.lib.types;

import java.io.Serializable;

/**
 * The API's envelope: {"meta": {...}, "notifications": [...], "response": {...}}. The result is
 * the "response" member parsed as T (see ResponseV2TypeAdapterFactory).
 */
public class ResponseV2<T extends FoursquareType> implements FoursquareType, Serializable {

    /**
     * The "meta" member: the HTTP-like code and, on errors, the error type and texts.
     */
    public static class Meta implements FoursquareType, Serializable {
        private int code;
        private String errorType;
        private String errorDetail;
        private String errorMessage;
        private String requestId;

        public Meta() {
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getErrorType() {
            return errorType;
        }

        public void setErrorType(String errorType) {
            this.errorType = errorType;
        }

        public String getErrorDetail() {
            return errorDetail;
        }

        public void setErrorDetail(String errorDetail) {
            this.errorDetail = errorDetail;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }
    }

    private Meta meta;
    private T result;
    private Group<Notification> notifications;

    public ResponseV2() {
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * The server's id for this request, from the meta block; null when there is none.
     */
    public String getRequestId() {
        return meta != null ? meta.getRequestId() : null;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Group<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(Group<Notification> notifications) {
        this.notifications = notifications;
    }
}

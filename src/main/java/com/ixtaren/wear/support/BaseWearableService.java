/*
 * Wearable listener service that answers requests arriving from connected nodes. Each message
 * carries a JSON RequestParams. API requests are run through ApiClient on an io thread, and the
 * result is either sent back to the sending node as JSON or handed to onRequest; other messages go
 * to onApiRequest. Data item events drive image replies on /image and notification cancels or
 * updates on /notification/{tag}/{id}. Every entry point restarts a two-minute idle timer that
 * stops the service, and ensureConnected connects the shared GoogleApiClient on demand before
 * Wearable calls.
 */
package com.ixtaren.wear.support;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.ixtaren.lib.GsonHelper;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.RequestMethod;
import com.ixtaren.network.request.RequestParam;
import com.ixtaren.core.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class BaseWearableService extends WearableListenerService {

    private static final String TAG = BaseWearableService.class.getSimpleName();
    /**
     * Built in onCreate but not connected there; ensureConnected connects it when a callback needs
     * it.
     */
    private GoogleApiClient apiClient;
    /**
     * The pending idle shutdown. Each resetShutdownTimer call replaces it, and it is cleared when
     * it fires.
     */
    private Subscription shutdownTimer;

    @Override
    public void onCreate() {
        super.onCreate();

        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
    }

    /**
     * Does this service implement handling api requests directly or simply pass them
     * through to onApiRequest
     */
    public boolean handlesApi() {
        // Subclasses return false to route every message to onApiRequest and to stop answering
        // /image data items.
        return true;
    }

    public boolean handlesLoggedOut() {
        // Subclasses return true to receive onNotificationUpdated for changed /notification/
        // items.
        return false;
    }

    private void ensureConnected() {
        if (!apiClient.isConnected()) {
            // blockingConnect blocks the calling thread for up to 30 seconds. A failed connect is
            // only logged, and the caller goes on with the unconnected client.
            ConnectionResult connectionResult = apiClient.blockingConnect(30, TimeUnit.SECONDS);

            if (!connectionResult.isSuccess()) {
                Logger.error(TAG, "BaseWearableService failed to connect to GoogleApiClient.");
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any start command, dismiss or not, restarts the idle timer.
        resetShutdownTimer();
        // A dismiss intent names a notification by id and tag, and its data item is deleted on an
        // io thread because deleteNotificationData can block in ensureConnected. Deleting that
        // item produces a TYPE_DELETED event, which onDataChanged turns into a cancel of the
        // notification.
        if (intent != null && "com.ixtaren.common.service.wearable.DISMISS".equals(intent.getAction())) {
            // The id is -1 when the extra is absent.
            final int notifId = intent.getIntExtra("notif_id", -1);
            final String notifTag = intent.getStringExtra("notif_tag");
            Observable.defer(new Func0() {
                @Override
                public Object call() {
                    return dismiss();
                }

                public Observable<Object> dismiss() {
                    deleteNotificationData(notifTag, notifId);
                    return Observable.empty();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe();

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        Logger.debug(TAG, "Data Changed events received");
        resetShutdownTimer();
        ensureConnected();

        // Events are frozen into a list before the buffer is closed, because the buffer's entries
        // cannot be used after close.
        List<DataEvent> events = FreezableUtils.freezeIterable(dataEventBuffer);
        dataEventBuffer.close();

        for (DataEvent event : events) {
            final String path = event.getDataItem().getUri().getPath();

            if (event.getType() == DataEvent.TYPE_DELETED) {
                // Deleting /notification/{tag}/{id} cancels the local notification with that tag
                // and id, so /notification/photo/47 cancels tag "photo" with id 47.
                if (path != null && path.startsWith("/notification/")) {
                    final int notifId = parseNotificationId(path);
                    final String notifTag = parseNotificationTag(path);
                    Logger.debug(TAG, "Cancelling notification " + path);
                    NotificationManagerCompat.from(BaseWearableService.this).cancel(notifTag, notifId);
                }
            } else if (event.getType() == DataEvent.TYPE_CHANGED) {
                // A changed /image item is a request from the other side. Its image_uri is loaded
                // as a 320x320 PNG and written back by sendImage.
                if ("/image".equals(path) && handlesApi()) {
                    // get the image url and send the image byte data back
                    final DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
                    // Items that already hold image bytes are this service's own replies written
                    // by sendImage, so they are not answered again. Only this event is skipped,
                    // and later events in the same batch are still handled.
                    if (dataMapItem.getDataMap().containsKey("image")) {
                        continue;
                    }
                    try {
                        String uri = dataMapItem.getDataMap().getString("image_uri");
                        // get() blocks until Glide has loaded and encoded the image. Any failure,
                        // including a missing image_uri, is caught and only logged, so no reply is
                        // written.
                        byte[] photoData = Glide.with(this).load(Uri.parse(uri)).asBitmap().toBytes(Bitmap.CompressFormat.PNG, 100).into(320, 320).get();
                        sendImage(photoData, uri);
                    } catch (Exception ex) {
                        Logger.debug(TAG, "Error loading image");
                    }
                } else if (path != null && path.startsWith("/notification/") && handlesLoggedOut()) {
                    final DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
                    onNotificationUpdated(parseNotificationId(path), dataMapItem);
                }
            }

        }
    }

    /**
     * Hook for messages that are not handled as API requests. It does nothing by default and runs
     * on an io thread.
     */
    protected void onApiRequest(String node, String path, RequestParams requestParams) {

    }

    /**
     * Hook that gets a successful API result when returnApiResult is false. It runs on the io
     * thread that executed the request.
     */
    protected void onRequest(String node, String path, Object object) {

    }

    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        Logger.debug(TAG, "onMessageReceived: " + messageEvent);
        resetShutdownTimer();
        ensureConnected();
        // Parsing and the synchronous ApiClient call run on an io thread and not on the listener
        // callback.
        Observable.defer(new Func0() {
            @Override
            public Object call() {
                return process();
            }

            public Observable<Object> process() {
                Logger.debug(TAG, "Processing messageevent " + messageEvent.getPath());
                // The bytes are decoded with the platform default charset, the same charset
                // RequestParams.toBytes encodes with.
                RequestParams request = GsonHelper.fromJson(new String(messageEvent.getData()),
                        RequestParams.class);

                Logger.debug(TAG, "Is api? " + request.isApiRequest + "  handles api? " + handlesApi());
                // Both conditions must hold for the built-in path. For example, an API request
                // sent to a subclass whose handlesApi is false goes to onApiRequest.
                if (request.isApiRequest && handlesApi()) {
                    // this means it is an api request and this service is handling
                    handleApiRequest(messageEvent.getSourceNodeId(), messageEvent.getPath(), request);
                } else {
                    // This means it is a request but this isnt defined as a request api
                    // so let the implementing service handle it
                    onApiRequest(messageEvent.getSourceNodeId(), messageEvent.getPath(), request);
                }
                return Observable.just((Object) null);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();

    }

    private void handleApiRequest(final String sourceNode, final String path,
                                  RequestParams request) {
        Logger.debug(TAG, "Submitting wearable request to requestExecutor");
        resetShutdownTimer();

        // Runs the request synchronously on the current io thread.
        ApiResponse<FoursquareType> apiResponse = ApiClient.getInstance().execute(buildRequest(path, request));
        // A missing response or result, or a meta code other than 200, is only logged, so the
        // sender gets no reply in those cases.
        if (apiResponse == null || apiResponse.getResponse() == null || apiResponse.getResult() == null) {
            Logger.debug(TAG, "No valid response from wearable request");
        } else if (apiResponse.getMeta().getCode() != 200) {
            Logger.debug(TAG, "Failed response");
        } else {
            // If we tell the service to return the raw api result, then it will do so
            // otherwise, it will use the calling service to do the processing
            if (request.returnApiResult) {
                sendResponse(sourceNode, path, apiResponse.getResult());
            } else {
                onRequest(sourceNode, path, apiResponse.getResult());
            }
        }
    }

    /**
     * Looks up connected nodes asynchronously and sends the JSON response as a message on the
     * request's own path, only to the node whose id equals sourceNode. If that node is no longer
     * connected, nothing is sent.
     */
    protected void sendResponse(final String sourceNode, final String path, final Object response) {
        Wearable.NodeApi.getConnectedNodes(apiClient)
                .setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        handleNodes((NodeApi.GetConnectedNodesResult) result);
                    }

                    public void handleNodes(final NodeApi.GetConnectedNodesResult nodes) {
                        Observable.defer(new Func0() {
                            @Override
                            public Object call() {
                                return send();
                            }

                            public Observable<Object> send() {
                                // Serialization runs on an io thread and not inside the node
                                // lookup callback.
                                byte[] data = serialize(response);
                                Logger.debug(TAG, "Serialized response, trying to send to " + sourceNode);
                                for (Node node : nodes.getNodes()) {
                                    if (node.getId().equals(sourceNode)) {
                                        Logger.debug(TAG,
                                                "Found node ID, attempting to send results back");
                                        Wearable.MessageApi.sendMessage(apiClient, node.getId(), path,
                                                data);
                                    }
                                }
                                return Observable.just((Object) null);
                            }

                        })
                                .subscribeOn(Schedulers.io())
                                .subscribe();
                    }
                });
    }

    /**
     * Replies on /image with the bytes as an Asset plus the original image_uri. The "image" key
     * marks the item as a reply, so onDataChanged does not answer it again.
     */
    private void sendImage(byte[] photoData, String uri) {
        resetShutdownTimer();
        final Asset imageAsset = Asset.createFromBytes(photoData);
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/image");
        putDataMapRequest.getDataMap().putAsset("image", imageAsset);
        putDataMapRequest.getDataMap().putString("image_uri", uri);
        PutDataRequest request = putDataMapRequest.asPutDataRequest();
        Wearable.DataApi.putDataItem(apiClient, request);
    }

    /**
     * Blocks in ensureConnected and await(), so it must not be called on the main thread. It
     * returns null when the asset yields no stream.
     */
    protected Bitmap assetToBitmap(Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Asset must be non-null");
        }
        resetShutdownTimer();
        ensureConnected();
        InputStream assetInputStream = Wearable.DataApi.getFdForAsset(apiClient, asset).await().getInputStream();

        if (assetInputStream == null) {
            Logger.warn(TAG, "Requested an unknown Asset.");
            return null;
        } else {
            return BitmapFactory.decodeStream(assetInputStream);
        }

    }

    /**
     * Hook for changed notification items. It is called only when handlesLoggedOut returns true.
     */
    protected void onNotificationUpdated(int id, DataMapItem dataMapItem) {

    }

    private void deleteNotificationData(final String tag, final int id) {
        resetShutdownTimer();
        ensureConnected();

        // Tag "photo" and id 47 give wear:/notification/photo/47. A null tag becomes the segment
        // "null".
        final Uri contentUri = new Uri.Builder()
                .scheme("wear")
                .path(String.format("/notification/%s/%s", tag, id))
                .build();
        Logger.debug(TAG, "Deleting Uri: " + contentUri.toString());

        resetShutdownTimer();
        Wearable.DataApi.deleteDataItems(apiClient, contentUri)
                .setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        handleDelete((DataApi.DeleteDataItemsResult) result);
                    }

                    public void handleDelete(DataApi.DeleteDataItemsResult result) {
                        Logger.debug(TAG, "Notification data delete success: " +
                                result.getStatus().isSuccess());
                    }
                });
    }

    private static int parseNotificationId(String dataItemPath) {
        // data item paths for notifications are
        // /notification/{tag}/{id}

        // so for /notification/photo/47 we split it up as a list
        // 0: ""
        // 1: "notification"
        // 2: "photo"  (the tag)
        // 3: "47"     (the id)
        String[] items = TextUtils.split(dataItemPath, "/");
        // An empty path gives 0; otherwise the last segment must parse as an int, or parseInt
        // throws.
        if (items.length < 1) {
            return 0;
        } else {
            return Integer.parseInt(items[items.length - 1]);
        }
    }

    private static String parseNotificationTag(String dataItemPath) {
        // data item paths for notifications are
        // /notification/{tag}/{id}

        // so for /notification/photo/47 we split it up as a list
        // 0: ""
        // 1: "notification"
        // 2: "photo"  (the tag)
        // 3: "47"     (the id)
        String[] items = TextUtils.split(dataItemPath, "/");
        // Fewer than two segments give an empty tag, and /notification/photo/47 gives "photo".
        if (items.length < 2) {
            return "";
        } else {
            return items[items.length - 2];
        }
    }

    private byte[] serialize(Object object) {
        // Uses the platform default charset, as RequestParams.toBytes does.
        return GsonHelper.toJson(object).getBytes();
    }

    /**
     * Cancels any pending shutdown and schedules stopSelf two minutes from now. The service
     * therefore stops only after two minutes with no calls to this method.
     */
    private void resetShutdownTimer() {
        Logger.debug(TAG, "Resetting the wear service shutdown timer");
        if (shutdownTimer != null && !shutdownTimer.isUnsubscribed()) {
            shutdownTimer.unsubscribe();
            shutdownTimer = null;
        }

        shutdownTimer =
                Observable.just(Boolean.TRUE)
                        .delay(2, TimeUnit.MINUTES)
                        .observeOn(Schedulers.computation())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean _boolean) {
                                Logger.debug(TAG, "Shutting down the wearable service");
                                try {
                                    stopSelf();
                                } catch (Exception e) {
                                }
                                // Clearing the field means the next reset schedules a new timer
                                // without unsubscribing one that has already fired.
                                shutdownTimer = null;
                            }
                        });
    };

    /**
     * Returns null for null params, a responseType outside com.ixtaren.lib.types, an unknown
     * class, or any other build error. All of these are logged, not thrown. The package prefix
     * check limits Class.forName to the library's types.
     */
    private static ApiRequest2 buildRequest(String url, RequestParams params) {
        try {
            if (params == null) {
                Logger.error(TAG, "Params are null");
                return null;
            }
            if (!params.responseType.startsWith("com.ixtaren.lib.types")) {
                throw new IllegalArgumentException("Invalid response type");
            }
            Class clazz = Class.forName(params.responseType);
            ApiRequest2.RequestBuilder builderTemp = new ApiRequest2.RequestBuilder()
                    .type(clazz)
                    .allowLoggedOut(params.supportsLoggedOut);

            // A null params list throws here; the exception is caught below and the method returns
            // null.
            for (RequestParam param : params.params) {
                builderTemp.addParam(param.getName(), param.getValue());
            }
            if (params.addLocation) {
                // Attaches the last known location only when the sender asked for it.
                builderTemp.addLocation(com.ixtaren.location.LocationProvider.getLastLocation());
            }
            if (params.requestMethod == RequestMethod.POST) {
                return builderTemp.post(url).build();
            } else {
                // Only GET requests get the isAndroidWear=1 parameter.
                builderTemp.addParam("isAndroidWear", "1");
                return builderTemp.get(url).build();
            }
        } catch (Exception ex) {
            Logger.debug(TAG, "Error getting class ", ex);
        }
        return null;
    }

    /**
     * JSON payload of a message, sent by WearableActivity.sendRequest and parsed in
     * onMessageReceived. Gson builds it through the no-arg constructor, so isApiRequest stays
     * false unless the JSON sets it. The ApiRequest2 constructor marks the payload as an API
     * request that adds location and returns the raw result.
     */
    public static class RequestParams {

        public RequestParams() {
            isApiRequest = false;
        }

        public RequestParams(ApiRequest2 request) {
            params = Arrays.asList(request.getParams());
            // The request's type must be a Class, or this cast throws.
            responseType = ((Class) request.getType()).getName();
            supportsLoggedOut = request.supportsLoggedOut();
            requestMethod = request.getMethod();
            isApiRequest = true;
            addLocation = true;
            returnApiResult = true;
        }

        @SerializedName("params")
        public List<RequestParam> params;

        @SerializedName("responseType")
        public String responseType;

        @SerializedName("supportsLoggedOut")
        public boolean supportsLoggedOut;

        @SerializedName("isApiRequest")
        public boolean isApiRequest;

        @SerializedName("requestMethod")
        public RequestMethod requestMethod;

        @SerializedName("addLocation")
        public boolean addLocation;

        @SerializedName("returnApiResult")
        public boolean returnApiResult;

        @Override
        public String toString() {
            // Throws when params is null.
            return responseType + " " + params.toString();
        }

        public byte[] toBytes() {
            return GsonHelper.toJson(this).getBytes();
        }

        /**
         * The value of the last param of that name, or null when there is none (or no params).
         */
        public String getString(String name) {
            String value = null;
            if (params != null) {
                for (RequestParam param : params) {
                    if (name.equals(param.getName())) {
                        value = param.getValue();
                    }
                }
            }
            return value;
        }
    }


}

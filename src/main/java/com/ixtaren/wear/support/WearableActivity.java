/*
 * FragmentActivity base that owns a GoogleApiClient for the Wearable API, connecting it in
 * onCreate and onResume and disconnecting it in onPause. Each time the client connects, the
 * activity registers itself as data and message listener and then calls onReady. After that,
 * subclasses can send JSON RequestParams messages to every connected node, or post /image data
 * items that ask for a photo. Changed data items are passed to onDataEvent, where an image reply's
 * asset can be decoded with assetToBitmap off the main thread.
 */
package com.ixtaren.wear.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixtaren.lib.types.Photo;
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
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * Base Class for handling wearable communications with the phone
 * <p/>
 * To start a wearable communication channel, simply call sendRequest() with the
 * appropriate params object.
 * <p/>
 * The implementing class can implement onDataEvent() to handle incoming data.
 */
public class WearableActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, DataApi.DataListener,
        MessageApi.MessageListener {
    private static final String TAG = WearableActivity.class.getSimpleName();
    /**
     * Shared by every Wearable call here. sendImage checks that it is connected, but sendMessage
     * does not.
     */
    private GoogleApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        apiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onConnected registers the listeners again each time the client reconnects.
        apiClient.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects after the disconnect done in onPause.
        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.debug(TAG, "onConnected(): Successfully connected to Google API client");
        Wearable.DataApi.addListener(apiClient, this);
        Wearable.MessageApi.addListener(apiClient, this);
        // Runs on every successful connection, including reconnects, so onReady can be called more
        // than once.
        onReady();
    }

    public void onReady() {

    }

    protected void sendRequest(String path, BaseWearableService.RequestParams requestParams) {
        // Serializes the params to JSON bytes, which the service parses back into RequestParams.
        sendMessage(path, requestParams.toBytes());
    }

    /**
     * Sends to every connected node, nearby or not; isNearby only affects logging. onMessageSent
     * runs once for each node with that send's result.
     */
    protected void sendMessage(final String path, final byte[] data) {
        Logger.debug(TAG, "Sending message to phone " + path);
        Wearable.NodeApi.getConnectedNodes(apiClient)
                .setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        handleNodes((NodeApi.GetConnectedNodesResult) result);
                    }

                    public void handleNodes(NodeApi.GetConnectedNodesResult nodes) {
                        for (Node node : nodes.getNodes()) {
                            Logger.debug(TAG, "Sending to a node: " + node.getDisplayName());
                            if (node.isNearby()) {
                                Logger.debug(TAG, "Node is nearby");
                            }
                            Wearable.MessageApi.sendMessage(apiClient, node.getId(), path, data)
                                    .setResultCallback(new ResultCallback() {
                                        @Override
                                        public void onResult(Result result) {
                                            handleSent((MessageApi.SendMessageResult) result);
                                        }

                                        public void handleSent(MessageApi.SendMessageResult result) {
                                            Logger.debug(TAG, "Message sent");
                                            onMessageSent(result);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Hook called once for each node send. It does nothing by default.
     */
    protected void onMessageSent(MessageApi.SendMessageResult result) {
    }

    /**
     * Posts an /image data item with the chosen photo url and the current time. The time makes a
     * repeated request for the same url still change the item and fire a data event. The url is
     * returned even when the client is not connected and nothing is posted, and it is empty for a
     * null photo.
     */
    protected String sendImage(Photo photo, int width, int height) {
        String imageUrl = "";
        if (photo != null) {
            imageUrl = PhotoUrls.getPhotoUrl(width, height, photo);
            PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/image");
            putDataMapRequest.getDataMap().putString("image_uri", imageUrl);
            putDataMapRequest.getDataMap().putLong("time", new Date().getTime());
            PutDataRequest request = putDataMapRequest.asPutDataRequest();

            if (apiClient.isConnected()) {
                Logger.error(TAG, "Sending image request");
                Wearable.DataApi.putDataItem(apiClient, request).setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        handleResult((DataApi.DataItemResult) result);
                    }

                    public void handleResult(DataApi.DataItemResult result) {
                        Logger.error(TAG, "Sending Image was successful: " + result.getStatus().isSuccess());
                    }
                });
            }
        }
        return imageUrl;
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.debug(TAG, "onConnectionSuspended(): Connection to Google API client was suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.error(TAG, "onConnectionFailed(): Failed to connect, with result: " + connectionResult);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        // Frozen before the buffer is closed, because the buffer's entries cannot be used after
        // close.
        List<DataEvent> events = FreezableUtils.freezeIterable(dataEventBuffer);
        dataEventBuffer.close();
        for (DataEvent event : events) {
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                // Only changed items reach subclasses; they tell image replies from other data by
                // the item's path.
                onDataEvent(event.getDataItem());
            } else if (event.getType() == DataEvent.TYPE_DELETED) {
                Logger.debug(TAG, "DataItem Deleted " + event.getDataItem().toString());
            } else {
                Logger.debug(TAG, "Unknown data event type Type = " + event.getType());
            }
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Messages are only logged here. Replies the service sends on the request path arrive
        // through this method, so subclasses override it to read them.
        Logger.debug(TAG, "onMessageReceived: " + messageEvent);
    }

    public void onDataEvent(DataItem dataItem) {

    }

    /**
     * await() blocks until the asset's descriptor is available, so this must not run on the main
     * thread. It returns null when the asset yields no stream.
     */
    protected Bitmap assetToBitmap(Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Asset must be non-null");
        }
        InputStream assetInputStream = Wearable.DataApi.getFdForAsset(apiClient, asset).await().getInputStream();

        if (assetInputStream == null) {
            Logger.warn(TAG, "Requested an unknown Asset.");
            return null;
        } else {
            return BitmapFactory.decodeStream(assetInputStream);
        }
    }

}

// Stand-in for com.google.android.gms.wearable.Wearable of play-services-wearable 17.1.0, whose other
// classes (DataMap, Asset, PutDataMapRequest, DataMapItem, WearableListenerService, the Api
// interfaces...) are the real ones on the class path. The real Wearable reaches the data layer through
// the Google Play services app, which is not present here; this one carries messages and data items
// between the nodes of ONE process: the local node (the app that runs) and the peer nodes that
// connectNode() adds, each served by a WearableListenerService instance (e.g. the phone's). The local
// node's own listener services (those its manifest declares) are handed in with addListenerService().
// Listeners added with addListener get their calls on the main looper, listener services on a
// worker thread of their node, as on a device.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Wearable {

    private static final Api.ClientKey<LocalClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<>("Wearable.API", new ClientBuilder(), CLIENT_KEY);

    public static final DataApi DataApi = new LocalDataApi();
    public static final MessageApi MessageApi = new LocalMessageApi();
    public static final NodeApi NodeApi = new LocalNodeApi();

    /** The nodes of this process; the first is the local node. */
    private static final List<LocalNode> nodes = new CopyOnWriteArrayList<>();
    private static final Map<String, StoredItem> items = Collections.synchronizedMap(new HashMap<String, StoredItem>());
    private static final Map<String, byte[]> assets = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private static final AtomicInteger requestIds = new AtomicInteger(1);
    private static final AtomicInteger assetIds = new AtomicInteger(1);

    static {
        nodes.add(new LocalNode("local", android.os.Build.MODEL, null));
    }

    protected Wearable() {
    }

    /**
     * Connects a peer node served by the given listener service (already created): messages sent to
     * nodeId reach its onMessageReceived, data items its onDataChanged, and calls through a client
     * built on that service's context are sent from nodeId.
     */
    public static Node connectNode(String nodeId, String displayName, WearableListenerService service) {
        disconnectNode(nodeId);
        LocalNode node = new LocalNode(nodeId, displayName, service);
        nodes.add(node);
        return node;
    }

    /**
     * A listener service of the local node, already created: it gets the data items and messages
     * that reach the local node, as the data layer starts a manifest's listener services on a device.
     */
    public static void addListenerService(WearableListenerService service) {
        nodes.get(0).services.add(service);
    }

    public static void removeListenerService(WearableListenerService service) {
        nodes.get(0).services.remove(service);
    }

    public static void disconnectNode(String nodeId) {
        for (LocalNode node : nodes) {
            if (node != nodes.get(0) && node.id.equals(nodeId)) {
                nodes.remove(node);
                node.worker.shutdown();
            }
        }
    }

    /** The local node, which every client not built on a peer's service speaks for. */
    public static Node getLocalNode() {
        return nodes.get(0);
    }

    private static LocalNode nodeOf(GoogleApiClient client) {
        Context context = client.getClient(CLIENT_KEY).context;
        for (LocalNode node : nodes) {
            for (Context c = context; c != null;
                 c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null) {
                if (node.services.contains(c)) {
                    return node;
                }
            }
        }
        return nodes.get(0);
    }

    private static LocalNode node(String id) {
        for (LocalNode node : nodes) {
            if (node.id.equals(id)) {
                return node;
            }
        }
        return null;
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static final class LocalNode implements Node {
        final String id;
        final String displayName;
        final List<WearableListenerService> services = new CopyOnWriteArrayList<>();
        final List<MessageApi.MessageListener> messageListeners = new CopyOnWriteArrayList<>();
        final List<DataApi.DataListener> dataListeners = new CopyOnWriteArrayList<>();
        final ExecutorService worker = Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
            @Override public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "WearableListenerService-" + id);
                thread.setDaemon(true);
                return thread;
            }
        });

        LocalNode(String id, String displayName, WearableListenerService service) {
            this.id = id;
            this.displayName = displayName;
            if (service != null) {
                services.add(service);
            }
        }

        @Override public String getId() { return id; }
        @Override public String getDisplayName() { return displayName; }
        /**
         * isNearby is true for every node in this stub, whereas the real Node reports whether the
         * peer is directly reachable rather than reached through the cloud.
         */
        @Override public boolean isNearby() { return true; }
        @Override public String toString() { return "Node{" + displayName + ", id=" + id + "}"; }

        void deliver(final MessageEvent event) {
            for (final MessageApi.MessageListener listener : messageListeners) {
                mainHandler.post(new Runnable() {
                    @Override public void run() { listener.onMessageReceived(event); }
                });
            }
            for (final WearableListenerService service : services) {
                worker.execute(new Runnable() {
                    @Override public void run() { service.onMessageReceived(event); }
                });
            }
        }

        void deliver(final DataEvent event) {
            for (final DataApi.DataListener listener : dataListeners) {
                mainHandler.post(new Runnable() {
                    @Override public void run() { listener.onDataChanged(new DataEventBuffer(event)); }
                });
            }
            for (final WearableListenerService service : services) {
                worker.execute(new Runnable() {
                    @Override public void run() { service.onDataChanged(new DataEventBuffer(event)); }
                });
            }
        }
    }

    // ---- the connection: a client that is connected as soon as it is asked to connect ----

    static final class ClientBuilder extends Api.AbstractClientBuilder<LocalClient, Api.ApiOptions.NoOptions> {
        @Override
        public LocalClient buildClient(Context context, Looper looper, ClientSettings settings,
                                       Api.ApiOptions.NoOptions options,
                                       GoogleApiClient.ConnectionCallbacks callbacks,
                                       GoogleApiClient.OnConnectionFailedListener failedListener) {
            return new LocalClient(context, looper, callbacks);
        }
    }

    static final class LocalClient implements Api.Client {
        final Context context;
        final Handler handler;
        final GoogleApiClient.ConnectionCallbacks callbacks;
        final List<Object> listeners = new CopyOnWriteArrayList<>();
        volatile boolean connected;

        LocalClient(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            this.context = context;
            this.handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        // As a client bound to the Play services app does, it reports on the client's own looper.
        @Override public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks report) {
            handler.post(new Runnable() {
                @Override public void run() {
                    connected = true;
                    report.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
                }
            });
        }
        @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
            handler.post(new Runnable() {
                @Override public void run() {
                    callbacks.onConnected(null);
                }
            });
        }
        // Like the data layer, a client's listeners go away when it disconnects.
        @Override public void disconnect(String reason) { disconnect(); }
        @Override public void disconnect() {
            connected = false;
            for (LocalNode node : nodes) {
                node.messageListeners.removeAll(listeners);
                node.dataListeners.removeAll(listeners);
            }
            listeners.clear();
        }
        @Override public boolean isConnected() { return connected; }
        /**
         * isConnecting is always false here. connect() only posts a success report, so a client
         * goes straight from disconnected to connected and never fails. A real Wearable client can
         * fail to connect, for example when the Play services app is missing or out of date.
         */
        @Override public boolean isConnecting() { return false; }
        @Override public boolean requiresSignIn() { return false; }
        @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) { }
        @Override public boolean requiresAccount() { return false; }
        @Override public boolean requiresGooglePlayServices() { return false; }
        @Override public boolean providesSignIn() { return false; }
        @Override public android.content.Intent getSignInIntent() { return null; }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
        @Override public String getEndpointPackageName() { return context.getPackageName(); }
        @Override public int getMinApkVersion() { return 0; }
        @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
        @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
        @Override public String getLastDisconnectMessage() { return null; }
    }

    // ---- results: complete at once; callbacks run on the main looper ----

    static final class Done<R extends Result> extends PendingResult<R> {
        private final R result;

        Done(R result) {
            this.result = result;
        }

        @Override public R await() { return result; }
        @Override public R await(long time, TimeUnit unit) { return result; }
        /**
         * In this stub, cancel does nothing and isCanceled stays false. On a real PendingResult,
         * cancel releases the result, never calls the ResultCallback, and makes await return a
         * CANCELED status.
         */
        @Override public void cancel() { }
        @Override public boolean isCanceled() { return false; }
        @Override public void setResultCallback(final ResultCallback<? super R> callback) {
            mainHandler.post(new Runnable() {
                @Override public void run() { callback.onResult(result); }
            });
        }
        @Override public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }

    // ---- messages ----

    static final class LocalMessageEvent implements MessageEvent {
        final int requestId;
        final String path;
        final byte[] data;
        final String source;

        LocalMessageEvent(int requestId, String path, byte[] data, String source) {
            this.requestId = requestId;
            this.path = path;
            this.data = data;
            this.source = source;
        }

        @Override public int getRequestId() { return requestId; }
        @Override public String getPath() { return path; }
        @Override public byte[] getData() { return data; }
        @Override public String getSourceNodeId() { return source; }
        @Override public String toString() {
            return "MessageEvent[" + requestId + "," + path + ", size=" + (data == null ? 0 : data.length) + "]";
        }
    }

    static final class LocalMessageApi implements MessageApi {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
            LocalNode from = nodeOf(client);
            LocalNode to = node(nodeId);
            final int requestId;
            final Status status;
            if (to == null) {
                requestId = MessageApi.UNKNOWN_REQUEST_ID;
                status = new Status(4000, "TARGET_NODE_NOT_CONNECTED");
            } else {
                requestId = requestIds.getAndIncrement();
                status = Status.RESULT_SUCCESS;
                to.deliver(new LocalMessageEvent(requestId, path, data, from.id));
            }
            return new Done<SendMessageResult>(new SendMessageResult() {
                @Override public int getRequestId() { return requestId; }
                @Override public Status getStatus() { return status; }
            });
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
            LocalNode node = nodeOf(client);
            if (!node.messageListeners.contains(listener)) {
                node.messageListeners.add(listener);
                client.getClient(CLIENT_KEY).listeners.add(listener);
            }
            return new Done<>(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener, Uri uri, int filter) {
            return addListener(client, listener);
        }

        @Override
        public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
            nodeOf(client).messageListeners.remove(listener);
            return new Done<>(Status.RESULT_SUCCESS);
        }
    }

    // ---- nodes ----

    static final class LocalNodeApi implements NodeApi {
        @Override
        public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
            final Node node = nodeOf(client);
            return new Done<GetLocalNodeResult>(new GetLocalNodeResult() {
                @Override public Node getNode() { return node; }
                @Override public Status getStatus() { return Status.RESULT_SUCCESS; }
            });
        }

        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            LocalNode self = nodeOf(client);
            final List<Node> connected = new ArrayList<>();
            for (LocalNode node : nodes) {
                if (node != self) {
                    connected.add(node);
                }
            }
            return new Done<GetConnectedNodesResult>(new GetConnectedNodesResult() {
                @Override public List<Node> getNodes() { return connected; }
                @Override public Status getStatus() { return Status.RESULT_SUCCESS; }
            });
        }
    }

    // ---- data items: one store shared by all nodes, every change reported to every node ----

    static final class StoredAsset implements DataItemAsset {
        final String id;
        final String key;

        StoredAsset(String id, String key) {
            this.id = id;
            this.key = key;
        }

        @Override public String getId() { return id; }
        @Override public String getDataItemKey() { return key; }
        @Override public DataItemAsset freeze() { return this; }
        @Override public boolean isDataValid() { return true; }
    }

    static final class StoredItem implements DataItem {
        final Uri uri;
        byte[] data;
        final Map<String, DataItemAsset> itemAssets;

        StoredItem(Uri uri, byte[] data, Map<String, DataItemAsset> itemAssets) {
            this.uri = uri;
            this.data = data;
            this.itemAssets = itemAssets;
        }

        @Override public Uri getUri() { return uri; }
        @Override public byte[] getData() { return data; }
        @Override public DataItem setData(byte[] data) { this.data = data; return this; }
        @Override public Map<String, DataItemAsset> getAssets() { return itemAssets; }
        /**
         * freeze returns this same object, not a separate frozen copy as the real DataItem does. A
         * frozen item held by a caller therefore changes when setData is called on it.
         */
        @Override public DataItem freeze() { return this; }
        @Override public boolean isDataValid() { return true; }
        @Override public String toString() { return "DataItem{" + uri + "}"; }
    }

    static final class StoredEvent implements DataEvent {
        final int type;
        final DataItem item;

        StoredEvent(int type, DataItem item) {
            this.type = type;
            this.item = item;
        }

        @Override public DataItem getDataItem() { return item; }
        @Override public int getType() { return type; }
        /**
         * As with the items, freeze returns this rather than a copy that stays valid after the
         * event buffer is released.
         */
        @Override public DataEvent freeze() { return this; }
        @Override public boolean isDataValid() { return true; }
    }

    /** The bytes of an Asset made by createFromBytes (this version names its getter zza()). */
    private static byte[] bytesOf(Asset asset) {
        return asset.zza();
    }

    private static void report(DataEvent event) {
        for (LocalNode node : nodes) {
            node.deliver(event);
        }
    }

    static final class LocalDataApi implements DataApi {
        @Override
        public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
            LocalNode from = nodeOf(client);
            Uri requestUri = request.getUri();
            // Items are kept per source node, as wear://<node id><path>.
            Uri uri = new Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).authority(from.id)
                    .path(requestUri.getPath()).build();
            Map<String, DataItemAsset> itemAssets = new HashMap<>();
            for (Map.Entry<String, Asset> entry : request.getAssets().entrySet()) {
                Asset asset = entry.getValue();
                String id = asset.getDigest();
                if (id == null) {
                    id = "asset" + assetIds.getAndIncrement();
                    assets.put(id, bytesOf(asset));
                }
                itemAssets.put(entry.getKey(), new StoredAsset(id, entry.getKey()));
            }
            final StoredItem item = new StoredItem(uri, request.getData(), itemAssets);
            items.put(uri.toString(), item);
            report(new StoredEvent(DataEvent.TYPE_CHANGED, item));
            return new Done<DataItemResult>(new DataItemResult() {
                @Override public DataItem getDataItem() { return item; }
                @Override public Status getStatus() { return Status.RESULT_SUCCESS; }
            });
        }

        @Override
        public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
            final DataItem item = items.get(uri.toString());
            return new Done<DataItemResult>(new DataItemResult() {
                @Override public DataItem getDataItem() { return item; }
                @Override public Status getStatus() { return Status.RESULT_SUCCESS; }
            });
        }

        @Override
        public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
            // All three getDataItems overloads throw in this stub, whereas the real DataApi
            // returns a DataItemBuffer of the stored items.
            throw new UnsupportedOperationException("getDataItems");
        }

        @Override
        public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri) {
            throw new UnsupportedOperationException("getDataItems");
        }

        @Override
        public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri, int filter) {
            throw new UnsupportedOperationException("getDataItems");
        }

        @Override
        public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
            return deleteDataItems(client, uri, FILTER_LITERAL);
        }

        /** A uri without a host deletes the items of that path on every node. */
        @Override
        public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri, int filter) {
            int deleted = 0;
            synchronized (items) {
                for (String key : new ArrayList<>(items.keySet())) {
                    StoredItem item = items.get(key);
                    boolean hostMatches = uri.getHost() == null || uri.getHost().equals(item.uri.getHost());
                    String path = String.valueOf(item.uri.getPath());
                    boolean pathMatches = filter == FILTER_PREFIX
                            ? path.startsWith(String.valueOf(uri.getPath())) : path.equals(uri.getPath());
                    if (hostMatches && pathMatches) {
                        items.remove(key);
                        deleted++;
                        report(new StoredEvent(DataEvent.TYPE_DELETED, item));
                    }
                }
            }
            final int count = deleted;
            return new Done<DeleteDataItemsResult>(new DeleteDataItemsResult() {
                @Override public int getNumDeleted() { return count; }
                @Override public Status getStatus() { return Status.RESULT_SUCCESS; }
            });
        }

        @Override
        public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
            byte[] data = bytesOf(asset) != null ? bytesOf(asset) : assets.get(asset.getDigest());
            return fdResult(data);
        }

        @Override
        public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, DataItemAsset asset) {
            return fdResult(assets.get(asset.getId()));
        }

        private PendingResult<GetFdForAssetResult> fdResult(final byte[] data) {
            return new Done<GetFdForAssetResult>(new GetFdForAssetResult() {
                // getFd is always null in this stub, so asset bytes can only be read through
                // getInputStream; the real result carries a ParcelFileDescriptor. release does
                // nothing here, since no descriptor is held.
                @Override public ParcelFileDescriptor getFd() { return null; }
                @Override public InputStream getInputStream() {
                    return data == null ? null : new ByteArrayInputStream(data);
                }
                @Override public void release() { }
                @Override public Status getStatus() {
                    return data == null ? new Status(4005, "ASSET_UNAVAILABLE") : Status.RESULT_SUCCESS;
                }
            });
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
            LocalNode node = nodeOf(client);
            if (!node.dataListeners.contains(listener)) {
                node.dataListeners.add(listener);
                client.getClient(CLIENT_KEY).listeners.add(listener);
            }
            return new Done<>(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener, Uri uri, int filter) {
            return addListener(client, listener);
        }

        @Override
        public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
            nodeOf(client).dataListeners.remove(listener);
            return new Done<>(Status.RESULT_SUCCESS);
        }
    }
}

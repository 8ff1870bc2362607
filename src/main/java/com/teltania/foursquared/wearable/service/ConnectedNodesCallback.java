/*
 * Forwards one action message to every wearable node that a connected-nodes query reports.
 * onResult casts the generic Result to NodeApi.GetConnectedNodesResult and passes it to
 * sendToNodes, which sends the message bytes on the "/action" path through the service's shared
 * API client.
 */
package com.teltania.foursquared.wearable.service;

import com.ixtaren.core.Logger;
import com.ixtaren.wear.support.BaseWearableService;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

class ConnectedNodesCallback implements ResultCallback {

    final NotificationActionService service;
    final BaseWearableService.RequestParams actionMessage;

    ConnectedNodesCallback(NotificationActionService service, BaseWearableService.RequestParams actionMessage) {
        this.service = service;
        this.actionMessage = actionMessage;
    }

    @Override
    public void onResult(Result result) {
        // Precondition: this callback must only be set on a getConnectedNodes result, since any
        // other Result type fails this cast with ClassCastException.
        sendToNodes((NodeApi.GetConnectedNodesResult) result);
    }

    public void sendToNodes(NodeApi.GetConnectedNodesResult nodes) {
        for (Node node : nodes.getNodes()) {
            Logger.info(NotificationActionService.TAG, "Sending to a node: " + node.getDisplayName());
            Wearable.MessageApi.sendMessage(
                    service.apiClient, node.getId(), "/action", actionMessage.toBytes());
        }
    }
}

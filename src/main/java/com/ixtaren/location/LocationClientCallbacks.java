package com.ixtaren.location;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Connection callbacks of a Play services client, which get the client itself once it is built.
 * Subclasses act on the connection; by default a failed connection only drops the client.
 */
public class LocationClientCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    protected GoogleApiClient apiClient;

    public void setApiClient(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        apiClient = null;
    }
}

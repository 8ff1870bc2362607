package com.ixtaren.common.api;

/**
 * Tells the server to stop sending pushes to this device's registration
 * (AccountRequests.UnregisterDeviceRequest), sent with the given user's token so it still goes out
 * while the session is being torn down.
 */
public class UnregisterGcmRequest extends AccountRequests.UnregisterDeviceRequest {
    public UnregisterGcmRequest(String registrationId, String uniqueDevice, String authToken) {
        super(registrationId, uniqueDevice);
        setToken(authToken);
    }
}

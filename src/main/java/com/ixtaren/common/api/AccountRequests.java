package com.ixtaren.common.api;

import com.ixtaren.lib.types.Empty;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.RequestMethod;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * Requests about the account's session on this device: dropping the device's push registration
 * and logging the account out on the server.
 */
public final class AccountRequests {

    private AccountRequests() {
    }

    /**
     * Tells the server to stop sending pushes to this device's registration token.
     */
    public static class UnregisterDeviceRequest extends ApiRequest<Empty> {
        private final String token;
        private final String uniqueDevice;

        public UnregisterDeviceRequest(String token, String uniqueDevice) {
            this.token = token;
            this.uniqueDevice = uniqueDevice;
        }

        @Override
        public String getEndPoint() {
            return "/private/unregisterdevice";
        }

        @Override
        public RequestMethod getMethod() {
            return RequestMethod.POST;
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("token", token), new RequestParam("uniqueDevice", uniqueDevice)};
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Ends the account's session on the server; uniqueDevice names the device to log out, null for
     * this one.
     */
    public static ApiRequest<Empty> logout(String uniqueDevice) {
        return new ApiRequest.Builder()
                .post("/private/logout")
                .type(Empty.class)
                .addParam("uniqueDevice", uniqueDevice)
                .build();
    }
}

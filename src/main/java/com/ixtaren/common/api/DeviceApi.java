/*
 * Groups device requests in a class that cannot be instantiated. Its one nested request keeps the
 * registration values in final fields and turns them into parameters only when asked.
 */
package com.ixtaren.common.api;

import com.ixtaren.lib.types.RegisterDeviceResponse;
import com.ixtaren.network.request.ParamApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * Requests about this device.
 */
public final class DeviceApi {

    private DeviceApi() {
    }

    /**
     * Registers the device for push messages with its push token (none when the token could not
     * be had) and what identifies the installation. The answer says whether this is the user's
     * primary device and gives the unique device.
     */
    public static class RegisterDeviceRequest extends ParamApiRequest {
        private final String registrationId;
        private final String userAgent;
        private final String appVersion;
        private final boolean pushEnabled;
        private final String deviceId;
        private final String uniqueDevice;
        private final String countryCode;
        private final String carrierCode;
        private final boolean limitAdTracking;

        /**
         * Only stores the values; nothing is checked here, and the fields are read only later,
         * when getParams is called.
         */
        public RegisterDeviceRequest(String registrationId, String userAgent, String appVersion, boolean pushEnabled,
                String deviceId, String uniqueDevice, String countryCode, String carrierCode,
                boolean limitAdTracking) {
            this.registrationId = registrationId;
            this.userAgent = userAgent;
            this.appVersion = appVersion;
            this.pushEnabled = pushEnabled;
            this.deviceId = deviceId;
            this.uniqueDevice = uniqueDevice;
            this.countryCode = countryCode;
            this.carrierCode = carrierCode;
            this.limitAdTracking = limitAdTracking;
        }

        @Override
        public String getEndPoint() {
            // A fixed end point; no value is put into the path.
            return "/private/registerdevice";
        }

        @Override
        public RequestParam[] getParams() {
            // Builds a new array on each call, always nine parameters in this order. The two
            // booleans become text through String.valueOf, so pushEnabled false is sent as
            // pushEnabled=false. The string fields go into RequestParam as they were given, null
            // included.
            return new RequestParam[]{new RequestParam("registrationId", registrationId),
                    new RequestParam("userAgent", userAgent), new RequestParam("appVersion", appVersion),
                    new RequestParam("pushEnabled", String.valueOf(pushEnabled)),
                    new RequestParam("deviceId", deviceId), new RequestParam("uniqueDevice", uniqueDevice),
                    new RequestParam("countryCode", countryCode), new RequestParam("carrierCode", carrierCode),
                    new RequestParam("limitAdTracking", String.valueOf(limitAdTracking))};
        }

        @Override
        public Type getType() {
            // Reports RegisterDeviceResponse as the type of the answer.
            return RegisterDeviceResponse.class;
        }
    }
}

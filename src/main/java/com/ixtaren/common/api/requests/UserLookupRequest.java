package com.ixtaren.common.api.requests;

import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.network.request.LocationParams;
import com.ixtaren.network.request.ParamApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * Asks whether an account already uses an e-mail address or a phone number (one of them is
 * given); the answer holds that user, or none.
 */
public class UserLookupRequest extends ParamApiRequest {

    private final String email;
    private final String phone;
    private final Double latitude;
    private final Double longitude;

    public UserLookupRequest(String email, String phone, Double latitude, Double longitude) {
        this.email = email;
        this.phone = phone;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String getEndPoint() {
        return "/private/userlookup";
    }

    @Override
    public RequestParam[] getParams() {
        String ll = latitude != null && longitude != null ? LocationParams.formatLl(latitude, longitude) : null;
        return new RequestParam[] {
                new RequestParam("email", email),
                new RequestParam("phone", phone),
                new RequestParam("ll", ll)
        };
    }

    @Override
    public Type getType() {
        return UserResponse.class;
    }
}

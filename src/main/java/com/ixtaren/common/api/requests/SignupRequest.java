package com.ixtaren.common.api.requests;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.network.request.RequestParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The e-mail signup of the signup form (UsersApi.SignupRequest to /users/add), with the device's
 * id. The position goes out as ll from the location; latitude and longitude come from the same
 * last known location and add nothing to it.
 */
public class SignupRequest extends UsersApi.SignupRequest {

    private final String deviceId;

    public SignupRequest(FoursquareLocation location, String firstName, String lastName, String email, String phone,
                         String password, String gender, int birthDate, int birthMonth, int birthYear,
                         String foreignConsent, Double latitude, Double longitude, String fbToken,
                         String googleToken, String signupSource, String presignupToken, String signature,
                         String recaptchaToken, String deviceId) {
        super(location, firstName, lastName, email, phone, password, gender, birthDate, birthMonth, birthYear,
                false, foreignConsent, null, null, fbToken, googleToken, signupSource, presignupToken, signature,
                recaptchaToken);
        this.deviceId = deviceId;
    }

    @Override
    public RequestParam[] getParams() {
        List<RequestParam> params = new ArrayList<>(Arrays.asList(super.getParams()));
        params.add(new RequestParam("uniqueDevice", deviceId));
        return params.toArray(new RequestParam[params.size()]);
    }
}

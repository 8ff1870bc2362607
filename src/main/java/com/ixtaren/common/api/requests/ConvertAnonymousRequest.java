/*
 * Converts the anonymous user into a full account: the signup form fields go to
 * UsersApi.BatmanUpdateAnonymousRequest, and getParams appends the device id as uniqueDevice to
 * the params the parent builds.
 */
package com.ixtaren.common.api.requests;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.network.request.RequestParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns the anonymous user into a full account with the details of the signup form
 * (UsersApi.BatmanUpdateAnonymousRequest to /users/{id}/update), with the device's id.
 */
public class ConvertAnonymousRequest extends UsersApi.BatmanUpdateAnonymousRequest {

    private final String deviceId;

    public ConvertAnonymousRequest(FoursquareLocation location, String userId, String firstName, String lastName,
                                   String email, String phone, String password, String gender, int birthDate,
                                   int birthMonth, int birthYear, String foreignConsent, String fbToken,
                                   String googleToken, String signupSource, String deviceId) {
        // The boolean after birthYear is fixed to false and the last two parent arguments to null;
        // callers cannot set them.
        super(location, userId, firstName, lastName, email, phone, password, gender, birthDate, birthMonth,
                birthYear, false, foreignConsent, fbToken, googleToken, signupSource, null, null);
        this.deviceId = deviceId;
    }

    @Override
    public RequestParam[] getParams() {
        // Copies the parent's params into a new list, since the list from Arrays.asList is
        // fixed-size and cannot take the extra param.
        List<RequestParam> params = new ArrayList<>(Arrays.asList(super.getParams()));
        params.add(new RequestParam("uniqueDevice", deviceId));
        return params.toArray(new RequestParam[params.size()]);
    }
}

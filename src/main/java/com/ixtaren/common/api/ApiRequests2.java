package com.ixtaren.common.api;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.network.request.ApiRequest;

import java.util.List;

/**
 * The profile and tips requests of the profile screens, on UsersApi.
 */
public final class ApiRequests2 {

    /**
     * The values a user's gender is sent as, in the order of the gender choices.
     */
    public static final String[] GENDERS = UsersApi.GENDERS;

    private ApiRequests2() {
    }

    public static <T> ApiRequest<T> userTips(String userId, FoursquareLocation location, String sort, int limit,
                                             int offset, String expertiseId) {
        return ApiRequest.of(UsersApi.tips(userId, location, sort, limit, offset, expertiseId));
    }

    public static <T> ApiRequest<T> userTipLists(String userId, FoursquareLocation location) {
        return ApiRequest.of(UsersApi.lists(userId, location));
    }

    /**
     * Creates an anonymous account for this device, as the login screen's anonymous login does: the
     * device id goes as the pre-signup token.
     */
    public static class AnonymousSignupRequest extends UsersApi.BatmanSignupAnonymousRequest {
        public AnonymousSignupRequest(FoursquareLocation location, String signupSource, String deviceId) {
            super(location, signupSource, deviceId, null);
        }
    }

    /**
     * The edit of the signed-in user's profile; lens ids are enabled or disabled as listed.
     */
    public static class ProfileUpdate extends UsersApi.UpdateUserRequest {

        @Override
        public ProfileUpdate setFirstName(String firstName) {
            super.setFirstName(firstName);
            return this;
        }

        @Override
        public ProfileUpdate setLastName(String lastName) {
            super.setLastName(lastName);
            return this;
        }

        @Override
        public ProfileUpdate setPhone(String phone) {
            super.setPhone(phone);
            return this;
        }

        @Override
        public ProfileUpdate setEmail(String email) {
            super.setEmail(email);
            return this;
        }

        @Override
        public ProfileUpdate setBio(String bio) {
            super.setBio(bio);
            return this;
        }

        @Override
        public ProfileUpdate setGender(String gender) {
            super.setGender(gender);
            return this;
        }

        public ProfileUpdate setEnabledLensIds(List<Integer> lensIds) {
            setEnableIds(lensIds);
            return this;
        }

        public ProfileUpdate setDisabledLensIds(List<Integer> lensIds) {
            setDisableIds(lensIds);
            return this;
        }
    }
}

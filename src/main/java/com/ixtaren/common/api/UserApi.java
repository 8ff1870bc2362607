package com.ixtaren.common.api;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.types.Expertise;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.ParamApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * The user requests of the tastes screen (UsersApi) and of the report-a-user screen.
 */
public final class UserApi {

    private UserApi() {
    }

    public static <T> ApiRequest<T> selfRequest() {
        return ApiRequest.of(UsersApi.selfRequest());
    }

    public static class UserTastesRequest extends UsersApi.UserTasteListRequest {
        public UserTastesRequest(String userId) {
            super(userId);
        }
    }

    /**
     * Reports the user's expertise for the given reasons, comma separated (e.g. "spam,offensive"),
     * sent as the problems of a flag on the user.
     */
    public static class ReportExpertiseRequest extends ParamApiRequest {
        private final String userId;
        private final String reasons;

        public ReportExpertiseRequest(String userId, String reasons) {
            this.userId = userId;
            this.reasons = reasons;
        }

        @Override
        public String getEndPoint() {
            return "/users/" + userId + "/flag";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[] {new RequestParam("problems", reasons)};
        }

        @Override
        public Type getType() {
            return Expertise.class;
        }
    }

    /**
     * Flags the user as a bad expert, or takes that flag back; the answer is the updated user.
     */
    public static class FlagUserRequest extends ParamApiRequest {
        private final String userId;
        private final boolean flag;

        public FlagUserRequest(String userId, boolean flag) {
            this.userId = userId;
            this.flag = flag;
        }

        @Override
        public String getEndPoint() {
            return "/users/" + userId + (flag ? "/flag" : "/unflag");
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[] {new RequestParam("problems", UsersApi.USER_FLAG_BAD_EXPERT)};
        }

        @Override
        public Type getType() {
            return UserResponse.class;
        }
    }
}

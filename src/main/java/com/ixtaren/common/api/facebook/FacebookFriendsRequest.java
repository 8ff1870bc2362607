package com.ixtaren.common.api.facebook;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.types.FacebookFriends;
import com.ixtaren.network.request.ParamApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * The signed-in user's Facebook friends: those with an account come with their user. With a
 * checksum of the last answer the server may answer without the list when nothing changed.
 */
public class FacebookFriendsRequest extends ParamApiRequest {

    private final boolean includeUsers;
    private final boolean includeInvitable;
    private final String checksum;

    public FacebookFriendsRequest(boolean includeUsers, boolean includeInvitable, String checksum) {
        this.includeUsers = includeUsers;
        this.includeInvitable = includeInvitable;
        this.checksum = checksum;
    }

    @Override
    public String getEndPoint() {
        return UsersApi.USERS_ENDPOINT + UsersApi.SELF_ENDPOINT + "/facebookfriends";
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[] {
                new RequestParam("includeUsers", String.valueOf(includeUsers)),
                new RequestParam("includeInvitable", String.valueOf(includeInvitable)),
                new RequestParam("checksum", checksum)
        };
    }

    @Override
    public Type getType() {
        return FacebookFriends.class;
    }
}

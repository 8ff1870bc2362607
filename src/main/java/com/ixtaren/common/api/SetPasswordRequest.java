/*
 * Subclass that forwards the current password, the new one and the mobileLogout flag unchanged to
 * the inherited password request.
 */
package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;

/**
 * Changes the account's password (FoursquareApi.SetPasswordRequest).
 */
public class SetPasswordRequest extends FoursquareApi.SetPasswordRequest {
    public SetPasswordRequest(String currentPassword, String newPassword, boolean mobileLogout) {
        super(currentPassword, newPassword, mobileLogout);
    }
}

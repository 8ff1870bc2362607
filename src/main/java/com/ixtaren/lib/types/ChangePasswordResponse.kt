/*
 * Pairs a User with an access token string as one FoursquareType value.
 */
package com.ixtaren.lib.types

data class ChangePasswordResponse(
    var user: User,
    var access_token: String
) : FoursquareType

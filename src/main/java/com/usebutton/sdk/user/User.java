package com.usebutton.sdk.user;

/**
 * What the host app tells the SDK about its signed-in user.
 */
public interface User {

    void setIdentifier(String userIdentifier);

    void setFirstName(String firstName);

    void setLastName(String lastName);

    void setEmail(String email);

    void setAutofillEnabled(boolean isEnabled);
}

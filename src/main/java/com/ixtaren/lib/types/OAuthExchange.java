/*
 * Holds the result of an OAuth exchange: an access token or an error with its description, plus
 * the user, the username and a password-reset flag.
 */
package com.ixtaren.lib.types;

public class OAuthExchange implements FoursquareType {

    private String error;
    private String error_description;
    private String access_token;
    private User user;
    private String username;
    private Boolean newPasswordResetFlow;

    public String getAccessToken() {
        return access_token;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return error_description;
    }

    /**
     * Replaces the user's contact with a new one whose phone or email is the username, and returns
     * that same User, now changed; user must be non-null or this throws NullPointerException.
     */
    public User getUserWithFixedContact(boolean isPhoneLogin) {
        Contact contact = new Contact();

        if (isPhoneLogin) {
            contact.setPhone(username);
        } else {
            contact.setEmail(username);
        }

        this.user.setContact(contact);

        return this.user;
    }

    /**
     * A missing flag counts as false.
     */
    public boolean getNewPasswordResetFlow() {
        return newPasswordResetFlow != null && newPasswordResetFlow;
    }

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public void setError(String error) {
        this.error = error;
    }
}

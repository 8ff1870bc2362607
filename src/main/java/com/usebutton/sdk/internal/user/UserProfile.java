/*
 * Holds nine optional personal fields as mutable strings and converts them to and from JSON text.
 * fromJson and toJson use the same snake_case keys, so a profile written by toJson reads back
 * equal under equals. Null fields are omitted on write and come back as null on read. equals and
 * hashCode cover the same nine fields, so a new field must be added to fromJson, toJson, equals
 * and hashCode together.
 */
package com.usebutton.sdk.internal.user;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * The user's personal details as the SDK keeps them, stored as JSON.
 */
public class UserProfile {

    private String firstName;
    private String lastName;
    private String email;
    private String addressLineOne;
    private String addressLineTwo;
    private String city;
    private String state;
    private String postalCode;
    private String country;

    /**
     * @return the profile, or null when the text is not a JSON object
     */
    public static UserProfile fromJson(String json) {
        // new JSONObject throws JSONException for text that is not a JSON object, such as an array
        // or malformed input, and that case becomes a null result.
        try {
            JSONObject object = new JSONObject(json);
            UserProfile profile = new UserProfile();
            // Missing keys and JSON null give null. A non-string value becomes its string form;
            // for example, a numeric postal_code of 12345 becomes "12345".
            profile.firstName = optString(object, "first_name");
            profile.lastName = optString(object, "last_name");
            profile.email = optString(object, "email");
            profile.addressLineOne = optString(object, "address_line_one");
            profile.addressLineTwo = optString(object, "address_line_two");
            profile.city = optString(object, "city");
            profile.state = optString(object, "state");
            profile.postalCode = optString(object, "postal_code");
            profile.country = optString(object, "country");
            return profile;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Null fields are left out.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        // putOpt throws JSONException only for a null name or a non-finite number. With fixed
        // names and string values that cannot happen here, so the exception is rethrown unchecked.
        try {
            object.putOpt("first_name", firstName);
            object.putOpt("last_name", lastName);
            object.putOpt("email", email);
            object.putOpt("address_line_one", addressLineOne);
            object.putOpt("address_line_two", addressLineTwo);
            object.putOpt("city", city);
            object.putOpt("state", state);
            object.putOpt("postal_code", postalCode);
            object.putOpt("country", country);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }

    private static String optString(JSONObject object, String key) {
        // isNull is true for a missing key and for JSON null alike, so both give null rather than
        // any string.
        return object.isNull(key) ? null : object.optString(key);
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Setters do no checking; any string, including an empty one, is kept and written by toJson.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddressLineOne() {
        return addressLineOne;
    }

    public void setAddressLineOne(String addressLineOne) {
        this.addressLineOne = addressLineOne;
    }

    public String getAddressLineTwo() {
        return addressLineTwo;
    }

    public void setAddressLineTwo(String addressLineTwo) {
        this.addressLineTwo = addressLineTwo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuit; the field checks below would give the same answer.
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserProfile)) {
            return false;
        }
        UserProfile that = (UserProfile) o;
        // Objects.equals treats two nulls as equal, so two profiles with the same fields unset
        // compare equal.
        return Objects.equals(firstName, that.firstName)
                && Objects.equals(lastName, that.lastName)
                && Objects.equals(email, that.email)
                && Objects.equals(addressLineOne, that.addressLineOne)
                && Objects.equals(addressLineTwo, that.addressLineTwo)
                && Objects.equals(city, that.city)
                && Objects.equals(state, that.state)
                && Objects.equals(postalCode, that.postalCode)
                && Objects.equals(country, that.country);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so equal profiles hash alike. Because the fields
        // are mutable, changing one while the profile is a key in a hashed set or map leaves it in
        // the wrong bucket.
        return Objects.hash(firstName, lastName, email, addressLineOne, addressLineTwo, city, state, postalCode, country);
    }
}

/*
 * Keeps a user's first name, last name and email, plus a fuller personal profile with address
 * fields, as JSON strings in a SecureStore under two keys, all through one shared instance. While
 * no store is attached, name and email writes go to an in-memory profile. The first getInstance
 * call that supplies a store replays those cached values into the publisher profile. Reads try the
 * personal profile, then the publisher profile, and use the in-memory copy only when neither is
 * found. The autofill flag is held in memory and is not written to the store.
 */
package com.usebutton.sdk.internal.user;

import com.usebutton.sdk.internal.ButtonPrivate;
import com.usebutton.sdk.internal.secure.SecureStore;
import com.usebutton.sdk.user.User;

import java.util.Map;

public class UserImpl implements User {

    /**
     * getProfile checks the personal key first, so once personal data is saved, the getters stop
     * showing names or email set through the publisher setters.
     */
    static final String PUBLISHER_USER_PROFILE_KEY = "btn_user_profile";
    static final String PERSONAL_USER_PROFILE_KEY = "btn_personal_user_profile";

    /**
     * Assigned here only by getInstance, which creates it on first use.
     */
    static UserImpl instance;
    private SecureStore secureStore;
    /**
     * Filled by the setters while secureStore is null. It is not cleared after the replay, and the
     * getters still return it whenever getProfile yields null.
     */
    private UserProfile cachedUserProfile;
    private boolean isAutofillEnabled = false;


    public UserImpl() {
        cachedUserProfile = new UserProfile();
    }


    /**
     * A store is attached at most once. For example, getInstance(null) then getInstance(s)
     * attaches s and copies the cached names into it, while a later getInstance(s2) keeps using s.
     * The method is synchronized, so concurrent first calls cannot create two instances.
     */
    public synchronized static UserImpl getInstance(SecureStore secureStore) {
        if (instance == null) {
            instance = new UserImpl();
        }

        if (instance.secureStore == null && secureStore != null) {
            instance.secureStore = secureStore;
            instance.saveCachedValues();
        }

        return instance;
    }


    /**
     * Each non-null field goes through its own setter, so each one does a separate
     * read-modify-write of the publisher JSON. Null fields are skipped so they do not overwrite
     * stored values with null.
     */
    private void saveCachedValues() {
        if (cachedUserProfile.getFirstName() != null) {
            setFirstName(cachedUserProfile.getFirstName());
        }
        if (cachedUserProfile.getLastName() != null) {
            setLastName(cachedUserProfile.getLastName());
        }
        if (cachedUserProfile.getEmail() != null) {
            setEmail(cachedUserProfile.getEmail());
        }
    }


    @Override
    public void setIdentifier(String userIdentifier) {
        ButtonPrivate.getButton().setUserIdentifier(userIdentifier);
    }

    @Override
    public void setFirstName(String firstName) {
        this.updateUserProfile("first_name", PUBLISHER_USER_PROFILE_KEY, firstName);
    }

    /**
     * The fallback works per profile, not per field. If a personal profile exists with a null
     * first name, null is returned even when the publisher profile has a first name.
     */
    public String getFirstName() {
        UserProfile profile = getProfile();

        if (profile == null) {
            return cachedUserProfile.getFirstName();
        } else {
            return profile.getFirstName();
        }
    }

    @Override
    public void setLastName(String lastName) {
        this.updateUserProfile("last_name", PUBLISHER_USER_PROFILE_KEY, lastName);
    }

    public String getLastName() {
        UserProfile profile = getProfile();

        if (profile == null) {
            return cachedUserProfile.getLastName();
        } else {
            return profile.getLastName();
        }
    }

    @Override
    public void setEmail(String email) {
        this.updateUserProfile("email", PUBLISHER_USER_PROFILE_KEY, email);
    }

    public String getEmail() {
        UserProfile profile = getProfile();

        if (profile == null) {
            return cachedUserProfile.getEmail();
        } else {
            return profile.getEmail();
        }
    }

    /**
     * Returns true if Autofill should be enabled
     * @return shouldEnableAutofill
     */
    public boolean isAutofillEnabled() {
        return isAutofillEnabled;
    }

    /**
     * Sets a boolean indicating if Autofill should be enabled or not
     * @param isEnabled enables Autofill when true
     *
     */
    @Override
    public void setAutofillEnabled(boolean isEnabled) {
        isAutofillEnabled = isEnabled;
    }


    /**
     * A field name not listed here falls through the switch and leaves the profile unchanged.
     */
    private void setJsonFieldValue(UserProfile profile, String field, String value) {
        switch (field) {
            case "first_name":
                profile.setFirstName(value);
                break;
            case "last_name":
                profile.setLastName(value);
                break;
            case "email":
                profile.setEmail(value);
                break;
        }
    }

    /**
     * Loads the JSON under key, or starts a blank profile when it is missing, empty or fromJson
     * returns null. It then sets the one field and saves the whole profile back, so the other
     * fields are kept. A null value is stored as a null field.
     */
    private void updateUserProfile(String field, String key, String value) {
        if (secureStore == null) {
            setJsonFieldValue(cachedUserProfile, field, value);
            return;
        }

        UserProfile profile = null;
        String json = secureStore.retrieve(key);
        if (json != null && !json.isEmpty()) {
            profile = UserProfile.fromJson(json);
        }

        if (profile == null) {
            profile = new UserProfile();
        }

        setJsonFieldValue(profile, field, value);

        this.secureStore.save(key, profile.toJson());
    }


    public UserProfile getProfile() {
        if (this.secureStore == null) {
            return null;
        }

        String json = this.secureStore.retrieve(PERSONAL_USER_PROFILE_KEY);
        if (json != null && !json.isEmpty()) {
            return UserProfile.fromJson(json);
        }

        json = this.secureStore.retrieve(PUBLISHER_USER_PROFILE_KEY);
        if (json != null && !json.isEmpty()) {
            return UserProfile.fromJson(json);
        }

        return null;
    }

    /**
     * Needs a store already attached through getInstance, because secureStore is used without a
     * null check. A map key that is present wins even if its value is null, and an absent key
     * keeps the old value. For example, a map holding only the first-name key changes that field
     * and copies the other eight.
     */
    public void savePersonalData(Map<String,String> data) {

        UserProfile profile = null;
        UserProfile oldProfile = null;

        if (secureStore.has(PERSONAL_USER_PROFILE_KEY)) {
            String json = secureStore.retrieve(PERSONAL_USER_PROFILE_KEY);
            oldProfile = UserProfile.fromJson(json);
        } else {
            oldProfile = new UserProfile();
        }

        profile = new UserProfile();
        profile.setFirstName((data.containsKey("PersonalDetails.FirstName")) ? data.get("PersonalDetails.FirstName") : oldProfile.getFirstName());
        profile.setLastName((data.containsKey("PersonalDetails.LastName")) ? data.get("PersonalDetails.LastName") : oldProfile.getLastName());
        profile.setEmail((data.containsKey("ContactDetails.Emails.Email.Address")) ? data.get("ContactDetails.Emails.Email.Address") : oldProfile.getEmail());
        profile.setAddressLineOne((data.containsKey("AddressDetails.PostalAddress.AddressLine1")) ? data.get("AddressDetails.PostalAddress.AddressLine1") : oldProfile.getAddressLineOne());
        profile.setAddressLineTwo((data.containsKey("AddressDetails.PostalAddress.AddressLine2")) ? data.get("AddressDetails.PostalAddress.AddressLine2") : oldProfile.getAddressLineTwo());
        // City is filled from the Suburb entry and state from AdministrativeArea.
        profile.setCity((data.containsKey("AddressDetails.PostalAddress.Suburb")) ? data.get("AddressDetails.PostalAddress.Suburb") : oldProfile.getCity());
        profile.setState((data.containsKey("AddressDetails.PostalAddress.AdministrativeArea")) ? data.get("AddressDetails.PostalAddress.AdministrativeArea") : oldProfile.getState());
        profile.setPostalCode((data.containsKey("AddressDetails.PostalAddress.PostalCode")) ? data.get("AddressDetails.PostalAddress.PostalCode") : oldProfile.getPostalCode());
        profile.setCountry((data.containsKey("AddressDetails.PostalAddress.Country")) ? data.get("AddressDetails.PostalAddress.Country") : oldProfile.getCountry());

        secureStore.save(PERSONAL_USER_PROFILE_KEY, profile.toJson());
    }


    /**
     * Returns false without a store, even if cached values are waiting to be replayed.
     */
    public boolean hasPublisherData() {
        if (secureStore == null) {
            return false;
        }
        return secureStore.has(PUBLISHER_USER_PROFILE_KEY);
    }

    public boolean hasPersonalData() {
        if (secureStore == null) {
            return false;
        }
        return secureStore.has(PERSONAL_USER_PROFILE_KEY);
    }
}

package com.usebutton.sdk.internal;

import com.usebutton.sdk.internal.secure.SecureStore;
import com.usebutton.sdk.internal.user.UserImpl;

/**
 * Where the SDK's parts find the data it keeps, such as the user.
 */
public class ButtonRepository {

    private final SecureStore secureStore;

    public ButtonRepository(SecureStore secureStore) {
        this.secureStore = secureStore;
    }

    public UserImpl getUser() {
        return UserImpl.getInstance(secureStore);
    }
}

/*
 * Stand-in for the Branch deep-linking SDK (io.branch.sdk.android:library, not served here): only
 * what the app calls. Without the Branch service there is no referral session to start, so the
 * instance only records the application it was started for.
 */
package io.branch.referral;

import android.content.Context;

public class Branch {

    private static Branch instance;

    private final Context context;

    private Branch(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch(context);
        }
        return instance;
    }
}

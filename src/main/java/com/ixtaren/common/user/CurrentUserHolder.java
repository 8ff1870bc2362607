package com.ixtaren.common.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtaren.lib.types.Contact;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.User;

import rx.Observable;

/**
 * The signed-in user of this process: access token, user and settings. Once init has been given a
 * context, every change is written to SharedPreferences and read back on the next start, so the
 * session survives a restart. Before init the holder works in memory only.
 */
public final class CurrentUserHolder {

    static final String PREFS_NAME = "current_user";
    static final String KEY_TOKEN = "access_token";
    static final String KEY_USER = "user";
    static final String KEY_SETTINGS = "settings";

    private static final CurrentUserHolder INSTANCE = new CurrentUserHolder();
    private static final Gson GSON = new Gson();

    private SharedPreferences prefs;
    private String accessToken;
    private User user;
    private Settings settings;

    private CurrentUserHolder() {
    }

    public static CurrentUserHolder getInstance() {
        return INSTANCE;
    }

    public static CurrentUserHolder get() {
        return INSTANCE;
    }

    /**
     * Binds the holder to its preferences and loads the stored session, replacing what is in
     * memory.
     */
    public static synchronized void init(Context context) {
        INSTANCE.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        INSTANCE.accessToken = INSTANCE.prefs.getString(KEY_TOKEN, null);
        INSTANCE.user = fromJson(INSTANCE.prefs.getString(KEY_USER, null), User.class);
        INSTANCE.settings = fromJson(INSTANCE.prefs.getString(KEY_SETTINGS, null), Settings.class);
    }

    /**
     * Whether init has bound the holder to its storage.
     */
    public static synchronized boolean isInitialized() {
        return INSTANCE.prefs != null;
    }

    /**
     * Logs the current user out: token, user and settings are dropped in memory and in storage.
     */
    public static synchronized void clear() {
        INSTANCE.accessToken = null;
        INSTANCE.user = null;
        INSTANCE.settings = null;
        if (INSTANCE.prefs != null) {
            INSTANCE.prefs.edit().clear().apply();
        }
    }

    private static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            // An unreadable entry (e.g. written by an older version) counts as missing.
            return null;
        }
    }

    /**
     * Logged in means an access token and a user are both present.
     */
    public synchronized boolean isLoggedIn() {
        return !TextUtils.isEmpty(accessToken) && user != null;
    }

    /**
     * Tips may be offered for translation to users whose settings include the language options.
     */
    public synchronized boolean isTranslateEnabled() {
        return settings != null && settings.shouldShowLanguageSettings();
    }

    /**
     * Translation offered to every user, whatever their settings (feature flag "forceTipTranslate").
     */
    public boolean isTranslateForced() {
        return com.ixtaren.common.global.FeatureFlags.isEnabled("forceTipTranslate");
    }

    /**
     * Checking in needs a signed-in user.
     */
    public boolean isCheckinDisabled() {
        return !isLoggedIn();
    }

    /**
     * Searching people needs a signed-in user.
     */
    public boolean isSearchEnabled() {
        return isLoggedIn();
    }

    public synchronized String getAuthToken() {
        return accessToken;
    }

    public String getToken() {
        return getAuthToken();
    }

    public synchronized void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        save();
    }

    public synchronized User getUser() {
        return user;
    }

    public User getCurrentUser() {
        return getUser();
    }

    public synchronized String getUserId() {
        return user != null ? user.getId() : null;
    }

    public synchronized void setUser(User user) {
        this.user = user;
        save();
    }

    public synchronized Settings getSettings() {
        return settings;
    }

    /**
     * Replaces the settings in memory; call save() on the returned holder to store them.
     */
    public synchronized CurrentUserHolder setSettings(Settings settings) {
        this.settings = settings;
        return this;
    }

    /**
     * Writes token, user and settings to storage. Does nothing before init.
     */
    public synchronized void save() {
        if (prefs == null) {
            return;
        }
        prefs.edit()
                .putString(KEY_TOKEN, accessToken)
                .putString(KEY_USER, user != null ? GSON.toJson(user) : null)
                .putString(KEY_SETTINGS, settings != null ? GSON.toJson(settings) : null)
                .apply();
    }

    /**
     * Sets and stores the user; the observable emits it once stored.
     */
    public Observable<User> saveUser(final User user) {
        return Observable.fromCallable(() -> {
            setUser(user);
            return user;
        });
    }

    /**
     * Sets and stores the settings; the observable emits them once stored.
     */
    public Observable<Settings> saveSettings(final Settings settings) {
        return Observable.fromCallable(() -> {
            setSettings(settings).save();
            return settings;
        });
    }

    public Observable<Settings> updateSettings(Settings settings) {
        return saveSettings(settings);
    }

    /**
     * Gives the current user a new photo and stores it. Ignored while nobody is logged in.
     */
    public synchronized void updatePhoto(Photo photo) {
        if (user != null) {
            user.setPhoto(photo);
            save();
        }
    }

    private synchronized Contact contact() {
        return user != null ? user.getContact() : null;
    }

    public String getTwitterId() {
        Contact contact = contact();
        return contact != null ? contact.getTwitter() : null;
    }

    /**
     * Whether the user linked a Twitter account, as the settings say.
     */
    public synchronized boolean isTwitterConnected() {
        return settings != null && settings.getTwitterLinked();
    }

    /**
     * Whether the user linked a Facebook account, as the settings say.
     */
    public synchronized boolean isFacebookLinked() {
        return settings != null && settings.getFacebookLinked();
    }

    public boolean isFacebookConnected() {
        return isFacebookLinked();
    }
}

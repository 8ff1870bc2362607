package com.teltania.foursquared.storage;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixtaren.lib.GsonHelper;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.NotificationTrayItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * The last first page of the notification tray, kept as JSON in the app's cache so that the tray
 * has something to show while it loads.
 */
public final class NotificationCache {

    private static final String FILE_NAME = "notification_tray.json";

    private static final Type ITEMS_TYPE = new TypeToken<Group<NotificationTrayItem>>() {}.getType();

    private NotificationCache() {
    }

    /**
     * Replaces the cached items; a failure to write leaves no cache behind.
     */
    public static synchronized void save(Context context, Group<NotificationTrayItem> items) {
        File file = getFile(context);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(GsonHelper.toJson(items));
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * The cached items, or null when nothing was cached yet.
     */
    public static synchronized Group<NotificationTrayItem> load(Context context) throws IOException {
        File file = getFile(context);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GsonHelper.fromJsonReader(reader, ITEMS_TYPE);
        }
    }

    private static File getFile(Context context) {
        return new File(context.getCacheDir(), FILE_NAME);
    }
}

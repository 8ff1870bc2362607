package com.ixtaren.common.global;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixtaren.core.Logger;
import com.ixtaren.core.util.CacheLogEntry;
import com.ixtaren.lib.GsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps one object per class as JSON in the app's cache directory, so that data fetched once (such
 * as the category list) is at hand on the next start before the network answers.
 */
public final class GlobalCache {

    private static final String TAG = GlobalCache.class.getSimpleName();

    private GlobalCache() {
    }

    private static final String PREFIX = "global_cache_";

    private static File fileFor(Context context, Class<?> rawClass) {
        return new File(context.getCacheDir(), PREFIX + rawClass.getName());
    }

    /**
     * The object last saved for the raw class of type, read as type; null when none was saved or
     * it cannot be read.
     */
    public static <T> T load(Context context, Type type) {
        File file = fileFor(context, TypeToken.get(type).getRawType());
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return GsonHelper.fromJsonReader(reader, type);
        } catch (Exception e) {
            Logger.e(TAG, "Could not read cache file " + file, e);
            return null;
        }
    }

    /**
     * Replaces the object saved for the object's class.
     */
    public static void save(Context context, Object object) {
        if (object == null) {
            return;
        }
        File file = fileFor(context, object.getClass());
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(GsonHelper.toJson(object));
        } catch (IOException e) {
            Logger.e(TAG, "Could not write cache file " + file, e);
        }
    }

    /**
     * Every saved object, by file name; one whose file cannot be read is left out.
     */
    public static List<CacheLogEntry> getEntries(Context context) {
        List<CacheLogEntry> entries = new ArrayList<>();
        File[] files = context.getCacheDir().listFiles((dir, name) -> name.startsWith(PREFIX));
        if (files == null) {
            return entries;
        }
        Arrays.sort(files);
        for (File file : files) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                StringBuilder content = new StringBuilder();
                char[] buffer = new char[4096];
                for (int n; (n = reader.read(buffer)) != -1; ) {
                    content.append(buffer, 0, n);
                }
                entries.add(new CacheLogEntry(file.getName(), content.toString(), file.lastModified()));
            } catch (IOException e) {
                Logger.e(TAG, "Could not read cache file " + file, e);
            }
        }
        return entries;
    }
}

package com.ixtaren.common.global;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixtaren.core.Logger;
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

/**
 * Keeps one object per class as JSON in the app's cache directory, so that data fetched once (such
 * as the category list) is at hand on the next start before the network answers.
 */
public final class GlobalCache {

    private static final String TAG = GlobalCache.class.getSimpleName();

    private GlobalCache() {
    }

    private static File fileFor(Context context, Class<?> rawClass) {
        return new File(context.getCacheDir(), "global_cache_" + rawClass.getName());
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
}

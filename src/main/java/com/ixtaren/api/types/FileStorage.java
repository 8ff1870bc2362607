package com.ixtaren.api.types;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ixtaren.internal.api.Fson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Keeps one value as JSON in a private file of the app. The file holds the version it was written
 * with on its first line and the JSON after it, so a value stored by an older layout is not read
 * back as the current one.
 */
public final class FileStorage {

    private FileStorage() {
    }

    /**
     * The value stored in fileName, or null when there is no file, it was written with another
     * version, or its content cannot be parsed as type. With deleteUnreadable, such a stale or
     * broken file is removed as well.
     */
    public static Object read(Context context, String fileName, int version, TypeToken<?> type, boolean deleteUnreadable) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName), StandardCharsets.UTF_8))) {
            String versionLine = reader.readLine();
            if (versionLine != null && Integer.parseInt(versionLine.trim()) == version) {
                Object value = Fson.get().fromJson(reader, type.getType());
                if (value != null) {
                    return value;
                }
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException | JsonParseException | NumberFormatException e) {
            // Falls through: the file is unreadable.
        }
        if (deleteUnreadable) {
            context.deleteFile(fileName);
        }
        return null;
    }

    /**
     * Stores value in fileName under the given version, replacing what was there. A null value
     * deletes the file. Returns false when the file could not be written.
     */
    public static boolean write(Context context, String fileName, int version, Object value, TypeToken<?> type) {
        if (value == null) {
            context.deleteFile(fileName);
            return true;
        }
        try (Writer writer = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE), StandardCharsets.UTF_8)) {
            writer.write(version + "\n");
            Fson.get().toJson(value, type.getType(), writer);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

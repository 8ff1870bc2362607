package com.ixtaren.pilgrim.app.storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The radar's state files in the app's files directory, read as text for the debug screens: the
 * dataset (rdds.json), the motion state (rdms.json) and the settings (rdss.json). A file not
 * written yet reads as null.
 */
public final class RadarFiles {

    static final String FILE_RADAR_DATASET = "rdds.json";
    static final String FILE_RADAR_MOTION_STATE = "rdms.json";
    static final String FILE_RADAR_SETTINGS = "rdss.json";

    private RadarFiles() {
    }

    public static String readDataset(Context context) {
        return read(context, FILE_RADAR_DATASET);
    }

    public static String readMotionState(Context context) {
        return read(context, FILE_RADAR_MOTION_STATE);
    }

    public static String readSettings(Context context) {
        return read(context, FILE_RADAR_SETTINGS);
    }

    private static String read(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}

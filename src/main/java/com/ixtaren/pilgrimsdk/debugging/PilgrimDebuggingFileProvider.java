/*
 * Gives static helpers, through the Companion instance, for files in a "shared" folder under the
 * app's external files directory. copyToSharedDir copies a file into that folder and getSharedFile
 * looks one up there by name. getShareUri turns a file into a content URI under the authority made
 * by appending ".pilgrimsdk.debugging.log.email.provider" to the package name.
 * FileProvider.getUriForFile throws IllegalArgumentException if no provider is registered for that
 * authority, or if the file lies outside the provider's configured paths.
 */
package com.ixtaren.pilgrimsdk.debugging;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 FileProvider used to share debugging files kept in the "shared" external files directory.
 */
public final class PilgrimDebuggingFileProvider extends FileProvider {

    public static final DebugFileHelper Companion = new DebugFileHelper(null);

    static public final class DebugFileHelper {
        private DebugFileHelper() {
        }


        /**
         * db is used as the file name in the shared folder, for example db "pilgrim.db" gives
         * shared/pilgrim.db.
         */
        public final File copyToSharedDir(Context context, File file, String db) throws IOException {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(file, "file");
            Intrinsics.checkNotNullParameter(db, "db");
            File sharedDir = new File(context.getExternalFilesDir(null), "shared");
            File outputFile = new File(sharedDir, db);
            // Passing true overwrites any existing file of that name, and 8192 is the copy buffer
            // size in bytes. Kotlin's copyTo creates missing parent folders and returns the target
            // file.
            return FilesKt.copyTo(file, outputFile, true, 8192);
        }

        public final File getSharedFile(Context context, String name) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(name, "name");
            File sharedDir = new File(context.getExternalFilesDir(null), "shared");
            File sharedFile = new File(sharedDir, name);
            // Returns null rather than a File when nothing of that name exists, so callers must
            // check for null before sharing.
            if (SimpleFileExtensionsKt.exists(sharedFile)) {
                return sharedFile;
            }
            return null;
        }

        public final Uri getShareUri(Context context, File file) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(file, "file");
            Uri uri = FileProvider.getUriForFile(context, Intrinsics.stringPlus(context.getPackageName(), ".pilgrimsdk.debugging.log.email.provider"), file);
            Intrinsics.checkNotNullExpressionValue(uri, "getUriForFile(context, \"\u2026og.email.provider\", file)");
            return uri;
        }

        public /* synthetic */ DebugFileHelper(DefaultConstructorMarker marker) {
            this();
        }
    }
}

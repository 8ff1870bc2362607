/*
 * Caches data as files on external storage, one file per key, in a directory built from the root
 * and sub names under the external storage directory. The constructor creates that directory and a
 * .nomedia marker inside it. store copies a stream into the key's file, and exists, getFile and
 * getInputStream find that file again by the same key. invalidate deletes one entry, cleanup
 * deletes entries older than an hour except protected names, and clear empties the directory apart
 * from the marker. The directory path is the only state.
 */
package com.teltania.foursquared.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MemHashDiskCache implements DiskCache {
    private static final String TAG = "MemHashDiskCache";
    private static final String NOMEDIA = ".nomedia";

    /**
     * Assigned in the constructor even when the directory could not be created, so later calls may
     * point at a missing directory.
     */
    private File mStorageDirectory;

    public MemHashDiskCache(String root, String sub) {
        File extStorageDir = Environment.getExternalStorageDirectory();
        File intermediateDir = new File(extStorageDir, root);
        File storageDirectory = new File(intermediateDir, sub);
        createDirectory(storageDirectory);
        mStorageDirectory = storageDirectory;
    }

    public boolean exists(String key) {
        // The key is joined to the directory path as is, so it must already be a single file name;
        // RemoteResourceFetcher passes Uri.encode(url) for this reason.
        File file = new File(mStorageDirectory.toString() + File.separator + key);
        return file.exists();
    }

    public File getFile(String hash) {
        return new File(mStorageDirectory.toString() + File.separator + hash);
    }

    public InputStream getInputStream(String hash) throws IOException {
        return new FileInputStream(getFile(hash));
    }

    public void store(String key, InputStream is) {
        if (is != null) {
            BufferedInputStream bis = new BufferedInputStream(is, 8192);
            BufferedOutputStream bos = null;

            try {
                bos = new BufferedOutputStream(new FileOutputStream(getFile(key)), 8192);

                byte[] b = new byte[2048];
                int read;
                int total = 0;
                // read returns -1 at end of stream, which ends the loop; data is copied in
                // 2048-byte chunks through the 8192-byte buffers.
                while ((read = bis.read(b)) > 0) {
                    bos.write(b, 0, read);
                    total += read;
                }

                bis.close();
                bos.close();
            } catch (Exception ex) {
            }
        }
    }

    public void invalidate(String key) {
        File file = getFile(key);
        // Deleting a key that has no file leaves the directory unchanged, since File.delete just
        // returns false.
        if (file != null) {
            file.delete();
        }
    }

    public void cleanup() {
        // Cutoff is now minus 3,600,000 ms: a file written 61 minutes ago is older and gets
        // deleted, one written 59 minutes ago stays.
        long ONE_HOUR_AGO = System.currentTimeMillis() - 1000 * 60 * 60;

        // list returns null when the directory is missing or unreadable, in which case nothing is
        // deleted.
        String[] s = mStorageDirectory.list();
        if (s != null) {
            Log.v(TAG, "s: " + s.length);
            for (int i = s.length - 1; i > -1; i--) {
                // Names are matched by substring, so any entry whose name contains one of these
                // three strings survives cleanup, not just exact matches.
                if (!s[i].contains(NOMEDIA) && !s[i].contains("categories")
                        && !s[i].contains("userpix_thumbs")) {
                    File file = new File(mStorageDirectory, s[i]);
                    if (file.lastModified() < ONE_HOUR_AGO) {
                        file.delete();
                    }
                }
            }
        }
        Log.v(TAG, "  x");
    }

    public int clear() {
        int numCleared = 0;
        String[] files = mStorageDirectory.list();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = new File(mStorageDirectory, files[i]);

                // Keep the .nomedia marker file.
                if (!file.equals(new File(mStorageDirectory, NOMEDIA))) {
                    file.delete();
                    numCleared++;
                }
            }
        }

        // File.delete removes only an empty directory, so while the .nomedia file is present the
        // directory itself stays.
        mStorageDirectory.delete();
        return numCleared;
    }

    private static final void createDirectory(File storageDirectory) {
        if (!storageDirectory.exists()) {
            // mkdirs also creates missing parents; on failure the marker is not attempted.
            if (!storageDirectory.mkdirs()) {
                Log.e(TAG, "Error creating cache directory: "
                        + storageDirectory.getAbsolutePath());
                return;
            }
        }

        // A .nomedia file tells the Android media scanner to skip this directory, keeping cached
        // images out of media listings.
        File nomediaFile = new File(storageDirectory, NOMEDIA);
        if (!nomediaFile.exists()) {
            try {
                if (!nomediaFile.createNewFile()) {
                    Log.e(TAG, "Error creating new media file: " + nomediaFile.getAbsolutePath());
                }
            } catch (Exception ex) {
                Log.e(TAG, "Error creating new media file: " + nomediaFile.getAbsolutePath(), ex);
            }
        }
    }
}

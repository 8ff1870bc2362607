package com.ixtaren.core.util;

/**
 * The outcome of a photo pick: the path of the picked photo's file, or null when nothing was
 * picked.
 */
public class PhotoResult {

    private final String path;

    public PhotoResult(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

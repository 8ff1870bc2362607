package com.teltania.foursquared.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Contract for a file-backed cache keyed by location strings. Only getInputStream declares
 * IOException.
 */
public interface DiskCache {
    boolean exists(String location);

    void store(String location, InputStream input);

    /**
     * Return a file from the location given. Only have to return the absolute
     * scratch location.
     */
    File getFile(String location);

    InputStream getInputStream(String keyLocation) throws IOException;

    void invalidate(String location);

    void cleanup();

    int clear();
}

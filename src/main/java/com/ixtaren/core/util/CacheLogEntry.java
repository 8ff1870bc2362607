package com.ixtaren.core.util;

/**
 * One file of GlobalCache: its name, the JSON it holds and when it was written.
 */
public class CacheLogEntry {

    private final String name;
    private final String content;
    private final long lastModified;

    public CacheLogEntry(String name, String content, long lastModified) {
        this.name = name;
        this.content = content;
        this.lastModified = lastModified;
    }

    public String getContent() {
        return content;
    }

    /**
     * The list's row: the file name, its size and when it was written.
     */
    @Override
    public String toString() {
        return name + " (" + content.length() + " chars, " + new java.util.Date(lastModified) + ")";
    }
}

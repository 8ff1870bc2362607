package com.ixtaren.common.app.support;

/**
 * A photo the user took or picked through the photo flow of {@link RequestCodes}: the path of its
 * file on this device.
 */
public class PickedPhoto {

    private final String path;

    public PickedPhoto(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Whether the user chose to remove the photo; the flow of {@link RequestCodes} has no remove
     * option, so a picked photo never is.
     */
    public boolean isRemoved() {
        return false;
    }

    /**
     * Whether this result stands for the user's choice to remove the photo: it has no file.
     */
    public boolean isCleared() {
        return path == null || path.isEmpty();
    }
}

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
}

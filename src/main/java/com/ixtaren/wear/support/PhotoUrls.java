package com.ixtaren.wear.support;

import android.text.TextUtils;

import com.ixtaren.lib.types.Photo;

public class PhotoUrls {
    /**
     * Get the best suited photoUrl for the given dimension.
     *
     * @param maxWidth      photo max width, in pixels (0 for no limit)
     * @param maxHeight     photo max height, in pixels (0 for no limit)
     * @param photo         the given {@link com.ixtaren.lib.types.Photo}
     * @return photo url string
     */
    public static String getPhotoUrl(int maxWidth, int maxHeight, Photo photo) {
        // Order of choice: the photo's own sizes, then the plain url, then a url built from prefix
        // and suffix. Returns null for a null photo or when nothing yields a url.
        String returnUrl = null;
        if (photo != null) {
            if (maxWidth > 0 && maxHeight > 0) {
                if (photo.getSizes() == null || photo.getSizes().length == 0) {
                    returnUrl = photo.getUrl();
                } else {
                    // Only the width is matched against the photo's sizes. For example, sizes
                    // {100, 300, 500} with maxWidth 320 give 300, and the url is prefix + "300" +
                    // name. Here the name is preferred over the suffix; buildSizedUrl prefers the
                    // suffix.
                    int photoSize = closestSize(maxWidth, photo.getSizes());
                    if (photoSize > 0) {
                        if (!TextUtils.isEmpty(photo.getName())) {
                            returnUrl = photo.getPrefix() + photoSize + photo.getName();
                        } else {
                            returnUrl = photo.getPrefix() + photoSize + photo.getSuffix();
                        }
                    } else {
                        returnUrl = photo.getUrl();
                    }
                }

                // No url yet: build a sized url from the prefix and suffix
                if (TextUtils.isEmpty(returnUrl)) {
                    if (photo.isConstrainResizerSizes()) {
                        int[] imageSizes = Photo.DEFAULT_IMAGE_RESIZER_SIZES;
                        if ("user".equals(photo.getTypeHint())) {
                            imageSizes = Photo.USER_ICON_SIZES;
                        }
                        returnUrl = buildSizedUrl(photo, maxWidth, maxHeight, imageSizes);
                    } else {
                        // Unconstrained photos use the exact requested size. For example, 320 by
                        // 240 gives prefix + "320x240" + suffix.
                        returnUrl = buildSizedUrl(photo, maxWidth, maxHeight, new int[]{maxWidth, maxHeight});
                    }
                }
            } else {
                // A zero or negative dimension means no limit: the original url is used, or null
                // if that url is empty.
                if (!TextUtils.isEmpty(photo.getUrl())) {
                    returnUrl = photo.getUrl();
                }
            }
        }
        return returnUrl;
    }


    private static String buildSizedUrl(Photo photo, int maxWidth, int maxHeight, int[] imageSizes) {
        String sizedUrl = null;
        if (photo != null) {
            // Width and height are snapped independently against the same list.
            int width = closestSize(maxWidth, imageSizes);
            int height = closestSize(maxHeight, imageSizes);
            sizedUrl = photo.getPrefix()
                    + width
                    + "x"
                    + height
                    + (!TextUtils.isEmpty(photo.getSuffix()) ? photo.getSuffix() : photo.getName());
        }
        return sizedUrl;
    }

    /**
     * Returns the photo size that is closest to the given size
     *
     * @param size     size desired
     * @param goodSize array with good sizes
     * @return closest good size
     */
    private static int closestSize(int size, int[] goodSize) {
        // Ties keep the earlier entry, because only a strictly smaller distance replaces it. For
        // example, 200 in {100, 300} gives 100. An empty array throws
        // ArrayIndexOutOfBoundsException.
        int minimumIndex = 0;
        int minimumSize = Integer.MAX_VALUE;

        for (int i = 0; i < goodSize.length; i++) {
            int gs = goodSize[i];
            int distance = Math.abs(size - gs);
            if (distance < minimumSize) {
                minimumIndex = i;
                minimumSize = distance;
            }
        }
        return goodSize[minimumIndex];
    }
}

/*
 * Collects the photo lists offered in the tip composer: nearby, camera and swarm photos, stored as
 * the references passed in. isValid and getAllTipPhotos use only the nearby and swarm lists, so
 * both must be non-null; camera photos are reached only through getCameraPhotos.
 */
package com.ixtaren.lib.types;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Class defining the photos to be shown in the tip composer.
 */
public class TipComposePhotos {
    /**
     * Sorts newest first and places undated photos after all dated ones, while two undated photos
     * compare equal. For example, when left is later than right, right.compareTo(left) is
     * negative, so left sorts first.
     */
    private static Comparator<GalleryPhoto> dateSorter = new Comparator<GalleryPhoto>() {
        @Override
        public int compare(GalleryPhoto leftside, GalleryPhoto rightside) {
            Date left = leftside.getDate();
            Date right = rightside.getDate();
            if (left == null) {
                return (right == null) ? 0 : 1;
            }
            if (right == null) {
                return -1;
            }
            return right.compareTo(left); // Reverse compareTo to reverse sort order
        }
    };

    private List<TipGalleryPhoto> swarmPhotos;
    private List<TipGalleryPhoto> cameraPhotos;
    private List<TipGalleryPhoto> nearbyPhotos;

    /**
     * Parameters come in the order nearby, camera, swarm, which differs from the order the fields
     * are declared.
     */
    public TipComposePhotos(List<TipGalleryPhoto> nearbyPhotos, List<TipGalleryPhoto> cameraPhotos, List<TipGalleryPhoto> swarmPhotos) {
        this.swarmPhotos = swarmPhotos;
        this.cameraPhotos = cameraPhotos;
        this.nearbyPhotos = nearbyPhotos;
    }

    public List<TipGalleryPhoto> getCameraPhotos() {
        return cameraPhotos;
    }

    private int nearbyAndSwarmPhotoCount() {
        return nearbyPhotos.size() + swarmPhotos.size();
    }

    /**
     * Camera photos don't count; for example, zero nearby and two swarm photos gives 2 > 0, which
     * is valid.
     */
    public boolean isValid() {
        return nearbyAndSwarmPhotoCount() > 0;
    }

    /**
     * Builds a new list on each call, so sorting never reorders the stored lists. Collections.sort
     * is stable, so photos with equal dates keep swarm-before-nearby order.
     */
    public List<TipGalleryPhoto> getAllTipPhotos() {
        List<TipGalleryPhoto> nonCameraPhotos = new ArrayList<>();
        nonCameraPhotos.addAll(swarmPhotos);
        nonCameraPhotos.addAll(nearbyPhotos);
        Collections.sort(nonCameraPhotos, dateSorter);
        return nonCameraPhotos;
    }
}

package com.ixtaren.common.app;

import com.ixtaren.lib.types.Photo;

/**
 * One row of the photo gallery: a photo, or the loading row, which has none.
 */
public class SavedFilterLongClickListeners implements ItemList<ListIconListeners.ItemType> {

    private final ListIconListeners.ItemType type;
    private final Photo photo;

    public SavedFilterLongClickListeners(ListIconListeners.ItemType type, Photo photo) {
        this.type = type;
        this.photo = photo;
    }

    @Override
    public ListIconListeners.ItemType getType() {
        return type;
    }

    public Photo getPhoto() {
        return photo;
    }
}

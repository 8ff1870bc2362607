package com.ixtaren.core.requests;

import com.ixtaren.lib.types.FoursquareBase;

/**
 * A new list of the name that holds the tip or venue from the start.
 */
public class CreateListAndSaveRequest extends CreateListRequest {
    public CreateListAndSaveRequest(String listName) {
        super(listName);
    }

    public void setObjectToSave(FoursquareBase objectToSave) {
        setListItem(objectToSave);
    }
}

/*
 * Foursquare type that holds a group of tastes behind a plain getter and setter.
 */
package com.ixtaren.lib.types;

public class TasteAutoComplete implements FoursquareType {
    private Group<Taste> tastes;

    public void setTastes(Group<Taste> tastes) {
        this.tastes = tastes;
    }

    public Group<Taste> getTastes() {
        return tastes;
    }
}

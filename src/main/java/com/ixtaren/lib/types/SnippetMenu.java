package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SnippetMenu implements FoursquareType, Parcelable {
    private String text;
    private ArrayList<Entity> entities;

    public SnippetMenu() {
    }

    protected SnippetMenu(Parcel in) {
        text = in.readString();
        entities = in.createTypedArrayList(Entity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeTypedList(entities);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SnippetMenu> CREATOR = new Parcelable.Creator<SnippetMenu>() {
        @Override
        public SnippetMenu createFromParcel(Parcel in) {
            return new SnippetMenu(in);
        }

        @Override
        public SnippetMenu[] newArray(int size) {
            return new SnippetMenu[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<Entity> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<Entity> entities) {
        this.entities = entities;
    }

}

/*
 * Parcelable result for an autocomplete call, holding nested groups of TextEntitiesWithObject.
 * CREATOR rebuilds it from a Parcel. writeToParcel and the Parcel constructor move the single
 * groups field with writeParcelable and readParcelable, using Group's class loader, so both sides
 * must stay in step.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class AutocompleteResponse implements Parcelable, FoursquareType {
    public static final Creator<AutocompleteResponse> CREATOR = new Creator<AutocompleteResponse>() {
        @Override
        public AutocompleteResponse createFromParcel(Parcel parcel) {
            return new AutocompleteResponse(parcel);
        }

        @Override
        public AutocompleteResponse[] newArray(int i) {
            return new AutocompleteResponse[i];
        }
    };
    private Group<Group<TextEntitiesWithObject>> groups;

    protected AutocompleteResponse(Parcel parcel) {
        // The cast to the raw Group type does not check the nested element types.
        this.groups = (Group) parcel.readParcelable(Group.class.getClassLoader());
    }

    public Group<Group<TextEntitiesWithObject>> getGroups() {
        return this.groups;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.groups, i);
    }

    @Override
    public int describeContents() {
        // Zero flags that no file descriptors are included.
        return 0;
    }
}

/*
 * Wraps a non-null ArrayList of Entity values as a Parcelable. writeToParcel writes the list size
 * followed by each entity. The nested Creator reads the size, then that many entities, and
 * rebuilds the wrapper through the public constructor.
 */
package com.ixtaren.lib.types;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

@SuppressLint("ParcelCreator")
public final class PromptEntities implements Parcelable, FoursquareType {
    public static final PromptEntities.Creator CREATOR = new PromptEntities.Creator();
    private final ArrayList<Entity> entities;

    /**
     * Kotlin's Intrinsics check throws when entities is null, so the final field and getEntities
     * never hold or return null.
     */
    public PromptEntities(ArrayList<Entity> entities) {
        Intrinsics.checkNotNullParameter(entities, "entities");
        this.entities = entities;
    }

    public final ArrayList<Entity> getEntities() {
        return this.entities;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        Collection<Entity> items = this.entities;
        // The count goes first so createFromParcel knows how many entities to read; an empty list
        // writes just 0.
        parcel.writeInt(items.size());
        for (Entity entity : items) {
            parcel.writeParcelable(entity, flags);
        }
    }

    public static final class Creator implements android.os.Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            int size = in.readInt();
            ArrayList<Entity> entities = new ArrayList<>(size);

            // Counts down from the stored size; with size 3 it reads three entities and stops at
            // 0. Each entity is loaded with this class's class loader.
            while (size != 0) {
                entities.add((Entity) in.readParcelable(PromptEntities.class.getClassLoader()));
                --size;
            }

            return new PromptEntities(entities);
        }

        @Override
        public final Object[] newArray(int size) {
            return new PromptEntities[size];
        }
    }
}

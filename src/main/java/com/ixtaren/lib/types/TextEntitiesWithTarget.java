/*
 * Text with entities plus one Target. It is parceled by writing the TextEntities fields first and
 * the target after them, so the Parcel constructor must call super(in) before it reads the target.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TextEntitiesWithTarget extends TextEntities {

    private Target target;

    public TextEntitiesWithTarget(String content, ArrayList<Entity> entities, Target target) {
        super(content, entities);
        this.target = target;
    }

    protected TextEntitiesWithTarget(Parcel in) {
        super(in);
        // The Target class loader resolves the nested parcelable, and a null target written by
        // writeToParcel reads back as null.
        this.target = in.readParcelable(Target.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.target, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TextEntitiesWithTarget> CREATOR = new Parcelable.Creator<TextEntitiesWithTarget>() {
        @Override
        public TextEntitiesWithTarget createFromParcel(Parcel in) {
            return new TextEntitiesWithTarget(in);
        }

        @Override
        public TextEntitiesWithTarget[] newArray(int size) {
            return new TextEntitiesWithTarget[size];
        }
    };

    public Target getTarget() {
        return target;
    }
}

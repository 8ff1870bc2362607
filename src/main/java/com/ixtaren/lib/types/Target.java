/*
 * Describes a target: a polymorphic object, flags for commenting and liking, a type string, a
 * showOnMap string, a reason and an icon. JSON is decoded through the adapter factory named in the
 * annotation. Parcelling writes the two booleans as ints, then the type, then the object's class
 * name followed by the object itself, and finally showOnMap, reason and icon. The Parcel
 * constructor reads the same sequence.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.parsers.gson.TargetTypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(TargetTypeAdapterFactory.class)
public class Target implements Parcelable, FoursquareType {

	private boolean commentable;
	private boolean likeable;
	private FoursquareType object;
	private String showOnMap;
	private String reason;
	private Photo icon;
	private String type;

	public Target() {
	}

	protected Target(Parcel in) {
		// Booleans are stored as ints, and only the value 1 reads back as true.
		commentable = in.readInt() == 1;
		likeable = in.readInt() == 1;
		type = in.readString();
		// The object's class name is written ahead of it so the right class loader can be used
		String className = in.readString();
		// An empty class name marks a null object, matching the empty string written in
		// writeToParcel; no parcelable is read then and object stays null.
		if (className != null && className.length() > 0) {
			try {
				// If the named class cannot be loaded, the exception is ignored and object is left
				// null.
				object = in.readParcelable(Class.forName(className).getClassLoader());
			} catch (ClassNotFoundException ignored) { }
		}
		showOnMap = in.readString();
		reason = in.readString();
		icon = in.readParcelable(Photo.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(commentable ? 1 : 0);
		dest.writeInt(likeable ? 1 : 0);
		dest.writeString(type);
		// The class name goes ahead of the object so that the reader can choose a class loader,
		// and an empty string stands for a null object.
		dest.writeString(object != null ? object.getClass().getName() : "");
		if (object != null) {
			// Because of this cast, an object that is not Parcelable fails here with a
			// ClassCastException.
			dest.writeParcelable((Parcelable) object, flags);
		}
		dest.writeString(showOnMap);
		dest.writeString(reason);
		dest.writeParcelable(icon, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Target> CREATOR = new Creator<Target>() {
		@Override
		public Target createFromParcel(Parcel in) {
			return new Target(in);
		}

		@Override
		public Target[] newArray(int size) {
			return new Target[size];
		}
	};

	public boolean getCommentable() {
		return commentable;
	}

	public void setCommentable(boolean commentable) {
		this.commentable = commentable;
	}

	public boolean getLikeable() {
		return likeable;
	}

	public void setLikeable(boolean likeable) {
		this.likeable = likeable;
	}

	public FoursquareType getObject() {
		return object;
	}

	public void setObject(FoursquareType object) {
		this.object = object;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShowOnMap() {
		return showOnMap;
	}

	public void setShowOnMap(String showOnMap) {
		this.showOnMap = showOnMap;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Photo getIcon() {
		return icon;
	}

	public void setIcon(Photo icon) {
		this.icon = icon;
	}
}

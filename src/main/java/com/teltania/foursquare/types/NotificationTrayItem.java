/*
 * Holds one notification tray entry and carries it across Android Parcels. Each object is filled
 * through its setters. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must change
 * together. The nested NotificationTrayEntity is the item's target and also the element type of
 * its entities group. It follows the same write and read pattern and carries its JSON object as
 * text.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

import org.json.JSONObject;

/**
 * A notification tray entry.
 */
public class NotificationTrayItem implements FoursquareType, Parcelable {
	
	/** Venue notification type id. */
	public static final String NOTIF_TYPE_VENUE = "venue";
	/** Checkin notification type id. */
	public static final String NOTIF_TYPE_CHECKIN = "checkin";
	/** User notification type id. */
	public static final String NOTIF_TYPE_USER = "user";
	/** Badge notification type id. */
	public static final String NOTIF_TYPE_BADGE = "badge";
	/** List notification type id. */
	public static final String NOTIF_TYPE_LIST = "list";
	/** Special notification type id. */
	public static final String NOTIF_TYPE_SPECIAL = "special";
	/** Tip notification type id. */
	public static final String NOTIF_TYPE_TIP = "tip";
	/** URL notification type id. */
	public static final String NOTIF_TYPE_URL = "url";
	/** Bulletin notification type id. */
	public static final String NOTIF_TYPE_BULLETIN = "bulletin";
	
	/** Single entity from {@link NotificationTrayItem} . */
	public static class NotificationTrayEntity implements FoursquareType, Parcelable {
		
		/**
		 * Holds whatever array setIndices(int[]) was given, or the two-element array {first, last}
		 * built by setIndices(int, int); it is null until set.
		 */
		private int[] mIndices;
		private JSONObject mObject;
		private String mType;

		/** Default constructor. */
		public NotificationTrayEntity() {
			super();
		}

		/** Parcelable constructor. */
		protected NotificationTrayEntity(Parcel in) {
			// Reads in the order writeToParcel writes: indices, then type, then the JSON object's
			// text.
			mIndices = ParcelUtils.readIntegerArrayFromParcel(in);
			mType = ParcelUtils.readStringFromParcel(in);
			// The text is taken from the parcel before parsing starts, so a parse failure still
			// leaves the parcel past this entity; any exception is only printed to standard error
			// and mObject stays null.
			try {
				mObject =
					new JSONObject(ParcelUtils.readStringFromParcel(in));
			} catch (Exception ex) {
				System.err.println("Error deserializing json object.");
			}
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			ParcelUtils.writeIntegerArrayToParcel(dest, mIndices);
			ParcelUtils.writeStringToParcel(dest, mType);
			// The object is written as its text form. A null object is written as a null string
			// and reads back as null.
			ParcelUtils.writeStringToParcel(dest, mObject != null ? mObject.toString() : null);
		}

		@Override
		public int describeContents() {
			return 0;
		}
		
		public void setIndices(int[] indices) {
			mIndices = indices;
		}
		
		/**
		 * Builds a fresh array, so setIndices(3, 8) stores {3, 8} and getIndices() then returns
		 * that two-element array.
		 */
		public void setIndices(int first, int last) {
			mIndices = new int[] { first, last };
		}
		
		/**
		 * Returns the stored array itself, so writes into it change this entity.
		 */
		public int[] getIndices() {
			return mIndices;
		}
		
		public void setObject(JSONObject object) {
			mObject = object;
		}
		
		public JSONObject getObject() {
			return mObject;
		}

		public void setType(String type) {
			mType = type;
		}

		public String getType() {
			return mType;
		}
		
		/** Parcelable creator. */
		public static final Parcelable.Creator<NotificationTrayEntity > CREATOR =
			new Parcelable.Creator<NotificationTrayEntity >() {
			public NotificationTrayEntity createFromParcel(Parcel in) {
				return new NotificationTrayEntity (in);
			}

			public NotificationTrayEntity[] newArray(int size) {
				return new NotificationTrayEntity [size];
			}
		};
	}

	private long mCreatedAt;
	private Group<NotificationTrayEntity> mEntities;
	private ImageUrl mIcon;
	private String[] mIds;
	private ImageUrl mImage;
	private String mImageType;
	private NotificationTrayEntity mTarget;
	private String mText;
	private boolean mUnread;
	
	public long getCreatedAt() {
		return mCreatedAt;
	}

	public void setCreatedAt(long createdAt) {
		mCreatedAt = createdAt;
	}

	public Group<NotificationTrayEntity> getEntities() {
		return mEntities;
	}

	public void setEntities(Group<NotificationTrayEntity> entities) {
		mEntities = entities;
	}
	
	public ImageUrl getIcon() {
		return mIcon;
	}

	public void setIcon(ImageUrl image) {
		mIcon = image;
	}
	
	public String[] getIds() {
		return mIds;
	}
	
	public void setIds(String[] ids) {
		mIds = ids;
	}

	public ImageUrl getImage() {
		return mImage;
	}

	public void setImage(ImageUrl image) {
		mImage = image;
	}

	public String getImageType() {
		return mImageType;
	}

	public void setImageType(String imageType) {
		mImageType = imageType;
	}

	public NotificationTrayEntity getTarget() {
		return mTarget;
	}
	
	public void setTarget(NotificationTrayEntity target) {
		mTarget = target;
	}
	
	public String getText() {
		return mText;
	}
	
	public void setText(String type) {
		mText = type;
	}

	public boolean getUnread() {
		return mUnread;
	}

	public void setUnread(boolean unread) {
		mUnread = unread;
	}

	/** Default constructor. */
	public NotificationTrayItem() {
		super();
	}

	/** Parcelable constructor. */
	protected NotificationTrayItem(Parcel in) {
		// Field order here must match writeToParcel exactly: created time, entities, icon, ids,
		// image, image type, target, text, unread flag. Reading one out of place shifts every
		// later field.
		mCreatedAt = in.readLong();
		// Each nested parcelable is read with its own class's loader so the parcel can find that
		// type's CREATOR.
		mEntities =
			in.readParcelable(Group.class.getClassLoader());
		mIcon =
			in.readParcelable(ImageUrl.class.getClassLoader());
		// Pairs with writeStringArray, which also records a null array, so a null mIds reads back
		// as null.
		mIds = in.createStringArray();
		mImage =
			in.readParcelable(ImageUrl.class.getClassLoader());
		mImageType = ParcelUtils.readStringFromParcel(in);
		mTarget =
			in.readParcelable(NotificationTrayEntity.class.getClassLoader());
		mText = ParcelUtils.readStringFromParcel(in);
		// The flag arrives as an int; 1 reads as true and any other value as false.
		mUnread = in.readInt() == 1 ? true: false;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mCreatedAt);
		dest.writeParcelable(mEntities, flags);
		dest.writeParcelable(mIcon, flags);
		dest.writeStringArray(mIds);
		dest.writeParcelable(mImage, flags);
		ParcelUtils.writeStringToParcel(dest, mImageType);
		dest.writeParcelable(mTarget, flags);
		ParcelUtils.writeStringToParcel(dest, mText);
		// Written as 1 or 0 to match the int read in the Parcel constructor.
		dest.writeInt(mUnread ? 1: 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/** Parcelable creator. */
	public static final Parcelable.Creator<NotificationTrayItem> CREATOR =
		new Parcelable.Creator<NotificationTrayItem>() {
		public NotificationTrayItem createFromParcel(Parcel in) {
			return new NotificationTrayItem(in);
		}

		public NotificationTrayItem[] newArray(int size) {
			return new NotificationTrayItem[size];
		}
	};
}

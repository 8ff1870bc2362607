/*
 * Models one section of a weekly roundup and carries it, with its nested item types, through
 * Android Parcels. The raw type string chooses the section's module through getModuleType. Each
 * module has its own nullable field: check-in list, coin check-in list, lost mayorships, stickers
 * with check-ins or a single sticker. Every Parcel constructor here reads fields in exactly the
 * order its writeToParcel writes them, so adding or moving a field means changing both. ItemList
 * wraps the list modules and stores its element class name so items can be rebuilt without a typed
 * creator.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WeeklyRoundupSection implements Parcelable, FoursquareType {

	/**
	 * API module name that getModuleType maps to a ModuleType; this class has no setter for it.
	 */
	private String type;
	/**
	 * Kept apart from type and never consulted by getModuleType.
	 */
	private String sectionType;

	private TextEntities title;

	/**
	 * The four list modules share the ItemList wrapper, which restores its elements using the
	 * class name it writes into the Parcel.
	 */
	private ItemList<CheckinListItem> checkinList;
	private ItemList<CheckinListItem> coinCheckinList;
	private ItemList<MayorshipsLostItem> mayorshipsLost;
	private ItemList<StickersWithCheckinsItem> stickersWithCheckins;
	private SingleSticker singleSticker;

	public String getSectionType() { return sectionType; }

	public void setSectionType(String sectionType) { this.sectionType = sectionType; }

	public SingleSticker getSingleSticker() { return singleSticker; }

	public ItemList<CheckinListItem> getCheckinList() { return checkinList; }

	public ItemList<CheckinListItem> getCoinCheckinList() { return coinCheckinList; }

	public ItemList<MayorshipsLostItem> getMayorshipsLost() { return mayorshipsLost; }

	public ItemList<StickersWithCheckinsItem> getStickersWithCheckins() { return stickersWithCheckins; }

	public TextEntities getTitle() { return title; }

	public void setTitle(TextEntities title) {
		this.title = title;
	}

	/**
	 * Module kinds a section can hold, one constant for each API string matched in fromApiString.
	 */
	public enum ModuleType {
		CHECKIN_LIST,
		MAYORSHIPS_LOST,
		SINGLE_STICKER,
		STICKERS_WITH_CHECKINS,
		COIN_CHECKIN_LIST;

		/**
		 * Maps an API string to its constant, so "coinCheckinList" gives COIN_CHECKIN_LIST. Any
		 * unmatched string returns null, and a null argument throws NullPointerException because a
		 * Java switch on a String dereferences it.
		 */
		static ModuleType fromApiString(String type) {
			switch (type) {
				case "checkinList":
					return CHECKIN_LIST;
				case "mayorshipsLost":
					return MAYORSHIPS_LOST;
				case "singleSticker":
					return SINGLE_STICKER;
				case "stickersWithCheckins":
					return STICKERS_WITH_CHECKINS;
				case "coinCheckinList":
					return COIN_CHECKIN_LIST;
				default:
					return null;
			}
		}
	}

	/**
	 * Recomputed from type on every call, so callers must handle a null result for unknown
	 * strings, and a null type makes this call throw.
	 */
	public ModuleType getModuleType() {
		return ModuleType.fromApiString(type);
	}

	/**
	 * Leaves every field null, so each getter can return null.
	 */
	public WeeklyRoundupSection() {}

	/**
	 * Fields come back in the order writeToParcel emits them: the two strings, the title, the four
	 * list modules, then the single sticker.
	 */
	public WeeklyRoundupSection(Parcel in) {
		type = in.readString();
		sectionType = in.readString();
		title = in.readParcelable(TextEntities.class.getClassLoader());
		// The ItemList class loader only restores the wrapper; each ItemList then finds its own
		// element class from the name stored in the Parcel.
		checkinList = in.readParcelable(ItemList.class.getClassLoader());
		coinCheckinList = in.readParcelable(ItemList.class.getClassLoader());
		mayorshipsLost = in.readParcelable(ItemList.class.getClassLoader());
		stickersWithCheckins = in.readParcelable(ItemList.class.getClassLoader());
		singleSticker = in.readParcelable(SingleSticker.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the contract with the Parcel constructor; a null module is written as a
		// null marker and reads back as null.
		dest.writeString(type);
		dest.writeString(sectionType);
		dest.writeParcelable(title, flags);
		dest.writeParcelable(checkinList, flags);
		dest.writeParcelable(coinCheckinList, flags);
		dest.writeParcelable(mayorshipsLost, flags);
		dest.writeParcelable(stickersWithCheckins, flags);
		dest.writeParcelable(singleSticker, flags);
	}

	/**
	 * Generic list wrapper for the section modules. T is erased at runtime, so the Parcel form
	 * carries the element class name for the reader to obtain a class loader.
	 */
	public static class ItemList<T extends FoursquareType> implements Parcelable, FoursquareType {
		private List<T> items;

		public List<T> getItems() { return items; }

		public void setItems(List<T> items) { this.items = items; }

		public ItemList() {
			// Starts non-null so the Parcel constructor can append to it and an empty list writes
			// a zero count.
			items = new ArrayList<>();
		}

		/**
		 * Reads the count and, only when it is positive, the class name and that many items. A
		 * list of three CheckinListItem entries is stored as 3, the CheckinListItem class name,
		 * then three parcelables.
		 */
		public ItemList(Parcel in) {
			this();
			int size = in.readInt();
			// A zero count stands for an empty list or for items that were not Parcelable, and no
			// class name follows it.
			if (size > 0) {
				String classname = in.readString();
				try {
					// Class.forName is used only to get the element class's loader, and
					// readParcelable then picks each concrete class from the Parcel. If the name
					// cannot be resolved, the exception is swallowed and items stays empty.
					ClassLoader loader = Class.forName(classname).getClassLoader();
					for (int i = 0; i < size; i++) {
						items.add((T) in.readParcelable(loader));
					}
				}
				catch (ClassNotFoundException ignored) {
				}
			}
		}

		// Writes the item count and the first item's class name, then the items; lists of non-Parcelable items are written as empty.
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Only the first item is inspected. Its class name is written once, so on read every
			// item is loaded through that one class's loader.
			if (items.size() > 0) {
				if (items.get(0) instanceof Parcelable) {
					dest.writeInt(items.size());
					dest.writeString(items.get(0).getClass().getName());
					for (int i = 0; i < items.size(); i++) {
						dest.writeParcelable((Parcelable) items.get(i), flags);
					}
				}
				else {
					dest.writeInt(0);
				}
			}
			else {
				dest.writeInt(0);
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Raw-typed creator, because the generic ItemList has no creator for each element type;
		 * the element loader comes from the Parcel instead.
		 */
		public static final Creator<ItemList> CREATOR = new Creator<ItemList>() {
			@Override
			public ItemList createFromParcel(Parcel in) {
				return new ItemList(in);
			}

			@Override
			public ItemList[] newArray(int size) {
				return new ItemList[size];
			}
		};
	}

	/**
	 * Payload of the single-sticker module: a sticker with its face pile, summary text and action,
	 * parceled in declaration order.
	 */
	public static class SingleSticker implements Parcelable, FoursquareType {
		private Sticker sticker;
		private Group<FacePile> facepile;
		private TextEntities summary;
		private FSAction action;

		public Sticker getSticker() { return sticker; }

		public void setSticker(Sticker sticker) { this.sticker = sticker; }

		public Group<FacePile> getFacepile() { return facepile; }

		public void setFacepile(Group<FacePile> facepile) { this.facepile = facepile; }

		public TextEntities getSummary() { return summary; }

		public void setSummary(TextEntities summary) { this.summary = summary; }

		public FSAction getAction() { return action; }

		public void setAction(FSAction action) { this.action = action; }

		public SingleSticker() {}

		public SingleSticker(Parcel in) {
			sticker = in.readParcelable(Sticker.class.getClassLoader());
			facepile = in.readParcelable(Group.class.getClassLoader());
			summary = in.readParcelable(TextEntities.class.getClassLoader());
			action = in.readParcelable(FSAction.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(sticker, flags);
			dest.writeParcelable(facepile, flags);
			dest.writeParcelable(summary, flags);
			dest.writeParcelable(action, flags);
		}

		public static final Creator<SingleSticker> CREATOR = new Creator<SingleSticker>() {
			@Override
			public SingleSticker createFromParcel(Parcel in) {
				return new SingleSticker(in);
			}

			@Override
			public SingleSticker[] newArray(int size) {
				return new SingleSticker[size];
			}
		};
	}

	/**
	 * One entry of a check-in list, the element type for both checkinList and coinCheckinList.
	 */
	public static class CheckinListItem implements Parcelable, FoursquareType {
		private Checkin checkin;
		private Group<FacePile> facepile;
		private TextEntities summary;
		private FSAction action;

		public Checkin getCheckin() { return checkin; }

		public void setCheckin(Checkin checkin) { this.checkin = checkin; }

		public Group<FacePile> getFacepile() { return facepile; }

		public void setFacepile(Group<FacePile> facepile) { this.facepile = facepile; }

		public TextEntities getSummary() { return summary; }

		public void setSummary(TextEntities summary) { this.summary = summary; }

		public FSAction getAction() { return action; }

		public void setAction(FSAction action) { this.action = action; }

		public CheckinListItem() {}

		public CheckinListItem(Parcel in) {
			checkin = in.readParcelable(Checkin.class.getClassLoader());
			facepile = in.readParcelable(Group.class.getClassLoader());
			summary = in.readParcelable(TextEntities.class.getClassLoader());
			action = in.readParcelable(FSAction.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(checkin, flags);
			dest.writeParcelable(facepile, flags);
			dest.writeParcelable(summary, flags);
			dest.writeParcelable(action, flags);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<CheckinListItem> CREATOR = new Creator<CheckinListItem>() {
			@Override
			public CheckinListItem createFromParcel(Parcel in) {
				return new CheckinListItem(in);
			}

			@Override
			public CheckinListItem[] newArray(int size) {
				return new CheckinListItem[size];
			}
		};
	}

	/**
	 * One lost-mayorship entry pairing a user and a venue with summary text.
	 */
	public static class MayorshipsLostItem implements Parcelable, FoursquareType {
		private User user;
		private Venue venue;
		private TextEntities summary;

		public User getUser() { return user; }

		public void setUser(User user) { this.user = user; }

		public Venue getVenue() { return venue; }

		public void setVenue(Venue venue) { this.venue = venue; }

		public TextEntities getSummary() { return summary; }

		public void setSummary(TextEntities summary) { this.summary = summary; }

		public MayorshipsLostItem() {}

		public MayorshipsLostItem(Parcel in) {
			user = in.readParcelable(User.class.getClassLoader());
			venue = in.readParcelable(Venue.class.getClassLoader());
			summary = in.readParcelable(TextEntities.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(user, flags);
			dest.writeParcelable(venue, flags);
			dest.writeParcelable(summary, flags);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<MayorshipsLostItem> CREATOR = new Creator<MayorshipsLostItem>() {
			@Override
			public MayorshipsLostItem createFromParcel(Parcel in) {
				return new MayorshipsLostItem(in);
			}

			@Override
			public MayorshipsLostItem[] newArray(int size) {
				return new MayorshipsLostItem[size];
			}
		};
	}

	/**
	 * Parcel order is sticker, subtitle, the checkins list, then action.
	 */
	public static class StickersWithCheckinsItem implements Parcelable, FoursquareType {
		private FSAction action;
		private Sticker sticker;
		private String subtitle;
		private List<Checkin> checkins;

		public FSAction getAction() { return action; }

		public void setAction(FSAction action) { this.action = action; }

		public Sticker getSticker() { return sticker; }

		public void setSticker(Sticker sticker) { this.sticker = sticker; }

		public String getSubtitle() { return subtitle; }

		public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

		public List<Checkin> getCheckins() { return checkins; }

		public void setCheckins(List<Checkin> checkins) { this.checkins = checkins; }

		/**
		 * The no-argument constructor starts with an empty checkins list, while the Parcel
		 * constructor keeps whatever createTypedArrayList returns.
		 */
		public StickersWithCheckinsItem() {
			checkins = new ArrayList<>();
		}

		public StickersWithCheckinsItem(Parcel in) {
			sticker = in.readParcelable(Sticker.class.getClassLoader());
			subtitle = in.readString();
			// Builds each entry through Checkin.CREATOR, pairing with writeTypedList in
			// writeToParcel.
			checkins = in.createTypedArrayList(Checkin.CREATOR);
			action = in.readParcelable(FSAction.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(sticker, flags);
			dest.writeString(subtitle);
			// A null checkins list is written as a null marker, and createTypedArrayList then
			// returns null rather than an empty list.
			dest.writeTypedList(checkins);
			dest.writeParcelable(action, flags);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<StickersWithCheckinsItem> CREATOR = new Creator<StickersWithCheckinsItem>() {
			@Override
			public StickersWithCheckinsItem createFromParcel(Parcel in) {
				return new StickersWithCheckinsItem(in);
			}

			@Override
			public StickersWithCheckinsItem[] newArray(int size) {
				return new StickersWithCheckinsItem[size];
			}
		};
	}

	/**
	 * The Android framework uses this creator to rebuild sections from a Parcel, for example when
	 * a section is passed in a Bundle.
	 */
	public static final Creator<WeeklyRoundupSection> CREATOR = new Creator<WeeklyRoundupSection>() {
		@Override
		public WeeklyRoundupSection createFromParcel(Parcel in) {
			return new WeeklyRoundupSection(in);
		}

		@Override
		public WeeklyRoundupSection[] newArray(int size) {
			return new WeeklyRoundupSection[size];
		}
	};
}

/*
 * Holds the location context for an explore view: a set of optional locations, names, venues and a
 * polygon, plus the time they were last touched. Values are filled from an ExploreLocationBuilder
 * or from another instance. Several getters first check the age and, after fifteen minutes without
 * a refreshing read or write, wipe everything back to an empty builder. getLocationType works out
 * which kind of place the state describes from which fields are set. The object travels between
 * components as a Parcelable, so the write order and the read order must match field for field.
 */
package com.ixtaren.common.global;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.location.LocationHistory;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ExploreLocation implements Parcelable {
	/**
	 * Maximum gap between touches before refreshIfStale resets the object; 15 minutes is 900,000
	 * ms.
	 */
	private static final long CACHE_MAX_AGE_MILLIS = TimeUnit.MINUTES.toMillis(15);
	
	public enum LocationType {
		NEAR,
		CURRENT_LOCATION,
		DISPLAY_NAME,
		MAP,
		NEAR_VENUE,
		IN_VENUE,
		POLYGON
	}

	private FoursquareLocation currentLocation;
	private FoursquareLocation lastLocation;
	
	private FoursquareLocation nearLocation;
	private FoursquareLocation searchLocation;
	private FoursquareLocation mapCenter;
	private FoursquareLocation mapLocation;

	private String displayName;

	private String areaName;
	private String regionName;

	private CurrentVenue nearVenue;
	private CurrentVenue inVenue;
	
	private List<LatLng> polygon;
	
	/**
	 * Wall-clock time of the last setFromBuilder, copyFrom or refreshing getter. It starts at 0
	 * for a new instance, so the first refreshing read always sees an age above the limit.
	 */
	private long fetchTimeMillis;

	public ExploreLocation() {
		
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, with fetchTimeMillis between
	 * the map fields and displayName; a new field must be inserted at the same spot in both.
	 * Restoring fetchTimeMillis keeps the age measured from before parceling.
	 */
	protected ExploreLocation(Parcel in) {
		currentLocation = in.readParcelable(FoursquareLocation.class.getClassLoader());
		lastLocation = in.readParcelable(FoursquareLocation.class.getClassLoader());
		
		nearLocation = in.readParcelable(FoursquareLocation.class.getClassLoader());
		searchLocation = in.readParcelable(FoursquareLocation.class.getClassLoader());
		mapCenter = in.readParcelable(FoursquareLocation.class.getClassLoader());
		mapLocation = in.readParcelable(FoursquareLocation.class.getClassLoader());
		
		fetchTimeMillis = in.readLong();
		
		displayName = in.readString();
		
		areaName = in.readString();
		regionName = in.readString();

		nearVenue = in.readParcelable(CurrentVenue.class.getClassLoader());
		inVenue = in.readParcelable(CurrentVenue.class.getClassLoader());
		
		polygon = in.createTypedArrayList(LatLng.CREATOR);		
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(currentLocation, flags);
		dest.writeParcelable(lastLocation, flags);
		
		dest.writeParcelable(nearLocation, flags);
		dest.writeParcelable(searchLocation, flags);
		dest.writeParcelable(mapCenter, flags);
		dest.writeParcelable(mapLocation, flags);
		
		dest.writeLong(fetchTimeMillis);
		
		dest.writeString(displayName);
		
		dest.writeString(areaName);
		dest.writeString(regionName);
		
		dest.writeParcelable(nearVenue, flags);
		dest.writeParcelable(inVenue, flags);
		
		// Written as a typed list so the constructor can rebuild it with LatLng.CREATOR; a null
		// list comes back as null.
		dest.writeTypedList(polygon);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ExploreLocation> CREATOR = new Parcelable.Creator<ExploreLocation>() {
		@Override
		public ExploreLocation createFromParcel(Parcel source) {
			return new ExploreLocation(source);
		}

		@Override
		public ExploreLocation[] newArray(int size) {
			return new ExploreLocation[size];
		}
	};

	/**
	 * Replaces every field with the builder's value, including nulls, and stamps the time first.
	 * The polygon list is shared by reference, not copied.
	 */
	public void setFromBuilder(ExploreLocationBuilder b) {
		touch();
		
		currentLocation = b.currentLocation;
		lastLocation = b.lastLocation;
		
		nearLocation = b.nearLocation;
		searchLocation = b.searchLocation;
		mapCenter = b.mapCenter;
		mapLocation = b.mapLocation;
		
		displayName = b.displayName;
		
		areaName = b.areaName;
		regionName = b.regionName;
		
		nearVenue = b.nearVenue;
		inVenue = b.inVenue;
		
		polygon = b.polygon;
	}
	
	/**
	 * Same field-for-field overwrite as setFromBuilder. It reads the other instance's fields
	 * directly, so that instance's staleness check does not run and its stored current location is
	 * taken even when null.
	 */
	public void copyFrom(ExploreLocation ml) {
		touch();
		
		currentLocation = ml.currentLocation;
		lastLocation = ml.lastLocation;
		
		nearLocation = ml.nearLocation;
		searchLocation = ml.searchLocation;
		mapCenter = ml.mapCenter;
		mapLocation = ml.mapLocation;
		
		displayName = ml.displayName;
		
		areaName = ml.areaName;
		regionName = ml.regionName;
		
		nearVenue = ml.nearVenue;
		inVenue = ml.inVenue;
		
		polygon = ml.polygon;
	}
	
	/**
	 * A new builder has every field null, so this clears all values and restarts the age clock.
	 */
	public void reset() {
		setFromBuilder(new ExploreLocationBuilder());
	}

	public FoursquareLocation getCurrentLocation() {
		refreshIfStale();

		// After the staleness check, a null stored value falls back to LocationHistory's last
		// known location. This getter can therefore return a value that getLocationType does not
		// count as currentLocation.
		return currentLocation == null ? LocationHistory.getLastKnownLocation() : currentLocation;
	}
	
	public FoursquareLocation getLastLocation() {
		refreshIfStale();
		return lastLocation;
	}

	public FoursquareLocation getNearLocation() {
		refreshIfStale();
		return nearLocation;
	}

	public FoursquareLocation getSearchLocation() {
		refreshIfStale();
		return searchLocation;
	}
	
	/**
	 * Unlike the four getters above, the map, name, venue and polygon getters skip refreshIfStale,
	 * so they neither reset nor touch the object.
	 */
	public FoursquareLocation getMapCenter() {
		return mapCenter;
	}
	
	public FoursquareLocation getMapLocation() {
		return mapLocation;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getRegionName() {
		return regionName;
	}

	public CurrentVenue getNearVenue() {
		return nearVenue;
	}
	
	public CurrentVenue getInVenue() {
		return inVenue;
	}

	public List<LatLng> getPolygon() {
		return polygon;
	}

	/**
	 * Checks fields in priority order and returns on the first match. With both inVenue and
	 * nearVenue set the result is IN_VENUE; with only areaName set it is NEAR; with areaName and
	 * searchLocation set it is MAP. mapCenter, mapLocation and lastLocation never affect the
	 * result, and with none of the checked fields set it is CURRENT_LOCATION.
	 */
	public LocationType getLocationType() {
		if (!TextUtils.isEmpty(displayName)) {
			return LocationType.DISPLAY_NAME;
		}

		if (polygon != null && !polygon.isEmpty()) {
			return LocationType.POLYGON;
		}

		if (inVenue != null) {
			return LocationType.IN_VENUE;
		}

		if (nearVenue != null) {
			return LocationType.NEAR_VENUE;
		}

		if (currentLocation != null || areaName != null || regionName != null || nearLocation != null || searchLocation != null) {
			if (nearLocation != null || searchLocation != null) {
				return LocationType.MAP;
			}

			return LocationType.NEAR;
		}

		return LocationType.CURRENT_LOCATION;
	}

	// Clears all values when they are older than CACHE_MAX_AGE_MILLIS.
	private void refreshIfStale() {
		// Age is taken before touch() so it measures the gap since the previous touch; each call
		// then restarts the window. For example, a read 16 minutes after the last touch gives
		// 960,000 ms, which is above 900,000, so the object resets.
		long age = System.currentTimeMillis() - fetchTimeMillis;
		touch();

		if (age > CACHE_MAX_AGE_MILLIS) {
			reset();
		}
	}

	private void touch() {
		fetchTimeMillis = System.currentTimeMillis();
	}


	public static class ExploreLocationBuilder {
		private FoursquareLocation currentLocation;
		private FoursquareLocation lastLocation;
		
		private FoursquareLocation nearLocation;
		private FoursquareLocation searchLocation;
		private FoursquareLocation mapCenter;
		private FoursquareLocation mapLocation;

		private String displayName;

		private String areaName;
		private String regionName;

		private CurrentVenue nearVenue;
		private CurrentVenue inVenue;
		
		private List<LatLng> polygon;

		public ExploreLocationBuilder() {

		}
		
		/**
		 * Reads through the getters, so copying may first reset a stale source. A null current
		 * location is replaced in the builder by LocationHistory's last known one.
		 */
		public ExploreLocationBuilder copyFrom(ExploreLocation exploreLocation) {
			currentLocation = exploreLocation.getCurrentLocation();
			lastLocation = exploreLocation.getLastLocation();
			
			nearLocation = exploreLocation.getNearLocation();
			searchLocation = exploreLocation.getSearchLocation();
			mapCenter = exploreLocation.getMapCenter();
			mapLocation = exploreLocation.getMapLocation();

			displayName = exploreLocation.getDisplayName();

			areaName = exploreLocation.getAreaName();
			regionName = exploreLocation.getRegionName();

			nearVenue = exploreLocation.getNearVenue();
			inVenue = exploreLocation.getInVenue();
			
			polygon = exploreLocation.getPolygon();
			
			return this;
		}

		public ExploreLocationBuilder setCurrentLocation(FoursquareLocation currentLocation) {
			this.currentLocation = currentLocation;
			return this;
		}
		
		public ExploreLocationBuilder setLastLocation(FoursquareLocation lastLocation) {
			this.lastLocation = lastLocation;
			return this;
		}
		
		public ExploreLocationBuilder setNearLocation(FoursquareLocation nearLocation) {
			this.nearLocation = nearLocation;
			return this;
		}

		public ExploreLocationBuilder setSearchLocation(FoursquareLocation searchLocation) {
			this.searchLocation = searchLocation;
			return this;
		}

		public ExploreLocationBuilder setMapCenter(FoursquareLocation mapCenter) {
			this.mapCenter = mapCenter;
			return this;
		}
		
		public ExploreLocationBuilder setMapLocation(FoursquareLocation mapLocation) {
			this.mapLocation = mapLocation;
			return this;
		}

		public ExploreLocationBuilder setDisplayName(String displayName) {
			this.displayName = displayName;
			return this;
		}

		public ExploreLocationBuilder setAreaName(String areaName) {
			this.areaName = areaName;
			return this;
		}

		public ExploreLocationBuilder setRegionName(String regionName) {
			this.regionName = regionName;
			return this;
		}

		public ExploreLocationBuilder setNearVenue(CurrentVenue nearVenue) {
			this.nearVenue = nearVenue;
			return this;
		}

		public ExploreLocationBuilder setInVenue(CurrentVenue inVenue) {
			this.inVenue = inVenue;
			return this;
		}
		
		public ExploreLocationBuilder setPolygon(List<LatLng> polygon) {
			this.polygon = polygon;
			return this;
		}
	}
}

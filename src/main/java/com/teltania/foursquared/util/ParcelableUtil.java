/*
 * Converts between Parcelable arrays and Group lists of Venue or TipList, keeping element order.
 * Array-to-group conversions cast each element, so a wrong element type throws ClassCastException.
 */
package com.teltania.foursquared.util;

import android.os.Parcelable;

import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.TipList;
import com.teltania.foursquare.types.Venue;

/**
 * Conversions between parcelable arrays and groups.
 */
public class ParcelableUtil {

	public static Group<Venue> createGroupFromArray(Parcelable[] items) {
		Group<Venue> venues = new Group<Venue>();
		for (int i = 0; i < items.length; i++) {
			// Throws ClassCastException if an element is not a Venue; a null items array throws
			// NullPointerException.
			venues.add((Venue)items[i]);
		}
		return venues;
	}
	
	
	
	public static Venue[] createVenueArrayFromGroup(Group<Venue> venues) {
		Venue[] arrayVenues = new Venue[venues.size()];
		for (int i = 0, m = venues.size(); i < m; i++) {
			arrayVenues[i] = venues.get(i);
		}
		
		return arrayVenues;
	}
	
	
	
	public static TipList[] createListArrayFromGroup(Group<TipList> tipList) {
		TipList[] array = new TipList[tipList.size()];
		// The array is sized exactly to the group before toArray fills it.
		tipList.toArray(array);
		return array;
	}
	
	public static Group<TipList> createListGroupFromArray(Parcelable[] items){
		Group<TipList> tipList = new Group<TipList>();
		for (int i = 0; i < items.length; i++){
			tipList.add((TipList)items[i]);
		}
		return tipList;
	}
}

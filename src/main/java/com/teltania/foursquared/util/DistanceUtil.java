/*
 * Converts between metres, feet, kilometres and miles, and turns a distance into a localized
 * string resource filled with a number formatted by a DecimalFormat pattern from getFormat. The
 * getDistanceString overloads pick the small or the large unit by a threshold. The KMs and Miles
 * helpers always use the large unit and pass the value through handleToUnicode, which swaps exact
 * halves and quarters for fraction glyphs. getDefaultDistanceUnit reads the user's unit choice
 * from the default shared preferences.
 */
package com.teltania.foursquared.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.teltania.foursquared.R;

import java.text.DecimalFormat;

public class DistanceUtil {
    
    public static final String DISTANCE_METRIC = "Metric";
    public static final String DISTANCE_IMPERIAL = "Imperial";
    public static final double ONE_KM_IN_METRES = 1000.0;
    public static final double ONE_MILE_IN_FEET = 5280.0;
    private static final double MILES_TO_FEET_SWITCH = ONE_KM_IN_METRES;
    private static final double MILES_IN_A_METRE = 0.000621371192;
    private static final double FEET_IN_A_METRE = 3.2808399;
    private static final String UNICODE_QUARTER = "\u00BC";
    private static final String UNICODE_HALF = "\u00BD";
    private static final double HALF = .5; 
    private static final double QUARTER = .25;
    public static final int MAX_ROUND_2 = 2;
    public static final int MAX_ROUND_1 = 1;

    public static double convertMetresToFeet(int metres) {
        return metres * FEET_IN_A_METRE;
    }

    public static double convertMetresToMiles(int metres) {
        return metres * MILES_IN_A_METRE;
    }
    
    public static double convertMetresToKms(int metres) {
        return metres / ONE_KM_IN_METRES;
    }
    
    public static double convertFeetToMiles(int feet) {
        return feet / ONE_MILE_IN_FEET;
    }

    public static double convertFeetToMetres(int feet) {
        return feet / FEET_IN_A_METRE;
    }

    /**
     * When metersOrFeet is true, the input is treated as metres and shown as metres below 1000, or
     * as kilometres from 1000 up. Otherwise the same metre input is converted to feet and shown as
     * feet while that is below 1000, else as miles. Only the large units get fraction digits, e.g.
     * 1500 metres metric with fractionToUse 2 gives 1.5, formatted by the pattern "0.##".
     */
    public static String getDistanceString(Context context, boolean metersOrFeet, int distanceInMetersOrFeet,
    		int fractionToUse) {
        boolean attachDecimals = false;
        int distanceString;
        double distance;
        if (metersOrFeet) {
        	//In metric 
        	if (distanceInMetersOrFeet < ONE_KM_IN_METRES){
        		distanceString = R.string.venue_metres;
        		distance = distanceInMetersOrFeet;
        	} else {
        		distanceString = R.string.venue_kms;
        		distance = convertMetresToKms(distanceInMetersOrFeet);
        	    attachDecimals = true;
        	}
        } else {
        	//In feet
        	if (convertMetresToFeet(distanceInMetersOrFeet) < ONE_KM_IN_METRES){
        		distanceString = R.string.venue_feet;
        		distance = convertMetresToFeet(distanceInMetersOrFeet);
        	} else {
        		distanceString = R.string.venue_miles;
        		distance = convertMetresToMiles(distanceInMetersOrFeet);
        	    attachDecimals = true;
        	}
        }
        
    
        DecimalFormat df = getFormat(attachDecimals, true, fractionToUse);
        return context.getString(distanceString, df.format(distance));
    }
    
    /**
     * Here the input is already in feet, and 1000 feet or more switches to miles, so 2640 feet
     * becomes 0.5 miles.
     */
    public static String getDistanceString(Context context, int feet,
    		int fractionToUse) {
        boolean attachDecimals = false;
        int distanceString;
        double distance;
    	//In feet
    	if (feet < ONE_KM_IN_METRES){
    		distanceString = R.string.venue_feet;
    		distance = feet;
    	} else {
    		distanceString = R.string.venue_miles;
    		distance = convertFeetToMiles(feet);
    	    attachDecimals = true;
    	}
        DecimalFormat df = getFormat(attachDecimals, true, fractionToUse);
        return context.getString(distanceString, df.format(distance));
    }
    
    
    
    public static String getKMsForMetresStringShort(Context context, int metres, int fractionToUse) {
    	int kmString = R.string.venue_kms;
    	double kms = convertMetresToKms(metres);
        // True below 1000 metres, which is when getFormat appends fraction digits; with no leading
        // "0" in the pattern, 750 metres and fractionToUse 2 format as ".75" under ".##".
        boolean noDecimals = metres < ONE_KM_IN_METRES;
        DecimalFormat df = getFormat(noDecimals, false, fractionToUse);
        return handleToUnicode(context, df, kms, kmString);
    }

	/**
	 * The checks compare doubles for exact equality, which only matches inputs that divide
	 * exactly, such as 500 metres giving 0.5 km (shown as ½) or 1320 feet giving 0.25 miles (shown
	 * as ¼); anything else goes through df.
	 */
	private static String handleToUnicode(Context context,
			DecimalFormat df, double kms, int kmString) {
		String distanceString = null;
		if (kms==HALF){
			 distanceString = UNICODE_HALF;
		} else if (kms==QUARTER){
			distanceString = UNICODE_QUARTER;
		} else {
			distanceString = df.format(kms);
		}
		
		return context.getString(kmString, distanceString);
	}
    

    public static String getKMsForMetresStringFull(Context context, int metres, int fractionToUse) {
    	int kmString = R.string.kms_full_single;
    	double kms = convertMetresToKms(metres);
    	
    	// Strictly greater than 1, so exactly 1 km keeps the singular string.
    	if (kms>1){
    		kmString = R.string.kms_full_plural;
    	}
        
        boolean noDecimals = metres < ONE_KM_IN_METRES;
        // Unlike the short form, the pattern starts with "0", so 750 metres shows as 0.75 rather
        // than .75.
        DecimalFormat df = getFormat(noDecimals, true, fractionToUse);

        return handleToUnicode(context, df, kms, kmString);
    }
    
    public static String getMilesForFeetStringShort(Context context, int feet, int fractionToUse) {
    	int milesString = R.string.venue_miles;
    	double miles = convertFeetToMiles(feet);
        boolean noDecimals = feet < ONE_MILE_IN_FEET;
        DecimalFormat df = getFormat(noDecimals, false, fractionToUse);
        return handleToUnicode(context, df, miles, milesString);
    }

    public static String getMilesForFeetStringFull(Context context, int feet, int fractionToUse) {
    	int milesString = R.string.miles_full_single;
    	double miles = convertFeetToMiles(feet);
    	
    	if (miles>1){
    		milesString = R.string.miles_full_plural;
    	}
    	
        boolean oneDecimalMax = feet < ONE_MILE_IN_FEET;
        DecimalFormat df = getFormat(oneDecimalMax, true, fractionToUse);
        return handleToUnicode(context, df, miles, milesString);
    }
    
    
    /**
     * Falls back to the first entry of the distance_units_values array when no "distance_unit"
     * preference is stored.
     */
    public static String getDefaultDistanceUnit(Context context) {
        String[] distanceUnits = context.getResources().getStringArray(R.array.distance_units_values);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); 
        String defaultUnit = prefs.getString("distance_unit", distanceUnits[0]);
        return defaultUnit;
    }

    /**
     * Builds the pattern from an optional leading "0" for the integer part. Only when decimals are
     * wanted and fractionToUse is positive does it add a "." and one "#" per allowed digit, so
     * (true, true, 2) yields "0.##".
     */
    private static DecimalFormat getFormat(boolean oneDecimalMax, boolean noLeadingZero, int fractionToUse) {
        String format = "";
        if (noLeadingZero) {
            format = "0";
        } 
        if (oneDecimalMax && fractionToUse > 0) {
            format = format  + ".";
            int i = 0;
            while (i++ < fractionToUse) format = format + "#";
        }
        DecimalFormat df = new DecimalFormat(format);
        return df;
    }

}

package utils;

import android.content.Context;

import com.ixtaren.common.util.AddressFormatter;

/**
 * The colour of a venue rating, by the app's rating bands.
 */
public final class RatingColors {

    private RatingColors() {
    }

    public static int forRating(Context context, double rating) {
        return AddressFormatter.getRatingColor(context, rating);
    }
}

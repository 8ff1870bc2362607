/*
 * Tells search result kinds apart; Gson reads "minivenue" and "query" into them.
 */
package com.ixtaren.lib.types;

import com.google.gson.annotations.SerializedName;

public enum SearchResultType {
    @SerializedName("minivenue") VENUE,
    @SerializedName("query") QUERY
}

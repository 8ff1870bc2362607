/*
 * Gson fills queryString from the JSON key querystring, while id and icon map by field name.
 */
package com.ixtaren.lib.types

import com.google.gson.annotations.SerializedName

data class SearchIntent(val id: String,
                        @SerializedName("querystring")
                        val queryString: String,
                        val icon: Photo) : FoursquareType

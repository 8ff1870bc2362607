/*
 * Like SearchIntent without an id: Gson maps JSON querystring to queryString, plus an icon.
 */
package com.ixtaren.lib.types

import com.google.gson.annotations.SerializedName

data class SearchRecentQuery(@SerializedName("querystring")
                             val queryString: String,
                             val icon: Photo) : FoursquareType

/*
 * Copies an image description's prefix, name, full path and sizes into an ImageUrl. A missing key
 * leaves its setter uncalled.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.ImageUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUrlParser extends AbstractParser<ImageUrl> {

    @Override
    public ImageUrl parse(JSONObject json) throws JSONException {
        ImageUrl obj = new ImageUrl();

        if (json.has("prefix")) {
            obj.setPrefix(json.getString("prefix"));
        }

        if (json.has("sizes")) {
            JSONArray array = json.getJSONArray("sizes");
            // Sizes are copied in order into an int array of the same length, so [36, 100] becomes
            // {36, 100}. An empty array still sets a zero-length array, and a non-numeric element
            // makes getInt throw.
            int[] sizes = new int[array.length()];
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = array.getInt(i);
            }
            obj.setSizes(sizes);
        }

        if (json.has("name")) {
            obj.setName(json.getString("name"));
        }

        if (json.has("fullPath")) {
            obj.setFullPath(json.getString("fullPath"));
        }

        return obj;
    }
}

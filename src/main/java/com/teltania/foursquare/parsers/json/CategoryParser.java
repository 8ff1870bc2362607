/*
 * Builds a Category from its JSON object, setting only the fields whose keys are present. Child
 * categories are parsed recursively, so the result mirrors the nesting in the JSON.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryParser extends AbstractParser<Category> {

    @Override
    public Category parse(JSONObject json) throws JSONException {
        Category obj = new Category();

        if (json.has("id")) {
            obj.setId(json.getString("id"));
        }

        if (json.has("name")) {
            obj.setName(json.getString("name"));
        }

        if (json.has("pluralName")) {
            obj.setPluralName(json.getString("pluralName"));
        }

        if (json.has("shortName")) {
            obj.setShortName(json.getString("shortName"));
        }

        if (json.has("icon")) {
            obj.setIcon(json.getString("icon"));
        }

        if (json.has("primary")) {
            // getBoolean throws JSONException when "primary" is present but cannot be read as a
            // boolean.
            obj.setPrimary(json.getBoolean("primary"));
        }

        if (json.has("categories")) {
            // The children may arrive as an array or as an object. A fresh CategoryParser handles
            // each level, so the depth of the tree follows the JSON.
            Object value = json.get("categories");
            GroupParser groupParser = new GroupParser(new CategoryParser());
            obj.setCategories(value instanceof JSONArray ? groupParser.parse((JSONArray) value)
                    : groupParser.parse((JSONObject) value));
        }

        return obj;
    }
}

/*
 * Reads TextEntitiesWithObject values for Gson. The read path collects each known key into a
 * local, then builds the result with one constructor call at the end, so keys may come in any
 * order except that type must precede object. The class used to parse object is chosen from type,
 * and a missing or unrecognised type ends the parse with an IllegalStateException.
 */
package com.ixtaren.lib.parsers.gson;

import android.os.Parcelable;

import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.GeoData;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.types.TextEntitiesWithObject;
import com.ixtaren.lib.types.Venue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TextEntitiesWithObjectTypeAdapterFactory implements TypeAdapterFactory {
	
	/**
	 * Generic types are captured once in static TypeTokens, because plain class literals cannot
	 * express Group<Entity> or a map of string lists.
	 */
	private static final TypeToken<Group<Entity>> groupEntityType = new TypeToken<Group<Entity>>() {};
	private static final TypeToken<Map<String, ArrayList<String>>> additionalParamsType = new TypeToken<Map<String, ArrayList<String>>>() {};
	
	@Override
	public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
		if (type.getRawType() == TextEntitiesWithObject.class) {
			return (TypeAdapter<T>) new TypeAdapter<TextEntitiesWithObject>() {
				
				@Override
				public void write(JsonWriter out, TextEntitiesWithObject value) {
				}

				@Override
				public TextEntitiesWithObject read(JsonReader in) throws IOException {
					if (in.peek() == JsonToken.NULL) {
						in.nextNull();
						return null;
					}
					
					String id = null;
					String type = null;
					String text = null;
					// These are the defaults when a key is absent: an empty entity list, an empty
					// params map, a null object and false for isOnList. The constructor therefore
					// never gets null collections just because a key is missing.
					ArrayList<Entity> entities = new ArrayList<Entity>();
					Map<String, ArrayList<String>> additionalParams = new HashMap<String, ArrayList<String>>();
					Parcelable object = null;
					boolean isOnList = false;
					
					in.beginObject();
					while (in.hasNext()) {
						switch (in.nextName()) {
							case "id":
								id = in.nextString();
								break;
							case "type":
								type = in.nextString();
								break;
							case "text":
								text = in.nextString();
								break;
							case "entities":
								entities = (ArrayList<Entity>) gson.fromJson(in, groupEntityType.getType());
								break;
							case "additionalParams":
								additionalParams = (Map<String, ArrayList<String>>) gson.fromJson(in, additionalParamsType.getType());
								break;
							case "object":
								// the object's class depends on the type read before it
								if (type == null) {
									throw new IllegalStateException("type must come before object");
								}
								// For example, type query makes the object parse as a Suggestion
								// and type minivenue as a Venue. Any other value throws, which
								// abandons the whole enclosing read rather than skipping this one
								// object.
								switch (type) {
									case "minivenue":
										object = gson.fromJson(in, Venue.class);
										break;
									case "query":
										object = gson.fromJson(in, Suggestion.class);
										break;
									case "category":
										object = gson.fromJson(in, Category.class);
										break;
									case "geo":
										object = gson.fromJson(in, GeoData.class);
										break;
									default:
										throw new IllegalStateException("Unknown type: " + type);
								}
								break;
							case "isOnList":
								isOnList = in.nextBoolean();
								break;
							default:
								// Unknown keys are skipped whole, nested content included.
								in.skipValue();
								break;
						}
					}
					
					in.endObject();
					
					return new TextEntitiesWithObject(id, type, object, text, entities, (Map) additionalParams, isOnList);
				}
			};
		}
		
		return null;
	}
}

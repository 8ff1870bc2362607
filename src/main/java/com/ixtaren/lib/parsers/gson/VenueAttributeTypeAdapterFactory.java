/*
 * Wraps Gson's normal handling of VenueAttribute so that, after reading, each line item also knows
 * which other line items name it as their prerequisite. Writing passes straight to the delegate.
 * Reading first lets the delegate build the object, then fills in the reverse links with two
 * passes over its line items.
 */
package com.ixtaren.lib.parsers.gson;

import android.text.TextUtils;

import com.ixtaren.lib.types.VenueAttribute;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VenueAttributeTypeAdapterFactory implements TypeAdapterFactory {

	@SuppressWarnings("unchecked")
	@Override
	public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
		// This matches only the exact VenueAttribute type, not subclasses, and returns null
		// otherwise so Gson tries its other factories.
		return type.getType().equals(VenueAttribute.class)
				? (TypeAdapter<T>) new VenueAttributeTypeAdapter(gson, this, (TypeToken<VenueAttribute>) type)
				: null;
	}
	
	private class VenueAttributeTypeAdapter extends TypeAdapter<VenueAttribute> {
		
		private final TypeAdapter<VenueAttribute> delegate;

		public VenueAttributeTypeAdapter(Gson gson, TypeAdapterFactory me, TypeToken<VenueAttribute> type) {
			// getDelegateAdapter returns the adapter Gson would use if this factory were absent,
			// so calling it from read does not loop back into this adapter.
			this.delegate = gson.getDelegateAdapter(me, type);
		}
		
		@Override
		public void write(JsonWriter out, VenueAttribute value) throws IOException {
			this.writeAttribute(out, value);
		}

		@Override
		public VenueAttribute read(JsonReader in) throws IOException {
			return this.readAttribute(in);
		}
		
		public void writeAttribute(JsonWriter out, VenueAttribute value) throws IOException {
			this.delegate.write(out, value);
		}

		public VenueAttribute readAttribute(JsonReader in) throws IOException {
			final VenueAttribute venueAttribute = this.delegate.read(in);
			if (venueAttribute == null) {
				return null;
			}
			
			// map the LineItems first so we can map their prerequisiteFor later
			Map<String, VenueAttribute.LineItem> set = new HashMap<String, VenueAttribute.LineItem>();
			for (VenueAttribute.LineItem li : venueAttribute.getLineItems()) {
				set.put(li.getName(), li);
			}
			
			// Support resolving prerequisites for line items
			for (VenueAttribute.LineItem li : venueAttribute.getLineItems()) {
				String prerequisite = li.getPrerequisite();
				// For example, with items A and B where B names A as its prerequisite, A's
				// prerequisiteFor gains B. A name that matches no item is ignored. With duplicate
				// names, the item mapped last receives the link.
				VenueAttribute.LineItem pre = TextUtils.isEmpty(prerequisite) ? null : set.get(prerequisite);
				if (pre != null) {
					pre.getPrerequisiteFor().add(li.getName());
				}
			}
			
			return venueAttribute;
		}
	}
}

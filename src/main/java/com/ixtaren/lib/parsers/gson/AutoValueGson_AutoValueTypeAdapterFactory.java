/*
 * Routes Gson adapter lookups to the static typeAdapter(gson) of each listed Hours,
 * PhotoGalleryResponse and Venue nested type. AutoValueTypeAdapterFactory.create returns this
 * class, and GsonHelper registers it. Checks run top to bottom and the first match wins. Any other
 * type gets null, so Gson moves on to its remaining adapters.
 */
package com.ixtaren.lib.parsers.gson;

import com.ixtaren.lib.types.Hours;
import com.ixtaren.lib.types.PhotoGalleryResponse;
import com.ixtaren.lib.types.Venue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public final class AutoValueGson_AutoValueTypeAdapterFactory extends AutoValueTypeAdapterFactory {
  @SuppressWarnings("unchecked")
  @Override
  public <T> TypeAdapter<T> create(Gson gson,
      TypeToken<T> type) {

    Class<? super T> rawType = type.getRawType();
    // isAssignableFrom also accepts subclasses of each listed type, so a requested subclass is
    // served by the listed type's adapter.
    if (Hours.class.isAssignableFrom(rawType)) {
      // The cast is unchecked and relies on the matched adapter producing values usable as T.
      return (TypeAdapter<T>) Hours.typeAdapter(gson);
    }
    if (Hours.TimeFrame.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Hours.TimeFrame.typeAdapter(gson);
    }
    if (Hours.TimeFrame.Open.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Hours.TimeFrame.Open.typeAdapter(gson);
    }
    if (Hours.TimeFrame.Segment.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Hours.TimeFrame.Segment.typeAdapter(gson);
    }
    if (Hours.RichStatus.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Hours.RichStatus.typeAdapter(gson);
    }
    if (Hours.DayData.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Hours.DayData.typeAdapter(gson);
    }
    if (PhotoGalleryResponse.Filter.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PhotoGalleryResponse.Filter.typeAdapter(gson);
    }
    if (Venue.RatingDetail.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Venue.RatingDetail.typeAdapter(gson);
    }
    if (Venue.Colors.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Venue.Colors.typeAdapter(gson);
    }
    if (Venue.Color.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Venue.Color.typeAdapter(gson);
    }
    if (Venue.HighlightsPhotos.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Venue.HighlightsPhotos.typeAdapter(gson);
    }
    if (Venue.HighlightGallery.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Venue.HighlightGallery.typeAdapter(gson);
    }
    if (Venue.HighlightPhoto.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Venue.HighlightPhoto.typeAdapter(gson);
    }
    if (Venue.Disruptor.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Venue.Disruptor.typeAdapter(gson);
    }
    // Unlisted types get null, and supporting another type means adding one more check above.
    return null;
  }
}

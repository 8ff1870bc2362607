/*
 * Converts PhotoGalleryResponse.Filter values to and from JSON objects with eight keys. The
 * adapter resolves one delegate per property from the supplied Gson instance at construction, so
 * the enum, User and Photo list conversions follow however that instance is configured. write
 * emits all eight keys in a fixed order. read starts every property from its default field,
 * replaces it for each recognized non-null key, skips the rest and passes the collected values to
 * AutoValue_PhotoGalleryResponse_Filter in constructor order.
 */
package com.ixtaren.lib.types;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.List;

/**
 * Holds no fields of its own; the constructor forwards all eight properties to the superclass in
 * the same order the adapter passes them.
 */
abstract class $AutoValue_PhotoGalleryResponse_Filter extends $$AutoValue_PhotoGalleryResponse_Filter {

  $AutoValue_PhotoGalleryResponse_Filter(
      String id,
      PhotoGalleryResponse.IconType iconType,
      User user,
      String text,
      String icon,
      List<Photo> thumbnails,
      int count,
      String elementUL) {
    super(id, iconType, user, text, icon, thumbnails, count, elementUL);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<PhotoGalleryResponse.Filter> {
    private final com.google.gson.TypeAdapter<java.lang.String> idAdapter;
    private final com.google.gson.TypeAdapter<com.ixtaren.lib.types.PhotoGalleryResponse.IconType> iconTypeAdapter;
    private final com.google.gson.TypeAdapter<com.ixtaren.lib.types.User> userAdapter;
    private final com.google.gson.TypeAdapter<java.lang.String> textAdapter;
    private final com.google.gson.TypeAdapter<java.lang.String> iconAdapter;
    private final com.google.gson.TypeAdapter<java.util.List<com.ixtaren.lib.types.Photo>> thumbnailsAdapter;
    private final com.google.gson.TypeAdapter<java.lang.Integer> countAdapter;
    private final com.google.gson.TypeAdapter<java.lang.String> elementULAdapter;
    private String defaultId = null;
    private PhotoGalleryResponse.IconType defaultIconType = null;
    private User defaultUser = null;
    private String defaultText = null;
    private String defaultIcon = null;
    private List<Photo> defaultThumbnails = null;
    /**
     * count is the only primitive property, so its default is 0 rather than null; every other
     * default starts as null.
     */
    private int defaultCount = 0;
    private String defaultElementUL = null;
    public GsonTypeAdapter(com.google.gson.Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.iconTypeAdapter = gson.getAdapter(PhotoGalleryResponse.IconType.class);
      this.userAdapter = gson.getAdapter(User.class);
      this.textAdapter = gson.getAdapter(String.class);
      this.iconAdapter = gson.getAdapter(String.class);
      // The raw cast is needed because getParameterized returns a token whose type argument is
      // unknown at compile time.
      this.thumbnailsAdapter = (TypeAdapter) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(List.class, Photo.class));
      this.countAdapter = gson.getAdapter(Integer.class);
      this.elementULAdapter = gson.getAdapter(String.class);
    }
    @Override
    public void write(JsonWriter jsonWriter, PhotoGalleryResponse.Filter object) throws IOException {
      // A null Filter is written as a JSON null, not as an object full of nulls.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.getId());
      jsonWriter.name("iconType");
      iconTypeAdapter.write(jsonWriter, object.getIconType());
      jsonWriter.name("user");
      userAdapter.write(jsonWriter, object.getUser());
      jsonWriter.name("text");
      textAdapter.write(jsonWriter, object.getText());
      jsonWriter.name("icon");
      iconAdapter.write(jsonWriter, object.getIcon());
      jsonWriter.name("thumbnails");
      thumbnailsAdapter.write(jsonWriter, object.getThumbnails());
      jsonWriter.name("count");
      countAdapter.write(jsonWriter, object.getCount());
      jsonWriter.name("elementUL");
      elementULAdapter.write(jsonWriter, object.getElementUL());
      jsonWriter.endObject();
    }
    @Override
    public PhotoGalleryResponse.Filter read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = defaultId;
      PhotoGalleryResponse.IconType iconType = defaultIconType;
      User user = defaultUser;
      String text = defaultText;
      String icon = defaultIcon;
      List<Photo> thumbnails = defaultThumbnails;
      int count = defaultCount;
      String elementUL = defaultElementUL;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Null values are consumed and ignored. Besides keeping the default, this stops count from
        // being assigned a null Integer, whose unboxing would throw NullPointerException.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "iconType": {
            iconType = iconTypeAdapter.read(jsonReader);
            break;
          }
          case "user": {
            user = userAdapter.read(jsonReader);
            break;
          }
          case "text": {
            text = textAdapter.read(jsonReader);
            break;
          }
          case "icon": {
            icon = iconAdapter.read(jsonReader);
            break;
          }
          case "thumbnails": {
            thumbnails = thumbnailsAdapter.read(jsonReader);
            break;
          }
          // A count that the Integer adapter cannot read as an int makes read throw instead of
          // falling back to the default.
          case "count": {
            count = countAdapter.read(jsonReader);
            break;
          }
          case "elementUL": {
            elementUL = elementULAdapter.read(jsonReader);
            break;
          }
          // Unrecognized keys have their values skipped; a repeated recognized key overwrites the
          // value read earlier.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // endObject consumes the closing brace; without it, a caller reading an enclosing structure
      // would see that brace as its next token.
      jsonReader.endObject();
      return new AutoValue_PhotoGalleryResponse_Filter(
          id,
          iconType,
          user,
          text,
          icon,
          thumbnails,
          count,
          elementUL);
    }
    /**
     * Each setter returns this, so defaults can be chained after construction, and it only affects
     * reads started after the call.
     */
    public GsonTypeAdapter setDefaultId(String defaultId) {
      this.defaultId = defaultId;
      return this;
    }
    public GsonTypeAdapter setDefaultIconType(PhotoGalleryResponse.IconType defaultIconType) {
      this.defaultIconType = defaultIconType;
      return this;
    }
    public GsonTypeAdapter setDefaultUser(User defaultUser) {
      this.defaultUser = defaultUser;
      return this;
    }
    public GsonTypeAdapter setDefaultText(String defaultText) {
      this.defaultText = defaultText;
      return this;
    }
    public GsonTypeAdapter setDefaultIcon(String defaultIcon) {
      this.defaultIcon = defaultIcon;
      return this;
    }
    public GsonTypeAdapter setDefaultThumbnails(List<Photo> defaultThumbnails) {
      this.defaultThumbnails = defaultThumbnails;
      return this;
    }
    public GsonTypeAdapter setDefaultCount(int defaultCount) {
      this.defaultCount = defaultCount;
      return this;
    }
    public GsonTypeAdapter setDefaultElementUL(String defaultElementUL) {
      this.defaultElementUL = defaultElementUL;
      return this;
    }
  }

}

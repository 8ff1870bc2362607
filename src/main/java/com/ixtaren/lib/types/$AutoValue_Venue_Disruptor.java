package com.ixtaren.lib.types;

import com.google.gson.b.a_2;
import com.google.gson.c.b_2;
import com.google.gson.c.c_2;
import com.google.gson.e;
import com.google.gson.u;

import java.io.IOException;
import java.util.List;

abstract class $AutoValue_Venue_Disruptor extends $$AutoValue_Venue_Disruptor {

  $AutoValue_Venue_Disruptor(
      String location,
      String type,
      String title,
      String text,
      List<com.ixtaren.lib.types.Entity> entities,
      String emoji) {
    super(
        location,
        type,
        title,
        text,
        entities,
        emoji);
  }

  /**
   * Maps Venue.Disruptor to a JSON object with six keys. Write always emits all six keys. Read
   * fills any absent or null key from the matching default, which is null until a setter changes
   * it.
   */
  public static final class GsonTypeAdapter extends u<Venue.Disruptor> {
    private final u<String> locationAdapter;
    private final u<String> typeAdapter;
    private final u<String> titleAdapter;
    private final u<String> textAdapter;
    private final u<List<com.ixtaren.lib.types.Entity>> entitiesAdapter;
    private final u<String> emojiAdapter;
    private String defaultLocation = null;
    private String defaultType = null;
    private String defaultTitle = null;
    private String defaultText = null;
    private List<com.ixtaren.lib.types.Entity> defaultEntities = null;
    private String defaultEmoji = null;

    public GsonTypeAdapter(e gson) {
      this.locationAdapter = gson.a(String.class);
      this.typeAdapter = gson.a(String.class);
      this.titleAdapter = gson.a(String.class);
      this.textAdapter = gson.a(String.class);
      this.entitiesAdapter = gson.a(a_2.a(List.class, com.ixtaren.lib.types.Entity.class));
      this.emojiAdapter = gson.a(String.class);
    }

    /**
     * Each setter returns this so defaults can be chained. Defaults affect later reads only, never
     * writes.
     */
    public GsonTypeAdapter setDefaultLocation(String defaultLocation) {
      this.defaultLocation = defaultLocation;
      return this;
    }

    public GsonTypeAdapter setDefaultType(String defaultType) {
      this.defaultType = defaultType;
      return this;
    }

    public GsonTypeAdapter setDefaultTitle(String defaultTitle) {
      this.defaultTitle = defaultTitle;
      return this;
    }

    public GsonTypeAdapter setDefaultText(String defaultText) {
      this.defaultText = defaultText;
      return this;
    }

    public GsonTypeAdapter setDefaultEntities(List<com.ixtaren.lib.types.Entity> defaultEntities) {
      this.defaultEntities = defaultEntities;
      return this;
    }

    public GsonTypeAdapter setDefaultEmoji(String defaultEmoji) {
      this.defaultEmoji = defaultEmoji;
      return this;
    }

    @Override
    public void write(c_2 jsonWriter, Venue.Disruptor object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("location");
      locationAdapter.write(jsonWriter, object.getLocation());
      jsonWriter.a("type");
      typeAdapter.write(jsonWriter, object.getType());
      jsonWriter.a("title");
      titleAdapter.write(jsonWriter, object.getTitle());
      jsonWriter.a("text");
      textAdapter.write(jsonWriter, object.getText());
      jsonWriter.a("entities");
      entitiesAdapter.write(jsonWriter, object.getEntities());
      jsonWriter.a("emoji");
      emojiAdapter.write(jsonWriter, object.getEmoji());
      jsonWriter.e();
    }

    @Override
    public Venue.Disruptor read(com.google.gson.c.a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      // These are working copies of the defaults, so a read leaves the adapter's fields untouched
      // and the adapter can be reused across reads.
      String defaultLocation = this.defaultLocation;
      String defaultType = this.defaultType;
      String defaultTitle = this.defaultTitle;
      String defaultText = this.defaultText;
      List<com.ixtaren.lib.types.Entity> defaultEntities = this.defaultEntities;
      String defaultEmoji = this.defaultEmoji;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        // For a null value the adapter is not called, so the field keeps its default.
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
          continue;
        }
        // Keys may arrive in any order. If a key repeats, the last non-null value wins. Unknown
        // keys fall to the default branch and are ignored.
        switch (_name) {
          case "location": {
            defaultLocation = locationAdapter.read(jsonReader);
            break;
          }
          case "type": {
            defaultType = typeAdapter.read(jsonReader);
            break;
          }
          case "title": {
            defaultTitle = titleAdapter.read(jsonReader);
            break;
          }
          case "text": {
            defaultText = textAdapter.read(jsonReader);
            break;
          }
          case "entities": {
            defaultEntities = entitiesAdapter.read(jsonReader);
            break;
          }
          case "emoji": {
            defaultEmoji = emojiAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.n();
          }
        }
      }
      jsonReader.d();
      // Four of these arguments are Strings, so a swapped order would still compile. The order has
      // to follow the constructor's parameters.
      return new AutoValue_Venue_Disruptor(
          defaultLocation,
          defaultType,
          defaultTitle,
          defaultText,
          defaultEntities,
          defaultEmoji);
    }
  }
}

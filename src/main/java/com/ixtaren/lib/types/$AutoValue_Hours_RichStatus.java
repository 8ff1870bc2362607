package com.ixtaren.lib.types;

import com.google.gson.c.a_2;
import com.google.gson.c.b_2;
import com.google.gson.c.c_2;
import com.google.gson.u;

import java.io.IOException;
import java.util.List;

abstract class $AutoValue_Hours_RichStatus extends $$AutoValue_Hours_RichStatus {

  $AutoValue_Hours_RichStatus(
      String text,
      List<Entity> entities) {
    super(text, entities);
  }

  /**
   * Adapter for Hours.RichStatus as a JSON object with text and entities. Read accepts the keys in
   * any order and ignores any others.
   */
  public static final class GsonTypeAdapter extends u<Hours.RichStatus> {
    private final com.google.gson.u<java.lang.String> textAdapter;
    private final com.google.gson.u<java.util.List<Entity>> entitiesAdapter;
    /**
     * Both defaults are null, so {} reads as a RichStatus with null text and null entities, not an
     * empty list.
     */
    private String defaultText = null;
    private List<Entity> defaultEntities = null;
    public GsonTypeAdapter(com.google.gson.e gson) {
      this.textAdapter = gson.a(String.class);
      this.entitiesAdapter = gson.a(com.google.gson.b.a_2.a(List.class, Entity.class));
    }
    @Override
    public void write(c_2 jsonWriter, Hours.RichStatus object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("text");
      textAdapter.write(jsonWriter, object.getText());
      jsonWriter.a("entities");
      entitiesAdapter.write(jsonWriter, object.getEntities());
      jsonWriter.e();
    }
    @Override
    public Hours.RichStatus read(a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      String text = defaultText;
      List<Entity> entities = defaultEntities;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        // A JSON null value leaves the field at its default.
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
          continue;
        }
        switch (_name) {
          case "text": {
            text = textAdapter.read(jsonReader);
            break;
          }
          case "entities": {
            entities = entitiesAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.n();
          }
        }
      }
      jsonReader.d();
      return new AutoValue_Hours_RichStatus(
          text,
          entities);
    }
    /**
     * Changes the default for all later reads on this adapter and returns this for chaining.
     */
    public GsonTypeAdapter setDefaultText(String defaultText) {
      this.defaultText = defaultText;
      return this;
    }
    public GsonTypeAdapter setDefaultEntities(List<Entity> defaultEntities) {
      this.defaultEntities = defaultEntities;
      return this;
    }
  }

}

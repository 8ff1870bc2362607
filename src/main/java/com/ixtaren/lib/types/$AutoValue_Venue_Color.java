package com.ixtaren.lib.types;

import com.google.gson.c.a_2;
import com.google.gson.c.b_2;
import com.google.gson.c.c_2;
import com.google.gson.u;

import java.io.IOException;

abstract class $AutoValue_Venue_Color extends $$AutoValue_Venue_Color {

  $AutoValue_Venue_Color(
      int value,
      String photoId,
      String chainId) {
    super(value, photoId, chainId);
  }

  /**
   * Adapter for Venue.Color as {"value": int, "photoId": ..., "chainId": ...}. Read takes the keys
   * in any order and ignores any others.
   */
  public static final class GsonTypeAdapter extends u<Venue.Color> {
    private final com.google.gson.u<java.lang.Integer> valueAdapter;
    private final com.google.gson.u<java.lang.String> photoIdAdapter;
    private final com.google.gson.u<java.lang.String> chainIdAdapter;
    /**
     * A missing or null value reads as 0, which is indistinguishable from an explicit 0 unless
     * setDefaultValue changes the default.
     */
    private int defaultValue = 0;
    private String defaultPhotoId = null;
    private String defaultChainId = null;
    public GsonTypeAdapter(com.google.gson.e gson) {
      this.valueAdapter = gson.a(Integer.class);
      this.photoIdAdapter = gson.a(String.class);
      this.chainIdAdapter = gson.a(String.class);
    }
    @Override
    public void write(c_2 jsonWriter, Venue.Color object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("value");
      valueAdapter.write(jsonWriter, object.getValue());
      jsonWriter.a("photoId");
      photoIdAdapter.write(jsonWriter, object.getPhotoId());
      jsonWriter.a("chainId");
      chainIdAdapter.write(jsonWriter, object.getChainId());
      jsonWriter.e();
    }
    @Override
    public Venue.Color read(a_2 jsonReader) throws IOException {
      // A JSON null in place of the whole object reads as null, not as a Color filled with
      // defaults.
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      int value = defaultValue;
      String photoId = defaultPhotoId;
      String chainId = defaultChainId;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        // Null field values are skipped here, so valueAdapter never sees them and the unboxing
        // into int never receives null.
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
          continue;
        }
        switch (_name) {
          case "value": {
            value = valueAdapter.read(jsonReader);
            break;
          }
          case "photoId": {
            photoId = photoIdAdapter.read(jsonReader);
            break;
          }
          case "chainId": {
            chainId = chainIdAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.n();
          }
        }
      }
      jsonReader.d();
      return new AutoValue_Venue_Color(
          value,
          photoId,
          chainId);
    }
    /**
     * Chained setters; each default holds for all later reads on this instance.
     */
    public GsonTypeAdapter setDefaultValue(int defaultValue) {
      this.defaultValue = defaultValue;
      return this;
    }
    public GsonTypeAdapter setDefaultPhotoId(String defaultPhotoId) {
      this.defaultPhotoId = defaultPhotoId;
      return this;
    }
    public GsonTypeAdapter setDefaultChainId(String defaultChainId) {
      this.defaultChainId = defaultChainId;
      return this;
    }
  }

}

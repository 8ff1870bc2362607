package com.ixtaren.lib.types;

import com.google.gson.c.a_2;
import com.google.gson.c.b_2;
import com.google.gson.c.c_2;
import com.google.gson.u;

import java.io.IOException;

abstract class $AutoValue_Hours_TimeFrame_Open extends $$AutoValue_Hours_TimeFrame_Open {

  $AutoValue_Hours_TimeFrame_Open(
      String renderedTime) {
    super(renderedTime);
  }

  /**
   * Adapter for Hours.TimeFrame.Open, a one-key object {"renderedTime": ...}. Any other keys are
   * ignored.
   */
  public static final class GsonTypeAdapter extends u<Hours.TimeFrame.Open> {
    private final com.google.gson.u<java.lang.String> renderedTimeAdapter;
    private String defaultRenderedTime = null;
    public GsonTypeAdapter(com.google.gson.e gson) {
      this.renderedTimeAdapter = gson.a(String.class);
    }
    @Override
    public void write(c_2 jsonWriter, Hours.TimeFrame.Open object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("renderedTime");
      renderedTimeAdapter.write(jsonWriter, object.getRenderedTime());
      jsonWriter.e();
    }
    @Override
    public Hours.TimeFrame.Open read(a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      // renderedTime stays at its default, which is null unless set, when the key is missing, its
      // value is null, or the object is {}.
      String renderedTime = defaultRenderedTime;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
          continue;
        }
        switch (_name) {
          case "renderedTime": {
            renderedTime = renderedTimeAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.n();
          }
        }
      }
      jsonReader.d();
      return new AutoValue_Hours_TimeFrame_Open(
          renderedTime);
    }
    /**
     * Returns this for chaining, and the new default affects all later reads on this instance.
     */
    public GsonTypeAdapter setDefaultRenderedTime(String defaultRenderedTime) {
      this.defaultRenderedTime = defaultRenderedTime;
      return this;
    }
  }

}

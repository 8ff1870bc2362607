package com.ixtaren.lib.types;

import com.google.gson.c.a_2;
import com.google.gson.c.b_2;
import com.google.gson.c.c_2;
import com.google.gson.u;

import java.io.IOException;

abstract class $AutoValue_Hours_TimeFrame_Segment extends $$AutoValue_Hours_TimeFrame_Segment {

  $AutoValue_Hours_TimeFrame_Segment(
      String renderedTime,
      String label) {
    super(renderedTime, label);
  }

  /**
   * Adapter for Hours.TimeFrame.Segment with the keys renderedTime and label. Both are strings,
   * but each is held in its own adapter field.
   */
  public static final class GsonTypeAdapter extends u<Hours.TimeFrame.Segment> {
    private final com.google.gson.u<java.lang.String> renderedTimeAdapter;
    private final com.google.gson.u<java.lang.String> labelAdapter;
    private String defaultRenderedTime = null;
    private String defaultLabel = null;
    public GsonTypeAdapter(com.google.gson.e gson) {
      this.renderedTimeAdapter = gson.a(String.class);
      this.labelAdapter = gson.a(String.class);
    }
    @Override
    public void write(c_2 jsonWriter, Hours.TimeFrame.Segment object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("renderedTime");
      renderedTimeAdapter.write(jsonWriter, object.getRenderedTime());
      jsonWriter.a("label");
      labelAdapter.write(jsonWriter, object.getLabel());
      jsonWriter.e();
    }
    @Override
    public Hours.TimeFrame.Segment read(a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      // Either string keeps its default, null unless set, when its key is absent or JSON null. So
      // a Segment may carry a label without a time, or the reverse.
      String renderedTime = defaultRenderedTime;
      String label = defaultLabel;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
          continue;
        }
        // If a key is duplicated, the last one read wins. Unknown keys fall to the default branch
        // and change nothing.
        switch (_name) {
          case "renderedTime": {
            renderedTime = renderedTimeAdapter.read(jsonReader);
            break;
          }
          case "label": {
            label = labelAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.n();
          }
        }
      }
      jsonReader.d();
      return new AutoValue_Hours_TimeFrame_Segment(
          renderedTime,
          label);
    }
    /**
     * Chained setter; the new default holds for every later read on this instance.
     */
    public GsonTypeAdapter setDefaultRenderedTime(String defaultRenderedTime) {
      this.defaultRenderedTime = defaultRenderedTime;
      return this;
    }
    public GsonTypeAdapter setDefaultLabel(String defaultLabel) {
      this.defaultLabel = defaultLabel;
      return this;
    }
  }

}

package com.ixtaren.lib.types;

import com.google.gson.c.a_2;
import com.google.gson.c.b_2;
import com.google.gson.c.c_2;
import com.google.gson.u;

import java.io.IOException;

abstract class $AutoValue_Hours_TimeFrame extends $$AutoValue_Hours_TimeFrame {

  $AutoValue_Hours_TimeFrame(
      String days,
      boolean includesToday,
      Group<Hours.TimeFrame.Open> open,
      Group<Hours.TimeFrame.Segment> segments) {
    super(days, includesToday, open, segments);
  }

  /**
   * Adapter for Hours.TimeFrame. The open and segments fields are Group values with Open and
   * Segment elements, and each is handled by its own adapter held here.
   */
  public static final class GsonTypeAdapter extends u<Hours.TimeFrame> {
    private final com.google.gson.u<java.lang.String> daysAdapter;
    private final com.google.gson.u<java.lang.Boolean> includesTodayAdapter;
    private final com.google.gson.u<Group<Hours.TimeFrame.Open>> openAdapter;
    private final com.google.gson.u<Group<Hours.TimeFrame.Segment>> segmentsAdapter;
    private String defaultDays = null;
    /**
     * includesToday is a primitive, so a missing or null key reads as false rather than null. The
     * other three fields stay null in that case.
     */
    private boolean defaultIncludesToday = false;
    private Group<Hours.TimeFrame.Open> defaultOpen = null;
    private Group<Hours.TimeFrame.Segment> defaultSegments = null;
    /**
     * Field adapters are fetched once here and reused for every read and write on this instance.
     */
    public GsonTypeAdapter(com.google.gson.e gson) {
      this.daysAdapter = gson.a(String.class);
      this.includesTodayAdapter = gson.a(Boolean.class);
      this.openAdapter = gson.a(com.google.gson.b.a_2.a(Group.class, Hours.TimeFrame.Open.class));
      this.segmentsAdapter = gson.a(com.google.gson.b.a_2.a(Group.class, Hours.TimeFrame.Segment.class));
    }
    @Override
    public void write(c_2 jsonWriter, Hours.TimeFrame object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      // Keys are always written in the order days, includesToday, open, segments. Read doesn't
      // depend on that order.
      jsonWriter.d();
      jsonWriter.a("days");
      daysAdapter.write(jsonWriter, object.getDays());
      jsonWriter.a("includesToday");
      includesTodayAdapter.write(jsonWriter, object.getIncludesToday());
      jsonWriter.a("open");
      openAdapter.write(jsonWriter, object.getOpen());
      jsonWriter.a("segments");
      segmentsAdapter.write(jsonWriter, object.getSegments());
      jsonWriter.e();
    }
    @Override
    public Hours.TimeFrame read(a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      String days = defaultDays;
      boolean includesToday = defaultIncludesToday;
      Group<Hours.TimeFrame.Open> open = defaultOpen;
      Group<Hours.TimeFrame.Segment> segments = defaultSegments;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        // A JSON null leaves the current value, so it never reaches includesTodayAdapter or the
        // unboxing into boolean.
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
          continue;
        }
        switch (_name) {
          case "days": {
            days = daysAdapter.read(jsonReader);
            break;
          }
          case "includesToday": {
            includesToday = includesTodayAdapter.read(jsonReader);
            break;
          }
          case "open": {
            open = openAdapter.read(jsonReader);
            break;
          }
          case "segments": {
            segments = segmentsAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.n();
          }
        }
      }
      jsonReader.d();
      return new AutoValue_Hours_TimeFrame(
          days,
          includesToday,
          open,
          segments);
    }
    /**
     * Chained setters. Each default applies to every later read on this adapter; for example,
     * setDefaultIncludesToday(true) makes {"days":"Mon"} read with includesToday true.
     */
    public GsonTypeAdapter setDefaultDays(String defaultDays) {
      this.defaultDays = defaultDays;
      return this;
    }
    public GsonTypeAdapter setDefaultIncludesToday(boolean defaultIncludesToday) {
      this.defaultIncludesToday = defaultIncludesToday;
      return this;
    }
    public GsonTypeAdapter setDefaultOpen(Group<Hours.TimeFrame.Open> defaultOpen) {
      this.defaultOpen = defaultOpen;
      return this;
    }
    public GsonTypeAdapter setDefaultSegments(Group<Hours.TimeFrame.Segment> defaultSegments) {
      this.defaultSegments = defaultSegments;
      return this;
    }
  }

}

/*
 * Overlays a map and, while in draw mode, turns one touch gesture into a polygon. A down touch
 * clears the previous drawing and starts a point list. Each move adds a point and a polyline
 * segment from the previous point. Lifting replaces the segments with a filled polygon and reports
 * at most 50 sampled points to the listener. Outside draw mode, or without a map or listener,
 * touches are not consumed and reach the views beneath. setPolygon draws a polygon from supplied
 * coordinates, and two converters move points between the app's LatLng type and the maps library's
 * type.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlays a GoogleMap to provide ability to draw on the map to select a polygonal area. Internally uses polylines and a
 * polygon to draw
 */
public final class MapDrawPolygonView extends FrameLayout {

  private boolean drawMode = false;
  private GoogleMap map;
  private PolygonListener listener;
  /**
   * Points of the current gesture, or of the last polygon set through setPolygon.
   */
  private List<LatLng> drawnPoints;
  private Polygon polygon; //currently drawn polygon, or null
  /**
   * Segments drawn during the current gesture, which clearDrawing removes from the map.
   */
  private final List<Polyline> polylines = new ArrayList<>();

  private final View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // If we are not in draw mode, pass the event through to any views at a level below ours.

      /* on touch, consume event if in draw mode */
      if (!drawMode || map == null || listener == null) {
        return false;
      } else {
        // Converted once per event through the map's current projection.
        final LatLng latLng = screenToLatLng(map, event);
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN: {
            clearDrawing();
            drawnPoints = new ArrayList<>();
            drawnPoints.add(latLng);
            break;
          }
          case MotionEvent.ACTION_MOVE: {
            // A segment needs a previous point, so the first point only records the position.
            final LatLng previousPoint = drawnPoints.isEmpty() ? null : drawnPoints.get(drawnPoints.size() - 1);
            if (previousPoint != null) {
              final Polyline polyline = map.addPolyline(polylineOptions().add(previousPoint, latLng));
              polylines.add(polyline);
            }
            drawnPoints.add(latLng);
            break;
          }
          case MotionEvent.ACTION_UP: {
            // Removes the segments and any earlier polygon before the filled polygon replaces
            // them.
            clearDrawing();
            PolygonOptions options = polygonOptions(getContext()).addAll(drawnPoints);
            polygon = map.addPolygon(options);
            if (listener != null) {
              listener.onPolygonDrawn(sampleLatLngs(drawnPoints, 50 /*maxCoordinates*/));
            }
            break;
          }
        }
        // Returning true for every event in draw mode, including unhandled actions, keeps the
        // whole gesture on this view and away from the map.
        return true;
      }
    }
  };

  public MapDrawPolygonView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MapDrawPolygonView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setOnTouchListener(touchListener);
  }

  public void setMap(GoogleMap map) {
    this.map = map;
  }

  public void setListener(PolygonListener listener) {
    this.listener = listener;
  }

  public void setIsInDrawMode(boolean isDrawMode) {
    if (isDrawMode) {
      // Draw mode uses the same color resource as the polygon fill.
      setBackgroundResource(2131689498);
    } else {
      setBackgroundResource(2131689786);
    }
    this.drawMode = isDrawMode;
  }

  public boolean getIsInDrawMode() {
    return drawMode;
  }

  /**
   * Null input leaves the current polygon untouched; an empty list removes it without drawing a
   * new one.
   */
  public void setPolygon(final List<com.ixtaren.lib.types.LatLng> foursquareLatLngs) {
    if (foursquareLatLngs == null) {
      return;
    }
    final List<LatLng> googleLatLngs = new ArrayList<>();
    for (com.ixtaren.lib.types.LatLng latLng : foursquareLatLngs) {
      googleLatLngs.add(toGoogleLatLng(latLng));
    }
    drawnPoints = googleLatLngs;
    if (polygon != null) {
      polygon.remove();
    }
    if (!drawnPoints.isEmpty()) {
      polygon = map.addPolygon(polygonOptions(getContext()).addAll(drawnPoints));
    }
  }

  /**
   * Samples at most maxLatLngs points from given LatLngs including first and last point.
   */
  private static List<com.ixtaren.lib.types.LatLng> sampleLatLngs(List<LatLng> latLngs, int maxLatLngs) {
    final List<com.ixtaren.lib.types.LatLng> samples = new ArrayList<>();

    if (latLngs.size() <= maxLatLngs) {
      for (LatLng latLng : latLngs) {
        samples.add(toFoursquareLatLng(latLng));
      }
    } else {
      // The step spreads the picks evenly so the first and last points are kept. For example, with
      // 99 points and a maximum of 50, step = 98 / 49 = 2.0, which picks indices 0, 2, ..., 98.
      final float stepSize = (float) (latLngs.size() - 1) / (float) (maxLatLngs - 1);


      for (int i = 0; i < maxLatLngs; i++) {
        samples.add(toFoursquareLatLng(latLngs.get(Math.round(stepSize * i))));
      }
    }
    return samples;
  }

  private static com.ixtaren.lib.types.LatLng toFoursquareLatLng(LatLng latLng) {
    return new com.ixtaren.lib.types.LatLng(latLng.latitude, latLng.longitude);
  }

  private static LatLng toGoogleLatLng(com.ixtaren.lib.types.LatLng latLng) {
    return new LatLng(latLng.getLat(), latLng.getLng());
  }

  private static LatLng screenToLatLng(GoogleMap map, MotionEvent event)
      {
        // Touch coordinates are rounded to whole pixels for the projection lookup.
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        final Point point = new Point(x, y);
        return map.getProjection().fromScreenLocation(point);
  }

  private static PolylineOptions polylineOptions() {
    // Opaque blue, 7 px wide; the polygon stroke uses the same values, so the outline matches the
    // segments.
    return new PolylineOptions().color(0xFF0000FF).width(7f);
  }

  private static PolygonOptions polygonOptions(Context context) {
    return new PolygonOptions()
        .strokeColor(0xFF0000FF)
        .strokeWidth(7f)
        .fillColor(ContextCompat.getColor(context, 2131689498));
  }

  /**
   * Removes every segment and the current polygon from the map.
   */
  private void clearDrawing() {
    for (Polyline polyline : polylines) {
      polyline.remove();
    }
    if (polygon != null) {
      polygon.remove();
    }
  }

  /** Listens to final polygon coordinates after draw mode */
  public interface PolygonListener {
    void onPolygonDrawn(List<com.ixtaren.lib.types.LatLng> latLngs);
  }

}

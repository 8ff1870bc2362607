/*
 * Base map fragment that hands lifecycle, navigation and logging bookkeeping to a FragmentHelper
 * built by each subclass. onCreate sets retention and creates the helper, and every later callback
 * that uses the helper relies on that having run first. Each lifecycle callback passes the
 * fragment's simple class name to the helper, and activity starts are reported to the helper
 * before the superclass performs them. The created map view has its SurfaceView backgrounds
 * cleared.
 */
package com.ixtaren.core.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.core.logging.ActionLogger;
import com.ixtaren.core.host.ActivityHost;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.google.android.gms.maps.SupportMapFragment;

public abstract class AbsMapFragment extends SupportMapFragment implements ActivityHost {

    /**
     * Created in onCreate by createMapHelper and null before that.
     */
    private FragmentHelper mapHelper;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retention is decided once, at creation; subclasses override shouldRetainInstance to opt
        // out.
        setRetainInstance(shouldRetainInstance());
        mapHelper = createMapHelper();
    }

    /**
     * Whether this fragment is retained across configuration changes.
     */
    protected boolean shouldRetainInstance() {
        return true;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mapHelper.onActivityCreated(getActivity(), savedInstanceState, this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        mapHelper.onResume(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        mapHelper.onPause(this.getClass().getSimpleName());
    }

    @Override
    public void startActivity(final Intent intent) {
        // The helper is told first, before the activity is actually started.
        mapHelper.onStartActivity(getActivity(), intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        mapHelper.onStartActivityForResult(getActivity(), intent, requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The superclass writes its state first, then the helper gets the same bundle.
        super.onSaveInstanceState(outState);
        mapHelper.onSaveInstanceState(outState);
    }

    protected abstract FragmentHelper createMapHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clear the background of every SurfaceView inside the map view.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Casts the map's root view to ViewGroup, so a root of any other type would throw here.
        clearSurfaceBackgrounds((ViewGroup)v);
        return v;
    }
    
    /**
     * FragmentShellActivity calls this on back or Up when its back-key extra is set; the default
     * does nothing.
     */
    public void onMapReset() {
        // Override to reset the map.
    }
    
    /**
     * Depth-first walk over the view tree; a SurfaceView at any depth gets colour 0, which is
     * fully transparent.
     */
    private void clearSurfaceBackgrounds(ViewGroup v) {
        final int childCount = v.getChildCount();
        for (int i = 0; i < childCount; i ++) {
            final View child = v.getChildAt(i);
            if (child instanceof ViewGroup) {
                clearSurfaceBackgrounds((ViewGroup)child);
            } else if (child instanceof SurfaceView) {
                child.setBackgroundColor(0);
            }
        }
    }

    @Override
    public ActionLogger getLogger() {
        return mapHelper.getLogger();
    }

    public void logAction(Action action) {
        mapHelper.logAction(action);
    }

}

/*
 * Shows a venue landing view in a dialog anchored to the bottom of the screen. Callers build the
 * fragment through one of two factories, which store either highlights plus a session id or a
 * radar id in the arguments. onCreateView reads these back and either fills the view with the
 * highlights or has it load the venue by radar id. The same listener, tied to this fragment, goes
 * to the view on both paths. The dialog window's animation, size, background and gravity are set
 * in later lifecycle steps.
 */
package com.teltania.foursquared.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.lib.types.Highlights;
import com.ixtaren.lib.types.HighlightsSection;
import com.teltania.foursquared.widget.PilgrimLandingListener;
import com.teltania.foursquared.widget.VenuePilgrimLandingView;

/**
 * Dialog fragment hosting a VenuePilgrimLandingView, built either from highlights
 * or from a radar id.
 */
public class VenuePilgrimLandingFragment extends DialogFragment {


  private final PilgrimLandingListener listener = new PilgrimLandingFragmentListener(this);

  /**
   * Null highlights are rejected up front, so onCreateView never reaches its error branch on this
   * path. The sid may be null and is passed on unchanged.
   */
  public static VenuePilgrimLandingFragment newInstance(final Highlights highlights, final String sid) {

    if (highlights == null) {
      throw new IllegalArgumentException("highlights must not be null");
    }

    final Bundle b = new Bundle();
    b.putParcelable("highlights", highlights);
    b.putString("pilgrim_session_id", sid);

    final VenuePilgrimLandingFragment fragment = new VenuePilgrimLandingFragment();
    fragment.setArguments(b);

    return fragment;
  }

  public static VenuePilgrimLandingFragment newInstanceForRadar(final String radarId) {
    // TextUtils.isEmpty is true for both null and "", so either value throws here.
    if (TextUtils.isEmpty(radarId)) {
      throw new IllegalArgumentException("radarId must not be empty");
    }

    final Bundle b = new Bundle();
    b.putString("radar_id", radarId);
    final VenuePilgrimLandingFragment fragment = new VenuePilgrimLandingFragment();
    fragment.setArguments(b);
    return fragment;
  }

  /**
   * Returns true only when the highlights and their notification section both exist and the
   * section type is not UNKNOWN. Null highlights give false.
   */
  public static boolean hasNotificationSection(Highlights highlights) {
    if (highlights != null) {
      HighlightsSection section = highlights.getNotificationSection();
      return section != null && section.getSectionType() != HighlightsSection.SectionType.UNKNOWN;
    }
    return false;
  }

  public static boolean isNotEmpty(String str) {
    return !TextUtils.isEmpty(str);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

    final VenuePilgrimLandingView landingView = new VenuePilgrimLandingView(getActivity());

    final Bundle b = getArguments();
    final Highlights highlights = b.getParcelable("highlights");
    final String sid = b.getString("pilgrim_session_id");
    final String radarId = b.getString("radar_id");

    // Highlights take priority, so if the arguments held both keys, the radar id would be ignored.
    if (highlights != null) {
      landingView.setHighlights(highlights, sid, listener);
    } else if (!TextUtils.isEmpty(radarId)) {
      landingView.loadVenue(radarId, listener);
    } else {
      throw new IllegalArgumentException("We need a highlights object or radarId to continue");
    }

    return landingView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Dialog dialog = getDialog();
    // getDialog returns null when the fragment is not shown as a dialog, and the window setup is
    // then skipped.
    if (dialog != null) {
      // The animation style is set here, before onStart shows the dialog, so it is in place when
      // the window first appears.
      dialog.getWindow().getAttributes().windowAnimations = com.teltania.foursquared.R.style.PilgrimLandingDialogAnimation;
    }

  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      int width = ViewGroup.LayoutParams.MATCH_PARENT;
      int height = ViewGroup.LayoutParams.WRAP_CONTENT;
      dialog.getWindow().setLayout(width, height);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
      getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
  }
}

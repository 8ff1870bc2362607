/*
 * Shows the about screen: it inflates a fixed layout, sets the host activity's title, removes the
 * action bar's elevation, and fills in the app version and a summary line that starts with an icon
 * character. onActivityCreated drives the setup, so setupViews runs only once the view exists and
 * the activity is attached. On a fresh start the contents also fade in and slide up into place.
 */
package com.teltania.foursquared.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.text.IconFontUtils;
import com.ixtaren.common.util.AnimatorUtils;

public class AboutFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast assumes the host is an AppCompatActivity; any other host throws
        // ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }

        activity.setTitle(R.string.help_and_about_action);

        setupViews();

        // This runs only when there is no saved state, so a restore or rotation does not replay
        // the entrance. The 700 ms set runs alpha 0 to 1 and translationY 200 to 0 at the same
        // time, so the contents rise 200 px while fading in.
        if (savedInstanceState == null) {
            final View contents = getView().findViewById(R.id.about_contents);
            ObjectAnimator aIn = ObjectAnimator.ofFloat(contents, "alpha", 0, 1);
            ObjectAnimator tIn = ObjectAnimator.ofFloat(contents, "translationY", 200, 0);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(aIn, tIn);
            animSet.setDuration(700);
            animSet.start();
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();

        // Each tap builds and starts a new animator from AnimatorUtils with 3.0F and 1000, so
        // repeated taps can start overlapping animators on the same view.
        getView().findViewById(R.id.about_contents)
                .setOnClickListener(v -> AnimatorUtils.createAnimator(v, 3.0F, 1000).start());

        try {
            TextView versionNumber = (TextView) getView().findViewById(R.id.about_summary);
            String pkg = getActivity().getPackageName();
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(pkg, 0);
            // This shows versionCode, the integer build number, not versionName. For example, code
            // 42 displays "v42". If the package lookup fails, the catch leaves the view's text
            // unchanged.
            versionNumber.setText("v" + info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // The version text stays unset.
        }

        TextView tv = (TextView) getView().findViewById(R.id.about_info);
        int iconColor = getResources().getColor(R.color.high_emphasis);
        String info = getString(R.string.about_summary);
        // The text is built as a one-character literal, then a space, then the string resource.
        // setIconSpan is given index 0, so the span targets that leading character and uses the
        // high-emphasis color.
        SpannableStringBuilder sb = new SpannableStringBuilder("\uf002");
        sb.append(" ").append(info);
        tv.setText(IconFontUtils.setIconSpan(sb, 0, iconColor));
    }

    @Override
    public void updateProgressBar() {
    }

    @Override
    public boolean usesDefaultBehavior() {
        return false;
    }
}

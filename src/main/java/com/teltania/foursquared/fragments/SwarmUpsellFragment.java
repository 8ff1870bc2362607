/*
 * Upsell screen with a single button. Viewing is logged once the activity is created, and a click
 * is logged and then starts the intent from IntentUtils.
 */
package com.teltania.foursquared.fragments;

import com.teltania.foursquared.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.teltania.foursquared.util.IntentUtils;

public class SwarmUpsellFragment extends BaseFragment {

    @BindView(R.id.btnGetSwarm)
    Button btnGetSwarm;

    /**
     * Forwards every click to onGetSwarmClicked.
     */
    private View.OnClickListener clickListener = v -> {
        onGetSwarmClicked(v);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(2130903205, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button is bound in onCreateView, so the listener is attached afterwards.
        btnGetSwarm.setOnClickListener(clickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        // Runs after initialize, once per onActivityCreated call.
        logAction(ActionFactory.SwarmUpsell.viewed());
    }

    void onGetSwarmClicked(View v) {
        // The click is logged before the activity starts.
        logAction(ActionFactory.SwarmUpsell.getSwarmClicked());
        startActivity(IntentUtils.createGetSwarmIntent());
    }
}

/*
 * Lets a user switch experiment overrides from a drop-down. The list starts with a placeholder
 * row, followed by every name from the experiment registry. Picking the placeholder clears all
 * overrides, and picking a name turns that experiment's override on.
 */
package com.teltania.foursquared.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.support.v7.widget.AppCompatSpinner
import com.ixtaren.feature.venuepicker.R
import com.ixtaren.common.global.FeatureFlags as ExperimentOverrides
import experiment.ExperimentRegistry

/**
 * Spinner to make selection of experiments easier.
 */
class ExperimentSpinner : AppCompatSpinner {
    private val experiments = arrayListOf("Select your experiment")

    /**
     * Overrides add up: choosing several names in turn leaves each one set to true until the
     * placeholder row is chosen.
     */
    class ItemSelectedListener(private val adapter: ArrayAdapter<String>) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
            if (pos == 0) {
                // Clear all the previous overrides.
                ExperimentOverrides.clearOverrides()
            } else {
                ExperimentOverrides.setOverride(adapter.getItem(pos), true)
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>) {
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(R.layout.simple_selected_dropdown)
        // Names are appended after the placeholder so that index 0 stays the clear-all row the
        // listener checks for.
        experiments.addAll(ExperimentRegistry.names())
        adapter.addAll(experiments)
        setAdapter(adapter)
        setOnItemSelectedListener(ItemSelectedListener(adapter))
    }
}

/*
 * Shows one tappable label per DayOfWeek value in a row and highlights the selected one. Init
 * places the labels in a spread-inside chain between guidelines at 0% and 100% width; tapping a
 * label sets dayOfWeek, whose observer restyles all labels and then calls dayOfWeekChangeListener.
 */
package com.teltania.foursquared.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import com.ixtaren.common.util.extension.childViews
import com.ixtaren.common.util.extension.getColor
import com.ixtaren.lib.types.DayOfWeek
import com.teltania.foursquared.R
import kotlin.properties.Delegates

class VenueHoursDayPicker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Any assignment, even of the current day, restyles and notifies; the initial MONDAY runs no
     * observer, so init styles the labels itself.
     */
    var dayOfWeek: DayOfWeek by Delegates.observable(DayOfWeek.MONDAY) { _, _, it ->
        applyDayStyles()
        dayOfWeekChangeListener(it)
    }

    /**
     * Invoked whenever the selected day of week is changed.
     * It gets passed the newly selected day of week from [dayOfWeek].
     */
    var dayOfWeekChangeListener: (DayOfWeek) -> Unit = NoOpDayListener

    /**
     * Index i holds the label for DayOfWeek.values()[i]; applyDayStyles relies on this.
     */
    val dayTextViews: List<TextView>

    init {
        val inflater = LayoutInflater.from(context)
        val rootConstraints = ConstraintSet()
        if (id == View.NO_ID) {
            id = View.generateViewId()
        }

        // Guidelines on either end of the picker anchor the chain of day labels
        addView(Guideline(context).apply {
            // Zero width; its position comes from the guideline percent set below.
            layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            id = View.generateViewId()
        })

        dayTextViews = DayOfWeek.values().map { day ->
            (inflater.inflate(R.layout.view_venue_hours_day_label, this, false) as TextView).also { textView ->
                textView.id = View.generateViewId()
                textView.text = day.shortDisplayName
                // Each listener captures its own day and selects it through dayOfWeek.
                textView.setOnClickListener { dayOfWeek = day }
                addView(textView)
            }
        }

        addView(Guideline(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            id = View.generateViewId()
        })

        // ConstraintSet.clone requires every child to have an id, which is why each guideline and
        // label got a generated one.
        rootConstraints.clone(this)
        // The guidelines are first and last because they were added before and after the labels.
        val gutterLeft = childViews().first()
        val gutterRight = childViews().last()
        rootConstraints.create(gutterLeft.id, ConstraintSet.VERTICAL)
        rootConstraints.setGuidelinePercent(gutterLeft.id, 0f)
        rootConstraints.create(gutterRight.id, ConstraintSet.VERTICAL)
        rootConstraints.setGuidelinePercent(gutterRight.id, 1f)

        rootConstraints.apply {
            val chainIdArray = dayTextViews.map { it.id }.toIntArray()
            // Child count minus the two guidelines gives one zero weight per label.
            val chainWeights = FloatArray(childViews().count() - 2) { 0f }

            createHorizontalChain(
                    gutterLeft.id,
                    ConstraintSet.LEFT,
                    gutterRight.id,
                    ConstraintSet.RIGHT,
                    chainIdArray,
                    chainWeights,
                    ConstraintSet.CHAIN_SPREAD_INSIDE
            )
        }

        rootConstraints.applyTo(this)
        applyDayStyles()
    }

    private fun applyDayStyles() {
        // The label whose index equals the day's ordinal is selected; every other is reset, so
        // only one looks selected.
        val dayIndex = dayOfWeek.ordinal
        for (i in dayTextViews.indices) {
            if (dayIndex == i) {
                applySelectedStyle(dayTextViews[i])
            } else {
                applyUnselectedStyle(dayTextViews[i])
            }
        }
    }

    private fun applyUnselectedStyle(textView: TextView) {
        // Rebuilding the typeface with NORMAL clears bold left from an earlier selection.
        textView.setTypeface(Typeface.create(textView.typeface, Typeface.NORMAL), Typeface.NORMAL)
        textView.setTextColor(textView.getColor(R.color.venue_hours_day_unselected))
        // Removing the background undoes the selected drawable.
        textView.background = null
    }

    private fun applySelectedStyle(textView: TextView) {
        textView.setTypeface(textView.typeface, Typeface.BOLD)
        textView.setTextColor(textView.getColor(R.color.venue_hours_day_selected))
        textView.setBackgroundResource(R.drawable.venue_hours_day_selected_background)
    }
}

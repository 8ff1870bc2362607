// Stands in for the Kotlin Android Extensions synthetic view properties of layout view_filters_pile_sort (views inside a View).
package kotlinx.android.synthetic.main.view_filters_pile_sort.view

import android.view.View
import android.widget.Spinner
import com.teltania.foursquared.R

val View.sSort: Spinner get() = findViewById<Spinner>(R.id.sSort)!!

// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_add_to_list.
package kotlinx.android.synthetic.main.fragment_add_to_list

import android.support.v4.app.Fragment
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ixtaren.common.widget.SearchBoxView
import com.teltania.foursquared.R

/**
 * Unlike Kotlin's synthetics, this is uncached and throws when the fragment has no view.
 */
val Fragment.esvQuery: SearchBoxView get() = view!!.findViewById<SearchBoxView>(R.id.esvQuery)!!
val Fragment.esvLocation: SearchBoxView get() = view!!.findViewById<SearchBoxView>(R.id.esvLocation)!!
val Fragment.rlDoneBar: View get() = view!!.findViewById<View>(R.id.rlDoneBar)!!
val Fragment.tvPlacesAdded: TextView get() = view!!.findViewById<TextView>(R.id.tvPlacesAdded)!!
val Fragment.tvDone: TextView get() = view!!.findViewById<TextView>(R.id.tvDone)!!
val Fragment.pbDoneProgress: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.pbDoneProgress)!!

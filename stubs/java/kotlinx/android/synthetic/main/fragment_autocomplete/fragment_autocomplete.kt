// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_autocomplete.
package kotlinx.android.synthetic.main.fragment_autocomplete

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.teltania.foursquared.R

/**
 * Unlike Kotlin's synthetics: no cache, and a missing fragment view throws.
 */
val Fragment.rvAutocomplete: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.rvAutocomplete)!!
val Fragment.llEmptyState: View get() = view!!.findViewById<View>(R.id.llEmptyState)!!
val Fragment.tvEmptyTitle: TextView get() = view!!.findViewById<TextView>(R.id.tvEmptyTitle)!!
val Fragment.tvEmptyBody: TextView get() = view!!.findViewById<TextView>(R.id.tvEmptyBody)!!
val Fragment.pbProgress: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.pbProgress)!!

// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_tagged_photo_gallery.
package kotlinx.android.synthetic.main.fragment_tagged_photo_gallery

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.teltania.foursquared.R

/**
 * Uncached, unlike Kotlin's synthetics; a missing fragment view or id throws, not null.
 */
val Fragment.srlRefreshContainer: SwipeRefreshLayout get() = view!!.findViewById<SwipeRefreshLayout>(R.id.srlRefreshContainer)!!
val Fragment.rvPhotos: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.rvPhotos)!!
val Fragment.hsvFilterBar: HorizontalScrollView get() = view!!.findViewById<HorizontalScrollView>(R.id.hsvFilterBar)!!
val Fragment.llFilterBar: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.llFilterBar)!!
val Fragment.tvRatePhotos: TextView get() = view!!.findViewById<TextView>(R.id.tvRatePhotos)!!

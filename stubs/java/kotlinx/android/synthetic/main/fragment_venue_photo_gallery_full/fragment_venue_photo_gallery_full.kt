// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_venue_photo_gallery_full.
package kotlinx.android.synthetic.main.fragment_venue_photo_gallery_full

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.teltania.foursquared.R

val Fragment.srlRefreshContainer: SwipeRefreshLayout get() = view!!.findViewById<SwipeRefreshLayout>(R.id.srlRefreshContainer)!!
val Fragment.rvPhotos: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.rvPhotos)!!

// Stands in for the Kotlin Android Extensions synthetic view properties of layout venue_photo_header_carousel (views inside a View).
package kotlinx.android.synthetic.main.venue_photo_header_carousel.view

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.teltania.foursquared.R

val View.pager: ViewPager get() = findViewById<ViewPager>(R.id.pager)!!
val View.tvPhotoCount: TextView get() = findViewById<TextView>(R.id.tvPhotoCount)!!

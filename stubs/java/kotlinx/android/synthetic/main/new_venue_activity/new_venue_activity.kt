// Stands in for the Kotlin Android Extensions synthetic view properties of layout new_venue_activity.
package kotlinx.android.synthetic.main.new_venue_activity

import android.app.Activity
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.teltania.foursquared.R

/**
 * Kotlin's synthetics cache each view the first time it is found. Every property here calls
 * findViewById on each read instead, and throws rather than giving null when the layout lacks the
 * id.
 */
val Activity.ablAppBarLayout: AppBarLayout get() = findViewById<AppBarLayout>(R.id.ablAppBarLayout)!!
val Activity.ctlToobarLayout: CollapsingToolbarLayout get() = findViewById<CollapsingToolbarLayout>(R.id.ctlToobarLayout)!!
val Activity.ivHeaderPhoto: ImageView get() = findViewById<ImageView>(R.id.ivHeaderPhoto)!!
val Activity.vGradient: View get() = findViewById<View>(R.id.vGradient)!!
val Activity.llTitleContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.llTitleContainer)!!
val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
val Activity.tvSubtitle: TextView get() = findViewById<TextView>(R.id.tvSubtitle)!!
val Activity.tvPermanentlyClosed: TextView get() = findViewById<TextView>(R.id.tvPermanentlyClosed)!!
val Activity.tbToolbar: Toolbar get() = findViewById<Toolbar>(R.id.tbToolbar)!!
val Activity.tlTabs: TabLayout get() = findViewById<TabLayout>(R.id.tlTabs)!!
val Activity.vpContent: ViewPager get() = findViewById<ViewPager>(R.id.vpContent)!!
val Activity.fabVenueAction: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.fabVenueAction)!!
val Activity.flFabBlurOverlay: FrameLayout get() = findViewById<FrameLayout>(R.id.flFabBlurOverlay)!!
val Activity.flExpandingFabs: FrameLayout get() = findViewById<FrameLayout>(R.id.flExpandingFabs)!!
val Activity.fabVenueActionMenu: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.fabVenueActionMenu)!!
val Activity.llFabContainerAction1: LinearLayout get() = findViewById<LinearLayout>(R.id.llFabContainerAction1)!!
val Activity.llFabContainerAction2: LinearLayout get() = findViewById<LinearLayout>(R.id.llFabContainerAction2)!!
val Activity.llFabContainerAction3: LinearLayout get() = findViewById<LinearLayout>(R.id.llFabContainerAction3)!!
val Activity.llFabContainerAction4: LinearLayout get() = findViewById<LinearLayout>(R.id.llFabContainerAction4)!!
val Activity.llFabContainerAction5: LinearLayout get() = findViewById<LinearLayout>(R.id.llFabContainerAction5)!!
val Activity.llFabContainerAction6: LinearLayout get() = findViewById<LinearLayout>(R.id.llFabContainerAction6)!!
val Activity.tvVenueLabel1: TextView get() = findViewById<TextView>(R.id.tvVenueLabel1)!!
val Activity.tvVenueLabel2: TextView get() = findViewById<TextView>(R.id.tvVenueLabel2)!!
val Activity.tvVenueLabel3: TextView get() = findViewById<TextView>(R.id.tvVenueLabel3)!!
val Activity.tvVenueLabel4: TextView get() = findViewById<TextView>(R.id.tvVenueLabel4)!!
val Activity.tvVenueLabel5: TextView get() = findViewById<TextView>(R.id.tvVenueLabel5)!!
val Activity.tvVenueLabel6: TextView get() = findViewById<TextView>(R.id.tvVenueLabel6)!!
val Activity.fabVenueAction1: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.fabVenueAction1)!!
val Activity.fabVenueAction2: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.fabVenueAction2)!!
val Activity.fabVenueAction3: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.fabVenueAction3)!!
val Activity.fabVenueAction4: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.fabVenueAction4)!!
val Activity.fabVenueAction5: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.fabVenueAction5)!!
val Activity.fabVenueAction6: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.fabVenueAction6)!!

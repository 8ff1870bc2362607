/*
 * Shows a venue photo header that pages through a few of its photos in a ViewPager and advances to
 * the next one on a timer. bindVenue stores the photos, sets the count label, rebuilds the pages,
 * restarts the timer and records the callback. The timer stops when the view detaches, when the
 * fragment pauses, when the user starts dragging or when a photo is tapped. The pager adapter
 * reads venuePhotos from this view on each call, so it always reflects the latest bind.
 */
package com.teltania.foursquared.widget

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixtaren.common.util.extension.inflateLayout
import com.ixtaren.common.widget.ForegroundImageView
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.Venue
import com.teltania.foursquared.R
import com.trello.rxlifecycle.FragmentEvent
import com.trello.rxlifecycle.RxLifecycle
import kotlinx.android.synthetic.main.venue_photo_header_carousel.view.*
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class VenuePhotoCarouselHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var callback: VenuePhotoHeader.Callback? = null
    /**
     * Holds the auto-slide timer; it is cancelled before each restart, on drag and on photo tap.
     */
    var sliderSubscription: Subscription? = null

    /**
     * At most pageLimit photos from the first group; null gives the pager zero pages.
     */
    var venuePhotos: List<Photo>? = null

    var onPageChange: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Only the dragging state cancels the timer, and nothing here restarts it until the
            // next bindVenue.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) sliderSubscription?.unsubscribe()
        }
    }

    init {
        inflateLayout(R.layout.venue_photo_header_carousel)
        pager.adapter = PhotoPagerAdapter(this)
        pager.addOnPageChangeListener(onPageChange)
        // Taps on the frame report a header click; photo pages set their own listeners that report
        // photo selection.
        setOnClickListener { callback?.onHeaderClicked(); }
    }

    fun bindVenue(venue: Venue, callback: VenuePhotoHeader.Callback, lifecycle: Observable<FragmentEvent>) {
        // With a first group of 10 photos, take keeps 3 pages while the count label below still
        // shows 10.
        venuePhotos = venue.photos?.groups?.firstOrNull()?.take(pageLimit)
        tvPhotoCount.text = venue.photos?.groups?.firstOrNull()?.count?.toString()
        // Because getItemPosition returns POSITION_NONE, this call rebuilds every page.
        pager.adapter.notifyDataSetChanged()
        startAutoSlide(pager, lifecycle)
        this.callback = callback
    }

    private fun startAutoSlide(pager: ViewPager, lifecycle: Observable<FragmentEvent>) {
        // Cancels the previous timer so repeated binds don't stack several timers.
        sliderSubscription?.unsubscribe()
        // interval ticks on a background scheduler, so observeOn moves the page change to the main
        // thread; the stream ends at view detach or fragment PAUSE, whichever comes first.
        sliderSubscription = Observable.interval(sliderIntervalMillis, TimeUnit.MILLISECONDS)
            .compose(RxLifecycle.bindView(this))
            .compose(RxLifecycle.bindUntilEvent(lifecycle, FragmentEvent.PAUSE))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Advance to the next photo, wrapping back to the first after the last one
                val current = pager.currentItem
                // With 3 photos the compared value is 3: from page 2 the next page is 0, from page
                // 0 it is 1; with no photos it is 0, which never matches, so next is current plus
                // one.
                val next = if (current + 1 == (venuePhotos ?: emptyList()).lastIndex + 1) 0 else current + 1
                pager.setCurrentItem(next, true)
            }
    }

    private fun notifyCallbackSelected(id: String) {
        // Stops sliding so the tapped photo stays on screen.
        sliderSubscription?.unsubscribe()
        callback?.onPhotoSelected(id)
    }

    companion object {
        /**
         * Caps the carousel at 3 pages, and the timer advances every 3000 ms.
         */
        val pageLimit = 3
        val sliderIntervalMillis = 3000L
    }

    private class PhotoPagerAdapter(val parent: VenuePhotoCarouselHeader) : PagerAdapter() {

        private val context = parent.context
        private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
            // Each page's key object is its view, as returned from instantiateItem.
            return view == `object`
        }

        override fun getCount(): Int {
            return parent.venuePhotos?.size ?: 0
        }

        override fun getItemPosition(`object`: Any?): Int {
            // Pages are rebuilt whenever the data set changes, so old photos are not kept.
            return PagerAdapter.POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup?, position: Int): Any {
            // Inflated unattached and then added to the container, as PagerAdapter expects
            // instantiateItem to add its page.
            val view = inflater.inflate(R.layout.fragment_layout_photo_iv, container, false)
                    as ForegroundImageView
            view.setImageForegroundResource(R.drawable.venue_item_photo_highlight)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            container?.addView(view)

            parent.venuePhotos?.get(position)?.apply {
                Glide.with(context).load(this).into(view)
                view.setOnClickListener {
                    // Tapping a page reports that photo's id through notifyCallbackSelected.
                    parent.notifyCallbackSelected(this.id)
                }
            }

            return view
        }

        override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
            val photoView = `object` as? ForegroundImageView
            // Clearing the listener drops the page's reference to its photo before the view is
            // removed.
            photoView?.setOnClickListener(null)
            container?.removeView(photoView)
        }
    }
}

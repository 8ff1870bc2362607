/*
 * Makes the selected tab's title bold by wrapping it in a typeface span. On unselect, the title is
 * reset to a plain string, which drops the span.
 */
package com.teltania.foursquared.fragments.newvenue

import android.support.design.widget.TabLayout
import android.text.SpannableStringBuilder
import android.text.Spanned

import com.ixtaren.common.text.FontManager

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan

class TabSelectionListener internal constructor() : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.let {
            // toString() removes the spans, so the title goes back to the normal typeface.
            it.setText(it.text.toString())
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            val typeface = FontManager.get().getBoldTypeface()

            val tabSS = SpannableStringBuilder(it.text)
            // The span covers the whole title, from 0 to its length.
            tabSS.setSpan(CalligraphyTypefaceSpan(typeface), 0, tabSS.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.setText(tabSS)
        }
    }
}

/*
 * Shows a venue attribute's line items in an editable list and returns the edited attribute to the
 * caller. The attribute arrives as an intent extra built by createIntent. It is read back lazily
 * and its line items seed the adapter. When the user taps done, the adapter's current line items
 * are written into that same attribute object. The attribute is then sent back through the result
 * intent under the same key.
 */
package com.ixtaren.common.app.editvenue.attributes.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.ixtaren.common.R
import com.ixtaren.common.app.editvenue.attributes.adapter.EditVenueAttributeLineItemsAdapter
import com.ixtaren.common.app.support.BaseFragment
import com.ixtaren.common.util.extension.argument
import com.ixtaren.common.util.extension.keyName
import com.ixtaren.common.util.extension.finishWithResult
import com.ixtaren.common.util.extension.intentFor
import com.ixtaren.common.widget.DividerItemDecoration
import com.ixtaren.lib.types.VenueAttribute
import kotlin.properties.Delegates

class EditVenueAttributeFragment : BaseFragment() {

    companion object {
        val ATTRIBUTE: String by Delegates.keyName()

        /**
         * Puts the attribute under the ATTRIBUTE key, which is the key the attribute property
         * reads from, so both sides must keep using this key.
         */
        fun createIntent(context: Context, attribute: VenueAttribute): Intent =
                context.intentFor<EditVenueAttributeFragment>().apply {
                    this.putExtra(ATTRIBUTE, attribute)
                }
    }

    val attribute: VenueAttribute by argument(ATTRIBUTE)
    /**
     * Created on first access, in onViewCreated or on done, and seeded once with the attribute's
     * line items.
     */
    private val adapter by lazy {
        EditVenueAttributeLineItemsAdapter(context).apply {
            lineItems = attribute.lineItems
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_edit_venue_attribute, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity.title = attribute.displayName

        (view as RecyclerView).apply {
            adapter = this@EditVenueAttributeFragment.adapter
            addItemDecoration(DividerItemDecoration(this@EditVenueAttributeFragment.context, R.drawable.divider_grey))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.fragment_edit_done, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.menu_done) {
            val activity = this.activity
            val intent = Intent()
            // apply changes the fragment's own attribute instance before putExtra receives it, so
            // the result carries the adapter's edited line items.
            intent.putExtra(ATTRIBUTE, attribute.apply { this.lineItems = adapter.lineItems })
            activity.finishWithResult(true, intent)
            return true
        }
        // Other items are not passed to super, so this fragment reports them as unhandled.
        return false
    }
}

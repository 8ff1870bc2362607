// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_password_reset.
package kotlinx.android.synthetic.main.fragment_password_reset

import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.ixtaren.common.R

/**
 * Unlike Kotlin's synthetics, reads are uncached and a missing view throws.
 */
val Fragment.toolbar: Toolbar get() = view!!.findViewById<Toolbar>(R.id.toolbar)!!
val Fragment.tvActionButton: TextView get() = view!!.findViewById<TextView>(R.id.tvActionButton)!!
val Fragment.tvResendButton: TextView get() = view!!.findViewById<TextView>(R.id.tvResendButton)!!
val Fragment.tvEmailConfirmation: TextView get() = view!!.findViewById<TextView>(R.id.tvEmailConfirmation)!!
val Fragment.tvFooter: TextView get() = view!!.findViewById<TextView>(R.id.tvFooter)!!

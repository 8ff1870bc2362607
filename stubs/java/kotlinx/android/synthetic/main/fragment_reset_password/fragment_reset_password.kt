// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_reset_password.
package kotlinx.android.synthetic.main.fragment_reset_password

import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.widget.EditText
import android.widget.TextView
import com.ixtaren.common.R

val Fragment.toolbar: Toolbar get() = view!!.findViewById<Toolbar>(R.id.toolbar)!!
val Fragment.tvEmail: TextView get() = view!!.findViewById<TextView>(R.id.tvEmail)!!
val Fragment.etPassword: EditText get() = view!!.findViewById<EditText>(R.id.etPassword)!!
val Fragment.etPasswordConfirm: EditText get() = view!!.findViewById<EditText>(R.id.etPasswordConfirm)!!

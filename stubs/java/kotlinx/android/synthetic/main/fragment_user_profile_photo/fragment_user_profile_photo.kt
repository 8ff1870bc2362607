// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_user_profile_photo.
package kotlinx.android.synthetic.main.fragment_user_profile_photo

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixtaren.common.R
import com.ixtaren.common.app.GestureImageView

/**
 * Unlike Kotlin's synthetics, Activity reads are not cached and a missing id throws rather than
 * giving null.
 */
val Activity.tbProfilePhoto: Toolbar get() = findViewById<Toolbar>(R.id.tbProfilePhoto)!!
val Activity.ivChangePhoto: ImageView get() = findViewById<ImageView>(R.id.ivChangePhoto)!!
val Activity.givPhoto: GestureImageView get() = findViewById<GestureImageView>(R.id.givPhoto)!!
val Activity.btnCancel: Button get() = findViewById<Button>(R.id.btnCancel)!!
val Activity.btnSave: Button get() = findViewById<Button>(R.id.btnSave)!!
val Activity.llConfirmContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.llConfirmContainer)!!

val View.tbProfilePhoto: Toolbar get() = findViewById<Toolbar>(R.id.tbProfilePhoto)!!
val View.ivChangePhoto: ImageView get() = findViewById<ImageView>(R.id.ivChangePhoto)!!
val View.givPhoto: GestureImageView get() = findViewById<GestureImageView>(R.id.givPhoto)!!
val View.btnCancel: Button get() = findViewById<Button>(R.id.btnCancel)!!
val View.btnSave: Button get() = findViewById<Button>(R.id.btnSave)!!
val View.llConfirmContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.llConfirmContainer)!!

/**
 * Fragment reads are uncached as well, and throw when the fragment has no view yet.
 */
val Fragment.tbProfilePhoto: Toolbar get() = view!!.findViewById<Toolbar>(R.id.tbProfilePhoto)!!
val Fragment.ivChangePhoto: ImageView get() = view!!.findViewById<ImageView>(R.id.ivChangePhoto)!!
val Fragment.givPhoto: GestureImageView get() = view!!.findViewById<GestureImageView>(R.id.givPhoto)!!
val Fragment.btnCancel: Button get() = view!!.findViewById<Button>(R.id.btnCancel)!!
val Fragment.btnSave: Button get() = view!!.findViewById<Button>(R.id.btnSave)!!
val Fragment.llConfirmContainer: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.llConfirmContainer)!!

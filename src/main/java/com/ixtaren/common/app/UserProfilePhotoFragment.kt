/*
 * Shows a user's profile photo full screen, and when that user is the current user, lets them pick
 * a new photo, preview it, and upload it. Two properties drive the screen. Setting user reloads
 * the remote photo, while setting photoPath either previews the local file with the confirm
 * controls or, once cleared, falls back to the user's photo. PhotoPicker hands back the chosen
 * path through PhotoPathSetter, and this fragment forwards activity and permission results to it.
 * A successful upload updates CurrentUserHolder and sets photoUploaded, which turns leaving the
 * screen into RESULT_OK.
 */
package com.ixtaren.common.app

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.ixtaren.api.UsersApi
import com.ixtaren.common.R
import com.ixtaren.common.app.support.BaseFragment
import com.ixtaren.common.user.CurrentUserHolder
import com.ixtaren.common.util.PhotoPicker
import com.ixtaren.common.util.Schedulers
import com.ixtaren.common.util.UserUtils
import com.ixtaren.common.util.extension.fragmentShellIntent
import com.ixtaren.common.util.extension.keyName
import com.ixtaren.common.util.extension.setVisible
import com.ixtaren.lib.types.User
import com.ixtaren.lib.types.UserResponse
import com.ixtaren.network.ApiResponse
import com.ixtaren.network.ApiClient
import com.ixtaren.core.util.FileUtils
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import kotlinx.android.synthetic.main.fragment_user_profile_photo.*
import rx.functions.Action0
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import java.io.File
import kotlin.properties.Delegates

class UserProfilePhotoFragment : BaseFragment() {

  // Receives the path of the photo chosen through the picker.
  private inner class PhotoPathSetter : Function1<String?, Unit> {
    fun applyPhotoPath(path: String?) {
      photoPath = path
    }

    /**
     * Goes through the photoPath setter, so a path from the picker immediately switches the view
     * to the local preview.
     */
    override fun invoke(path: String?) {
      applyPhotoPath(path)
    }
  }

  /**
   * The setter touches givPhoto and ivChangePhoto, so it may only be assigned once the view
   * exists, as it is in onViewCreated and after an upload.
   */
  var user: User? = null
    set(value) {
      field = value
      refreshPhotoView()
    }
  /**
   * Setting this also redraws, with the same view precondition as user; both null and empty mean
   * that no local photo is pending.
   */
  var photoPath: String? = null
    set(value) {
      field = value
      refreshPhotoFromPath()
    }
  /**
   * Kept in the saved instance state, so an upload made before a configuration change still yields
   * RESULT_OK on exit.
   */
  var photoUploaded: Boolean = false
  var progressDialog: ProgressDialog? = null

  private val photoPicker: PhotoPicker = PhotoPicker(PhotoPathSetter())
  private val gestureListener = object : GestureImageView.GestureCallback {
    // A swipe leaves the screen through onBackPressed, so the upload result is still reported.
    override fun onSwipe(currentScale: Float) {
      onBackPressed()
    }

    override fun onZoomChanged(view: ImageViewTouch?, currentScale: Float) {
    }
  }

  override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater?.inflate(R.layout.fragment_user_profile_photo, container, false)
  }

  override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    (activity as AppCompatActivity).setSupportActionBar(tbProfilePhoto)

    val supportActionBar = (activity as AppCompatActivity).getSupportActionBar()
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    activity.setTitle(R.string.user_details_activity_set_photo_confirm_title)

    ivChangePhoto.setOnClickListener {
      launchPicker()
    }

    givPhoto.setListener(gestureListener)

    btnCancel.setOnClickListener {
      // Cancel deletes the picked file. Clearing the path then restores the user's photo and hides
      // the confirm controls.
      FileUtils.deleteFile(photoPath)
      photoPath = null
    }

    btnSave.setOnClickListener {
      uploadPhoto()
    }

    // user is set first so the remote photo loads. A restored photoPath below can then replace it
    // with the pending preview.
    if (arguments != null) {
      user = arguments?.getParcelable(INTENT_EXTRA_USER)
    }

    if (savedInstanceState != null) {
        // When the saved path is null, the setter redraws the user's photo a second time and hides
        // the confirm controls.
        photoPath = savedInstanceState.getString(SAVED_INSTANCE_PHOTO_RESULT_PATH)
        photoUploaded = savedInstanceState.getBoolean(SAVED_INSTANCE_NEW_PHOTO_UPLOADED)
    }
  }

  override fun showsActionBar(): Boolean {
    return false
  }

  override fun onBackPressed() {
    // Without an upload, finish leaves the activity's default result, which is RESULT_CANCELED.
    if (photoUploaded) {
      activity.setResult(Activity.RESULT_OK)
    }

    activity.finish()
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    super.onSaveInstanceState(outState)

    outState?.putString(SAVED_INSTANCE_PHOTO_RESULT_PATH, photoPath)
    outState?.putBoolean(SAVED_INSTANCE_NEW_PHOTO_UPLOADED, photoUploaded)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The picker may answer by invoking PhotoPathSetter, which swaps in the preview.
    photoPicker.onActivityResult(this, requestCode, resultCode, data)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    photoPicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
  }

  private fun launchPicker() {
    photoPicker.pickPhoto(this)
  }

  private fun uploadPhoto() {
    // Uploads whatever file photoPath currently names.
    val request = UsersApi.UpdateUserPhotoRequest(File(photoPath))

    // The request runs on the io scheduler, bindToLifecycle ties the subscription to this
    // fragment, and the callbacks arrive on the main thread, where the views can be touched.
    ApiClient.get().toObservable<UserResponse>(request)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .compose(Schedulers.transformer())
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(Action0 {

          // The dialog is built in doOnSubscribe, so it appears only once the request has actually
          // been subscribed.
          val dialog = ProgressDialog(context)
          dialog.setMessage(getString(R.string.photo_upload_progress_message))
          dialog.setCanceledOnTouchOutside(false)
          dialog.setCancelable(true)
          progressDialog = dialog

          progressDialog?.show()
        })
        .doOnTerminate(Action0 {
          // doOnTerminate runs after both success and error, so the dialog closes either way.
          progressDialog?.dismiss()
          progressDialog = null
        })
        .subscribe(Action1<ApiResponse<UserResponse>> { response ->
          val userResponse = response.result

          // photoUploaded is set first. Assigning user then reloads the new remote photo, and
          // clearing photoPath hides the confirm controls.
          photoUploaded = true

          CurrentUserHolder.get().setUser(userResponse.user)
          user = userResponse.user
          photoPath = null
        }, Action1<Throwable> {
          // On failure the preview stays so the upload can be tried again.
        })
  }

  private fun refreshPhotoView() {
    Glide.with(this).load(user?.photo).dontAnimate().into(givPhoto)
    // The change-photo control appears only when UserUtils reports that the shown user is the
    // current user.
    ivChangePhoto.setVisible(UserUtils.isCurrentUser(user))
  }

  private fun refreshPhotoFromPath() {

    // isNullOrEmpty treats an empty path the same as null, which falls back to the user's photo.
    if (!photoPath.isNullOrEmpty()) {
      // Clears the old image, so the previous photo is not shown while Glide loads the file.
      givPhoto.setImageDrawable(null)

      // A SimpleTarget is used so the drawable reaches the four-argument setImageDrawable with an
      // identity Matrix, instead of Glide's plain into(view).
      Glide.with(this)
        .load(File(photoPath))
        .into(object : SimpleTarget<GlideDrawable>() {
            override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable>?) {
            givPhoto.setImageDrawable(resource, Matrix(), 1.0f, 15.0f)
          }
        })

      llConfirmContainer.setVisible(true)
    } else {
      refreshPhotoView()

      llConfirmContainer.setVisible(false)
    }
  }

  companion object {
    private val TAG = UserProfilePhotoFragment::class.java.simpleName
    private val INTENT_EXTRA_USER by Delegates.keyName()
    private val SAVED_INSTANCE_PHOTO_RESULT_PATH by Delegates.keyName()
    private val SAVED_INSTANCE_NEW_PHOTO_UPLOADED by Delegates.keyName()

    @JvmStatic
    fun createIntent(context: Context, user: User): Intent {
      return context.fragmentShellIntent(UserProfilePhotoFragment::class, R.style.Theme_Foursquare_ProfilePhoto, true).apply {
        // onViewCreated reads the user back from the fragment's arguments under this same key.
        putExtra(INTENT_EXTRA_USER, user)
      }
    }
  }
}

/*
 * Hosts a single fragment whose class name arrives in the launching intent, building it by
 * reflection through a public no-argument constructor in createFragment. Other intent extras set
 * the theme, the title bar and the soft input mode before the base onCreate runs. When the
 * back-key extra is present, the back key and the home button both go to the current fragment's
 * onBackPressed. When the menu extra is present, menu selections are forwarded to the fragment.
 * GlobalTouchHandler sees each touch event first, and permission results are passed on to the
 * current fragment.
 */
package com.ixtaren.common.app

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.Window
import com.ixtaren.common.app.support.BaseFragmentActivity
import com.ixtaren.common.global.GlobalTouchHandler
import com.ixtaren.util.FsLogger

class NewFragmentShellActivity : BaseFragmentActivity() {

  private fun applyIntentExtras() {
    if (intent.hasExtra(THEME_ID_EXTRA)) {
      setTheme(intent.getIntExtra(THEME_ID_EXTRA, 0))
    }
    if (intent.getBooleanExtra(NO_TITLE_EXTRA, false)) {
      requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
    if (intent.hasExtra(WINDOW_SOFT_INPUT_EXTRA)) {
      window.setSoftInputMode(intent.getIntExtra(WINDOW_SOFT_INPUT_EXTRA, 6))
    }
  }

  @SuppressLint("NewApi")
  override fun onCreate(savedInstanceState: Bundle?) {
    // Runs before super.onCreate because setTheme and requestWindowFeature must come before any
    // content is added to the window; requestWindowFeature throws AndroidRuntimeException once
    // content exists.
    applyIntentExtras()
    super.onCreate(savedInstanceState)
  }

  override fun createFragment(): Fragment? {
    // If FRAGMENT_EXTRA is absent this is null, and Class.forName(null) throws inside the try, so
    // the method returns null.
    val className = intent.getStringExtra(FRAGMENT_EXTRA)
    FsLogger.debug(TAG, "Creating FragmentShellActivity for " + className)
    var fragment: Fragment? = null
    try {
      // Any failure is logged and yields null: a missing class, no public no-argument constructor,
      // or a class that is not a Fragment, which fails the cast with ClassCastException.
      fragment = Class
        .forName(className)
        .getConstructor()
        .newInstance() as Fragment
    } catch (e: Exception) {
      FsLogger.error(TAG, "Trouble loading fragment in " + TAG, e)
    }

    return fragment
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val fragment = currentFragment
    // Only the two support base fragment types receive menu selections, and their return value
    // becomes this method's result.
    return if (intent.hasExtra(MENU_ITEM_SELECTED_EXTRA) && (fragment is com.ixtaren.common.app.support.BaseFragment || fragment is com.ixtaren.common.app.support.BaseListFragment)) {
      fragment.onOptionsItemSelected(item)
    } else if (item.itemId == android.R.id.home && intent.hasExtra(KEYCODE_BACK_EXTRA)) {
      if (fragment is com.ixtaren.common.app.support.BaseFragment) {
        fragment.onBackPressed()
      } else if (fragment is com.ixtaren.common.app.support.BaseListFragment) {
        fragment.onBackPressed()
      } else if (fragment is com.ixtaren.common.app.support.AbsMapFragment) {
        fragment.onBackPressed()
      } else if (fragment is com.ixtaren.architecture.BaseFragment) {
        fragment.onBackPressed()
      }
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    return if (keyCode == KeyEvent.KEYCODE_BACK && intent.hasExtra(KEYCODE_BACK_EXTRA)) {
      val fragment = currentFragment
      if (fragment is com.ixtaren.common.app.support.BaseFragment) {
        fragment.onBackPressed()
      } else if (fragment is com.ixtaren.common.app.support.BaseListFragment) {
        fragment.onBackPressed()
      } else if (fragment is com.ixtaren.common.app.support.AbsMapFragment) {
        fragment.onBackPressed()
      } else if (fragment is com.ixtaren.architecture.BaseFragment) {
        fragment.onBackPressed()
      }
      // The fragment's onBackPressed has already run; this result only decides whether the key
      // counts as consumed. For example, with the extra set to false the fragment still handles
      // back, but onKeyDown returns false.
      intent.getBooleanExtra(KEYCODE_BACK_EXTRA, true)
    } else {
      super.onKeyDown(keyCode, event)
    }
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    // When the global handler returns true, the event is consumed and never reaches this
    // activity's views.
    return GlobalTouchHandler.handleTouchEvent(ev) || super.dispatchTouchEvent(ev)
  }

  override fun onRequestPermissionsResult(requestCode: Int,
                                          permissions: Array<String?>,
                                          grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    val frag = currentFragment
    // With no current fragment, the result goes only to the activity.
    frag?.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  companion object {
    private val TAG = NewFragmentShellActivity::class.java.name
    @JvmField
    val KEYCODE_BACK_EXTRA = "$TAG.EXTRA_KEYCODE_BACK"
    @JvmField
    val MENU_ITEM_SELECTED_EXTRA = "$TAG.EXTRA_MENU_ITEM_SELECTED"
    /**
     * Extra keys carry the class name as a prefix so they cannot collide with other extras in the
     * same intent.
     */
    val FRAGMENT_EXTRA = TAG + ".EXTRA_FRAGMENT"
    private val THEME_ID_EXTRA = TAG + ".EXTRA_THEME_ID"
    private val NO_TITLE_EXTRA = TAG + ".EXTRA_NO_TITLE"
    private val WINDOW_SOFT_INPUT_EXTRA = TAG + ".EXTRA_WINDOW_SOFT_IM"

    private val INTENT_REQUIRED_MESSAGE = "An intent must be created first"
  }
}

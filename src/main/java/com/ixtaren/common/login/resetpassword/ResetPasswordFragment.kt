/*
 * Lets a user choose a new password and, on success, starts a session with the result. The host
 * activity's intent supplies a token and uid, which go to the view model in onActivityCreated.
 * Four LiveData streams from the view model drive the screen: a password mismatch, loading,
 * failure and the final result. The toolbar's save action calls submitNewPassword, which collects
 * client credentials, both password fields and build flags and passes them to the view model. The
 * view model is only assigned in onActivityCreated, so a save before that would hit an
 * uninitialised lateinit property.
 */
package com.ixtaren.common.login.resetpassword

import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.view.menu.ActionMenuItemView
import android.support.v7.widget.ActionMenuView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixtaren.common.app.support.BaseActivity
import com.ixtaren.common.R
import com.ixtaren.common.app.support.FoursquareApplication
import com.ixtaren.common.architecture.CommonBaseFragment
import androidx.lifecycle.Observer
import com.ixtaren.common.events.AuthEvents
import com.ixtaren.common.events.EventBus
import android.content.pm.ApplicationInfo
import com.teltania.foursquared.util.BuildUtil
import com.ixtaren.util.ClientCredentials
import kotlinx.android.synthetic.main.fragment_reset_password.*

abstract class ResetPasswordFragment : CommonBaseFragment() {
    companion object

    private lateinit var resetPasswordViewModel : ResetPasswordViewModel

    // Non-null only while a saving dialog is on screen, so updateProgressDialog never stacks two
    // dialogs and always dismisses the one it showed.
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the save action does not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // 248 is the item id of the save action
        menu.add(Menu.NONE, 248, Menu.FIRST + 100, R.string.save).setShowAsAction(
            MenuItem.SHOW_AS_ACTION_ALWAYS
        )

        // Assumes the toolbar holds the title TextView at index 0 and the ActionMenuView at index
        // 1; the type checks skip the recolouring if the layout differs.
        val titleView = toolbar.getChildAt(0)
        if (titleView is TextView) {
            titleView.post { titleView.setTextColor(Color.WHITE) }
        }

        val barView = toolbar.getChildAt(1)
        if (barView is ActionMenuView) {
            barView.post {
                (barView.getChildAt(0) as? ActionMenuItemView)?.apply {
                    setTextColor(Color.WHITE)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A null item does not match 248, so it falls through to the superclass.
        return if (item?.itemId == 248) {
            submitNewPassword()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_reset_password, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        with(activity as BaseActivity) {
            setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)
            title = getString(R.string.reset_password_title)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        resetPasswordViewModel = getViewModel(ResetPasswordViewModel::class.java, null)

        EventBus.post(AuthEvents.ResetPasswordViewed())

        val intent = activity.intent
        intent?.apply {
            // A missing extra yields null, and that null is passed on to setCredentials.
            val token = getStringExtra("ResetPasswordFragment.Token")
            val uid = getStringExtra("ResetPasswordFragment.UID")
            resetPasswordViewModel.setCredentials(token, uid)
        }

        // Observers are tied to this fragment's lifecycle, so they stop delivering once it is
        // destroyed.
        resetPasswordViewModel.mismatchEvent.observe(this, Observer { showPasswordErrorSnackbar() })

        resetPasswordViewModel.loading.observe(this, Observer { updateProgressDialog(it) })

        resetPasswordViewModel.failureEvent.observe(this, Observer {
            Snackbar.make(tvEmail, R.string.fw_error_generic, Snackbar.LENGTH_SHORT).show()
        })

        resetPasswordViewModel.resultLiveData.observe(this, Observer { handleEvent(it) })
    }

    private fun showPasswordErrorSnackbar() {
        Snackbar.make(
            tvEmail,
            R.string.confirm_password_error,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    private fun updateProgressDialog(show: Boolean) {
        // Two loading=true values in a row show one dialog, and loading=false with no dialog does
        // nothing.
        if (show && progressDialog == null) {
            progressDialog = ProgressDialog.show(
                context,
                getString(R.string.saving),
                null
            )
        } else if (!show && progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    private fun submitNewPassword() {
        // Tests the debuggable bit in the application flags rather than a build constant.
        val isDebug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val isInternal = BuildUtil.isBetaBuild()
        val clientId = ClientCredentials.getClientId(context)
        val clientSecret = ClientCredentials.getClientSecret(context)
        val password = etPassword.text.toString()
        val passwordConfirmation = etPasswordConfirm.text.toString()
        // Both password strings are passed raw; the fragment does not compare them itself, and a
        // mismatch comes back only through mismatchEvent.
        resetPasswordViewModel.resetPassword(clientId, clientSecret, password, passwordConfirmation, isDebug, isInternal)
    }

    // Open so subclasses can react differently; if the application is not a FoursquareApplication,
    // no session is set.
    open fun handleEvent(event: ResetPasswordViewModel.ResetPasswordResult) {
        (activity.application as? FoursquareApplication)?.apply {
            setSession(event.token, event.user, event.settings, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Holds the shared screen logic for password reset; subclasses supply how the user and the send
 * button state are shown. onActivityCreated passes the user from the host intent to the view model
 * and posts a phone or email event. It then observes the view model, and each user emission goes
 * to bindUser. bindUser wires the send and resend buttons to the view model with the client
 * credentials and fills the confirmation, resend and footer texts. A logout item added to the
 * toolbar ends the session and closes the activity.
 */
package com.ixtaren.common.login.passwordreset

import android.os.Bundle
import android.support.v7.widget.ActionMenuView
import android.text.Html
import android.text.method.LinkMovementMethod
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
import com.ixtaren.common.architecture.observe
import com.ixtaren.common.events.AuthEvents
import com.ixtaren.common.events.EventBus
import com.ixtaren.common.util.extension.hasText
import com.ixtaren.lib.types.User
import com.ixtaren.util.ClientCredentials
import android.telephony.PhoneNumberUtils
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_password_reset.*

abstract class PasswordResetFragment : CommonBaseFragment() {

    // Subclasses may override this to use a different view as the send trigger; bindUser attaches
    // the reset request to whichever view this returns.
    open val actionButton: View by lazy { tvActionButton }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // Ordered at 101 and always shown as an action, so it appears as a visible toolbar button.
        val item = menu.add(Menu.NONE, MENU_LOG_OUT, 101, R.string.preferences_logout_title)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // Assumes the toolbar's first child is its ActionMenuView; otherwise no styling happens.
        // The styling is posted because the item's view may not exist yet while the menu is being
        // built.
        val actionMenuView = toolbar.getChildAt(0) as? ActionMenuView
        actionMenuView?.let { it.post(ActionMenuStyleRunnable(it)) }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == MENU_LOG_OUT) {
            logout()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_password_reset, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val b = activity as BaseActivity
        // Throws if the host activity is not a BaseActivity.
        b.setSupportActionBar(b.toolbar)
        b.title = ""
    }

    private lateinit var passwordResetViewModel: PasswordResetViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        passwordResetViewModel = getViewModel(PasswordResetViewModel::class.java, null)

        //Display the appropriate user
        activity.intent?.let {
            val user = it.getParcelableExtra<User>(EXTRA_USER)

            passwordResetViewModel.setUser(user)

            // A null user or one without phone text counts as an email reset.
            val passwordResetEvent = if (user?.contact?.phone?.hasText() == true) AuthEvents.PasswordResetPhone() else AuthEvents.PasswordResetEmail()
            EventBus.post(passwordResetEvent)
        }

        observe(passwordResetViewModel.userLiveData, this, this::bindUser)
        observe(passwordResetViewModel.sendButtonState, this, this::onSendButtonStateChanged)
    }

    abstract fun onSendButtonStateChanged(sendButtonState: PasswordResetViewModel.SendButtonState)

    private fun bindUser(user: User) {
        showUser(user)

        // Read once per bind and captured by both click listeners below.
        val clientId = ClientCredentials.getClientId(context)
        val clientSecret = ClientCredentials.getClientSecret(context)

        // setOnClickListener replaces the previous listener, so repeated user emissions do not
        // stack requests.
        actionButton.setOnClickListener {
            passwordResetViewModel.requestPasswordReset(clientId, clientSecret)
        }

        val resendButton = tvResendButton
        resendButton.setOnClickListener {
            passwordResetViewModel.requestPasswordResetSilently(clientId, clientSecret)
        }

        // Set contact information
        val textView: TextView = tvEmailConfirmation
        // Email wins when both exist. Both cases fill the same string resource, and the text is
        // empty when neither has text.
        val formattedContactInfo = when {
            user.contact?.email.hasText() -> getString(R.string.password_reset_email_confirmation, user.contact?.email)
            // The phone is formatted for the default locale's country; orEmpty only satisfies the
            // non-null parameter, since this branch already requires phone text.
            user.contact?.phone.hasText() -> getString(R.string.password_reset_email_confirmation, PhoneNumberUtils.formatNumber(user.contact?.phone.orEmpty(), Locale.getDefault().country))
            else -> ""
        }
        textView.text = formattedContactInfo

        // Set remaining text views
        resendButton.text = Html.fromHtml(getString(R.string.password_reset_resend))

        // Without a LinkMovementMethod, links in the footer text would not respond to taps.
        tvFooter.movementMethod = LinkMovementMethod.getInstance()
    }

    abstract fun showUser(user: User)

    // Posts the logout event before the application clears its session, then closes the host
    // activity.
    private fun logout() {
        EventBus.post(AuthEvents.Logout())
        (activity.application as FoursquareApplication).onLogout()
        activity.finish()
    }

    companion object {
        const val EXTRA_USER = "PasswordResetFragment.User"

        /**
         * Item id matched in onOptionsItemSelected to trigger logout.
         */
        const val MENU_LOG_OUT = 303
    }
}

/*
 * Hosts one CommonComposeFragment whose class name travels in the "extra_fragment_class_name"
 * intent extra set by createIntent. On a fresh start or a new intent, the fragment is built by
 * reflection, gets a copy of all intent extras as its arguments and is placed in fcvComposeShell.
 * After recreation, the instance is instead fetched from the saved state, where
 * onSaveInstanceState stored it.
 */
package com.ixtaren.common.app.support

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixtaren.common.R
import com.ixtaren.core.Logger;

class ComposeShellActivity : BaseActivity()
{
    /**
     * Assigned in onCreate or onNewIntent; onSaveInstanceState reads it.
     */
    private lateinit var fragment : CommonComposeFragment

    private fun createFragment(): CommonComposeFragment
    {
        // A missing extra throws IllegalStateException.
        val fragmentNameKey = this.intent.getStringExtra("extra_fragment_class_name") ?: throw IllegalStateException("ComposeShellActivity must have a valid CommonComposeFragment class name")
        Logger.debug("ComposeShellActivity", "Creating ComposeShellActivity for $fragmentNameKey")
        // The class must be loadable by this name, have a public no-argument constructor and
        // extend CommonComposeFragment; otherwise forName, getConstructor or the cast throws.
        val fragmentClass = Class.forName(fragmentNameKey)
        val fragmentConstructor = fragmentClass.getConstructor()
        val fragment = fragmentConstructor.newInstance() as CommonComposeFragment
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compose_fragment_shell)
        if (savedInstanceState == null)
        {
            fragment = createFragment()
            // The copy holds the class-name extra as well as the caller's bundle.
            fragment.arguments = Bundle(this.intent.extras) // This will be set as the arguments of the fragment
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fcvComposeShell, fragment, "ComposeShellActivity")
            transaction.commit()
        } else
        {
            // Depends on the key written in onSaveInstanceState.
            fragment = supportFragmentManager.getFragment(savedInstanceState, "extra_restore_fragment") as CommonComposeFragment
        }
    }

    override fun onNewIntent(intent: Intent?)
    {
        super.onNewIntent(intent)
        // createFragment reads the class name from the activity's intent.
        setIntent(intent)
        fragment = createFragment()
        fragment.arguments = Bundle(intent?.extras) // This will be set as the arguments of the fragment
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fcvComposeShell, fragment, "ComposeShellActivity")
        // commitAllowingStateLoss lets the replacement go through even after the activity state
        // was saved, where commit would throw.
        transaction.commitAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)

        // Save the fragment so that we can reinstantiate it if the Activity is destroyed
        supportFragmentManager.putFragment(outState, "extra_restore_fragment", fragment)
    }

    companion object
    {
        fun <T : CommonComposeFragment> createIntent(context: Context, fragmentClass: Class<T>, bundle: Bundle = Bundle()): Intent
        {
            val intent = Intent(context, ComposeShellActivity::class.java)
            intent.putExtra("extra_fragment_class_name", fragmentClass.name)
            // putExtras runs after the class name is set, so a bundle key named
            // "extra_fragment_class_name" overwrites it.
            intent.putExtras(bundle)
            return intent
        }
    }
}

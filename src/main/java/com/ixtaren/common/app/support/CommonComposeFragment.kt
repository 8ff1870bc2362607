package com.ixtaren.common.app.support

import android.support.v4.app.Fragment

/**
 * Base of the screens ComposeShellActivity hosts. A subclass needs a public no-argument
 * constructor; it gets the shell's intent extras as its arguments.
 */
abstract class CommonComposeFragment : Fragment()

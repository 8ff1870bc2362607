package com.ixtaren.common.architecture

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The view model providers of a screen: its models are kept in the store of the activity or
 * fragment (which must be a ViewModelStoreOwner, as CommonBaseActivity and CommonBaseFragment are)
 * and made by the factory, the ViewModelFactory when none is given.
 */
object ViewModelProviders {

    @JvmStatic
    @JvmOverloads
    fun of(activity: FragmentActivity?, factory: ViewModelProvider.Factory? = null): ViewModelProvider =
        ViewModelProvider(activity as ViewModelStoreOwner, factory ?: ViewModelFactory.getInstance())

    @JvmStatic
    @JvmOverloads
    fun of(fragment: Fragment, factory: ViewModelProvider.Factory? = null): ViewModelProvider =
        ViewModelProvider(fragment as ViewModelStoreOwner, factory ?: ViewModelFactory.getInstance())
}

/*
 * Keeps a Parcelable view model alive across fragment recreation. onCreate takes the model back
 * from the saved-state bundle or builds a fresh one through createViewModel. onSaveInstanceState
 * writes it back under the same key. Both read that key through ViewModelKeys.keyOf, which
 * resolves the VIEWMODEL_KEY property through the shared keyName delegate, so saving and restoring
 * look in the same place.
 */
package com.ixtaren.common.app.support;

import android.os.Bundle;
import android.os.Parcelable;

import com.ixtaren.common.util.extension.DelegatesKt;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public abstract class BaseViewModelFragment<VM extends Parcelable> extends BaseFragment {

    public static final ViewModelKeys keys = new ViewModelKeys(null);
    private static final ReadOnlyProperty keyDelegate = DelegatesKt.keyName(Delegates.INSTANCE);
    private HashMap viewCache;
    protected VM viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VM parcelableCache;

        // Falls back to createViewModel both on first creation, when there is no bundle, and when
        // the bundle holds nothing under the key. So viewModel is set after every onCreate unless
        // createViewModel itself returns null.
        if ((savedInstanceState == null) || (parcelableCache = savedInstanceState.getParcelable(ViewModelKeys.keyOf(keys))) == null) {
            parcelableCache = createViewModel();
        }
        viewModel = parcelableCache;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putParcelable(ViewModelKeys.keyOf(keys), viewModel);
        }
    }

    /**
     * Called only when no saved model is found; subclasses return the initial model.
     */
    protected abstract VM createViewModel();

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class ViewModelKeys {
        /**
         * Property reference that readKey passes to the delegate's getValue as the property being
         * read.
         */
        static final KProperty[] delegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewModelKeys.class), "VIEWMODEL_KEY", "getVIEWMODEL_KEY()Ljava/lang/String;"))};

        private ViewModelKeys() {
        }

        public ViewModelKeys(DefaultConstructorMarker marker) {
            this();
        }

        private final String readKey() {
            return (String) BaseViewModelFragment.getKeyDelegate().getValue(this, delegates[0]);
        }

        public static final String keyOf(ViewModelKeys $this) {
            return $this.readKey();
        }
    }

    public static final ReadOnlyProperty getKeyDelegate() {
        return keyDelegate;
    }
}

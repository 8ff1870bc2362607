package com.ixtaren.architecture;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the dialog fragments of the architecture layer. When a layout is given, the dialog's
 * view is inflated from it; without one the fragment builds its view as any DialogFragment.
 */
public class BaseDialogFragment extends DialogFragment {

    private final Integer layoutRes;

    public BaseDialogFragment(Integer layoutRes) {
        this.layoutRes = layoutRes;
    }

    public BaseDialogFragment() {
        this(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutRes != null) {
            return inflater.inflate(layoutRes, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

/*
 * Shows a Facebook sign-in screen whose layout and behaviour come from a FacebookSignInHelper
 * built in onCreate. The helper supplies the layout id, the tap on the layout's
 * android.R.id.button1 view starts its sign-in, and activity results are forwarded to it. Every
 * lifecycle step checks for a null helper first, and onDestroyView releases it.
 */
package com.ixtaren.common.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.core.Logger;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.FacebookSignInHelper;

public class FacebookSignInFragment extends BaseFragment {

    private static final String TAG = FacebookSignInFragment.class.getSimpleName();
    private FacebookSignInHelper.SignInListener helperListener;
    private FacebookSignInHelper signInHelper;
    private TextView signInButton;

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (signInHelper != null) {
                signInHelper.signIn();
            }
        }
    };

    public boolean isTitleVisible() {
        return false;
    }

    @Override
    public void updateViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so getActivity() here is the hosting
        // activity. The listener is applied only when it is already set at this point.
        signInHelper = new FacebookSignInHelper(getActivity());
        if (helperListener != null) {
            signInHelper.setSignInListener(helperListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int resId = 0;
        if (signInHelper != null) {
            resId = signInHelper.getLayoutId();
        } else {
            Logger.verbose(TAG, "Layout id was not returned from FacebookSignInHelper");
        }

        // Without a helper no layout id exists, so no view is returned and the framework then
        // skips onViewCreated.
        View v = null;
        if (signInHelper != null) {
            v = inflater.inflate(resId, container, false);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The helper's layout must contain a TextView, or a subclass, with id
        // android.R.id.button1; otherwise the lookup or the cast fails.
        signInButton = (TextView) view.findViewById(android.R.id.button1);
        signInButton.setOnClickListener(buttonClickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    public boolean isTrackable() {
        return false;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // setupViews runs from onActivityCreated, after the view exists, so the helper can update
        // views that are already inflated.
        if (signInHelper != null) {
            signInHelper.updateViews();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (signInHelper != null) {
            signInHelper.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the sign-in flow started by signIn() come back through the fragment and
        // reach the helper only through this call.
        if (signInHelper != null) {
            signInHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Shows a sign-in button whose layout and behaviour come from a FacebookSignInHelper created in
 * onCreate. The fragment inflates the helper's layout, attaches a shared click listener to the
 * view with id android.R.id.button1, and passes UI refreshes, view destruction and activity
 * results on to the helper whenever one exists.
 */
package com.ixtaren.core.fragments.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.core.fragments.BaseFragment;
import com.ixtaren.core.Logger;

public class FacebookSignInFragment extends BaseFragment {
	
	private static final String TAG7 = FacebookSignInFragment.class.getSimpleName();

	FacebookSignInHelper helper2;
	
	private TextView button;
	
    private View.OnClickListener clickListener = new SignInClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is built here, before onCreateView asks it for the layout id.
		helper2 = new FacebookSignInHelper(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// Without a helper nothing is inflated and the fragment returns a null view.
		if (helper2 != null) {
			view = inflater.inflate(helper2.getLayoutId(), container, false);
		} else {
			Logger.error(TAG7, "Layout id was not returned from FacebookSignInHelper");
		}
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The helper's layout must contain a TextView with id android.R.id.button1, or the cast or
		// the listener call fails.
		button = (TextView) view.findViewById(android.R.id.button1);
		button.setOnClickListener(clickListener);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ensureUi2();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.core.fragments.BaseFragment#onRefresh()
	 */
	@Override
	public void onRefresh() { }
	
	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.core.fragments.BaseFragment#isAutoRefreshEnabled()
	 */
	@Override
	public boolean isAutoRefreshEnabled() {
		return false;
	}
	
    @Override
    public void ensureUi2() {
        // The base refresh runs first, and then the helper updates its own views.
        super.ensureUi2();
        if (helper2 != null) {
        	helper2.updateUi();
        }
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (helper2 != null) {
			helper2.onDestroyView();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Results go to the base class first and then to the helper.
	    if (helper2 != null) {
	    	helper2.onActivityResult(requestCode, resultCode, data);
	    }
	}
}

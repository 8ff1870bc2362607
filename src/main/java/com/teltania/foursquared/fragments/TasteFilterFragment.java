package com.teltania.foursquared.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Taste;

/**
 * The signed-in user's tastes as a screen of their own, optionally narrowed to the taste groups
 * whose type (key "type") or name (key "name") equals the filter value. Without the "my tastes"
 * flag the group of the user's recent picks is left out.
 */
public class TasteFilterFragment extends UserTasteFragment {

    public static final String EXTRA_KEY = TasteFilterFragment.class.getName() + ".EXTRA_KEY";
    public static final String EXTRA_VALUE = TasteFilterFragment.class.getName() + ".EXTRA_VALUE";
    public static final String EXTRA_FLAG = TasteFilterFragment.class.getName() + ".EXTRA_FLAG";

    private String filterKey;
    private String filterValue;
    private boolean showMyTastes = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            filterKey = extras.getString(EXTRA_KEY);
            filterValue = extras.getString(EXTRA_VALUE);
            showMyTastes = extras.getBoolean(EXTRA_FLAG, true);
        }
    }

    @Override
    protected View createGroupView(Group<Taste> group) {
        if (!matches(group)) {
            // The merged list needs a view for every group; one that is not shown takes no room.
            View hidden = new View(getActivity());
            hidden.setVisibility(View.GONE);
            return hidden;
        }
        return super.createGroupView(group);
    }

    private boolean matches(Group<Taste> group) {
        if (!showMyTastes && "recentTastes".equalsIgnoreCase(group.getType())) {
            return false;
        }
        if (TextUtils.isEmpty(filterKey) || TextUtils.isEmpty(filterValue)) {
            return true;
        }
        if ("type".equals(filterKey)) {
            return filterValue.equalsIgnoreCase(group.getType());
        }
        if ("name".equals(filterKey)) {
            return filterValue.equalsIgnoreCase(group.getName());
        }
        return true;
    }
}

/*
 * Builds a list's empty state from resource ids given through chained setters. show() then finds
 * or inflates the state view under the root, fills it in, and either gives it to the list as its
 * empty view or, when the root holds no list, makes it visible.
 */
package com.ixtaren.common.app.support;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltania.foursquared.R;

/**
 * Shows an icon, title and message in a screen's view where its list has nothing to show: the
 * state is added to the view once and set as the list's empty view.
 */
public class EmptyStateBuilder {

    private final Fragment fragment;
    private final View root;
    /**
     * Resource ids, 0 until set.
     */
    private int title;
    private int message;
    private int icon;
    private int miniCard;

    public EmptyStateBuilder(Fragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    public EmptyStateBuilder setTitle(int title) {
        this.title = title;
        return this;
    }

    public EmptyStateBuilder setMessage(int message) {
        this.message = message;
        return this;
    }

    public EmptyStateBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public EmptyStateBuilder setMiniCard(int miniCard) {
        this.miniCard = miniCard;
        return this;
    }

    public View show() {
        // Returns null when the root cannot hold children or the fragment has no activity.
        if (!(root instanceof ViewGroup) || fragment.getActivity() == null) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        // A title view already under the root means the state was added earlier, so its parent is
        // reused. Otherwise the layout is inflated unattached, so repeated show() calls never add
        // a second copy.
        View state = group.findViewById(R.id.empty_state_title) != null
                ? (View) group.findViewById(R.id.empty_state_title).getParent()
                : LayoutInflater.from(fragment.getActivity()).inflate(R.layout.pc3_empty_state, group, false);
        if (state.getParent() == null) {
            group.addView(state);
        }
        ((ImageView) state.findViewById(R.id.empty_state_icon)).setImageResource(icon);
        ImageView card = (ImageView) state.findViewById(R.id.empty_state_mini_card);
        card.setImageResource(miniCard);
        // A mini-card id of 0 hides the card.
        card.setVisibility(miniCard != 0 ? View.VISIBLE : View.GONE);
        ((TextView) state.findViewById(R.id.empty_state_title)).setText(title);
        ((TextView) state.findViewById(R.id.empty_state_message)).setText(message);
        // With a list, AbsListView shows the state only while its adapter is empty.
        AbsListView list = (AbsListView) group.findViewById(android.R.id.list);
        if (list != null) {
            list.setEmptyView(state);
        } else {
            state.setVisibility(View.VISIBLE);
        }
        return state;
    }
}

package com.ixtaren.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Users in sections: the whole list by the first letter of the name, each section under a header
 * row with its letter, or the matches of a filter as one section without header. An empty list is
 * one empty section. The listener hears of every change of the data.
 */
public class UserListAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_USER = 1;

    private final Context context;
    private final OnDataChangedListener listener;
    private final List<List<User>> sections = new ArrayList<>();
    private final List<String> sectionTitles = new ArrayList<>();
    /** The rows: a String for a header, a User for a user. */
    private final List<Object> rows = new ArrayList<>();

    public UserListAdapter(Context context, OnDataChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Shows all the users, sorted by name, in sections by first letter.
     */
    public void showUsers(List<User> users) {
        sections.clear();
        sectionTitles.clear();
        List<User> sorted = users != null ? new ArrayList<>(users) : new ArrayList<User>();
        Collections.sort(sorted, new Comparator<User>() {
            @Override
            public int compare(User left, User right) {
                return UserUtils.getFullName(left).compareToIgnoreCase(UserUtils.getFullName(right));
            }
        });
        String letter = null;
        for (User user : sorted) {
            String name = UserUtils.getFullName(user);
            String first = TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase(Locale.getDefault());
            if (!first.equals(letter)) {
                letter = first;
                sections.add(new ArrayList<User>());
                sectionTitles.add(first);
            }
            sections.get(sections.size() - 1).add(user);
        }
        if (sections.isEmpty()) {
            sections.add(new ArrayList<User>());
            sectionTitles.add(null);
        }
        rebuildRows();
    }

    /**
     * Shows the matches of the query as one section.
     */
    public void showFiltered(List<User> matches, String query) {
        sections.clear();
        sectionTitles.clear();
        sections.add(matches != null ? new ArrayList<>(matches) : new ArrayList<User>());
        sectionTitles.add(null);
        rebuildRows();
    }

    /**
     * The sections shown, each a list of users.
     */
    public List<List<User>> getSections() {
        return sections;
    }

    private void rebuildRows() {
        rows.clear();
        for (int i = 0; i < sections.size(); i++) {
            if (sectionTitles.get(i) != null) {
                rows.add(sectionTitles.get(i));
            }
            rows.addAll(sections.get(i));
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof User ? TYPE_USER : TYPE_HEADER;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_USER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof User) {
            return getUserView((User) row, convertView, parent);
        }
        TextView header = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.people_section_header, parent, false);
        header.setText((String) row);
        return header;
    }

    /**
     * The row of a user: photo and name, with the user under R.id.contact_row_user.
     */
    protected View getUserView(User user, View convertView, ViewGroup parent) {
        View view = convertView != null && convertView.findViewById(R.id.people_row_name) != null
                ? convertView : LayoutInflater.from(context).inflate(R.layout.people_user_row, parent, false);
        ((TextView) view.findViewById(R.id.people_row_name)).setText(UserUtils.getFullName(user));
        view.findViewById(R.id.people_row_subtitle).setVisibility(View.GONE);
        view.findViewById(R.id.people_row_button).setVisibility(View.GONE);
        ImageView photo = (ImageView) view.findViewById(R.id.people_row_photo);
        if (user.getPhoto() != null) {
            Glide.with(context).load(user.getPhoto()).into(photo);
        } else {
            photo.setImageDrawable(null);
        }
        view.setTag(R.id.contact_row_user, user);
        return view;
    }
}

/*
 * Tracks which users of the list are picked and mirrors each pick into a UserTokenWatcher as a
 * token. A row tap runs toggle, which updates the map, adds or removes the token through the
 * watcher and redraws the rows. getSelectedUsers counts a pick only while the watcher still holds
 * a token with that user's id.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.widget.OnDataChangedListener;
import com.ixtaren.common.widget.UserListAdapter;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.User;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The followed users to share with: a tap on a row picks the user (a token in the box above the
 * list) or drops a picked one.
 */
public class UserPickerAdapter extends UserListAdapter {

    /**
     * Keyed by user id in pick order, so a user is held at most once. Users with a null id share
     * one entry.
     */
    private final Map<String, User> selected = new LinkedHashMap<>();
    /**
     * May stay null; then picks are kept only in selected and no tokens are drawn.
     */
    private UserTokenWatcher textWatcher;

    public UserPickerAdapter(Context context, OnDataChangedListener listener) {
        super(context, listener);
    }

    public void setTextWatcher(UserTokenWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * Picks the shown user with that full name.
     */
    public void selectByName(String name) {
        for (java.util.List<User> section : getSections()) {
            for (User user : section) {
                if (UserUtils.getFullName(user).equals(name)) {
                    selected.put(user.getId(), user);
                }
            }
        }
    }

    /**
     * The users picked and still in the box.
     */
    public Group<User> getSelectedUsers() {
        Group<User> users = new Group<>();
        for (User user : selected.values()) {
            // Example: pick A, then B, then delete B's token with the keyboard. The watcher drops
            // B, but B stays in selected, so only A is returned. With no watcher, every pick is
            // returned.
            if (textWatcher == null || containsId(textWatcher.getUsers(), user)) {
                users.add(user);
            }
        }
        return users;
    }

    private static boolean containsId(java.util.List<User> users, User user) {
        for (User u : users) {
            // Matches by id; list entries with a null id never match.
            if (u.getId() != null && u.getId().equals(user.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected View getUserView(final User user, View convertView, ViewGroup parent) {
        View view = super.getUserView(user, convertView, parent);
        // Set on every bind, true or false, because a recycled row may carry the state of the user
        // it showed before.
        view.setActivated(selected.containsKey(user.getId()));
        // The listener is replaced on each bind, so a reused row toggles the user it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(user);
            }
        });
        return view;
    }

    /**
     * A user whose token was deleted from the keyboard is still in selected. The next tap
     * therefore removes it here, and removeUser finds no token to take out.
     */
    void toggle(User user) {
        if (selected.containsKey(user.getId())) {
            selected.remove(user.getId());
            if (textWatcher != null) {
                textWatcher.removeUser(user);
            }
        } else {
            selected.put(user.getId(), user);
            if (textWatcher != null) {
                textWatcher.addUser(user, createToken(UserUtils.getFullName(user)));
            }
        }
        // Redraws the rows so getUserView sets the activated state again.
        notifyDataSetChanged();
    }

    /**
     * The token of a picked user: the name drawn as a small label.
     */
    private Drawable createToken(String name) {
        TextView label = new TextView(getContext());
        label.setText(name);
        // Padding is in pixels, so the token's size does not scale with screen density.
        label.setPadding(12, 4, 12, 4);
        label.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // createBitmap rejects a zero width or height, so an empty name still yields a one-pixel
        // bitmap.
        int width = Math.max(1, label.getMeasuredWidth());
        int height = Math.max(1, label.getMeasuredHeight());
        // Laying out at the measured size gives the label bounds; without them draw would paint
        // nothing.
        label.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        label.draw(new Canvas(bitmap));
        return new BitmapDrawable(getContext().getResources(), bitmap);
    }
}

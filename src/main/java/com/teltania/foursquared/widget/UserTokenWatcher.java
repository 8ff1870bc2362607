package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches a box that holds picked users as tokens (an image span over each name) followed by the
 * text being typed: the typed text filters the list, and a token deleted by the keyboard drops its
 * user.
 */
public class UserTokenWatcher implements TextWatcher {

    private final Context context;
    private final EditText editText;
    private final Filter filter;
    private final ListView listView;
    private final Map<ImageSpan, User> tokens = new LinkedHashMap<>();

    public UserTokenWatcher(Context context, EditText editText, Filter filter, ListView listView) {
        this.context = context;
        this.editText = editText;
        this.filter = filter;
        this.listView = listView;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Filters the list by the text typed after the last token.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.subSequence(tokensEnd(s), s.length()).toString().trim();
        if (filter != null) {
            filter.filter(query);
        }
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (ImageSpan span : new ArrayList<>(tokens.keySet())) {
            if (s.getSpanStart(span) < 0) {
                onSpanRemoved(s, span);
            }
        }
    }

    /**
     * A token's text was deleted: its user is no longer picked.
     */
    protected void onSpanRemoved(Editable s, ImageSpan lastSpan) {
        tokens.remove(lastSpan);
    }

    /**
     * The names of the users picked, as the tokens show them.
     */
    public List<String> getNames() {
        List<String> names = new ArrayList<>();
        Editable text = editText.getText();
        for (ImageSpan span : tokens.keySet()) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (start >= 0 && end >= start) {
                names.add(text.subSequence(start, end).toString());
            }
        }
        return names;
    }

    public List<User> getUsers() {
        return new ArrayList<>(tokens.values());
    }

    /**
     * Puts the user in the box as a token drawn with markerIcon, in place of the typed text.
     */
    public void addUser(User user, Drawable markerIcon) {
        Editable text = editText.getText();
        int start = tokensEnd(text);
        text.delete(start, text.length());
        String name = UserUtils.getFullName(user);
        text.append(name);
        ImageSpan span = new ImageSpan(markerIcon);
        markerIcon.setBounds(0, 0, markerIcon.getIntrinsicWidth(), markerIcon.getIntrinsicHeight());
        tokens.put(span, user);
        text.setSpan(span, start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(" ");
        editText.setSelection(text.length());
    }

    /**
     * Takes the user's token out of the box.
     */
    public void removeUser(User user) {
        Editable text = editText.getText();
        for (Map.Entry<ImageSpan, User> entry : new ArrayList<>(tokens.entrySet())) {
            if (entry.getValue().getId() != null && entry.getValue().getId().equals(user.getId())) {
                ImageSpan span = entry.getKey();
                tokens.remove(span);
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                if (start >= 0) {
                    int deleteEnd = end < text.length() && text.charAt(end) == ' ' ? end + 1 : end;
                    text.delete(start, deleteEnd);
                }
            }
        }
    }

    private int tokensEnd(CharSequence text) {
        int end = 0;
        if (text instanceof Spannable) {
            for (ImageSpan span : tokens.keySet()) {
                end = Math.max(end, ((Spannable) text).getSpanEnd(span));
            }
        }
        // the blank after the last token
        return Math.min(text.length(), end > 0 ? end + 1 : 0);
    }
}

/*
 * Static helpers for linked and tappable text, plus a few small screen helpers. A tapped entity
 * goes through one shared listener, which hands the entity's url to openUrl. openUrl builds the
 * intent with UrlIntents and starts it, adding the new-task flag when asked to or when the context
 * is not an activity. Link styling replaces each URLSpan of a TextView with a ColoredUrlSpan over
 * the same range with the same flags. Many public methods only forward to a single implementation,
 * so a change in behavior belongs in the method they call. No state is kept apart from constants.
 */
package com.teltania.foursquared.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaren.common.widget.ClickableEntitySpan;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.util.DefaultSwarmChecker;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers around linked text: what a tap on an entity or a link does, how links look, and
 * the small screen helpers that go with them (refresh colors, list position, fades).
 */
public final class EntitySpanFactory {

    private static final String TAG = EntitySpanFactory.class.getSimpleName();

    /**
     * A tapped entity opens what it points at; entities without a target do nothing.
     */
    private static final ClickableEntitySpan.EntityClickListener DEFAULT_LISTENER = (widget, entity) -> {
        // An entity may carry no object; the url is then null, the emptiness check fails, and the
        // tap does nothing.
        Entity.Content content = entity.getObject();
        String url = content == null ? null : content.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // The tap passes no title, opens outside the app and asks for no new task; openUrl
            // still adds the new-task flag when the view's context is not an activity.
            openUrl(widget.getContext(), null, url, false, false);
        }
    };

    private EntitySpanFactory() {
    }

    //region Entity taps
    public static ClickableEntitySpan.EntityClickListener create() {
        // Each of these accessors returns the same listener instance, so spans built through any
        // of them behave alike.
        return DEFAULT_LISTENER;
    }

    public static ClickableEntitySpan.EntityClickListener getDefault() {
        return DEFAULT_LISTENER;
    }

    public static ClickableEntitySpan.EntityClickListener entityClickListener() {
        return DEFAULT_LISTENER;
    }

    public static ClickableEntitySpan.EntityClickListener defaultSpanStyle() {
        return DEFAULT_LISTENER;
    }

    public static ClickableEntitySpan.EntityClickListener a() {
        return DEFAULT_LISTENER;
    }

    /**
     * Shows the taste names as a comma-separated line, each name a taste entity.
     */
    public static void applyTastes(Group<Taste> tastes, com.teltania.foursquared.widget.StyledTextViewWithSpans textView) {
        // A null or empty group hides the view instead of showing an empty line, and returns
        // before any text is built.
        if (tastes == null || tastes.isEmpty()) {
            textView.setVisibility(View.GONE);
            return;
        }
        StringBuilder text = new StringBuilder();
        List<Entity> entities = new ArrayList<>();
        for (Taste taste : tastes) {
            // The separator goes before every name except the first. For example, "Pizza" and
            // "Tacos" give "Pizza, Tacos", with entity ranges [0,5) and [7,12).
            if (text.length() > 0) {
                text.append(", ");
            }
            // start is read before the append and the end after it, so each range covers exactly
            // that taste's name and none of the separator.
            int start = text.length();
            text.append(taste.getText());
            Entity entity = new Entity();
            entity.setType("client_taste_match");
            entity.setIndices(start, text.length());
            entity.setIsOnUser(taste.getIsOnUser());
            entity.setId(taste.getId());
            entities.add(entity);
        }
        textView.setTextAndEntities(text.toString(), entities, DEFAULT_LISTENER);
        textView.setVisibility(View.VISIBLE);
    }
    //endregion

    //region URLs
    /**
     * Opens the url, inside the app when inApp is set; newTask starts it as a new task.
     */
    public static void openUrl(Context context, String title, String url, boolean inApp, boolean newTask) {
        // A null context or an empty url returns quietly, before any intent is built.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = UrlIntents.create(context, title, url, inApp);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app handles the intent, the exception is logged as a warning, so the tap does
        // nothing instead of crashing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "Nothing can open " + url, e);
        }
    }

    /**
     * This and the other short forms pass newTask as false.
     */
    public static void openUrl(Context context, String title, String url, boolean inApp) {
        openUrl(context, title, url, inApp, false);
    }

    public static void openLink(Context context, String title, String url, boolean inApp, boolean newTask) {
        openUrl(context, title, url, inApp, newTask);
    }

    public static void handleUrl(Context context, String title, String url, boolean inApp, boolean newTask) {
        openUrl(context, title, url, inApp, newTask);
    }

    public static void openWebPage(Context context, String title, String url, boolean inApp) {
        openUrl(context, title, url, inApp, false);
    }

    /**
     * Expires one cookie of the url's site.
     */
    public static void removeCookie(CookieManager cookieManager, String url, String name) {
        // The cookie is overwritten with an empty value whose expiry lies in the past, so the
        // cookie store discards it.
        cookieManager.setCookie(url, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
    }

    /**
     * Turn-by-turn directions to the venue in the maps app.
     */
    public static Intent getDirectionsIntent(Context context, Venue venue) {
        // The venue must have a location, because it is used here without a null check.
        Venue.Location location = venue.getLocation();
        // The coordinates are joined by a comma; for example, lat 40.7 and lng -74.0 give
        // q=40.7,-74.0.
        Uri uri = Uri.parse("google.navigation:q=" + location.getLat() + "," + location.getLng());
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * The screen where the user connects other networks to the account.
     */
    public static Intent connectSettingsIntent(Context context) {
        // The activity is named by a string, so renaming that class means updating this text as
        // well.
        return new Intent().setClassName(context, "com.teltania.foursquared.PreferenceSharingWebViewActivity");
    }
    //endregion

    //region Link style
    /**
     * Draws the text's links in the app's link color without an underline.
     */
    public static void applyLinkStyle(TextView textView) {
        CharSequence text = textView.getText();
        // Text that is not Spannable has no spans to swap. The copy then finds none, and the text
        // is set back unchanged.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        int color = ContextCompat.getColor(textView.getContext(), R.color.batman_blue);
        // getSpans returns a fresh array, so spans can be removed while looping over it.
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // Start, end and flags are read before removeSpan, because a removed span no longer
            // reports its position.
            int flags = spannable.getSpanFlags(span);
            spannable.removeSpan(span);
            // The replacement keeps the url, so tapping the link still opens it; only its drawing
            // changes.
            spannable.setSpan(new ColoredUrlSpan(span.getURL(), color), start, end, flags);
        }
        // Setting the text again makes the view pick up the new spans.
        textView.setText(spannable);
    }

    public static void applyLinkSpans(TextView textView) {
        applyLinkStyle(textView);
    }

    public static void styleLinks(TextView textView) {
        applyLinkStyle(textView);
    }

    public static void apply(TextView textView) {
        applyLinkStyle(textView);
    }
    //endregion

    //region Lists and refresh
    public static void styleRefreshLayout(Context context, SwipeRefreshLayout refreshLayout) {
        // These variants all apply the same refresh colors through ViewUtils.
        ViewUtils.setRefreshColors(context, refreshLayout);
    }

    public static void setupRefreshLayout(Context context, SwipeRefreshLayout refreshLayout) {
        ViewUtils.setRefreshColors(context, refreshLayout);
    }

    public static void setupRefresh(Context context, SwipeRefreshLayout refreshLayout) {
        ViewUtils.setRefreshColors(context, refreshLayout);
    }

    public static void setupRefreshColors(Context context, SwipeRefreshLayout refreshLayout) {
        ViewUtils.setRefreshColors(context, refreshLayout);
    }

    public static void styleRefresh(Context context, SwipeRefreshLayout refreshLayout) {
        ViewUtils.setRefreshColors(context, refreshLayout);
    }

    public static void applyRefreshStyle(Context context, SwipeRefreshLayout refreshLayout) {
        ViewUtils.setRefreshColors(context, refreshLayout);
    }

    public static boolean isAtTop(LinearLayoutManager layoutManager) {
        return ViewUtils.isAtTop(layoutManager);
    }

    /**
     * True when the list shows its last row completely.
     */
    public static boolean isAtEnd(LinearLayoutManager layoutManager) {
        int count = layoutManager.getItemCount();
        // An empty list counts as being at its end. With 10 items, the result is true only when
        // row 9 is fully visible. The method returns -1 when no row is complete, which never
        // equals count - 1 for a non-empty list.
        return count == 0 || layoutManager.findLastCompletelyVisibleItemPosition() == count - 1;
    }
    //endregion

    //region Fragment state
    /**
     * True while the fragment is attached to a running activity, so it may act on the screen.
     */
    public static boolean isActive(Fragment fragment) {
        Activity activity = fragment.getActivity();
        // getActivity is null once the fragment is detached, so this check must come before
        // isFinishing is called.
        return fragment.isAdded() && !fragment.isDetached() && activity != null && !activity.isFinishing();
    }

    public static boolean isFragmentActive(Fragment fragment) {
        return isActive(fragment);
    }

    public static boolean canPickPhoto(Fragment fragment) {
        return isActive(fragment);
    }

    public static boolean canPerformActions(Fragment fragment) {
        return isActive(fragment);
    }
    //endregion

    //region Check-in
    /**
     * True when the companion check-in app is installed.
     */
    public static boolean supportsCheckin(Context context) {
        // A new checker is made on each call, so the answer reflects the current install state.
        return new DefaultSwarmChecker().isInstalled(context);
    }

    public static boolean isCheckinEnabled(Context context) {
        return supportsCheckin(context);
    }
    //endregion

    //region Fades
    public static Animation createInAnimation(long duration) {
        // These are view Animations: the caller must start them on a view, whereas animateIn and
        // animateOut run property animations directly.
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        return animation;
    }

    public static Animation createOutAnimation(long duration) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        return animation;
    }

    public static void animateIn(View view, long duration) {
        // Alpha is set to zero before the view becomes visible, so it never shows a frame at full
        // opacity before the fade.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).start();
    }

    public static void animateOut(View view, long duration) {
        // The view becomes GONE only when the fade ends; an end action is not run if the animation
        // is cancelled.
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> view.setVisibility(View.GONE)).start();
    }
    //endregion

    //region Tip counts
    public static String getLikesTitle(Tip tip, Context context) {
        // Missing likes count as zero. The count is passed twice, once to pick the plural form and
        // once as the format argument, so 1 gives the singular text containing "1".
        int count = tip.getLikes() == null ? 0 : tip.getLikes().getCount();
        return context.getResources().getQuantityString(R.plurals.tip_likes_title, count, count);
    }

    public static String getSavesTitle(Tip tip, Context context) {
        int count = tip.getSaves() == null ? 0 : tip.getSaves().getCount();
        return context.getResources().getQuantityString(R.plurals.tip_saves_title, count, count);
    }

    public static String getUpvotesTitle(Tip tip, Context context) {
        // Agree and disagree counts are plain ints, so no null check is needed here.
        int count = tip.getAgreeCount();
        return context.getResources().getQuantityString(R.plurals.tip_upvotes_title, count, count);
    }

    public static String getDownvotesTitle(Tip tip, Context context) {
        int count = tip.getDisagreeCount();
        return context.getResources().getQuantityString(R.plurals.tip_downvotes_title, count, count);
    }
    //endregion

    /**
     * A row with the user's name, added by the caller to container.
     */
    public static View createUserView(LayoutInflater inflater, ViewGroup container, User user, View.OnClickListener listener) {
        // Inflating with attachToRoot false uses the container only for layout params; the row is
        // not added to it.
        View view = inflater.inflate(R.layout.item_share_user, container, false);
        TextView name = (TextView) view.findViewById(R.id.tvUserName);
        name.setText(com.ixtaren.common.util.UserUtils.getDisplayName(user));
        // With a null listener, no click handler is set on the row.
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    /**
     * A dialog offering two choices, one button each; the listeners decide what a tap does,
     * dismissing included.
     */
    public static AlertDialog createChoiceDialog(Context context, int firstText, int secondText,
            View.OnClickListener firstListener, View.OnClickListener secondListener) {
        // The two buttons are stacked vertically, each full width.
        LinearLayout choices = new LinearLayout(context);
        choices.setOrientation(LinearLayout.VERTICAL);
        Button first = new Button(context);
        first.setText(firstText);
        first.setOnClickListener(firstListener);
        choices.addView(first, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button second = new Button(context);
        second.setText(secondText);
        second.setOnClickListener(secondListener);
        choices.addView(second, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog is returned unshown, and the buttons do not dismiss it on their own; the
        // caller shows it and its listeners close it.
        return new AlertDialog.Builder(context).setView(choices).create();
    }

    /**
     * A URLSpan that keeps its click behavior but draws in a fixed color.
     */
    static final class ColoredUrlSpan extends URLSpan {

        final int color;

        ColoredUrlSpan(String url, int color) {
            super(url);
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the default underline and link color are never applied; only
            // these two settings take effect.
            ds.setUnderlineText(false);
            ds.setColor(color);
        }

    }
}

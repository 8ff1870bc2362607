/*
 * Static UI helpers built on BaseUiUtils. They restyle links and render tastes into a TextView as
 * spanned text. They also build a two-button dialog, agree and disagree labels, and a preferences
 * web intent. Others launch the dialer, a browser or search, expire a cookie, and supply click
 * callbacks that open profile, taste, venue or link screens. Launch failures for the dialer and
 * URLs are caught, logged and shown as a toast rather than thrown; the only shared value is the
 * log tag.
 */
package com.teltania.foursquared.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixtaren.common.R;
import com.ixtaren.common.app.BaseWebViewActivity;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.WebViewActivity;
import com.ixtaren.common.util.TasteHighlightManager;
import com.ixtaren.common.widget.ItemActionWidget;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.Tip;
import com.teltania.foursquared.fragments.PreferencesFragment;
import com.teltania.foursquared.fragments.ProfileFragment;
import com.teltania.foursquared.venue.VenueIntentData;

import e7.AppState;

import com.ixtaren.core.Logger;
import g9.SwarmUtils;

import java.util.Date;

import k7.BaseUiUtils;
import k7.IntentBuilder;

import we.IntentHelper;

public class FoursquareUiUtils extends BaseUiUtils {

    private static final String TAG = "FoursquareUiUtils";

    /**
     * Each URLSpan is removed and replaced over the same range with a subclass that draws no
     * underline and uses the view's text colour. That colour is captured once, so a later colour
     * change on the view does not recolour the links. getSpans returns an array, so removing spans
     * inside the loop does not disturb the iteration.
     */
    public static void applyLinkStyle(TextView textView) {
        CharSequence text = textView.getText();
        SpannableString sp = l7.RationaleUtils.toSpannable(text);
        final int color = textView.getCurrentTextColor();
        for (URLSpan span : sp.getSpans(0, sp.length(), URLSpan.class)) {
            int start = sp.getSpanStart(span);
            int end = sp.getSpanEnd(span);
            sp.removeSpan(span);
            span = new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false); // Links no longer have underlines in our app.
                    ds.setColor(color); // Links should match the specified text color.

                }
            };
            sp.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sp);
    }

    /**
     * The dialog is created but not shown, and the listeners do not dismiss it: the caller must
     * call show() and close the dialog from its own listeners. The view is inflated with a null
     * parent.
     */
    public static AlertDialog showTwoButtonDialog(Activity activity, int textResId1, int textResId2, View.OnClickListener listener1, View.OnClickListener listener2) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View v = activity.getLayoutInflater().inflate(2131558487, null);
        dialog.setView(v);

        final View btn1 = v.findViewById(2131362572);
        final TextView btnText1 = v.findViewById(2131363276);
        btnText1.setText(textResId1);
        btn1.setOnClickListener(listener1);

        final View btn2 = v.findViewById(2131362573);
        final TextView btnText2 = v.findViewById(2131363277);
        btnText2.setText(textResId2);
        btn2.setOnClickListener(listener2);

        return dialog;
    }

    /**
     * Zero or negative counts give a single fixed string, shared with getAgreeText. Positive
     * counts use a plural resource, where the count both picks the plural form and fills the
     * placeholder; a count of 3 picks the "other" form formatted with 3.
     */
    public static String getDisagreeText(Tip tip, Context context) {
        int disagreeCount = tip.getDisagreeCount();

        if (disagreeCount <= 0) {
            return context.getString(2131952814);

        } else {
            return context.getResources().getQuantityString(2131820554, disagreeCount, disagreeCount);
        }
    }

    public static String getAgreeText(Tip tip, Context context) {
        int agreeCount = tip.getAgreeCount();

        if (agreeCount <= 0) {
            return context.getString(2131952814);

        } else {
            return context.getResources().getQuantityString(2131820555, agreeCount, agreeCount);
        }
    }

    public static Intent createPreferencesWebIntent(Context context) {
        // Opens the preferences page with all four options false.
        return createPreferencesWebIntentWithOptions(context, false, false, false, false);
    }

    /**
     * The extras do not follow the parameter order: the second argument is stored as option 3 and
     * the third as option 2.
     */
    public static Intent createPreferencesWebIntentWithOptions(Context context, boolean isAgreeToBrushCommercialTerms,
            boolean isAgreeToSwarmFTC, boolean isOptionTwoEnabled, boolean isAgreeToLivefyreTerms) {

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_USE_FRAGMENT, true);
        intent.putExtra(WebViewActivity.EXTRA_FRAGMENT_CLASS_NAME, PreferencesFragment.class.getName());
        intent.putExtra(BaseWebViewActivity.EXTRA_SHOW_TITLE, true);
        intent.putExtra(BaseWebViewActivity.EXTRA_TITLE, context.getString(R.string.preferences_third_party_title));
        intent.putExtra(PreferencesFragment.EXTRA_OPTION_1, isAgreeToBrushCommercialTerms);
        intent.putExtra(PreferencesFragment.EXTRA_OPTION_3, isAgreeToSwarmFTC);
        intent.putExtra(PreferencesFragment.EXTRA_OPTION_2, isOptionTwoEnabled);
        intent.putExtra(PreferencesFragment.EXTRA_OPTION_4, isAgreeToLivefyreTerms);

        return intent;
    }

    /**
     * A missing layout manager or an empty list counts as being at the top. Otherwise only item 0
     * whose top edge is exactly 0 qualifies, so a list scrolled partway into its first item (top
     * below 0) is not at the top.
     */
    public static boolean isAtTop(@Nullable LinearLayoutManager linearLayoutManager) {
        if (linearLayoutManager == null) {
            return true;
        }

        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            return true;
        }

        View firstVisibleItemView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
        int top = firstVisibleItemView.getTop();

        return firstVisibleItemPosition == 0 && top == 0;
    }


    /**
     * A null or empty group hides the view. Otherwise each non-empty taste is appended with three
     * trailing spaces, and only the taste text itself is spanned. Offsets are taken before the
     * replacements, which is valid because each swap is one character for one; "ice cream" spans 0
     * to 9 and the next taste starts at 12. Topical tastes are bolded, and an emphasis span is
     * added when TasteHighlightManager returns one.
     */
    public static void showTastes(@Nullable Group<Taste> tastes, @NonNull TextView tasteTextView) {
        if (tastes != null && tastes.size() > 0) {
            tasteTextView.setVisibility(View.VISIBLE);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            for (Taste taste : tastes) {
                String tasteText = taste.getText();
                if (!TextUtils.isEmpty(tasteText)) {
                    int startOffset = sb.length();
                    int endOffset = startOffset + tasteText.length();

                    tasteText = tasteText.replace(" ", "\u00A0"); // Don't let the words of a taste word wrap.
                    tasteText = tasteText.replace("-", "\u2011"); // Don't let * and - and such break into new lines.
                    sb.append(tasteText);
                    sb.append("   ");

                    if (taste.isTopical()) {
                        sb.setSpan(new StyleSpan(Typeface.BOLD), startOffset, endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    CharacterStyle span = TasteHighlightManager.getInstance().getEmphasisSpan(taste.getIsOnUser(), sb);
                    if (span != null) {
                        sb.setSpan(span, startOffset, endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            tasteTextView.setText(sb);

        } else {
            tasteTextView.setVisibility(View.GONE);
        }
    }

    public static boolean shouldShowSwarmButtons(Context context) {
        AppState appState = AppState.getInstance();
        // Either the user's setting or an installed Swarm app is enough; with no current user only
        // the install check counts.
        final boolean isSettingSwarmOn = appState.getCurrentUser() != null && appState.getCurrentUser().getShowSwarmButtons();
        final boolean isSwarmInstalled = SwarmUtils.isSwarmInstalled(context);

        return isSettingSwarmOn || isSwarmInstalled;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. Any
     * exception, such as no app to handle the intent, is logged and shown as a toast, and the
     * method returns false.
     */
    public static boolean dialPhoneNumber(final Context context, String phone) {
        try {
            String uri = "tel:" + phone;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
            return true;

        } catch (Exception ex) {
            Logger.error(TAG, "Error starting phone dialer intent.", ex);
            Toast.makeText(context, "Sorry, we couldn't find any app to place a phone call!", Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    /**
     * Same failure handling as dialPhoneNumber, but with no result, so callers cannot tell whether
     * a viewer opened.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);

        } catch (Exception ex) {
            Logger.error(TAG, "Error starting url intent.", ex);
            Toast.makeText(context, "Sorry, we couldn't find any app for viewing this url!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The third argument is passed positionally as openInChooseCheckin, and the nearby tab is
     * always requested.
     */
    public static void startActivityWithDefaults(Context context, String categoryId, String query, boolean openInSearchResults) {
        startActivityWithOptions(context, categoryId, query, openInSearchResults, true);
    }

    public static void startActivityWithOptions(Context context,
                                                 String categoryId,
                                                 String query,
                                                 boolean openInChooseCheckin,
                                                 boolean openNearbyTab) {
        Intent intent = IntentHelper.createSearchIntent(context, categoryId, query, openInChooseCheckin, openNearbyTab, true);
        context.startActivity(intent);
    }

    public static void deleteCookie(CookieManager cookieManager, String cookieDomain, String cookieName) {
        // Overwrites the cookie with an already expired one.
        Date yesterday = new Date(new Date().getTime() - 1000);
        // The expiry is one second before now, which is already past, so the cookie is dropped on
        // its next read. The secure attribute is kept on the replacement value.
        cookieManager.setCookie(cookieDomain, cookieName + "=deleted;expires=" + yesterday.toGMTString() + ";secure");
    }

    /**
     * Tip and photo clicks are ignored. Profile clicks open a ProfileFragment in a shell activity
     * with the user id. Taste clicks start a taste explore, venue clicks open the venue screen
     * from its id alone, and link clicks start whatever intent IntentBuilder builds from the URI.
     */
    public static ItemActionWidget.Callbacks createActionCallbacks() {
        return new ItemActionWidget.Callbacks() {
            @Override
            public void onTipClick(Context context, String tipId, String venueId, String userId) {
                // no-op
            }

            @Override
            public void onPhotoClick(Context context, String photoId) {
                // no-op
            }

            @Override
            public void onProfileClick(Context context, String userId) {
                Intent intent = FragmentShellActivity.createIntent(context, ProfileFragment.class);
                intent.putExtra(ProfileFragment.EXTRA_USER_ID, userId);
                context.startActivity(intent);
            }

            @Override
            public void onTasteClick(Context context, String id, String name) {
                TasteUtils.startTasteExplore(context, id, name);
            }

            @Override
            public void onVenueClick(Context context, String venueId) {
                Intent intent = IntentHelper.createVenueIntent(context,
                        new VenueIntentData.Builder(venueId).build());
                context.startActivity(intent);
            }

            @Override
            public void onVenueLinkClick(Context context, String linkUri) {
                Intent intent = IntentBuilder.buildIntent(context, linkUri);
                context.startActivity(intent);
            }
        };
    }
}

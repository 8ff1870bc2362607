package com.teltania.foursquared.util;

import android.text.TextUtils;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;

/**
 * What the signed-in user may do, from the kind of account, and the badge an author's own rating
 * of a venue ("liked", "meh", "disliked") puts on the author's picture.
 */
public final class AuthorInteractionMapper {

    private AuthorInteractionMapper() {
    }

    private static User currentUser() {
        return CurrentUserHolder.getInstance().getUser();
    }

    /**
     * True when the current user is an anonymous (not signed up) account.
     */
    public static boolean isAnonymous() {
        User user = currentUser();
        return user != null && user.isAnonymous();
    }

    /**
     * True when the current user is a business page rather than a person.
     */
    public static boolean isPageAccount() {
        User user = currentUser();
        return user != null && "page".equals(user.getType());
    }

    /**
     * Signed-in people can rate, add tips and reply; anonymous accounts cannot.
     */
    public static boolean isEnabled() {
        return CurrentUserHolder.getInstance().isLoggedIn() && !isAnonymous();
    }

    public static boolean isAuthorInteractionEnabled() {
        return isEnabled();
    }

    /**
     * Anonymous accounts cannot add content such as photos.
     */
    public static boolean isRestricted() {
        return isAnonymous();
    }

    /**
     * Edit, delete and share actions are hidden from anonymous accounts.
     */
    public static boolean shouldHideActions() {
        return isAnonymous();
    }

    /**
     * The badge drawable for an author interaction type, or 0 for none.
     */
    public static int toBadgeType(String authorInteractionType) {
        if (TextUtils.isEmpty(authorInteractionType)) {
            return 0;
        }
        switch (authorInteractionType) {
            case "liked":
                return R.drawable.ic_like;
            case "meh":
                return R.drawable.ic_ok;
            case "disliked":
                return R.drawable.ic_dislike;
            default:
                return 0;
        }
    }

    public static int toInteractionType(String authorInteractionType) {
        return toBadgeType(authorInteractionType);
    }
}

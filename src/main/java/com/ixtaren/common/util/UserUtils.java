package com.ixtaren.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixtaren.common.R;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.widget.UserAvatarDrawable;
import com.ixtaren.lib.types.CompactUser;
import com.ixtaren.lib.types.User;

/**
 * Questions about users (is it the current user, a friend, a guest) and their names.
 */
public final class UserUtils {

    private UserUtils() {
    }

    /**
     * True when the id is the logged-in user's.
     */
    public static boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(CurrentUserHolder.getInstance().getUserId());
    }

    public static boolean isCurrentUser(User user) {
        return user != null && isCurrentUser(user.getId());
    }

    /**
     * True for the logged-in user, whether recognised by id or by the server's "self"
     * relationship.
     */
    public static boolean isSelf(User user) {
        return user != null && (User.RELATIONSHIP_SELF.equals(user.getRelationship()) || isCurrentUser(user));
    }

    public static boolean isSelf(String userId) {
        return isCurrentUser(userId);
    }

    /**
     * True for an account of the service itself rather than a person, i.e. a user whose type is
     * "system" (the type value the server also uses for its own comments).
     */
    public static boolean isSystemUser(User user) {
        return user != null && "system".equals(user.getType());
    }

    public static boolean isMine(User user) {
        return isSelf(user);
    }

    public static boolean isMe(User user) {
        return isSelf(user);
    }

    /**
     * The same question for a user of the older API, which marks the logged-in user with the
     * "self" relationship.
     */
    public static boolean isMe(com.teltania.foursquare.types.User user) {
        return user != null && (User.RELATIONSHIP_SELF.equals(user.getRelationship()) || isCurrentUser(user.getId()));
    }

    public static boolean isFriend(com.teltania.foursquare.types.User user) {
        return user != null && User.RELATIONSHIP_FRIEND.equals(user.getRelationship());
    }

    /**
     * True when the older API's relationship says the current user follows this user.
     */
    public static boolean isFriendStatusFollowingThem(com.teltania.foursquare.types.User user) {
        return user != null && "followingThem".equals(user.getRelationship());
    }

    /**
     * True when the current user's friend request to this user is still open.
     */
    public static boolean isFriendStatusPendingThem(com.teltania.foursquare.types.User user) {
        return user != null && "pendingThem".equals(user.getRelationship());
    }

    /**
     * True when the older API lists "canHaveFollowers" among the user's types (pages and
     * celebrity accounts that others follow instead of befriending).
     */
    public static boolean getCanHaveFollowers(com.teltania.foursquare.types.User user) {
        return user != null && user.getTypes() != null && user.getTypes().contains("canHaveFollowers");
    }

    /**
     * The placeholder thumbnail for a user of the older API without a photo, by gender.
     */
    public static int getDrawableByGenderForUserThumbnail(com.teltania.foursquare.types.User user) {
        return getDrawableByGenderForUserThumbnail(user != null ? user.getGender() : null);
    }

    /**
     * "female" gets the girl placeholder; any other or no gender the boy placeholder.
     */
    public static int getDrawableByGenderForUserThumbnail(String gender) {
        return "female".equals(gender) ? R.drawable.blank_girl : R.drawable.blank_boy;
    }

    public static boolean isFriend(User user) {
        return user != null && User.RELATIONSHIP_FRIEND.equals(user.getRelationship());
    }

    public static boolean isRelationshipPending(User user) {
        return user != null && User.RELATIONSHIP_PENDING.equals(user.getRelationship());
    }

    /**
     * True when the current user follows this user.
     */
    public static boolean isFollowing(User user) {
        return user != null && "followingThem".equals(user.getFollowingRelationship());
    }

    /**
     * True when the current user asked to follow this user and the request awaits approval.
     */
    public static boolean isFollowPending(User user) {
        return user != null && "pendingThem".equals(user.getFollowingRelationship());
    }

    /**
     * A guest is nobody or an anonymous account.
     */
    public static boolean isGuest(User user) {
        return user == null || user.isAnonymous();
    }

    /**
     * Anonymous authors are not shown.
     */
    public static boolean shouldHideUser(User user) {
        return user == null || user.isAnonymous();
    }

    public static boolean isValid(User user) {
        return user != null && !TextUtils.isEmpty(user.getId());
    }

    /**
     * First and last name, e.g. "Ada Lovelace"; empty parts are left out.
     */
    public static String getFullName(User user) {
        if (user == null) {
            return "";
        }
        return join(user.getFirstname(), user.getLastname());
    }

    /**
     * First name and last initial, e.g. "Ada L."; the first name alone when there is no last name.
     */
    public static String getDisplayName(User user) {
        if (user == null) {
            return "";
        }
        String last = user.getLastname();
        return join(user.getFirstname(), TextUtils.isEmpty(last) ? null : last.substring(0, 1) + ".");
    }

    /**
     * The text an avatar shows until the photo is there: the user's initials, e.g. "AL"; empty for
     * nobody.
     */
    public static String getDisplayText(User user) {
        if (user == null) {
            return "";
        }
        return initials(user.getFirstname(), user.getLastname());
    }

    private static String join(String first, String last) {
        if (TextUtils.isEmpty(first)) {
            return TextUtils.isEmpty(last) ? "" : last;
        }
        return TextUtils.isEmpty(last) ? first : first + " " + last;
    }

    private static String initials(String first, String last) {
        StringBuilder initials = new StringBuilder(2);
        if (!TextUtils.isEmpty(first)) {
            initials.append(Character.toUpperCase(first.charAt(0)));
        }
        if (!TextUtils.isEmpty(last)) {
            initials.append(Character.toUpperCase(last.charAt(0)));
        }
        return initials.toString();
    }

    /**
     * The placeholder avatar: the user's initials on a colour picked from the user id.
     */
    public static UserAvatarDrawable createAvatarDrawable(Context context, User user, float cornerRadius) {
        return new UserAvatarDrawable(initials(user.getFirstname(), user.getLastname()),
                UserAvatarDrawable.colorFor(user.getId()), cornerRadius);
    }

    public static UserAvatarDrawable createAvatarDrawable(Context context, CompactUser user, float cornerRadius) {
        return new UserAvatarDrawable(initials(user.getFirstname(), user.getLastname()),
                UserAvatarDrawable.colorFor(user.getId()), cornerRadius);
    }
}

package com.ixtaren.unifiedlogging.constants.common;

/**
 * Detail constants which provide additional information about the action
 */
public class DetailsConstants {

    // Providing a reason why an action may have failed
    public static final String REASON = "reason";
    public static final String REASON_REGISTERED = "registered";
    public static final String REASON_SYNTAX = "syntax";

    /**
     * Keys in this class are camelCase, unlike the hyphenated action and component values.
     */
    public static final String GROUP_ID = "groupId";

    /**
     * Same string as ActionConstants.SUCCESS. Where both are in scope, qualify them with the class
     * name.
     */
    public static final String SUCCESS = "success";

    public static final String HAS_GENDER = "hasGender";
    public static final String HAS_BIRTHDAY = "hasBirthday";
    /**
     * HAS_INSTALLED_SWARM and IS_SWARM_INSTALLED are different strings, so code reading one key
     * never sees values written under the other.
     */
    public static final String HAS_INSTALLED_SWARM = "hasInstalledSwarm";
    public static final String HAS_INSTALLED_FOURSQUARE7 = "hasInstalledFoursquare7";
    public static final String IS_SWARM_INSTALLED = "isSwarmInstalled";

    // Signup request source
    public static final String SIGNUP_SOURCE = "signupSource";

    public static final String CONNECTIONS = "connections";

    // Facebook share
    public static final String SHARE_TO_FACEBOOK = "shareToFacebook";

    // True if onboarding, false if not
    public static final String IS_ONBOARDING = "isOnboarding";

    // Represents if the user is logged in when the action happened
    public static final String IS_LOGGED_IN = "isLoggedIn";

    // Number of check-ins shown
    public static final String NUM_CHECKINS_SHOWN = "numCheckinsShown";

    public static final String INSIGHT_TYPE = "insightType";

    // Ratings Game Details
    public static final String TASTES_SHOWN = "tastesShown";
    /**
     * TASTES_ADDED and NUM_TASTES_ADDED are separate keys, "tastesAdded" and "numTastesAdded".
     */
    public static final String TASTES_ADDED = "tastesAdded";

    public static final String RATE = "rate";

    // Location permissions
    public static final String ALLOW_BACKGROUND_LOCATION = "allowBackgroundLocation";

    //Inviter/inviting friends details
    public static final String NUM_PEOPLE_ADDED = "numPeopleAdded";

    public static final String SOURCE = "source";
    public static final String QUERY = "query";

    public static final String EXPERIMENT_NAME = "experimentName";
    public static final String NUM_TASTES_ADDED = "numTastesAdded";
}

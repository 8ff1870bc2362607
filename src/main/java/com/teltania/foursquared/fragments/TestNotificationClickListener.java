package com.teltania.foursquared.fragments;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.ixtaren.lib.GsonHelper;
import com.ixtaren.lib.types.Highlights;
import com.ixtaren.lib.types.NotificationLanding;

/**
 * The rows of DebugSettingsFragment's test notification dialog, in their order: "General" shows
 * the notification landing with a ping text, "Highlights with Tip" with highlights whose
 * notification section is a tip, "Highlights with Tippets" with one whose section is a group of
 * tippets. Each landing shows the ping settings footer.
 */
class TestNotificationClickListener implements DialogInterface.OnClickListener {
    static final String TEST_PING_TEXT = "This is a test notification.";

    private static final String TIP_HIGHLIGHTS = "{"
            + "\"justification\":{\"text\":\"Because you like coffee\"},"
            + "\"sections\":[{\"sectionType\":\"tip\",\"forNotification\":true,"
            + "\"tip\":{\"id\":\"test-tip\",\"text\":\"Try the cold brew, it is great.\","
            + "\"user\":{\"id\":\"test-user\",\"firstName\":\"Test\",\"lastName\":\"User\"}}}]}";

    private static final String TIPPETS_HIGHLIGHTS = "{"
            + "\"justification\":{\"text\":\"People say\"},"
            + "\"sections\":[{\"sectionType\":\"tippets\",\"forNotification\":true,"
            + "\"tippets\":{\"count\":1,\"groups\":[{\"count\":2,\"items\":["
            + "{\"text\":\"great coffee\",\"tipCount\":12},"
            + "{\"text\":\"friendly staff\",\"tipCount\":4}]}]}}]}";

    private final DebugSettingsFragment fragment;

    TestNotificationClickListener(DebugSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NotificationLanding.Builder builder = new NotificationLanding.Builder().setShowPingSettings(true);
        switch (which) {
            case 0:
                builder.setPingText(TEST_PING_TEXT);
                break;
            case 1:
                builder.setHighlights(GsonHelper.fromJson(TIP_HIGHLIGHTS, Highlights.class));
                break;
            case 2:
                builder.setHighlights(GsonHelper.fromJson(TIPPETS_HIGHLIGHTS, Highlights.class));
                break;
            default:
                return;
        }
        dialog.dismiss();
        FragmentActivity activity = (FragmentActivity) fragment.getActivity();
        NotificationLandingFragment.newInstance(builder.build())
                .show(activity.getSupportFragmentManager(), NotificationLandingFragment.class.getSimpleName());
    }
}

// Stand-in for the HTC BlinkFeed plugin SDK (no public artifact is served). It holds only what the
// plugin code calls, plus the small host side that finds a plugin through its annotation, injects
// the context and asks its providers for the account and the timeline.
package com.htc.blinkfeed.provider;

import android.accounts.Account;

import com.htc.blinkfeed.data.Timeline;

public interface TimelineProvider {
    Timeline getTimeline(Account account, String id, Object parameter);
}

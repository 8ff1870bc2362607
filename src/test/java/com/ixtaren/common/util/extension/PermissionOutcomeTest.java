package com.ixtaren.common.util.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The outcome of the last request for a permission decides how to ask next: ask plainly the first
 * time, with a rationale after a denial, and not at all once granted or denied for good.
 */
public class PermissionOutcomeTest {

    @Test
    public void nextRequestFollowsTheLastOutcome() {
        assertEquals(PermissionAskMethod.ASK, PermissionOutcome.NEVER_ASKED.getHowToAsk());
        assertEquals(PermissionAskMethod.ASK_WITH_RATIONALE, PermissionOutcome.DENIED_TEMPORARILY.getHowToAsk());
        assertEquals(PermissionAskMethod.DONT_ASK, PermissionOutcome.DENIED_PERMANENTLY.getHowToAsk());
        assertEquals(PermissionAskMethod.DONT_ASK, PermissionOutcome.GRANTED.getHowToAsk());
    }

    @Test
    public void onlyAGrantCountsAsGranted() {
        assertTrue(PermissionOutcome.GRANTED.isGranted());
        assertFalse(PermissionOutcome.DENIED_PERMANENTLY.isGranted());
        assertFalse(PermissionOutcome.DENIED_TEMPORARILY.isGranted());
        assertFalse(PermissionOutcome.NEVER_ASKED.isGranted());
    }
}

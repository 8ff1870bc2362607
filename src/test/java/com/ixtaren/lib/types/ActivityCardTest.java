package com.ixtaren.lib.types;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Cards are the same card when their referral ids match, in hashed collections too.
 */
public class ActivityCardTest {

    @Test
    public void cardsWithTheSameReferralIdAreOneEntryInAHashSet() {
        ActivityCard first = new ActivityCard();
        first.setReferralId("ref01");
        first.setType(ActivityCardType.CHECKIN);
        ActivityCard second = new ActivityCard();
        second.setReferralId("ref01");

        Set<ActivityCard> cards = new HashSet<ActivityCard>();
        cards.add(first);
        cards.add(second);
        assertEquals(1, cards.size());
    }
}

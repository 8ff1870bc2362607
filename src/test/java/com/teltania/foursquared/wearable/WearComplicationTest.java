/*
 * Builds the coffee complication service, asks it for a short-text update for complication id 7,
 * and captures what it passes to a ComplicationManager whose receiver only stores the data. The
 * check right after the call relies on the data being delivered before onComplicationUpdate
 * returns. The assertions then read the short text, the icon and the intent saved inside the tap
 * action's PendingIntent.
 */
package com.teltania.foursquared.wearable;

import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;

import com.teltania.foursquared.wearable.service.CoffeeComplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A watch face asking the coffee complication for short text gets the category's name, its icon
 * and a tap action that opens the coffee results.
 */
@RunWith(RobolectricTestRunner.class)
public class WearComplicationTest {

    @Test
    public void theCoffeeComplicationShowsCoffeeAndOpensItsResults() {
        CoffeeComplication complication = Robolectric.buildService(CoffeeComplication.class).create().get();
        // A one-element array lets the anonymous receiver write to a local variable that must be
        // effectively final.
        final ComplicationData[] answer = new ComplicationData[1];

        complication.onComplicationUpdate(7, ComplicationData.TYPE_SHORT_TEXT,
                new ComplicationManager(new ComplicationManager.Receiver() {
                    @Override
                    public void onComplicationData(int complicationId, ComplicationData data) {
                        answer[0] = data;
                    }

                    @Override
                    public void onNoUpdateRequired(int complicationId) {
                    }
                }));

        assertNotNull(answer[0]);
        // getText needs a context and a time in milliseconds; 0 is passed as the time.
        assertEquals("Coffee", answer[0].getShortText().getText(complication, 0).toString());
        assertNotNull(answer[0].getIcon());
        // The Robolectric shadow of the PendingIntent exposes the intent it wraps, so the target
        // class can be checked without firing it.
        assertEquals(ExploreActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(answer[0].getTapAction()).getSavedIntent().getComponent().getClassName());
    }
}

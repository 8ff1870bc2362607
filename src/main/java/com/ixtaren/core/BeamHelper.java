package com.ixtaren.core;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * Hands a venue to a nearby phone over NFC (Android Beam): the record's payload is the venue id,
 * under the app's own mime type, and the receiving screen reads it back from its intent.
 */
public final class BeamHelper {

    private static final BeamHelper INSTANCE = new BeamHelper();

    private BeamHelper() {
    }

    public static BeamHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Offers the venue id for beaming while the activity is in front. The NFC adapter is set up
     * on the handler's thread (the main one). Nothing happens without NFC or a venue id.
     */
    public void setBeamMessage(final Activity activity, final String venueId, final String mimeType, Handler handler) {
        if (activity == null || TextUtils.isEmpty(venueId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
                if (adapter == null || activity.isFinishing()) {
                    return;
                }
                NdefRecord record = NdefRecord.createMime(mimeType, venueId.getBytes(StandardCharsets.UTF_8));
                adapter.setNdefPushMessage(new NdefMessage(record), activity);
            }
        });
    }

    /**
     * The venue id a beam delivered with this intent, or null when the intent is no beam.
     */
    public String readVenueId(Intent intent) {
        if (intent == null || !NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            return null;
        }
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null || messages.length == 0) {
            return null;
        }
        NdefRecord[] records = ((NdefMessage) messages[0]).getRecords();
        if (records.length == 0) {
            return null;
        }
        return new String(records[0].getPayload(), StandardCharsets.UTF_8);
    }
}

package com.ixtaren.common.app.support;

import android.os.AsyncTask;
import android.util.Base64;

import com.ixtaren.core.Logger;
import com.ixtaren.data.db.UnifiedLoggingTable;
import com.ixtaren.data.db.UnifiedLoggingTable.LoggedEvent;
import com.ixtaren.unifiedlogging.models.gen.Action;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a batch of logged actions off the main thread into the pending-events table, from where
 * the unified logging submit service sends them.
 */
class SubmitActionsTask extends AsyncTask<List<Action>, Void, Void> {

    private static final String TAG = SubmitActionsTask.class.getSimpleName();

    private final boolean immediate;

    SubmitActionsTask() {
        this(false);
    }

    SubmitActionsTask(boolean immediate) {
        this.immediate = immediate;
    }

    @Override
    protected Void doInBackground(List<Action>... batches) {
        for (List<Action> batch : batches) {
            store(batch, immediate);
        }
        return null;
    }

    /**
     * Encodes the actions and adds them to the pending events. An action that cannot be encoded
     * is dropped and logged.
     */
    static void store(List<Action> actions, boolean immediate) {
        List<LoggedEvent> events = new ArrayList<>(actions.size());
        for (Action action : actions) {
            String encoded = encode(action);
            if (encoded != null) {
                events.add(new LoggedEvent(encoded, immediate));
            }
        }
        try {
            UnifiedLoggingTable.savePending(events);
        } catch (RuntimeException e) {
            Logger.error(TAG, "Could not store logged actions", e);
        }
    }

    /**
     * The action in thrift compact form, Base64 encoded; null if it cannot be serialized.
     */
    static String encode(Action action) {
        try {
            byte[] bytes = new TSerializer(new TCompactProtocol.Factory()).serialize(action);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (TException e) {
            Logger.error(TAG, "Could not encode action", e);
            return null;
        }
    }
}

package com.ixtaren.core.util;

import android.content.Context;
import android.util.Base64;

import com.ixtaren.common.app.support.UnifiedLoggingBatchManager;
import com.ixtaren.core.Logger;
import com.ixtaren.core.managers.LogEntry;
import com.ixtaren.data.db.DbHelper;
import com.ixtaren.data.db.UnifiedLoggingTable;
import com.ixtaren.lib.JsonUtils;
import com.ixtaren.lib.types.Group;
import com.ixtaren.unifiedlogging.models.gen.Action;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * What unified logging holds and has not sent yet, for the debug screens.
 */
public class PrefsStore {

    private static final String TAG = PrefsStore.class.getSimpleName();

    private PrefsStore() {
    }

    /**
     * The logged actions not sent yet as a JSON group of LogEntry, oldest first: those stored for
     * the upload (DbHelper's pending events), then the batch still being filled.
     */
    public static String getUnifiedLogs(Context context) {
        List<Action> actions = new ArrayList<>();
        if (DbHelper.isInitialized()) {
            for (UnifiedLoggingTable.LoggedEvent event : UnifiedLoggingTable.getPendingEvents()) {
                Action action = new Action();
                try {
                    new TDeserializer(new TCompactProtocol.Factory()).deserialize(action,
                            Base64.decode(event.getId(), Base64.NO_WRAP));
                    actions.add(action);
                } catch (TException | IllegalArgumentException e) {
                    Logger.error(TAG, "Could not decode logged action", e);
                }
            }
        }
        try {
            actions.addAll(UnifiedLoggingBatchManager.get().getActionList());
        } catch (IllegalStateException notStarted) {
            // nothing has been logged since the start
        }
        Group<LogEntry> entries = new Group<>();
        for (Action action : actions) {
            entries.add(new LogEntry(action.getTimestamp(),
                    action.getName() != null ? action.getName().toString() : null, action.toString()));
        }
        return JsonUtils.toJson(entries);
    }
}

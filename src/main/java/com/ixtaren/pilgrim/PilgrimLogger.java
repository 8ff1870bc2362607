package com.ixtaren.pilgrim;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the log entries of the SDK's server calls. An entry gathers notes while a call runs and is
 * written to the debug log in one piece.
 */
public final class PilgrimLogger {
    private PilgrimLogger() {
    }

    public static final class PilgrimLogEntry {
        private final long timestamp = System.currentTimeMillis();
        private final List<String> notes = new ArrayList<>();

        public void addNote(String note) {
            notes.add(note);
        }

        public List<String> getNotes() {
            return notes;
        }

        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            for (String note : notes) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(note);
            }
            return builder.toString();
        }
    }
}

// Stand-in for android.support.wearable.complications (com.google.android.support:wearable, not served):
// how a provider answers an update request. Here the watch face side that asked passes a Receiver,
// which gets the answer (on a device it goes to the system's complication manager).
package android.support.wearable.complications;

public class ComplicationManager {

    /** The side that asked for the update: it gets the new data, or hears that nothing changed. */
    public interface Receiver {
        void onComplicationData(int complicationId, ComplicationData data);

        void onNoUpdateRequired(int complicationId);
    }

    private final Receiver receiver;

    public ComplicationManager(Receiver receiver) {
        this.receiver = receiver;
    }

    public void updateComplicationData(int complicationId, ComplicationData data) {
        receiver.onComplicationData(complicationId, data);
    }

    public void noUpdateRequired(int complicationId) {
        receiver.onNoUpdateRequired(complicationId);
    }
}

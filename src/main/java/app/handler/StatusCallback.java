/*
 * Casts a worker message's first two entries to a MAC string and an integer status for onStatus.
 */
package app.handler;

public abstract class StatusCallback extends MessageCallback {
    @Override
    public void onWorkerMessage(Object... msg) {
        onStatus((String) msg[0], (Integer) msg[1]);
    }

    @Override
    public String getTag() {
        return StatusCallback.class.getSimpleName();
    }

    protected abstract void onStatus(String mac, int status);
}

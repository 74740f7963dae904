/*
 * Casts a worker message's first two entries to a MAC string and an integer code for onCode.
 */
package app.handler;

public abstract class CodeCallback extends MessageCallback {
    @Override
    public void onWorkerMessage(Object... msg) {
        onCode((String)msg[0], (Integer)msg[1]);
    }

    @Override
    public String getTag() {
        return CodeCallback.class.getSimpleName();
    }

    protected abstract void onCode(String mac, int code);
}

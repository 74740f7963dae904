/*
 * Unpacks a worker message of two integers, flushes the shared line buffer when the type is 10 or
 * 13, then passes both values to onChar.
 */
package app.handler;

import app.buffer.LineBuffer;

public abstract class CharReceivedCallback extends MessageCallback {

    @Override
    public void onWorkerMessage(Object... msg) {
        int data = (Integer)msg[0];
        int type = (Integer)msg[1];
        if (type == 10 || type == 13) {
            LineBuffer.getInstance(null).flush();
        }
        onChar(data, type);
    }

    @Override
    public String getTag() {
        return CharReceivedCallback.class.getSimpleName();
    }

    protected abstract void onChar(int data, int type);
}

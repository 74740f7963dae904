/*
 * Routes varargs messages to one of two threads. postToWorker queues them on the looper of the
 * thread that built the dispatcher, postToMain queues them on the main looper, and handleMessage
 * calls onWorkerMessage or onMainMessage by the message's what code.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class DualLooperDispatcher implements Handler.Callback {

    private static final int WHAT_WORKER = 1;
    private static final int WHAT_MAIN = 2;
    private Handler workerHandler;
    private Handler mainHandler;

    public DualLooperDispatcher() {
        // Only a thread with a prepared looper can construct this; without one the worker handler
        // would have no queue.
        if (Looper.myLooper() == null) throw new IllegalStateException();
        workerHandler = new Handler(Looper.myLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Post message to the looper of the thread that created this dispatcher.
     */
    public final void postToWorker(Object... message) {
        workerHandler.obtainMessage(WHAT_WORKER, message).sendToTarget();
    }

    /**
     * Post message to main thread.
     */
    public final void postToMain(Object... message) {
        mainHandler.obtainMessage(WHAT_MAIN, message).sendToTarget();
    }


    @Override
    public boolean handleMessage(Message msg) {
        Object[] msgs = (Object[]) msg.obj;
        switch (msg.what) {
            case WHAT_WORKER:
                onWorkerMessage(msgs);
                break;
            case WHAT_MAIN:
                onMainMessage(msgs);
                break;
        }
        // Returning true marks every message as handled, including unknown what codes.
        return true;
    }

    public abstract void onWorkerMessage(Object... message);

    public abstract void onMainMessage(Object... message);
}

package app.handler;

/**
 * A dispatcher that names itself.
 */
public abstract class MessageCallback extends DualLooperDispatcher {

    public abstract String getTag();
}

package app.locale;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: post() hands an event to everyone who subscribed through toObservable
 * before it was posted.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    // Serialized, so posts from several threads are delivered one at a time.
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Only events of eventType (or its subclasses) are passed on.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}

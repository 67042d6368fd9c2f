/*
 * Carries app events from posters to subscribers through one shared processor. Posts go into a
 * serialized PublishProcessor; toObservable filters that stream by event class and buffers for
 * slow consumers. observe adds delivery on the Android main thread and ends the stream when the
 * same object is unregistered. register must come first: it creates the per-object stop signal
 * that observe looks up and that unregister fires. Objects are keyed by their hashCode.
 */
package app.bus;

import android.util.SparseArray;

import app.log.Logger2;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {
    private final static RxBus instance;
    private FlowableProcessor<Object> processor;

    static {
        instance = new RxBus();
    }

    private SparseArray<io.reactivex.subjects.PublishSubject<Integer>> subjects;

    private RxBus() {
        subjects= new SparseArray< >();
        // Serialized so post may be called from several threads at once; a PublishProcessor only
        // delivers to subscribers present at the time of the post.
        processor = PublishProcessor.create().toSerialized();
        BehaviorProcessor.create().toSerialized();
    }

    public static RxBus getDefault() {
        return instance;
    }

    public <T extends BusEvent> Flowable<T> observe(final Object object, Class<T> eventType) {
        // Returns null instead of a stream when register was not called for this object.
        final io.reactivex.subjects.PublishSubject subject = subjects.get(object.hashCode());
        if (subject == null)
            return null;
        return toObservable(eventType)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new FlowableTransformer<T, T>() {
                    @Override
                    public org.reactivestreams.Publisher<T> apply(Flowable<T> upstream) {
                        Logger2.debug("observeEvent","compose");
                        // takeUntil completes the event stream as soon as unregister emits on this
                        // object's subject.
                        return upstream.takeUntil(subject.toFlowable(BackpressureStrategy.LATEST));
                    }
                });
    }

    public void post(BusEvent event) {
        processor.onNext(event);
    }

    public void register(Object object) {
        subjects.put(object.hashCode(), io.reactivex.subjects.PublishSubject.create());
    }

    public <T extends BusEvent> Flowable<T> toObservable(Class<T> eventType) {
        // ofType keeps only instances of eventType, subclasses included; onBackpressureBuffer
        // holds events a slow subscriber has not yet requested.
        return processor.ofType(eventType).onBackpressureBuffer();
    }

    public void unregister(Object object) {
        // Emitting first ends every stream returned by observe for this object; the entry is
        // removed only after that.
        subjects.get(object.hashCode()).onNext(1);
        subjects.remove(object.hashCode());
    }
}

package app.flow;

import continuations.Continuation;

public final class SharedFlowWrapper<T> implements SharedFlow<T>, Flow<T> {
    public final SharedFlow<T> delegate;

    /**
     * Accepts only a SharedFlowImpl; collect forwards to it unchanged.
     */
    public SharedFlowWrapper(SharedFlowImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return delegate.collect(collector, continuation);
    }
}

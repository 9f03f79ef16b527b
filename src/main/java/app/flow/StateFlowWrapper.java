package app.flow;

import continuations.Continuation;

public final class StateFlowWrapper<T> implements StateFlow<T>, Flow<T> {
    public final StateFlow<T> delegate;

    /**
     * Only a StateFlowImpl can be wrapped; collect and getValue both forward to it unchanged.
     */
    public StateFlowWrapper(StateFlowImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return delegate.collect(collector, continuation);
    }

    @Override
    public T getValue() {
        return delegate.getValue();
    }
}

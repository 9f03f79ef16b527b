package app.flow;

import continuations.Continuation;
import stdlib.Unit;

public abstract interface SharedFlow<T> extends Flow<T> {
    /**
     * Redeclares Flow.collect with the same signature for shared flows.
     */
    @Override
    public abstract Object collect(FlowCollector<? super T> paramFlowCollector, Continuation<? super Unit> paramContinuation);
}

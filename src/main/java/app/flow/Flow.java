package app.flow;

import continuations.Continuation;
import stdlib.Unit;

public abstract interface Flow<T> {
    /**
     * Takes the caller's continuation so collection can suspend and later resume.
     */
    public abstract Object collect(FlowCollector<? super T> paramFlowCollector, Continuation<? super Unit> paramContinuation);
}

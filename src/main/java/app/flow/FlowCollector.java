package app.flow;

import continuations.Continuation;
import stdlib.Unit;

public abstract interface FlowCollector<T> {
    /**
     * Emitting takes a continuation, so a collector may suspend the caller.
     */
    public abstract Object emit(T paramT, Continuation<? super Unit> paramContinuation);
}

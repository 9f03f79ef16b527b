package app.flow;

public abstract interface MutableSharedFlow<T> extends SharedFlow<T>, FlowCollector<T> {
    /**
     * Non-suspending counterpart of emit; the result reports whether the value was accepted.
     */
    public abstract boolean tryEmit(T paramT);
}

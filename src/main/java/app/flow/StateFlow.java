package app.flow;

public abstract interface StateFlow<T> extends SharedFlow<T> {
    public abstract T getValue();
}

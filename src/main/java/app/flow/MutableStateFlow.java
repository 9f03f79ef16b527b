package app.flow;

public abstract interface MutableStateFlow<T> extends StateFlow<T>, MutableSharedFlow<T> {
    @Override
    public abstract T getValue();

    /**
     * Pairs with getValue, which is redeclared here from StateFlow.
     */
    public abstract void setValue(T paramT);
}

package coroutines;

import q4.f_2;
import x4.p_2;

/**
 * Carries an exception alongside a context. Every lookup and combination delegates, so results
 * never include this wrapper or its exception.
 */
public final class ExceptionContext implements f_2 {
    public final Throwable exception;
    public final f_2 context;

    public ExceptionContext(f_2 context, Throwable exception) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public final <R> R fold(R initial, p_2<? super R, ? super f_2.b_2, ? extends R> operation) {
        return context.fold(initial, operation);
    }

    @Override
    public final <E extends f_2.b_2> E get(f_2.c_2<E> key) {
        return context.get(key);
    }

    @Override
    public final f_2 minusKey(f_2.c_2<?> key) {
        return context.minusKey(key);
    }

    @Override
    public final f_2 plus(f_2 other) {
        return context.plus(other);
    }
}

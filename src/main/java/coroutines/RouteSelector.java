package coroutines;

import q4.d_2;

public abstract class RouteSelector<F> {
    public abstract boolean accepts(RouteOption option);

    /**
     * An array is returned, so one option can resolve to several d_2 entries.
     */
    public abstract d_2[] resolve(RouteOption option);
}

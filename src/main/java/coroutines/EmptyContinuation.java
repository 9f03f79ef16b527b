package coroutines;

import q4.d_2;
import q4.f_2;
import q4.g_2;

public final class EmptyContinuation implements d_2<Object> {
    /**
     * Shared singleton. resumeWith ignores every result, so resuming it has no effect.
     */
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public final f_2 getContext() {
        return g_2.c;
    }

    @Override
    public final void resumeWith(Object obj) {
    }
}

package app.flow;

import continuations.Continuation;
import functions.Function2;
import stdlib.Unit;

public final class FlowBuilder<T> extends AbstractFlow<T> {
   public final Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object> block;

   public FlowBuilder(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
      // An unchecked cast narrows the wildcard types so the block can be invoked directly.
      this.block = (Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object>)block;
   }

}

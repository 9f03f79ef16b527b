package app.flow;

import continuations.Continuation;
import coroutinescore.Job;
import intrinsics.CoroutineSingletons;
import jvminternal.ContinuationImpl;
import jvminternal.DebugMetadata;

/**
 * Holds a suspended collect's locals so the state machine can resume there. label records the
 * suspension point.
 */
@DebugMetadata(c = "kotlinx.coroutines.flow.SharedFlowImpl", f = "SharedFlow.kt", l = {372, 379, 382}, m = "collect$suspendImpl")
public final class SharedFlowCollectContinuation<T> extends ContinuationImpl {
   public SharedFlowImpl sharedFlow;
   public Job subscriber;
   public FlowCollector collector;
   public SharedFlowSlot slot;
   public Object result;
   public int label;
   public final SharedFlowImpl<T> outer;

   public SharedFlowCollectContinuation(SharedFlowImpl<T> outer, Continuation<? super SharedFlowCollectContinuation> continuation) {
      super((Continuation) continuation);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object o) {
      this.result = o;
      // mark the continuation as resumed so the collect state machine picks up its saved state
      this.label |= 0x80000000;
      // Re-enters collect with a null collector; the fields saved here supply the state.
      SharedFlowImpl.collectSuspendImpl(outer, null, this);
      return CoroutineSingletons.COROUTINE_SUSPENDED;
   }

}

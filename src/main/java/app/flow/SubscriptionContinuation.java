package app.flow;

import continuations.Continuation;

import coroutines.Subscriber;

import jvminternal.ContinuationImpl;
import jvminternal.DebugMetadata;

/**
 * Saves onSubscription's locals and label across suspensions; each resume re-enters onSubscription
 * with this continuation.
 */
@DebugMetadata(c = "kotlinx.coroutines.flow.SubscribedFlowCollector", f = "Share.kt", l = {419, 423}, m = "onSubscription")
public final class SubscriptionContinuation extends ContinuationImpl {
   public SubscribedFlowCollector<Object> subscribedFlow;
   public Subscriber subscriber;
   public Object result;
   public int label;
   public final SubscribedFlowCollector<Object> owner;

   public SubscriptionContinuation(SubscribedFlowCollector<Object> owner, Continuation<? super SubscriptionContinuation> continuation) {
      super((Continuation) continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object object) {
      this.result = object;
      // mark the continuation as resumed so onSubscription picks up its saved state
      this.label |= 0x80000000;
      return this.owner.onSubscription(this);
   }
}

package app.flow;

import com.akexorcist.roundcornerprogressbar.b_2;
import com.google.protobuf.p1_2;

import continuations.Continuation;

import coroutines.Route;
import coroutines.RouteSelector;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateFlowSlot extends RouteSelector<StateFlowImpl<?>> {
   /**
    * Null means the slot is free; any non-null value marks it taken.
    */
   private volatile Object _state;
   public static final AtomicReferenceFieldUpdater STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(StateFlowSlot.class, Object.class, "_state");

   @Override
   public boolean accepts(Route allocation) {
      allocation = (StateFlowImpl)allocation;
      AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = STATE_UPDATER;
      if (atomicReferenceFieldUpdater.get(this) != null) {
         return false;
      } else {
         atomicReferenceFieldUpdater.set(this, b_2.d);
         return true;
      }
   }

   @Override
   public Continuation[] resolve(Route allocation) {
      allocation = (StateFlowImpl)allocation;
      // Clearing the state frees the slot; there are never any continuations to resume.
      STATE_UPDATER.set(this, (Object)null);
      return p1_2.c;
   }
}

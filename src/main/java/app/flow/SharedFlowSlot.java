package app.flow;

import coroutines.Route;
import coroutines.RouteSelector;

import coroutinescore.CancellableContinuationImpl;

import continuations.Continuation;

public final class SharedFlowSlot extends RouteSelector<SharedFlowImpl<?>> {
   /**
    * -1 means the slot is free; a non-negative value is this collector's position in the flow's
    * queue.
    */
   public long index = -1L;
   public CancellableContinuationImpl continuation;

   @Override
   public boolean accepts(Route allocation) {
      SharedFlowImpl sharedFlow = (SharedFlowImpl)allocation;
      long index = this.index;
      if (index >= 0L) {
         return false;
      } else {
         index = sharedFlow.queueEnd;
         // Keeps minCollectorIndex at the smallest index held by any collector.
         if (index < sharedFlow.minCollectorIndex) {
            sharedFlow.minCollectorIndex = index;
         }
         this.index = index;
         return true;
      }
   }

   @Override
   public Continuation[] resolve(Route allocation) {
      SharedFlowImpl sharedFlow = (SharedFlowImpl)allocation;
      long index = this.index;

      // The slot is freed first, then the old index decides which waiters to resume.
      this.index = -1L;
      this.continuation = null;
      return sharedFlow.findSlotsToResume(index);
   }
}

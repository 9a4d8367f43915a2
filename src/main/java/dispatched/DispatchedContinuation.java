/*
 * Wraps a continuation so that resuming it goes through a dispatcher instead of running inline,
 * while getContext reads straight through to the inner continuation.
 */
package dispatched;

import coroutines.ContextMap;
import coroutines.ContinuationCallback;

import dispatch.Dispatcher;

public final class DispatchedContinuation implements ContinuationCallback {
   private final Dispatcher dispatcher;
   private final ContinuationCallback continuation;

   public DispatchedContinuation(Dispatcher dispatcher, ContinuationCallback continuation) {
      this.dispatcher = dispatcher;
      this.continuation = continuation;
   }

   @Override
   public ContextMap getContext() {
      return this.continuation.getContext();
   }

   @Override
   public void resumeWith(Object result) {
      // The inner continuation sees the result only when the dispatcher runs this block, which may
      // be later or on another thread.
      this.dispatcher.dispatch(() -> this.continuation.resumeWith(result));
   }
}

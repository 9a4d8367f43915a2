/*
 * Continuation base that forwards every resumeWith result unchanged to the completion given at
 * construction; getContext is left to subclasses.
 */
package continuation;

import coroutines.ContinuationCallback;

public abstract class BaseContinuation implements ContinuationCallback {
   private final ContinuationCallback completion;

   public BaseContinuation(ContinuationCallback completion) {
      this.completion = completion;
   }

   @Override
   public void resumeWith(Object result) {
      this.completion.resumeWith(result);
   }
}

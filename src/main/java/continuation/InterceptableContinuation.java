/*
 * Continuation that adds a fixed context map to the forwarding behaviour of its base; the public
 * intercepted slot stays null unless outside code sets it.
 */
package continuation;

import coroutines.ContextMap;
import coroutines.ContinuationCallback;

public abstract class InterceptableContinuation extends BaseContinuation {
   private final ContextMap context;
   /**
    * Starts null, and nothing in this class reads or assigns it.
    */
   public ContinuationCallback intercepted;

   public InterceptableContinuation(ContinuationCallback completion, ContextMap context) {
      super(completion);
      this.context = context;
   }

   @Override
   public ContextMap getContext() {
      return this.context;
   }
}

/*
 * Concrete interceptable continuation with no behaviour of its own; it passes its completion and
 * context to the parent.
 */
package intrinsics;

import continuation.InterceptableContinuation;

import coroutines.ContextMap;
import coroutines.ContinuationCallback;

public final class ContextContinuation extends InterceptableContinuation {
   public ContextContinuation(ContinuationCallback completion, ContextMap context) {
      super(completion, context);
   }
}

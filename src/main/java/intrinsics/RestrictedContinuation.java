/*
 * Forwarding continuation whose context is always the shared empty context, so a lookup of any key
 * in it finds nothing.
 */
package intrinsics;

import continuation.BaseContinuation;

import coroutines.ContextMap;
import coroutines.ContinuationCallback;
import coroutines.EmptyContext;

public final class RestrictedContinuation extends BaseContinuation {
   public RestrictedContinuation(ContinuationCallback completion) {
      super(completion);
   }

   @Override
   public ContextMap getContext() {
      return EmptyContext.INSTANCE;
   }
}

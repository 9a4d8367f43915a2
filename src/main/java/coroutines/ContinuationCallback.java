/*
 * Callback contract: exposes a context map and takes one untyped result on resume.
 */
package coroutines;

public interface ContinuationCallback {
   ContextMap getContext();

   void resumeWith(Object result);
}

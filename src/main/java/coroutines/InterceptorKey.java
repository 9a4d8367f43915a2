/*
 * Identity key whose private constructor leaves INSTANCE as its only value.
 */
package coroutines;

public final class InterceptorKey {
   public static final InterceptorKey INSTANCE = new InterceptorKey();

   private InterceptorKey() {
   }
}

/*
 * Checks that a function object fits an arity: only 0 and 2 are recognized, any other arity fails
 * for every non-null function, and null always passes.
 */
package typing;

import functions.BinaryLambda;
import functions.NullaryLambda;

public final class TypeChecks {
   public static void checkArity(int arity, Object function) {
      boolean matches = arity == 0 ? function instanceof NullaryLambda : arity == 2 && function instanceof BinaryLambda;
      if (function != null && !matches) {
         throw new ClassCastException(function.getClass().getName() + " is not a lambda of arity " + arity);
      }
   }
}

/*
 * Builds a growable ArrayList by copying the fixed-size Arrays.asList view of the varargs.
 */
package collections;

import java.util.ArrayList;
import java.util.Arrays;

public final class Lists {
   @SafeVarargs
   public static <T> ArrayList<T> arrayListOf(T... items) {
      return new ArrayList<>(Arrays.asList(items));
   }
}

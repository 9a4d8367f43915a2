/*
 * Rejects negative values with IllegalArgumentException naming the role, e.g. "count (-1) must be
 * >= 0"; zero passes.
 */
package shared;

public final class MathChecks {
   public static void checkNonNegative(String role, long value) {
      if (value < 0L) {
         throw new IllegalArgumentException(role + " (" + value + ") must be >= 0");
      }
   }
}

/*
 * Fixed set of ints copied from the given array at construction, so later writes to that array
 * have no effect; contains scans every element in turn.
 */
package collections;

public final class IntArraySet {
   private final int[] values;

   public IntArraySet(int[] values) {
      this.values = values.clone();
   }

   public boolean contains(int value) {
      for (int element : this.values) {
         if (element == value) {
            return true;
         }
      }

      return false;
   }
}

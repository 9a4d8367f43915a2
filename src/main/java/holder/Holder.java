/*
 * Immutable pair of an int code and an untyped value, both set at construction.
 */
package holder;

public final class Holder {
   public final int code;
   public final Object value;

   public Holder(int code, Object value) {
      this.code = code;
      this.value = value;
   }
}

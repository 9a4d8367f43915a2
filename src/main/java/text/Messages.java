/*
 * Concatenates prefix, number and suffix, e.g. (5, "n=", "!") gives "n=5!".
 */
package text;

public final class Messages {
   public static String compose(int value, String prefix, String suffix) {
      return prefix + value + suffix;
   }
}

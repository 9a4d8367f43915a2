/*
 * Lookup over a key-to-element map that is stored as given rather than copied, so later changes to
 * that map show through get.
 */
package coroutines;

import java.util.Map;

public class ContextMap {
   private final Map<Object, Object> elements;

   public ContextMap(Map<Object, Object> elements) {
      this.elements = elements;
   }

   public Object get(Object key) {
      return this.elements.get(key);
   }
}

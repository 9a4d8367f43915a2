/*
 * Membership test over a set of feature names, which is kept as given and not copied.
 */
package features;

import java.util.Set;

public final class FeatureSet {
   private final Set<String> names;

   public FeatureSet(Set<String> names) {
      this.names = names;
   }

   public boolean contains(String name) {
      return this.names.contains(name);
   }
}

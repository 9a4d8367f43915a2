/*
 * Holds an optional DynamicRangeProfiles reference; the shared defaults build one with null.
 */
package dynamicrange;

import android.hardware.camera2.params.DynamicRangeProfiles;

public final class DynamicRangeProfilesWrapper {
   public final DynamicRangeProfiles profiles;

   public DynamicRangeProfilesWrapper(DynamicRangeProfiles profiles) {
      this.profiles = profiles;
   }
}

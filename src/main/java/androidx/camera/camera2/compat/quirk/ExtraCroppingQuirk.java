package androidx.camera.camera2.compat.quirk;

import android.util.Range;

import java.util.LinkedHashMap;

public final class ExtraCroppingQuirk {
   // upper-case Samsung model to the SDK levels on which it crops extra
   public static final LinkedHashMap<String, Range<Integer>> SAMSUNG_MODEL_TO_SDK_RANGE = new LinkedHashMap<>();

   static {
      for (String model : new String[]{"SM-T580", "SM-J710MN", "SM-A320FL", "SM-G570M", "SM-G610F", "SM-G610M"}) {
         SAMSUNG_MODEL_TO_SDK_RANGE.put(model, new Range<>(21, 26));
      }
   }
}

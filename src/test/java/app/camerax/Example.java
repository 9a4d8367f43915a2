/*
 * Prints two arithmetic helper results, then registers a resolution-strategy API with fixed return
 * values on an in-memory messenger and prints the decoded reply to one getBoundSize call.
 */
package app.camerax;

import messaging.LocalMessenger;

import pigeon.PigeonCodec;
import pigeon.ResolutionStrategyApi;

import registrar.PigeonRegistrar;

import java.math.RoundingMode;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Example {
   @Test
   public void run() {
      // 7 / 2 = 3.5 lies exactly halfway between 3 and 4, a tie that HALF_EVEN settles toward the
      // even neighbour 4.
      System.out.println("7 / 2, HALF_EVEN: " + CameraBase.divideRounded(7L, 2L, RoundingMode.HALF_EVEN));
      // 84 = 2 × 36 + 12 and 36 = 3 × 12, so the greatest common divisor is 12.
      System.out.println("gcd(84, 36): " + CameraBase.gcd(84L, 36L));

      PigeonCodec codec = new PigeonCodec(0);
      LocalMessenger messenger = new LocalMessenger();
      CameraBase.setUpResolutionStrategy(messenger, new ResolutionStrategyApi(new PigeonRegistrar(codec)) {
         public Object pigeon_defaultConstructor(List args) {
            return "strategy " + args.get(0);
         }

         public Object highestAvailableStrategy(List args) {
            return "highest";
         }

         public Object getBoundSize(List args) {
            return "1920x1080";
         }

         public Object getFallbackRule(List args) {
            return 0L;
         }
      });
      // The channel name must match the registered one exactly; otherwise LocalMessenger replies
      // null without reaching the override.
      messenger.send("dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.getBoundSize", codec.encodeMessage(List.of(1L)),
            reply -> System.out.println("getBoundSize replies " + codec.decodeMessage(reply)));
   }
}

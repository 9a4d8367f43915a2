/*
 * Adapts the builder API to a channel handler bound to one method index given at construction. On
 * each call it passes the argument list unchanged to the matching API method: 0 to 4 select the
 * first five methods, and any other value, such as 5, 9 or -1, falls through to build.
 */
package pigeon;

import shared.MessageChannel;

import java.util.List;

public final class FocusMeteringActionBuilderHandler implements MessageChannel.Handler {
   private final FocusMeteringActionBuilderApi api;
   private final int method;

   public FocusMeteringActionBuilderHandler(FocusMeteringActionBuilderApi api, int method) {
      this.api = api;
      this.method = method;
   }

   @Override
   public Object handle(List args) {
      switch (this.method) {
         case 0:
            return this.api.pigeon_defaultConstructor(args);
         case 1:
            return this.api.withMode(args);
         case 2:
            return this.api.addPoint(args);
         case 3:
            return this.api.addPointWithMode(args);
         case 4:
            return this.api.disableAutoCancel(args);
         default:
            return this.api.build(args);
      }
   }
}

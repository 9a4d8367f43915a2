/*
 * Channel handler fixed to one method index of the resolution strategy API: 0 to 2 select the
 * first three methods, and any other index, such as 3 or -1, calls getFallbackRule. The argument
 * list is passed through unchanged.
 */
package pigeon;

import shared.MessageChannel;

import java.util.List;

public final class ResolutionStrategyHandler implements MessageChannel.Handler {
   private final ResolutionStrategyApi api;
   private final int method;

   public ResolutionStrategyHandler(ResolutionStrategyApi api, int method) {
      this.api = api;
      this.method = method;
   }

   @Override
   public Object handle(List args) {
      switch (this.method) {
         case 0:
            return this.api.pigeon_defaultConstructor(args);
         case 1:
            return this.api.highestAvailableStrategy(args);
         case 2:
            return this.api.getBoundSize(args);
         default:
            return this.api.getFallbackRule(args);
      }
   }
}

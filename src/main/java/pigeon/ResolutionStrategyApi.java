/*
 * Abstract server side of the resolution strategy API: each method receives one call's decoded
 * argument list and returns the reply value, and the registrar is kept for subclasses.
 */
package pigeon;

import registrar.PigeonRegistrar;

import java.util.List;

public abstract class ResolutionStrategyApi {
   public final PigeonRegistrar registrar;

   public ResolutionStrategyApi(PigeonRegistrar registrar) {
      this.registrar = registrar;
   }

   public abstract Object pigeon_defaultConstructor(List args);

   public abstract Object highestAvailableStrategy(List args);

   public abstract Object getBoundSize(List args);

   public abstract Object getFallbackRule(List args);
}

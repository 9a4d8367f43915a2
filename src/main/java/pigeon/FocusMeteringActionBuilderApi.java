/*
 * Abstract server side of a builder API: each abstract method takes the decoded argument list of
 * one incoming call and returns its reply value, and the registrar fixed at construction gives
 * subclasses the shared codec.
 */
package pigeon;

import registrar.PigeonRegistrar;

import java.util.List;

public abstract class FocusMeteringActionBuilderApi {
   public final PigeonRegistrar registrar;

   public FocusMeteringActionBuilderApi(PigeonRegistrar registrar) {
      this.registrar = registrar;
   }

   public abstract Object pigeon_defaultConstructor(List args);

   public abstract Object withMode(List args);

   public abstract Object addPoint(List args);

   public abstract Object addPointWithMode(List args);

   public abstract Object disableAutoCancel(List args);

   public abstract Object build(List args);
}

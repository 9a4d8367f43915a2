/*
 * Abstract server side of the chrome client API: a default constructor call plus five other
 * methods, each taking one call's decoded argument list and returning the reply value. The
 * registrar, fixed at construction, is exposed to subclasses.
 */
package webview;

import registrar.PigeonRegistrar;

import java.util.List;

public abstract class WebChromeClientApi {
   public final PigeonRegistrar registrar;

   public WebChromeClientApi(PigeonRegistrar registrar) {
      this.registrar = registrar;
   }

   public abstract Object pigeon_defaultConstructor(List args);

   public abstract Object setSynchronousReturnValueForOnShowFileChooser(List args);

   public abstract Object setSynchronousReturnValueForOnConsoleMessage(List args);

   public abstract Object setSynchronousReturnValueForOnJsAlert(List args);

   public abstract Object setSynchronousReturnValueForOnJsConfirm(List args);

   public abstract Object setSynchronousReturnValueForOnJsPrompt(List args);
}

/*
 * Routes a channel call to one method of the chrome client API, chosen by the index fixed at
 * construction: 0 is the default constructor and 1 to 4 are the next four methods in declaration
 * order. Every other index, such as 5 or -1, falls to setSynchronousReturnValueForOnJsPrompt.
 * Arguments pass through unchanged, and the method's return value becomes the reply.
 */
package webview;

import shared.MessageChannel;

import java.util.List;

public final class WebChromeClientHandler implements MessageChannel.Handler {
   private final WebChromeClientApi api;
   private final int method;

   public WebChromeClientHandler(WebChromeClientApi api, int method) {
      this.api = api;
      this.method = method;
   }

   @Override
   public Object handle(List args) {
      switch (this.method) {
         case 0:
            return this.api.pigeon_defaultConstructor(args);
         case 1:
            return this.api.setSynchronousReturnValueForOnShowFileChooser(args);
         case 2:
            return this.api.setSynchronousReturnValueForOnConsoleMessage(args);
         case 3:
            return this.api.setSynchronousReturnValueForOnJsAlert(args);
         case 4:
            return this.api.setSynchronousReturnValueForOnJsConfirm(args);
         default:
            return this.api.setSynchronousReturnValueForOnJsPrompt(args);
      }
   }
}

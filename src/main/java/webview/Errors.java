/*
 * Logs an error under the "WebView" tag, or throws IllegalArgumentException carrying the given
 * message.
 */
package webview;

import android.util.Log;

public final class Errors {
   public static void report(String message) {
      Log.e("WebView", message);
   }

   public static void fail(String message) {
      throw new IllegalArgumentException(message);
   }
}

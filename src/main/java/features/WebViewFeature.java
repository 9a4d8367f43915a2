/*
 * Names a WebView feature together with the lowest SDK level whose framework API provides it, and
 * offers two independent checks: one compares the running SDK_INT with that level, the other asks
 * the default registry's name set. The constructor is private, so ALL is the closed list of
 * features.
 */
package features;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class WebViewFeature {
   // a feature that no framework call serves
   private static final int NO_FRAMEWORK_CALL = Integer.MAX_VALUE;

   public static final Set<WebViewFeature> ALL = new HashSet<>(Arrays.asList(
         new WebViewFeature("VISUAL_STATE_CALLBACK", 23),
         new WebViewFeature("OFF_SCREEN_PRERASTER", 23),
         new WebViewFeature("SAFE_BROWSING_ENABLE", 26),
         new WebViewFeature("FORCE_DARK", 29),
         new WebViewFeature("ALGORITHMIC_DARKENING", 33),
         new WebViewFeature("WEB_MESSAGE_LISTENER", NO_FRAMEWORK_CALL)));

   public final String name;
   private final int frameworkSdk;

   private WebViewFeature(String name, int frameworkSdk) {
      this.name = name;
      this.frameworkSdk = frameworkSdk;
   }

   public boolean isSupportedByFramework() {
      // For example, FORCE_DARK at 29 passes on SDK 29 and fails on 28.
      return Build.VERSION.SDK_INT >= this.frameworkSdk;
   }

   public boolean isSupportedByWebView() {
      return FeatureRegistry.DEFAULT.contains(this.name);
   }
}

// Stand-in: the features that the installed WebView reports are read through the WebView's own
// support-library glue, which no registry here serves, so this set starts empty.
package features;

import java.util.Collections;

public final class FeatureRegistry {
   public static final FeatureSet DEFAULT = new FeatureSet(Collections.emptySet());
}

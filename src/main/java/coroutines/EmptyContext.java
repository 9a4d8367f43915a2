/*
 * Shared context backed by an immutable empty map, so every lookup yields null.
 */
package coroutines;

import java.util.Collections;

public final class EmptyContext {
   public static final ContextMap INSTANCE = new ContextMap(Collections.emptyMap());
}

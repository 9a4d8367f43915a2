/*
 * Untyped zero-argument function, the arity-0 shape that the arity checks accept.
 */
package functions;

@FunctionalInterface
public interface NullaryLambda {
   Object invoke();
}

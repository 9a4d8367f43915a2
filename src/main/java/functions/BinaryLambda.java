/*
 * Untyped two-argument function, the arity-2 shape that the arity checks accept.
 */
package functions;

@FunctionalInterface
public interface BinaryLambda {
   Object invoke(Object first, Object second);
}

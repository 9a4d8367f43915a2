/*
 * Single-method hook that receives a block to run, on a thread and schedule its implementation
 * chooses.
 */
package dispatch;

@FunctionalInterface
public interface Dispatcher {
   void dispatch(Runnable block);
}

/*
 * Receives the outcome of an operation: either one success value, or an error code with details.
 */
package operation;

public interface ResultCallback {
   void replySuccess(Object result);

   void replyError(Object errorCode, String errorDetails);
}

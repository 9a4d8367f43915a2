/*
 * Checked exception carrying a numeric error code alongside its message and cause.
 */
package shared;

public class CameraXException extends Exception {
   public final int code;

   public CameraXException(int code, String message, Throwable cause) {
      super(message, cause);
      this.code = code;
   }
}

/*
 * Immutable holder of one camera ID string, which the getter returns as given.
 */
package cameras;

public final class CameraInfoSource {
   private final String cameraId;

   public CameraInfoSource(String cameraId) {
      this.cameraId = cameraId;
   }

   public String getCameraId() {
      return this.cameraId;
   }
}

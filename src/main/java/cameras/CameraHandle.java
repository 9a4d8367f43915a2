/*
 * Pairs a camera's internal object with its info source, both fixed at construction.
 */
package cameras;

public final class CameraHandle {
   public final CameraInternal camera;
   public final CameraInfoSource cameraInfo;

   public CameraHandle(CameraInternal camera, CameraInfoSource cameraInfo) {
      this.camera = camera;
      this.cameraInfo = cameraInfo;
   }
}

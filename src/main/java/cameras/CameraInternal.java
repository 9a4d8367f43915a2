/*
 * Wraps one camera info source in a final field set at construction.
 */
package cameras;

public final class CameraInternal {
   public final CameraInfoSource cameraInfos;

   public CameraInternal(CameraInfoSource cameraInfos) {
      this.cameraInfos = cameraInfos;
   }
}

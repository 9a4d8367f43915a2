/*
 * Result of camera selection: an ordered list of camera IDs plus one info source, both stored as
 * given.
 */
package shared;

import cameras.CameraInfoSource;

import java.util.List;

public final class CameraCandidates {
   public final List cameraIds;
   public final CameraInfoSource cameraInfos;

   public CameraCandidates(List cameraIds, CameraInfoSource cameraInfos) {
      this.cameraIds = cameraIds;
      this.cameraInfos = cameraInfos;
   }
}

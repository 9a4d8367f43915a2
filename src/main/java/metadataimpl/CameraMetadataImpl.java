/*
 * Wraps a CameraCharacteristics instance and reads typed values from it by key, passing through
 * null for keys the device leaves unset.
 */
package metadataimpl;

import android.hardware.camera2.CameraCharacteristics;

import metadata.CameraMetadata;

public final class CameraMetadataImpl implements CameraMetadata {
   private final CameraCharacteristics characteristics;

   public CameraMetadataImpl(CameraCharacteristics characteristics) {
      this.characteristics = characteristics;
   }

   public <T> T get(CameraCharacteristics.Key<T> key) {
      return this.characteristics.get(key);
   }
}

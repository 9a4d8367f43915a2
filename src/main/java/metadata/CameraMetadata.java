/*
 * Marker interface with no members, implemented by the camera metadata wrapper.
 */
package metadata;

public interface CameraMetadata {
}

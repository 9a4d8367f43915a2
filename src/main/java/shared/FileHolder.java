/*
 * Wraps a destination File, which may be null, in a final field.
 */
package shared;

import java.io.File;

public final class FileHolder {
   public final File file;

   public FileHolder(File file) {
      this.file = file;
   }
}

/* Stand-in for the EasyImage picker library, which no registry here serves: it hands on to the system picker and camera. */
package pl.aprilapps.easyphotopicker;

import java.io.File;

public class MediaFile {
    private final File file;

    /**
     * Holds only a file; EasyImage's MediaFile also carries a Uri.
     */
    public MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}

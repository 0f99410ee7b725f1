/* Stand-in for the EasyImage picker library, which no registry here serves: it hands on to the system picker and camera. */
package pl.aprilapps.easyphotopicker;

public enum ChooserType {
    GALLERY, CAMERA_AND_GALLERY
}

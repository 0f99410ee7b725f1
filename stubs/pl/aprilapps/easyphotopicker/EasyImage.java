/* Stand-in for the EasyImage picker library, which no registry here serves: it hands on to the system picker and camera. */
package pl.aprilapps.easyphotopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyImage {
    private static final int REQUEST_CODE = 34962;

    private final Context context;
    private final String chooserTitle;
    private final ChooserType chooserType;
    private final String folderName;
    private final boolean allowMultiple;

    public interface Callbacks {
        void onCanceled(MediaSource source);

        void onImagePickerError(Throwable error, MediaSource source);

        void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);
    }

    private EasyImage(Builder builder) {
        context = builder.context;
        chooserTitle = builder.chooserTitle;
        chooserType = builder.chooserType;
        folderName = builder.folderName;
        allowMultiple = builder.allowMultiple;
    }

    /** Whether the app may read the user's images. */
    public boolean checkPermission() {
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts a chooser of the gallery (and the camera for CAMERA_AND_GALLERY); false when nothing
     * on the device can handle either.
     */
    public boolean startPicker(Activity activity) {
        ArrayList<Intent> intents = new ArrayList<>();
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        if (gallery.resolveActivity(activity.getPackageManager()) != null) {
            intents.add(gallery);
        }
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (chooserType == ChooserType.CAMERA_AND_GALLERY && camera.resolveActivity(activity.getPackageManager()) != null) {
            intents.add(camera);
        }
        if (intents.isEmpty()) {
            return false;
        }
        Intent chooser = Intent.createChooser(intents.remove(0), chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Intent[0]));
        activity.startActivityForResult(chooser, REQUEST_CODE);
        return true;
    }

    /**
     * For the chooser's request code: copies the picked image, or the camera's picture, into the
     * cache folder named by setFolderName and hands the copy on. Other request codes are left alone.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // The camera intent carries no EXTRA_OUTPUT, so the camera returns only a small thumbnail
        // Bitmap in the "data" extra, and that thumbnail is what gets saved. EasyImage instead has
        // the camera write the full-size picture to a file it created.
        Bitmap picture = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        MediaSource source = picture != null ? MediaSource.CAMERA_IMAGE : MediaSource.GALLERY;
        if (resultCode != Activity.RESULT_OK || data == null || (data.getData() == null && picture == null)) {
            callbacks.onCanceled(source);
            return;
        }
        try {
            File folder = new File(activity.getCacheDir(), folderName);
            folder.mkdirs();
            File file = new File(folder, "IMG_" + System.currentTimeMillis() + (picture != null ? ".png" : ".jpg"));
            try (OutputStream out = new FileOutputStream(file)) {
                if (picture != null) {
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    // Only data.getData() is read, so at most one file comes back even with
                    // allowMultiple set. EasyImage hands on every image the user picked.
                    try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                        if (in == null) {
                            throw new IOException("Cannot read " + data.getData());
                        }
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
            callbacks.onMediaFilesPicked(new MediaFile[]{new MediaFile(file)}, source);
        } catch (IOException | SecurityException e) {
            callbacks.onImagePickerError(e, source);
        }
    }

    public static class Builder {
        private final Context context;
        private String chooserTitle = "";
        private ChooserType chooserType = ChooserType.GALLERY;
        private String folderName = "EasyImage";
        private boolean allowMultiple;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChooserTitle(String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        /** Copies stay in the app's cache folder in this stand-in. */
        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            return this;
        }

        public Builder setChooserType(ChooserType chooserType) {
            this.chooserType = chooserType;
            return this;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder allowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }
}

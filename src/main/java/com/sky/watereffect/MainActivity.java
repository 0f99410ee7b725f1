/*
 * Runs the photo editing screen. It loads the image named by the launching intent into a photo
 * view that sits under a frame overlay, then lets the user flip it, tint it with a seek bar, apply
 * GPU filters, lay sticker and text bitmaps over it, and pick a new photo or frame. The loaded
 * photo is held in originalBitmap, workingBitmap and baseBitmap: filters read workingBitmap, and
 * the "none" effect shows baseBitmap again. Stickers are kept in stickerViews, and currentSticker
 * marks the one in edit mode. Saving renders editorLayout to a PNG under DCIM, shows an
 * interstitial, and opens SaveActivity with the stored URI once the ad closes.
 */
package com.sky.watereffect;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.photoeditor.watereffectphotoeditor.R;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the frame images f1 to f35, filled in onCreate and shown by ThumbnailAdapter.
     * ThumbnailAdapter keeps this same list rather than a copy. Tapping an entry loads it into the
     * frame overlay, not into a sticker.
     */
    public ArrayList<ImageItem> stickerItems = new ArrayList<>();
    private ImageView brightnessButton;
    private ImageView effectsButton;
    private ImageView galleryButton;
    private ImageView stickerButton;
    private ImageView flipButton;
    private ImageView frameButton;
    private ImageView textButton;
    private RelativeLayout editorLayout;
    /**
     * Filters, flips, picked photos and the seek bar's color filter all land on this view.
     */
    private CollageView photoView;
    private HorizontalScrollView effectsScroll;
    private LinearLayout bottomLayout;
    /**
     * Holds the URI of the last saved PNG: a content URI from API 29, a file URI below it.
     * saveImage sets it and openSaveScreen passes it on. It stays null if no save has succeeded
     * yet.
     */
    private Uri tempURI;
    private Bitmap originalBitmap;
    /**
     * Starts null and is first set by setActiveEdit when a sticker is added. Every toolbar action
     * checks it for null before clearing edit mode.
     */
    private StickerView currentSticker;
    /**
     * Keeps stickers in the order they were added. onTop moves an entry to the end. The list is
     * only created at the end of onCreate.
     */
    private ArrayList<View> stickerViews;
    private ImageView frame;
    /**
     * The input bitmap for applyEffect. loadPreviewImage sets it and flips replace it, but it is
     * never set to a filtered result.
     */
    private Bitmap workingBitmap;
    /**
     * The bitmap shown for the "none" effect. It is flipped in place by the flip button so that
     * "none" keeps the flip.
     */
    private Bitmap baseBitmap;
    /**
     * A path or URI string. It comes from the "imageUri" intent extra and is later replaced by
     * either picker. loadPreviewImage and the frame thumbnails reload from it.
     */
    private String imagePath;
    private RecyclerView recyclerView;
    private SeekBar seekBar;
    /**
     * Created anew on each effect tap and dismissed by a delayed handler in buttonClicked.
     */
    ProgressDialog progressDialog;

    /**
     * Applies an identity scale of 1 on both axes, so the result has the same width, height and
     * orientation as the input. A filtered createBitmap call builds the result.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    /**
     * Type 1 negates the y scale and mirrors top to bottom. Type 2 negates the x scale and mirrors
     * left to right. Any other type returns null. For a 400x300 source, type 2 gives a 400x300
     * image where pixel column 0 becomes column 399. This class only uses type 2.
     */
    public static Bitmap flipBitmap(Bitmap source, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Builds the resource name as the package name plus ":drawable/" plus str, and resolves it
     * through getIdentifier. The result is 0 when no drawable has that name.
     */
    private int getDrawableId(String str) {
        Resources resources = getResources();
        StringBuilder sb = new StringBuilder();
        sb.append(getPackageName());
        sb.append(":drawable/");
        sb.append(str);
        return resources.getIdentifier(sb.toString(), null, null);
    }

    /**
     * Leaves edit mode on the previous sticker before setting it on the new one, so the newly
     * chosen sticker is the only one this method leaves in edit mode. view must not be null
     * because it is used right away.
     */
    private void setActiveEdit(StickerView view) {
        StickerView previous = this.currentSticker;
        if (previous != null) {
            previous.setInEdit(false);
        }
        this.currentSticker = view;
        this.currentSticker.setInEdit(true);
    }

    /**
     * The resource id i is used only when bitmap is null. Text stickers pass 0 together with a
     * rendered bitmap. Each sticker fills editorLayout and is added after the existing children,
     * so it draws above earlier stickers and the photo. It is then listed in stickerViews and made
     * active.
     */
    private void addSticker(int i, Bitmap bitmap) {
        final StickerView sticker;
        sticker = new StickerView(this);
        if (bitmap == null) {
            sticker.setImageResource(i);
        } else {
            sticker.setBitmap(bitmap);
        }
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onEdit(StickerView view) {
                // Moves edit mode from the current sticker to the touched one. By this point
                // addSticker has already set currentSticker through setActiveEdit.
                MainActivity.this.currentSticker.setInEdit(false);
                MainActivity.this.currentSticker = view;
                MainActivity.this.currentSticker.setInEdit(true);
            }

            @Override
            public void onDeleteClick() {
                // Uses the sticker captured by this listener, so only the sticker that raised the
                // delete is removed, from both the list and the layout.
                stickerViews.remove(sticker);
                editorLayout.removeView(sticker);
            }

            @Override
            public void onTop(StickerView view) {
                // Moves the view to the end of stickerViews and returns early when it is already
                // last. Only the list order changes here; the children of editorLayout keep their
                // order.
                int indexOf = stickerViews.indexOf(view);
                if (indexOf == stickerViews.size() - 1) {
                    return;
                }
                stickerViews.add(stickerViews.remove(indexOf));
            }
        });
        // MATCH_PARENT on both axes gives each sticker the whole editing area to move within.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        editorLayout.addView(sticker, layoutParams);
        stickerViews.add(sticker);
        setActiveEdit(sticker);
    }

    private void setImage(Bitmap bitmap) {
        this.photoView.setImageBitmap(bitmap);
    }

    /**
     * Asks the shared picker helper. loadPickerActivity calls this only below API 29.
     */
    private boolean isPermissionGranted() {
        return LoadingDialogHelper.getPicker(this).checkPermission();
    }

    /**
     * Slides a view in from the right. X starts one full parent width to the right (1.0 relative
     * to the parent) and ends at 0. The move takes 500 ms and speeds up as it goes.
     */
    private Animation showAnimation() {
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    /**
     * The reverse of showAnimation: X goes from 0 to one parent width over 500 ms, so the view
     * leaves to the right.
     */
    private Animation hideAnimation() {
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Any touch on the frame overlay takes the current sticker out of edit mode. Returning false
     * leaves the touch unconsumed.
     */
    private boolean onEditAreaTouch(View view, MotionEvent motionEvent) {
        StickerView sticker = this.currentSticker;
        if (sticker != null) {
            sticker.setInEdit(false);
        }
        return false;
    }

    /**
     * Acts only on a visible view, so calling it on a panel that is already hidden neither
     * animates nor changes anything. Callers rely on this to hide every other panel without
     * checking each one.
     */
    private void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(hideAnimation());
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the panel. When it closes an open panel, it also sets the toolbar button back to
     * white, undoing highlightButton. When it opens a panel, the highlight stays.
     */
    private void showView(View view, View imageView) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(hideAnimation());
            view.setVisibility(View.GONE);
            imageView.setBackgroundColor(getResources().getColor(R.color.white));
            return;
        }
        view.startAnimation(showAnimation());
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the album picker with both minimum and maximum set to one image and the camera off.
     * onActivityResult reads the choice from the "intent_path" extra.
     */
    private void openImagePicker() {
        FishBun.with(this).setImageAdapter(new GlideAdapter()).setIsUseDetailView(false).setMaxCount(1).setMinCount(1).setPickerSpanCount(4).
                setActionBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorAccent),
                        ContextCompat.getColor(this.getApplicationContext(), R.color.colorAccent), false).setActionBarTitleColor(Color.parseColor("#ffffff")).setAlbumSpanCount(2, 4).setButtonInAlbumActivity(false).setCamera(false).setReachLimitAutomaticClose(false).setAllViewTitle("All").setActionBarTitle("Image Library").textOnImagesSelectionLimitReached("Do not select more then one").textOnNothingSelected("Nothing Selected").startAlbum();
    }

    /**
     * Starts the external picker. Below API 29 this happens only when the permission check passes;
     * from API 29 it always tries. imagePickerOpened is cleared before the attempt. It is set back
     * to true when startPicker returns false, and then the album picker is opened instead.
     * Below API 29 without permission, the method goes straight to the album.
     */
    private void loadPickerActivity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (isPermissionGranted()) {
                WaterEffectApplication.imagePickerOpened = false;
                if (!LoadingDialogHelper.getPicker(this).startPicker(this)) {
                    WaterEffectApplication.imagePickerOpened = true;
                } else {
                    return;
                }
            }
        } else {
            WaterEffectApplication.imagePickerOpened = false;
            if (!LoadingDialogHelper.getPicker(this).startPicker(this)) {
                WaterEffectApplication.imagePickerOpened = true;
            } else {
                return;
            }
        }
        openImagePicker();
    }

    /**
     * Passes tempURI as the "filepath123" extra and the string "No" as "isfrom_gallery". If every
     * save attempt failed, tempURI is still null here.
     */
    private void openSaveScreen() {
        Intent photoActivity = new Intent(this, SaveActivity.class);
        photoActivity.putExtra("filepath123", this.tempURI);
        photoActivity.putExtra("isfrom_gallery", "No");
        this.startActivity(photoActivity);
    }

    /**
     * Called only from API 29 on, where MediaStore accepts RELATIVE_PATH. It inserts a row named
     * fileFullName under DCIM/directory and writes the compressed bitmap through the resolver's
     * stream. On an IOException it deletes the inserted row so no empty gallery entry is left,
     * then rethrows. The stream is closed in every case, and the content URI is returned.
     */
    private Uri insertImageToGallery(
            Context context, Bitmap bitmap, Bitmap.CompressFormat format, String mimeType,
            String fileFullName, String directory) throws IOException

    {
        //RELATIVE PATH
        String SaveFolderName = android.os.Environment.DIRECTORY_DCIM + "/" + directory;
        // For a directory named Water this gives the relative path DCIM/Water, which MediaStore
        // resolves inside shared storage.
        String SavepathName = Environment.DIRECTORY_DCIM + "/" + directory;
        if (new File(SaveFolderName).exists()) {
            new File(SaveFolderName).mkdir();
        }

        //CONTENT VALUES
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileFullName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, SavepathName);

        //OUTPUT STREAM
        Uri uri = null;
        OutputStream stream = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            stream = resolver.openOutputStream(uri);
            // The quality argument of 100 has no effect for PNG, which is lossless. It matters
            // only if another format is passed.
            bitmap.compress(format, 100, stream);
        } catch (IOException e) {
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            throw e;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
        return uri;
    }

    /**
     * Captures the whole editing area, including the photo with its color filter, the frame and
     * every sticker. After the save attempt it always moves on to showAdThenSave.
     */
    private void saveImage() {

        // Turning the cache off discards any earlier render. Turning it back on makes
        // getDrawingCache draw the current state instead of reusing an older image.
        editorLayout.setDrawingCacheEnabled(false);
        editorLayout.setDrawingCacheEnabled(true);
        Bitmap finalBitmap = editorLayout.getDrawingCache();
        try {
            // The millisecond timestamp makes the file name differ between saves, for example
            // WaterEffect followed by the current millis and ".png".
            final String fileFullName = "WaterEffect" + System.currentTimeMillis() + ".png";
            // STORE TO GALLERY
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                tempURI = insertImageToGallery(getApplicationContext(), finalBitmap, Bitmap.CompressFormat.PNG, "image/png", fileFullName, LoadingDialogHelper.appName);
            } else {
                // Below API 29 the PNG is written straight to the public DCIM folder under the app
                // name. mkdirs creates any missing folders. An existing file with the same name is
                // deleted before a new one is created.
                String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/" + LoadingDialogHelper.appName + "/";
                File dir = new File(dirPath);
                dir.mkdirs();
                File file = new File(dir, fileFullName);
                if (file.exists()) {
                    file.delete();
                }

                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
                // This is a file URI. onCreate turns off the StrictMode file URI check so that
                // URIs like this can be placed in intents.
                tempURI = Uri.fromFile(file);
            }

            // SCAN THE MEDIA FILE
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(tempURI);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showAdThenSave();
    }

    /**
     * Loads imagePath into the photo view. When the load succeeds, it keeps the decoded bitmap as
     * originalBitmap and uses a copy of it as both workingBitmap and baseBitmap. Those two fields
     * refer to the same object, and a flip replaces both with the flipped copy.
     */
    public void loadPreviewImage() {
        try {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(imagePath)
                    .listener(new RequestListener<Bitmap>() {
                        private void setBitmap(Bitmap bitmap) {
                            originalBitmap = bitmap;
                            if (originalBitmap != null) {
                                workingBitmap = copyBitmap(originalBitmap);
                                baseBitmap = workingBitmap;
                            }
                        }

                        @Override
                        public boolean onResourceReady(
                                Bitmap resource, Object model, Target<Bitmap> target,
                                DataSource dataSource, boolean isFirstResource) {
                            // The bitmap fields are set on the main thread, where the click
                            // handlers read them. Returning false lets Glide still put the bitmap
                            // into photoView.
                            runOnUiThread(() -> {
                                setBitmap(resource);
                            });

                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(
                                GlideException e, Object model, Target<Bitmap> target,
                                boolean isFirstResource) {
                            // The bitmap fields keep their earlier values, so effects and flips
                            // keep working on the previous photo.
                            Toast.makeText(MainActivity.this.getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }).into(photoView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets all seven toolbar buttons to white, then marks view with the accent color. Passing
     * null leaves every button white.
     */
    private void highlightButton(View view) {
        brightnessButton.setBackgroundColor(getResources().getColor(R.color.white));
        effectsButton.setBackgroundColor(getResources().getColor(R.color.white));
        stickerButton.setBackgroundColor(getResources().getColor(R.color.white));
        frameButton.setBackgroundColor(getResources().getColor(R.color.white));
        galleryButton.setBackgroundColor(getResources().getColor(R.color.white));
        flipButton.setBackgroundColor(getResources().getColor(R.color.white));
        textButton.setBackgroundColor(getResources().getColor(R.color.white));
        if (view != null)
            view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // From API 24, disableDeathOnFileUriExposure is looked up by reflection and called with no
        // instance because it is static. If the lookup or call fails, the error is printed and
        // startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // requireNonNull fails at once if no action bar was installed, and the two calls that
        // follow rely on that check.
        Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle("Edit Photo");
        editorLayout = findViewById(R.id.rlMain);
        frame = findViewById(R.id.ivFrame);
        photoView = findViewById(R.id.ivPhto);
        effectsButton = findViewById(R.id.ivEffeccts);
        brightnessButton = findViewById(R.id.ivBraightness);
        seekBar = findViewById(R.id.seekBar1);
        textButton = findViewById(R.id.ivText);
        frameButton = findViewById(R.id.ivFrameSelect);
        galleryButton = findViewById(R.id.ivGallery);
        effectsScroll = findViewById(R.id.scrollEffects);
        bottomLayout = findViewById(R.id.ll_bottomview);
        // May be null when the extra is missing. Glide then reports a failed load and the "File
        // Not Found" toast appears.
        imagePath = getIntent().getStringExtra("imageUri");
        // Loads the first frame, f1, and starts loadPreviewImage only once that frame is ready, so
        // the photo load always follows the frame. If the frame fails to load, only a toast is
        // shown and the photo is not loaded here.
        Glide.with(this).
                load(R.drawable.f1).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                             Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loadPreviewImage();
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                             boolean isFirstResource) {
                Toast.makeText(MainActivity.this.getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                return false;
            }
        }).into(frame);
        photoView.setOnTouchListener(new MultiTouchListener());
        RecyclerView stickerRecyclerView = findViewById(R.id.rv_sticker);
        stickerButton = findViewById(R.id.ivSticker);
        flipButton = findViewById(R.id.ivFlip);
        recyclerView = findViewById(R.id.mRecycleview);
        // Routes touches on the frame overlay to onEditAreaTouch, which takes the active sticker
        // out of edit mode.
        frame.setOnTouchListener((view, motionEvent) -> {
            return onEditAreaTouch(view, motionEvent);
        });
        // Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to
        // two lists, so the frame and sticker lists get separate ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        stickerRecyclerView.setLayoutManager(layoutManager1);
        // The sticker list holds drawable names from StickerCatalog. StickerAdapter resolves them
        // to resource ids each time a row is bound.
        stickerRecyclerView.setAdapter(new StickerAdapter(StickerCatalog.getStickers()));
        int spacing = getResources().getDimensionPixelSize(R.dimen.two);
        stickerRecyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        // The order of these adds sets the order of the frame thumbnails. f1 is also the frame
        // loaded at startup above.
        stickerItems.add(new ImageItem(R.drawable.f1));
        stickerItems.add(new ImageItem(R.drawable.f2));
        stickerItems.add(new ImageItem(R.drawable.f3));
        stickerItems.add(new ImageItem(R.drawable.f4));
        stickerItems.add(new ImageItem(R.drawable.f5));
        stickerItems.add(new ImageItem(R.drawable.f6));
        stickerItems.add(new ImageItem(R.drawable.f7));
        stickerItems.add(new ImageItem(R.drawable.f8));
        stickerItems.add(new ImageItem(R.drawable.f9));
        stickerItems.add(new ImageItem(R.drawable.f10));
        stickerItems.add(new ImageItem(R.drawable.f11));
        stickerItems.add(new ImageItem(R.drawable.f12));
        stickerItems.add(new ImageItem(R.drawable.f13));
        stickerItems.add(new ImageItem(R.drawable.f14));
        stickerItems.add(new ImageItem(R.drawable.f15));
        stickerItems.add(new ImageItem(R.drawable.f16));
        stickerItems.add(new ImageItem(R.drawable.f17));
        stickerItems.add(new ImageItem(R.drawable.f18));
        stickerItems.add(new ImageItem(R.drawable.f19));
        stickerItems.add(new ImageItem(R.drawable.f20));
        stickerItems.add(new ImageItem(R.drawable.f21));
        stickerItems.add(new ImageItem(R.drawable.f22));
        stickerItems.add(new ImageItem(R.drawable.f23));
        stickerItems.add(new ImageItem(R.drawable.f24));
        stickerItems.add(new ImageItem(R.drawable.f25));
        stickerItems.add(new ImageItem(R.drawable.f26));
        stickerItems.add(new ImageItem(R.drawable.f27));
        stickerItems.add(new ImageItem(R.drawable.f28));
        stickerItems.add(new ImageItem(R.drawable.f29));
        stickerItems.add(new ImageItem(R.drawable.f30));
        stickerItems.add(new ImageItem(R.drawable.f31));
        stickerItems.add(new ImageItem(R.drawable.f32));
        stickerItems.add(new ImageItem(R.drawable.f33));
        stickerItems.add(new ImageItem(R.drawable.f34));
        stickerItems.add(new ImageItem(R.drawable.f35));
        ThumbnailAdapter adapter = new ThumbnailAdapter(stickerItems);
        recyclerView.setAdapter(adapter);
        // The frame list starts hidden until the frame button calls showView on it.
        recyclerView.setVisibility(View.GONE);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
        // Each change sets a new color filter from ColorFilterFactory on photoView. The filter
        // belongs to the view, not the bitmaps, so it stays when effects or flips change the
        // bitmap. The pickers reset it by setting the progress to 0.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                photoView.setColorFilter(ColorFilterFactory.createFilter(progresValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });
        brightnessButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        findViewById(R.id.setImageText).setOnTouchListener(new MultiTouchListener());
        // Created last, so addSticker must not run before onCreate has finished.
        stickerViews = new ArrayList<>();
    }

    /**
     * Shows the progress dialog while the ad loads and dismisses it in every other callback.
     * SaveActivity opens only from onAdClosed, so a failed ad leaves the user on this screen with
     * the image already saved.
     */
    public void showAdThenSave() {
        AdManager.getInstance()
                .showInterstitialAd(this, new AdManager.AdCallback() {
                    @Override
                    public void onAdFailedToShow(AdError error) {
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onAdLoading() {
                        LoadingDialogHelper.showProgressDialog(MainActivity.this, 3);
                    }

                    @Override
                    public void onAdClosed() {
                        LoadingDialogHelper.dismissDialog();
                        WaterEffectApplication.adShown = true;
                        MainActivity.this.openSaveScreen();
                    }

                    @Override
                    public void onAdShown() {
                        LoadingDialogHelper.dismissDialog();
                    }
                }, true, true);
    }

    /**
     * Shows a "Applying Effect" dialog and hides the seek bar. It then maps the tapped view's id
     * to an effect type; for example, e_vintage selects VIGNETTE. effect_none shows baseBitmap and
     * matches none of the later branches. An id that matches no branch applies nothing.
     */
    public void buttonClicked(View view) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Applying Effect");
        progressDialog.show();
        seekBar.setVisibility(View.GONE);

        if (view.getId() == R.id.effect_none) {
            setImage(baseBitmap);
        }
        if (view.getId() == R.id.e_amatorka) {
            applyEffect(EffectFilterFactory.EffectType.LOOKUP_AMATORKA);
        } else if (view.getId() == R.id.e_colorbalance) {
            applyEffect(EffectFilterFactory.EffectType.COLOR_BALANCE);
        } else if (view.getId() == R.id.e_contrast) {
            applyEffect(EffectFilterFactory.EffectType.CONTRAST);
        } else if (view.getId() == R.id.e_emboss) {
            applyEffect(EffectFilterFactory.EffectType.EMBOSS);
        } else if (view.getId() == R.id.e_exposure) {
            applyEffect(EffectFilterFactory.EffectType.EXPOSURE);
        } else if (view.getId() == R.id.e_falsecolor) {
            applyEffect(EffectFilterFactory.EffectType.FALSE_COLOR);
        } else if (view.getId() == R.id.e_gamma) {
            applyEffect(EffectFilterFactory.EffectType.GAMMA);
        } else if (view.getId() == R.id.e_haze) {
            applyEffect(EffectFilterFactory.EffectType.HAZE);
        } else if (view.getId() == R.id.e_hightlightshadow) {
            applyEffect(EffectFilterFactory.EffectType.HIGHLIGHT_SHADOW);
        } else if (view.getId() == R.id.e_hue) {
            applyEffect(EffectFilterFactory.EffectType.HUE);
        } else if (view.getId() == R.id.e_kuwahra) {
            applyEffect(EffectFilterFactory.EffectType.KUWAHARA);
        } else if (view.getId() == R.id.e_monochrome) {
            applyEffect(EffectFilterFactory.EffectType.MONOCHROME);
        } else if (view.getId() == R.id.e_posterize) {
            applyEffect(EffectFilterFactory.EffectType.POSTERIZE);
        } else if (view.getId() == R.id.e_saturation) {
            applyEffect(EffectFilterFactory.EffectType.SATURATION);
        } else if (view.getId() == R.id.e_sepia) {
            applyEffect(EffectFilterFactory.EffectType.SEPIA);
        } else if (view.getId() == R.id.e_sharpness) {
            applyEffect(EffectFilterFactory.EffectType.SHARPEN);
        } else if (view.getId() == R.id.e_tonecurve) {
            applyEffect(EffectFilterFactory.EffectType.TONE_CURVE);
        } else if (view.getId() == R.id.e_vintage) {
            applyEffect(EffectFilterFactory.EffectType.VIGNETTE);
        }
        // Dismisses the dialog a fixed 1000 ms after the effect call, on the looper of the calling
        // thread, no matter how long the filter took.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 1000);
    }

    /**
     * Every effect starts from workingBitmap, not from what is shown, so effects never stack.
     * Choosing sepia and then hue shows hue on the unfiltered (possibly flipped) photo. Nothing
     * happens before a photo has loaded, because workingBitmap is still null. GPUImage renders the
     * filtered copy, and only photoView receives it.
     */
    public void applyEffect(EffectFilterFactory.EffectType effectType) {

        if (workingBitmap != null) {
            GPUImage effectContext = new GPUImage(MainActivity.this);
            effectContext.setImage(workingBitmap);
            effectContext.setFilter(EffectFilterFactory.createFilter(this, effectType));
            Bitmap outputBitmap = effectContext.getBitmapWithFilterApplied();
            setImage(outputBitmap);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. Canceled pickers change nothing except the gallery
        // button's background below.
        if (resultCode == RESULT_OK) {

            //PICKER
            LoadingDialogHelper.getPicker(this)
                    .handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
                        @Override
                        public void onCanceled(MediaSource eImageSource) {
                        }

                        @Override
                        public void onImagePickerError(Throwable error, MediaSource source) {
                            error.printStackTrace();
                            Toast.makeText(MainActivity.this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                            // Only the first picked file is used, and only for request code 34962.
                            // An empty result shows the image-not-found toast.
                            if (imageFiles.length > 0) {
                                if (requestCode == 34962) {
                                    // The file is turned into a file URI string so that
                                    // loadPreviewImage can load it the same way as the intent's
                                    // imageUri.
                                    imagePath = Uri.fromFile(imageFiles[0].getFile()).toString();
                                    if (imagePath != null) {
                                        // Resetting the seek bar to 0 sets the color filter for
                                        // progress 0, so the brightness change does not carry over
                                        // to the new photo.
                                        seekBar.setProgress(0);
                                        loadPreviewImage();
                                    }
                                }
                            } else {
                                Toast.makeText(MainActivity.this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


            // The album picker returns its choice as a list of URIs; only the first one is
            // used.
            if (requestCode == 27 && resultCode == RESULT_OK) {
                List<Uri> mResults = data.getParcelableArrayListExtra("intent_path");
                if (mResults.size() > 0) {
                    imagePath = mResults.get(0).toString();
                    if (imagePath != null) {
                        seekBar.setProgress(0);
                        // Shows the picked image at once. loadPreviewImage then loads it again to
                        // rebuild the bitmap fields used by effects and flips.
                        Glide.with(MainActivity.this).load(imagePath).into(photoView);
                        loadPreviewImage();
                    }
                }
            }
        }
        // Clears the gallery button highlight whether or not an image was chosen.
        galleryButton.setBackgroundColor(getResources().getColor(R.color.white));
    }


    /**
     * Closes the first visible panel in this order: stickers, seek bar, effects, frames. Only when
     * none of them is visible does the default back action run. The toolbar highlight is left as
     * it is.
     */
    @Override
    public void onBackPressed() {
        View focusedView = null;
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            focusedView = bottomLayout;
        } else if (seekBar.getVisibility() == View.VISIBLE) {
            focusedView = seekBar;
        } else if (effectsScroll.getVisibility() == View.VISIBLE) {
            focusedView = effectsScroll;
        } else if (recyclerView.getVisibility() == View.VISIBLE) {
            focusedView = recyclerView;
        } else
            super.onBackPressed();
        if (focusedView != null) {
            hideView(focusedView);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Every toolbar button except flip and sticker first takes the active sticker out of edit
        // mode (sticker does it last), highlights itself and hides the other panels. Brightness,
        // effects, frame and sticker then toggle their own panel. Flip acts at once, gallery opens
        // a picker, and text opens TextDialog.
        switch (view.getId()) {
            case R.id.ivBraightness:
                if (currentSticker != null)
                    currentSticker.setInEdit(false);
                highlightButton(brightnessButton);
                hideView(recyclerView);
                hideView(bottomLayout);
                hideView(effectsScroll);
                showView(seekBar, brightnessButton);
                break;
            case R.id.ivEffeccts:
                if (currentSticker != null)
                    currentSticker.setInEdit(false);
                highlightButton(effectsButton);
                hideView(recyclerView);
                hideView(bottomLayout);
                hideView(seekBar);
                showView(effectsScroll, effectsButton);
                break;
            case R.id.ivFlip:
                if (photoView != null) {
                    // With no drawable there is nothing to flip, so the panels and highlight are
                    // left unchanged.
                    if (photoView.getDrawable() == null) break;
                    if (currentSticker != null)
                        currentSticker.setInEdit(false);
                    hideView(effectsScroll);
                    hideView(bottomLayout);
                    hideView(seekBar);
                    hideView(recyclerView);
                    highlightButton(flipButton);
                    // The displayed bitmap and baseBitmap are flipped together so that "none"
                    // later shows the flipped photo. workingBitmap then points at the flipped
                    // baseBitmap, so the next effect replaces the shown one on the flipped photo.
                    // This assumes the drawable is a BitmapDrawable.
                    Bitmap original =
                            Bitmap.createBitmap(((BitmapDrawable) photoView.getDrawable()).getBitmap());
                    baseBitmap = flipBitmap(baseBitmap, 2);
                    setImage(flipBitmap(original, 2));
                    workingBitmap = baseBitmap;
                }
                break;
            case R.id.ivFrameSelect:
                if (currentSticker != null)
                    currentSticker.setInEdit(false);
                highlightButton(frameButton);
                hideView(effectsScroll);
                hideView(bottomLayout);
                hideView(seekBar);
                showView(recyclerView, frameButton);

                break;
            case R.id.ivGallery:
                if (currentSticker != null)
                    currentSticker.setInEdit(false);
                highlightButton(galleryButton);
                hideView(recyclerView);
                hideView(bottomLayout);
                hideView(effectsScroll);
                hideView(seekBar);
                // The picker result arrives in onActivityResult, which also resets this button's
                // highlight.
                loadPickerActivity();
                break;
            case R.id.ivSticker:
                highlightButton(stickerButton);
                hideView(recyclerView);
                hideView(effectsScroll);
                hideView(seekBar);
                showView(bottomLayout, stickerButton);
                if (currentSticker != null)
                    currentSticker.setInEdit(false);
                break;
            case R.id.ivText:
                if (currentSticker != null)
                    currentSticker.setInEdit(false);
                highlightButton(textButton);
                hideView(recyclerView);
                hideView(bottomLayout);
                hideView(seekBar);
                hideView(effectsScroll);
                Dialog dialog = new TextDialog(this);
                // The dialog cannot be closed with back or by tapping outside, so only its own
                // cancel and ok buttons close it. Both also clear the text button highlight.
                dialog.setCancelable(false);
                dialog.show();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /**
     * Home runs the same panel-closing logic as the back button. Save clears sticker edit mode and
     * sets every panel to GONE without animation, then captures the editing area.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.save:
                if (currentSticker != null)
                    currentSticker.setInEdit(false);
                recyclerView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                saveImage();
                break;
        }
        // Returns the superclass result instead of true, even for items handled above.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows frame thumbnails from the list it receives, which is the shared stickerItems list.
     * Each row binds its drawable resource through Glide. Both listener methods return false, so
     * Glide's normal handling runs.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<ImageItem> items;

        private ThumbnailAdapter(ArrayList<ImageItem> imagelist) {
            this.items = imagelist;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(
                RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            ImageItem items = this.items.get(position);
            Glide.with(MainActivity.this)
                    .load(items.resId)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target
                                , DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                         boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(thumbnailHolder.imageView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.image_item, parent, false);
            return new ThumbnailHolder(view);
        }


        /**
         * Tapping a thumbnail loads that frame into the overlay. Only when it is ready are the
         * photo and its bitmaps reloaded from imagePath. This reload discards any flip or filter
         * applied since the last load, and the frame change alone does not reset the seek bar's
         * tint.
         */
        public class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageView;

            private ThumbnailHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.ivImage);
                imageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.ivImage) {
                    Glide.with(MainActivity.this)
                            .load(items.get(this.getAdapterPosition()).resId)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                 Target<Drawable> target, DataSource dataSource,
                                                 boolean isFirstResource) {
                                    Glide.with(MainActivity.this)
                                            .load(imagePath)
                                            .into(photoView);
                                    loadPreviewImage();
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model,
                                                 Target<Drawable> target,
                                                 boolean isFirstResource) {
                                    Toast.makeText(MainActivity.this.getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                                    return false;
                                }
                            })
                            .into(frame);
                }
            }
        }
    }

    /**
     * Lists sticker drawables by name. Each name is resolved to a resource id when its row is
     * bound and again when it is tapped. A name with no matching drawable resolves to 0. Images
     * are scaled with centerInside so the whole sticker fits its cell.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<String> items;

        private StickerAdapter(ArrayList<String> arrayList) {
            this.items = arrayList;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof StickerHolder) {
                StickerHolder myView = (StickerHolder) holder;
                int im = getResources().getIdentifier(getPackageName() + ":drawable/" + this.items.get(position), null, null);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerInside();
                Glide.with(MainActivity.this).
                        load(im).
                        apply(requestOptions).
                        into(myView.imageView);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.displayview, parent, false);
            return new StickerHolder(v);
        }

        private class StickerHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            private StickerHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.img_display);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter position is read at click time, so the tap adds the sticker
                        // shown in that row right now.
                        addSticker(getDrawableId(StickerAdapter.this.items.get(StickerHolder.this.getAdapterPosition())), null);
                    }
                });
            }
        }
    }

    /**
     * A dialog for composing a text sticker. The user sets font, style, alignment, color and size
     * on an EditText. OK renders the surrounding layout to a bitmap and hands it to addSticker.
     */
    public class TextDialog extends Dialog implements View.OnClickListener {
        /**
         * Null until the font spinner reports a selection. In that case setTypeface(null, style)
         * falls back to the default family with the requested style.
         */
        private Typeface fontTypeface;
        private ImageView boldButton;
        private Spinner fontSpinner;
        private ImageView colorButton;
        private TextView okButton;
        private RelativeLayout imageLayout;
        private EditText textInput;
        private ImageView leftAlignButton;
        private TextView cancelButton;
        private ImageView centerAlignButton;
        private ImageView rightAlignButton;
        private ImageView italicButton;
        private ImageView boldItalicButton;
        private ImageView normalButton;

        private TextDialog(AppCompatActivity activity) {
            super(activity);
        }

        private void onColorPreview(int colorCode) {
        }

        /**
         * The color is applied only when the picker is confirmed. Changes made while dragging and
         * a cancel leave the text color as it was.
         */
        private void onColorOk(DialogInterface dialogInterface, int selectedColor, Integer[] integers) {
            applyTextColor(selectedColor);
        }

        private void onColorCancel(DialogInterface dialogInterface, int i) {
        }

        private void pickTextColor() {
            ColorPickerDialogBuilder.with(MainActivity.this)
                    .setTitle("Choose color")
                    .initialColor(Color.WHITE)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorChangedListener(this::onColorPreview)
                    .setPositiveButton("ok", this::onColorOk)
                    .setNegativeButton("cancel", this::onColorCancel)
                    .build()
                    .show();
        }

        private void applyTextColor(int color) {
            textInput.setTextColor(color);
        }


        /**
         * Makes an ARGB_8888 bitmap the current size of imageLayout and draws the layout into it,
         * so the sticker includes the layout's background as well as the text. The layout must
         * have been laid out, because a width or height of 0 makes createBitmap throw.
         */
        private Bitmap captureTextBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(
                    imageLayout.getWidth(), imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            imageLayout.draw(canvas);
            return bitmap;
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.acenter:
                    textInput.setGravity(Gravity.CENTER);
                    break;
                case R.id.alignleft:
                    textInput.setGravity(Gravity.START);
                    break;
                case R.id.aright:
                    textInput.setGravity(Gravity.END);
                    break;
                case R.id.imgtextcolor:
                    pickTextColor();
                    break;
                case R.id.llcancelbutton:
                    dismiss();
                    MainActivity.this.textButton.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.white));
                    break;
                case R.id.llokbutton:
                    // Empty text shows a toast and returns, so the dialog stays open.
                    if (!textInput.getText().toString().equals("")) {

                        // Hides the cursor first so it is not drawn into the captured bitmap.
                        textInput.setCursorVisible(false);
                        // Passes resource id 0 because addSticker ignores it when a bitmap is
                        // given.
                        MainActivity.this.addSticker(0, captureTextBitmap());

                        dismiss();
                        MainActivity.this.textButton.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.white));
                        break;
                    } else {
                        Toast.makeText(MainActivity.this.getApplicationContext(), "Please write text.", Toast.LENGTH_LONG).show();
                        return;
                    }
                case R.id.textstypebold:
                    textInput.setTypeface(fontTypeface, Typeface.BOLD);
                    break;
                case R.id.textstypebolditalik:
                    textInput.setTypeface(fontTypeface, Typeface.BOLD_ITALIC);
                    break;
                case R.id.textstypeitalik:
                    textInput.setTypeface(fontTypeface, Typeface.ITALIC);
                    break;
                case R.id.textstypenormal:
                    textInput.setTypeface(fontTypeface, Typeface.NORMAL);
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.popupdialogtext);
            // Each entry of the fontcategory array is a file name under assets/fonts. The spinner
            // lists these entries, and the selection loads that file.
            final List<String> fontlt = Arrays.asList(MainActivity.this.getResources().getStringArray(R.array.fontcategory));

            this.imageLayout = findViewById(R.id.imglayout);
            this.okButton = findViewById(R.id.llokbutton);
            this.textInput = findViewById(R.id.tatootext);
            this.colorButton = findViewById(R.id.imgtextcolor);
            this.cancelButton = findViewById(R.id.llcancelbutton);
            this.boldButton = findViewById(R.id.textstypebold);
            this.italicButton = findViewById(R.id.textstypeitalik);
            this.boldItalicButton = findViewById(R.id.textstypebolditalik);
            this.normalButton = findViewById(R.id.textstypenormal);
            this.leftAlignButton = findViewById(R.id.alignleft);
            this.centerAlignButton = findViewById(R.id.acenter);
            this.rightAlignButton = findViewById(R.id.aright);
            this.fontSpinner = findViewById(R.id.buttonchange);

            FontAdapter fontAdapter = new FontAdapter(MainActivity.this.getApplicationContext(), fontlt);
            this.fontSpinner.setAdapter(fontAdapter);
            this.fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Loads the typeface from assets on each selection and keeps it so that the
                    // style buttons apply bold or italic to the chosen family.
                    fontTypeface =
                            Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/" + fontlt.get(position));
                    textInput.setTypeface(fontTypeface);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            rightAlignButton.setOnClickListener(this);
            leftAlignButton.setOnClickListener(this);
            centerAlignButton.setOnClickListener(this);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);
            this.boldButton.setOnClickListener(this);
            this.italicButton.setOnClickListener(this);
            this.boldItalicButton.setOnClickListener(this);
            this.normalButton.setOnClickListener(this);
            DiscreteSeekBar discreteSeekBar = findViewById(R.id.seekbarbrightness);
            // The starting value of 25 is set before the listener is attached, so it does not
            // change the text size. Later values are applied as text size in scaled pixels.
            discreteSeekBar.setProgress(25);
            discreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                }

                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                }

                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    textInput.setTextSize((float) value);
                }
            });
        }


        /**
         * Font rows for the spinner. A FontHolder stored in the view's tag lets recycled rows skip
         * the layout lookup. Each row shows its file name in its own font.
         */
        class FontAdapter extends BaseAdapter {
            Context context;
            List<String> fontlt;

            private FontAdapter(Context context, List<String> stringList) {
                this.context = context;
                this.fontlt = stringList;
            }

            public int getCount() {
                return this.fontlt.size();
            }

            public Object getItem(int position) {
                return this.fontlt.get(position);
            }

            public long getItemId(int position) {
                return (long) position;
            }

            public View getView(int position, View view, ViewGroup parent) {
                View view2;
                FontHolder holder;
                if (view == null) {
                    holder = new FontHolder();
                    view2 = ((LayoutInflater) this.context.
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                            inflate(R.layout.spinneritem, parent, false);
                    holder.label = view2.findViewById(R.id.txttype);
                    view2.setTag(holder);
                } else {
                    holder = (FontHolder) view.getTag();
                    view2 = view;
                }
                // Drops the last four characters to remove the extension; for example,
                // "Roboto.ttf" becomes "Roboto". A name shorter than four characters would make
                // substring throw.
                holder.label.setText((this.fontlt.get(position)).substring(0, (this.fontlt.get(position)).length() - 4));
                // The typeface is read from assets on every bind, including for recycled rows.
                Typeface tf =
                        Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fontlt.get(position));
                holder.label.setTypeface(tf);
                return view2;
            }

            class FontHolder {
                TextView label;

                FontHolder() {
                }
            }
        }
    }

    /**
     * Wraps one drawable resource id. ThumbnailAdapter loads that id both as a thumbnail and as
     * the frame.
     */
    public class ImageItem {
        int resId;

        ImageItem(int res) {
            this.resId = res;
        }
    }
}

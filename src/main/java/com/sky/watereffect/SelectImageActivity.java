/*
 * Serves as the home screen: one click handler routes five image buttons to the store rating page,
 * a share sheet, the store search page, the saved-creations gallery, or image selection. Image
 * selection first tries the shared EasyImage picker from LoadingDialogHelper. It falls back to an
 * in-app album picker when that picker does not start or, below Android Q, when its permission
 * check fails. Both pickers report back through onActivityResult, which stores the chosen image's
 * Uri string in imagePath and opens MainActivity with it. A banner ad is requested when the screen
 * is created.
 */
package com.sky.watereffect;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.photoeditor.watereffectphotoeditor.R;

import java.util.ArrayList;

import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

public class SelectImageActivity extends AppCompatActivity implements View.OnClickListener {
    private String imagePath;
    private boolean imageSelected = false;

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        // Each store or share intent is wrapped so that a device with no app to handle it shows a
        // short toast instead of crashing.
        int id = view.getId();
        if (id == R.id.ivRateus) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Activity not found", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ivShareapp) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", "Hey guys look at this awesome app for " + getResources().getString(R.string.app_name) + ", Please download and review it.==>  https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Activity not found", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ivMoreapp) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/search?q=pub:Example+Studio&c=apps")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Activity not found", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ivMyCreation) {
            openGallery();
        } else if (id == R.id.ivStart) {
            startImageSelection();
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.select_image);
        ImageView startButton = (ImageView) findViewById(R.id.ivStart);
        ImageView myCreationButton = (ImageView) findViewById(R.id.ivMyCreation);
        ImageView rateUsButton = (ImageView) findViewById(R.id.ivRateus);
        ImageView shareAppButton = (ImageView) findViewById(R.id.ivShareapp);
        ImageView moreAppsButton = (ImageView) findViewById(R.id.ivMoreapp);
        // All five buttons share this activity as listener, and onClick tells them apart by view
        // id.
        startButton.setOnClickListener(this);
        myCreationButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        shareAppButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

    }


    private boolean hasMediaPermission() {
        // Asks the shared EasyImage instance, which was built on first use with whichever Activity
        // called getPicker first.
        return LoadingDialogHelper.getPicker(this).checkPermission();
    }

    private void openMainActivity() {
        // imagePath must already be set by onActivityResult; it is passed on under the "imageUri"
        // extra.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("imageUri", imagePath);
        startActivity(intent);
    }

    private void openImagePicker() {
        // Configures the album picker for exactly one image (minimum and maximum count 1), with no
        // camera and no detail view, and four thumbnails per row.
        FishBun.with(this).setImageAdapter(new GlideAdapter()).setIsUseDetailView(false).setMaxCount(1).setMinCount(1).setPickerSpanCount(4).setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), false).setActionBarTitleColor(Color.parseColor("#ffffff")).setAlbumSpanCount(2, 4).setButtonInAlbumActivity(false).setCamera(false).setReachLimitAutomaticClose(false).setAllViewTitle("All").setActionBarTitle("Image Library").textOnImagesSelectionLimitReached("Do not select more then one").textOnNothingSelected("Nothing Selected").startAlbum();
    }

    /**
     * Starts image selection depending on the API level.
     */
    private void startImageSelection() {
        // Below Android Q a failed permission check skips EasyImage entirely and goes straight to
        // openImagePicker; from Q on, startPicker is tried without a check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (hasMediaPermission()) {
                // The flag is cleared before startPicker and set only when it returns false, so it
                // is true only when the second picker is about to open.
                WaterEffectApplication.imagePickerOpened = false;
                // A true return ends here; only a false return reaches openImagePicker, so at most
                // one picker is launched per tap.
                if (LoadingDialogHelper.getPicker(this).startPicker(this)) {
                    return;
                }
                WaterEffectApplication.imagePickerOpened = true;
            }
        } else {
            WaterEffectApplication.imagePickerOpened = false;
            if (LoadingDialogHelper.getPicker(this).startPicker(this)) {
                return;
            }
            WaterEffectApplication.imagePickerOpened = true;
        }
        openImagePicker();
    }


    /**
     * Opens the saved-creations screen with plain startActivity, so no result comes back here.
     */
    public void openGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any cancelled or failed result is ignored completely.
        if (resultCode == RESULT_OK) {
            // Every OK result goes to EasyImage first, whatever its request code, and the code-27
            // branch below then also runs on the same result.
            LoadingDialogHelper.getPicker(this).handleActivityResult(requestCode, resultCode, intent, this, new EasyImage.Callbacks() {
                @Override
                public void onCanceled(MediaSource source) {
                }

                @Override
                public void onImagePickerError(Throwable error, MediaSource source) {
                    // Errors are logged and shown as a toast, and nothing is retried.
                    error.printStackTrace();
                    Toast.makeText(SelectImageActivity.this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onMediaFilesPicked(MediaFile[] files, MediaSource source) {
                    // An empty array shows the not-found toast; a non-empty one is used only for
                    // request code 34962, and only its first file is taken.
                    if (files.length > 0) {
                        if (requestCode == 34962) {
                            imagePath = Uri.fromFile(files[0].getFile()).toString();
                            if (imagePath != null) {
                                openMainActivity();
                            }
                        }
                    } else {
                        Toast.makeText(SelectImageActivity.this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            if (requestCode == 27 && resultCode == RESULT_OK) {
                // The extra is read as a raw list of Uris; only the first element is used, and any
                // further entries are ignored.
                ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("intent_path");
                if (parcelableArrayListExtra.size() > 0) {
                    imagePath = ((Uri) parcelableArrayListExtra.get(0)).toString();
                    if (imagePath != null) {
                        openMainActivity();
                    }
                }
            }
        }
    }


}

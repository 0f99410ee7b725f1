/*
 * Shows one saved image, lets the user send it to another app or delete it, and fills a native ad
 * slot. onCreate reads the image URI from the filepath123 extra and the origin flag from
 * isfrom_gallery, loads the image with Glide, registers this activity as the click listener on
 * four share buttons and starts the ad load. A button tap records a target in shareTarget, and
 * shareImage turns that target into a SEND intent. The delete menu item opens a confirm dialog
 * whose Yes path removes the image through the content resolver and then leaves by a route the
 * origin flag chooses.
 */
package com.sky.watereffect;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.photoeditor.watereffectphotoeditor.R;

import java.util.Objects;

import com.bumptech.glide.load.engine.GlideException;

import com.google.android.gms.ads.LoadAdError;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept so onDestroy can release the loaded ad; it stays null until an ad arrives.
     */
    NativeAd nativeAd;
    private FrameLayout adContainer;
    /**
     * Holds the most recently shown delete dialog so the No handler can dismiss it.
     */
    AlertDialog deleteDialog;
    /**
     * Empty until a share button is tapped; an empty or unknown value makes shareImage do nothing.
     */
    private String shareTarget = "";
    private Uri fileUri;
    /**
     * "Yes" when opened from the gallery grid and "No" after a fresh save; the value picks the
     * exit route after a delete.
     */
    private String source;

    /**
     * The dialog arguments are ignored; the delete and its exit route live in deleteImageFile.
     */
    private void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
        deleteImageFile();
    }

    private void onDeleteCancelled(DialogInterface dialogInterface, int i) {
        this.deleteDialog.dismiss();
    }

    // Make Native Ads
    private void onNativeAdLoaded(NativeAd ad) {
        this.nativeAd = ad;
        populateNativeAdView(ad);
    }

    private void populateNativeAdView(NativeAd ad) {
        // Inflated with no parent so it can be attached to adContainer at the end, once every
        // asset view is filled.
        View adLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.unifiednativeads, null, false);
        NativeAdView adView = adLayout.findViewById(R.id.ad_view);
        TextView placeTxt = adView.findViewById(R.id.txtplaceholderview);
        // The placeholder text view is hidden once real ad content is about to be shown.
        placeTxt.setVisibility(View.GONE);
        // Each asset view is registered with the NativeAdView before setNativeAd, so the ads SDK
        // knows which view shows which asset.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        NativeAd.Image icon = ad.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);

        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (ad.getStarRating() == null) {
            // Rating and advertiser turn invisible, keeping their space; a missing icon is gone.
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called after all assets are set, binding this ad to the view.
        adView.setNativeAd(ad);

        this.adContainer.addView(adLayout);
    }


    private void shareImage(Uri uri) {
        // Three branches pin the intent to one app package, so if that app is absent,
        // startActivity throws and the catch shows a toast; the share branch goes through a
        // chooser instead.
        switch (this.shareTarget) {
            case "WhatsApp":
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    // Every branch declares image/gif, whatever the image's real format.
                    intent.setType("image/gif");
                    // Grants read permission on the stream URI to the receiving app.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "No App Found", Toast.LENGTH_LONG).show();
                    return;
                }
            case "instagram":
                try {
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType("image/gif");
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent2.putExtra("android.intent.extra.STREAM", uri);
                    intent2.setPackage("com.instagram.android");
                    startActivity(intent2);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "No App Found", Toast.LENGTH_LONG).show();
                    return;
                }
            case "share":
                try {
                    // This branch adds a subject and a store link as text, and lets the user pick
                    // the receiver from a chooser titled Email:.
                    Intent intent3 = new Intent("android.intent.action.SEND");
                    intent3.setType("image/gif");
                    intent3.putExtra("android.intent.extra.SUBJECT", "GIF");
                    intent3.putExtra("android.intent.extra.STREAM", uri);
                    intent3.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(intent3, "Email:"));
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "No App Found", Toast.LENGTH_LONG).show();
                    return;
                }
            case "Facebook":
                try {
                    Intent intent4 = new Intent("android.intent.action.SEND");
                    intent4.setType("image/gif");
                    intent4.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent4.putExtra("android.intent.extra.STREAM", uri);
                    intent4.setPackage("com.facebook.katana");
                    startActivity(intent4);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "No App Found", Toast.LENGTH_LONG).show();
                    return;
                }
            // Reached while shareTarget is still empty or holds an unrecognised value; nothing is
            // sent.
            default:
                return;
        }
    }

    private void loadNativeAd() {
        // The ad unit id comes from a string resource, and the ads SDK reports success through the
        // forNativeAd callback.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad_unit_id));
        adLoaderBuilder.forNativeAd(loadedAd -> onNativeAdLoaded(loadedAd));
        adLoaderBuilder.withAdListener(new AdListener() {
            // A failed load adds no ad view to adContainer and shows no message.
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }
        }).build().loadAd(new AdRequest.Builder().build());
    }


    /**
     * ContentResolver.delete returns the number of rows removed, and only exactly 1 counts as
     * success, so 0 leaves the user on this screen. With "Yes" the activity finishes and
     * GalleryActivity reloads in onRestart; otherwise SelectImageActivity restarts in a cleared
     * task. Any exception is swallowed, which also leaves the screen unchanged.
     */
    public void deleteImageFile() {
        try {
            if (getApplicationContext().getContentResolver().delete(this.fileUri, null, null) == 1) {
                if (this.source.equals("Yes")) {
                    onBackPressed();
                } else {
                    Intent intent = new Intent(this, SelectImageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so back, the up arrow and the gallery-origin delete all end here.
        finish();
    }


    @SuppressLint("NonConstantResourceId")
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Ids outside the four buttons leave shareTarget as it was before shareImage runs.
        switch (view.getId()) {
            case R.id.ivInsta:
                this.shareTarget = "instagram";
                break;
            case R.id.ivShare:
                this.shareTarget = "share";
                break;
            case R.id.ivWhats:
                this.shareTarget = "WhatsApp";
                break;
            case R.id.ivfacebook:
                this.shareTarget = "Facebook";
                break;
        }
        shareImage(this.fileUri);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.saveactivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Share Photo");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ImageView imageView = findViewById(R.id.ivImage);
        ImageView whatsAppButton = findViewById(R.id.ivWhats);
        ImageView shareButton = findViewById(R.id.ivShare);
        ImageView instagramButton = findViewById(R.id.ivInsta);
        ImageView facebookButton = findViewById(R.id.ivfacebook);
        this.adContainer = findViewById(R.id.fl_adplaceholder);
        Bundle extras = getIntent().getExtras();
        // The extras must hold both keys; GalleryActivity sends filepath123 as a Uri and
        // isfrom_gallery as "Yes".
        this.fileUri = extras.getParcelable("filepath123");
        this.source = extras.getString("isfrom_gallery");
        // Only the after-save route, flagged "No", announces a save.
        if (this.source.equals("No")) {
            Toast.makeText(getApplicationContext(), "Save Image Successfully", Toast.LENGTH_LONG).show();
        }
        // Both listener methods return false, so Glide still completes the request normally; a
        // failed load adds a toast on top.
        Glide.with(this).load(this.fileUri).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException exception, Object obj, Target<Drawable> target, boolean isFirst) {
                Toast.makeText(getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirst) {
                return false;
            }
        }).into(imageView);
        // One click listener serves all four buttons, and onClick tells them apart by view id.
        shareButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);


        //Native Ads Call
        loadNativeAd();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the native ad releases it; the field is null when no ad ever loaded.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.delete:
                // A new dialog is built on each tap and stored in deleteDialog, replacing any
                // earlier one.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure, You wanted to Delete this Image?");
                // Both buttons route through the named handlers, and only Yes starts the delete.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override // android.content.DialogInterface.OnClickListener
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        SaveActivity.this.onDeleteConfirmed(dialogInterface, i);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override // android.content.DialogInterface.OnClickListener
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        SaveActivity.this.onDeleteCancelled(dialogInterface, i);
                    }
                });
                AlertDialog dialog = builder.create();
                this.deleteDialog = dialog;
                dialog.show();
                break;
            case R.id.homemain:
                // Performs the same cleared-task restart as the non-gallery delete path, so
                // SelectImageActivity becomes the only screen.
                Intent intent = new Intent(this, SelectImageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Handled items still fall through to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}

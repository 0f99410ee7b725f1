/*
 * Lists the images this app has saved in a two-column grid and opens one for sharing or deletion
 * when it is tapped. onCreate wires the toolbar, grid and ad view and builds a DCIM subfolder path
 * from LoadingDialogHelper.appName before it calls refreshGallery, so those fields must be set
 * first. Below Android Q the grid comes from the files in that folder, newest first; from Q on it
 * comes from a media store query on that name, oldest first. Both paths end the same way: either a
 * UriAdapter plus a banner ad request, or no adapter and the empty text shown. onRestart and a
 * granted permission result repeat the load.
 */
package com.sky.watereffect;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.photoeditor.watereffectphotoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class GalleryActivity extends AppCompatActivity {
    AdView adView;
    private File galleryDir;
    /**
     * onRequestPermissionsResult reloads the grid only for results that carry this request code.
     */
    private final int permissionRequestCode = 1;
    private RecyclerView recyclerView;
    private TextView emptyView;


    /**
     * Turns the current row's _id into a content URI; for example, id 42 becomes the external
     * images URI with /42 appended. The cursor must already be on a row and must have _id in its
     * projection.
     */
    private static Uri uriFromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    private void loadFromDirectory(File file) {
        ArrayList<File> files = new ArrayList<>();
        // listFiles returns null when the folder is missing or is not a directory, so either case,
        // like an empty folder, falls through to the empty view.
        File[] listFiles = file.listFiles();

        if (!(listFiles == null || listFiles.length <= 0)) {
            Collections.addAll(files, listFiles);
        }

        // Newest files first
        Collections.sort(files, new Comparator<File>() {

            @Override

            public int compare(File file1, File file2) {
                // Comparing file2 to file1 reverses the order, so a file modified at 200 sorts
                // before one modified at 100.
                return Long.compare(file2.lastModified(), file1.lastModified());
            }
        });

        if (files.size() > 0) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                uris.add(Uri.fromFile(files.get(i)));
            }

            UriAdapter uriAdapter = new UriAdapter(uris);
            recyclerView.setAdapter(uriAdapter);

            // The banner request is made only when at least one image is listed, so an empty
            // gallery never loads the ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } else {
            // Clearing the adapter drops any tiles from an earlier load, such as after the last
            // image was deleted.
            recyclerView.setAdapter(null);
            emptyView.setVisibility(View.VISIBLE);

        }

    }

    private void loadFromMediaStore() {

        ArrayList<Uri> uris = new ArrayList<>();
        // Only _id is read back from each row; uriFromCursor uses none of the other projected
        // columns.
        String[] projection = {"_id", "_display_name", "mime_type", "date_added"};
        Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri("external") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The LIKE pattern wraps the app name in %, so any image whose stored path contains the
        // name anywhere matches. date_added ASC puts an image added at 100 before one added at
        // 200, the reverse of the folder listing.
        Cursor query = getContentResolver().query(contentUri, projection, "_data like ? ", new String[]{"%" + LoadingDialogHelper.appName + "%"}, "date_added ASC");
        if (query != null) {
            // The cursor is closed on both paths: the catch closes it and rethrows, and the normal
            // path closes it below.
            try {
                while (query.moveToNext()) {
                    uris.add(uriFromCursor(query));
                }
            } catch (Throwable th) {
                query.close();
                throw th;
            }
        }
        if (query != null) {
            query.close();
        }
        if (uris.size() > 0) {
            UriAdapter uriAdapter = new UriAdapter(uris);
            recyclerView.setAdapter(uriAdapter);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } else {
            recyclerView.setAdapter(null);
            emptyView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Reads the static permission flag from WaterEffectApplication instead of asking the system;
     * when the flag is false only a toast shows and the grid keeps whatever adapter it had.
     */
    public void refreshGallery() {
        if (WaterEffectApplication.storagePermissionGranted) {
            // The Q boundary matches the one in onRequestPermissionsResult, so both entry points
            // choose the same source.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                loadFromDirectory(this.galleryDir);
            } else {
                loadFromMediaStore();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Permission Not Granted", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.gallerylayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.txtnotavailable);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if the toolbar was not installed as the action bar; the next
        // calls reuse the same bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("My Creation");

        adView = findViewById(R.id.adView);
        recyclerView = findViewById(R.id.rv_gallery);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.one);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        // galleryDir must be set before refreshGallery, since the pre-Q path lists this folder.
        this.galleryDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + LoadingDialogHelper.appName);
        refreshGallery();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, SelectImageActivity.class);
                // NEW_TASK with CLEAR_TASK discards this activity and everything beneath it,
                // leaving SelectImageActivity as the only screen in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.action_more:
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/search?q=pub:Sample+Studio&c=apps")));
                    break;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Activity not found", Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.action_rate:
                // The market: scheme needs an installed store app; if none resolves, the same
                // details page opens as a web URL.
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent2);
                    break;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    break;
                }
            case R.id.action_share:
                try {
                    Intent intent3 = new Intent();
                    intent3.setAction("android.intent.action.SEND");
                    // The shared text is the app name, a request to review it, and a store link
                    // built from the package name.
                    intent3.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + ", Please download and review it." + "==> https://play.google.com/store/apps/details?id=" + getPackageName());
                    intent3.setType("text/plain");
                    startActivity(intent3);
                    break;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Activity not found", Toast.LENGTH_LONG).show();
                    break;
                }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only when the first grant succeeded; unlike refreshGallery, it skips the
        // application flag and loads directly.
        if (requestCode == permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                loadFromMediaStore();
            } else {
                loadFromDirectory(this.galleryDir);
            }
        }
    }

    @Override
    protected void onRestart() {
        // Reloads on return so deletions in SaveActivity are reflected; each call replaces the
        // adapter, or removes it when no image is left.
        refreshGallery();
        super.onRestart();
    }

    /**
     * Holds the URI list by reference and binds one tile per entry; the click handler reads from
     * the same list, so tiles and taps stay aligned until the adapter is replaced.
     */
    public class UriAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<Uri> uris;

        private class UriViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;


            private UriViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.galleryimage);


                imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent saveIntent = new Intent(GalleryActivity.this, SaveActivity.class);
                                // getAdapterPosition maps the tapped holder back to its current
                                // index. SaveActivity reads filepath123 as the image, and
                                // isfrom_gallery "Yes" makes it finish back to this screen after a
                                // delete.
                                saveIntent.putExtra("filepath123", uris.get(getAdapterPosition()));
                                saveIntent.putExtra("isfrom_gallery", "Yes");
                                startActivity(saveIntent);
                            }
                        }
                );
            }
        }

        private UriAdapter(ArrayList<Uri> arrayList) {
            this.uris = arrayList;
        }

        @Override
        public int getItemCount() {
            return this.uris.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            if (holder instanceof UriViewHolder) {
                // Glide is bound to the application context, so loads follow the application's
                // lifecycle rather than this activity's.
                Glide.with(getApplicationContext()).load(this.uris.get(i)).into(((UriViewHolder) holder).imageView);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without attaching because RecyclerView adds the view itself; the view type
            // is ignored since only one kind of holder exists.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallerview, viewGroup, false);
            return new UriViewHolder(inflate);
        }
    }
}

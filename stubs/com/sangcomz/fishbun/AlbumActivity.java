/* Stand-in for the FishBun album library, which no registry here serves: a plain grid of the device's images. */
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lists the media store's images, newest first, under the given title; a tap selects or unselects
 * one, and Done returns the selected Uris as the ArrayList extra "intent_path".
 */
public class AlbumActivity extends Activity {
    private final ArrayList<Uri> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent options = getIntent();
        int barColor = options.getIntExtra(FishBun.EXTRA_BAR_COLOR, Color.DKGRAY);
        int span = options.getIntExtra(FishBun.EXTRA_SPAN_COUNT, 4);
        int side = getResources().getDisplayMetrics().widthPixels / span;
        int border = side / 16;

        ArrayList<Uri> images = new ArrayList<>();
        // Every image on the device goes into one grid here, newest first. FishBun instead lists
        // the albums by folder first and opens a picker for the chosen album.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
        }

        GridView grid = new GridView(this);
        grid.setNumColumns(span);
        grid.setAdapter(new ArrayAdapter<Uri>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumbnail = (ImageView) convertView;
                if (thumbnail == null) {
                    thumbnail = new ImageView(AlbumActivity.this);
                    thumbnail.setLayoutParams(new AbsListView.LayoutParams(side, side));
                    thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                boolean isSelected = selected.contains(getItem(position));
                int padding = isSelected ? border : 0;
                thumbnail.setPadding(padding, padding, padding, padding);
                thumbnail.setBackgroundColor(isSelected ? barColor : Color.TRANSPARENT);
                Glide.with(AlbumActivity.this).load(getItem(position)).into(thumbnail);
                return thumbnail;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Uri image = images.get(position);
            if (selected.contains(image)) {
                selected.remove(image);
            } else if (selected.size() >= options.getIntExtra(FishBun.EXTRA_MAX_COUNT, 1)) {
                Toast.makeText(this, options.getStringExtra(FishBun.EXTRA_LIMIT_REACHED), Toast.LENGTH_SHORT).show();
            } else {
                selected.add(image);
            }
            ((ArrayAdapter<?>) grid.getAdapter()).notifyDataSetChanged();
        });

        TextView title = new TextView(this);
        title.setText(options.getStringExtra(FishBun.EXTRA_TITLE));
        title.setTextColor(options.getIntExtra(FishBun.EXTRA_TITLE_COLOR, Color.WHITE));
        title.setTextSize(20);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> {
            if (selected.size() < options.getIntExtra(FishBun.EXTRA_MIN_COUNT, 1)) {
                Toast.makeText(this, options.getStringExtra(FishBun.EXTRA_NOTHING_SELECTED), Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", selected));
            finish();
        });
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(border * 2, 0, 0, 0);
        bar.setBackgroundColor(barColor);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);

        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(bar);
        screen.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);
    }
}

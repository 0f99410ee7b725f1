/* Stand-in for the FishBun album library, which no registry here serves: its album hands on to the system picker. */
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lets the user pick images through the system picker and returns them as the ArrayList extra
 * "intent_path".
 */
public class AlbumActivity extends Activity {
    private static final int PICK_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(FishBun.EXTRA_MAX_COUNT, 1) > 1);
        try {
            startActivityForResult(pick, PICK_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            onActivityResult(PICK_REQUEST_CODE, RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        int max = getIntent().getIntExtra(FishBun.EXTRA_MAX_COUNT, 1);
        if (picked.size() > max) {
            Toast.makeText(this, getIntent().getStringExtra(FishBun.EXTRA_LIMIT_REACHED), Toast.LENGTH_SHORT).show();
            picked.subList(max, picked.size()).clear();
        }
        if (picked.isEmpty() || picked.size() < getIntent().getIntExtra(FishBun.EXTRA_MIN_COUNT, 1)) {
            Toast.makeText(this, getIntent().getStringExtra(FishBun.EXTRA_NOTHING_SELECTED), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", picked));
        }
        finish();
    }
}

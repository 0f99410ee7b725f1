/* Stand-in for the FishBun album library, which no registry here serves: its album hands on to the system picker. */
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

/**
 * Album options. The system picker that the album opens draws its own screen, so the look options
 * (colours, titles, span counts, buttons, camera) are taken and have nothing to change here.
 */
public class FishBun {
    static final int ALBUM_REQUEST_CODE = 27;
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_MIN_COUNT = "min_count";
    static final String EXTRA_NOTHING_SELECTED = "nothing_selected";
    static final String EXTRA_LIMIT_REACHED = "limit_reached";

    private final Activity activity;
    private final Intent intent;

    private FishBun(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, AlbumActivity.class);
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBun setImageAdapter(GlideAdapter adapter) {
        return this;
    }

    public FishBun setIsUseDetailView(boolean useDetailView) {
        return this;
    }

    public FishBun setMaxCount(int count) {
        intent.putExtra(EXTRA_MAX_COUNT, count);
        return this;
    }

    public FishBun setMinCount(int count) {
        intent.putExtra(EXTRA_MIN_COUNT, count);
        return this;
    }

    public FishBun setPickerSpanCount(int count) {
        return this;
    }

    public FishBun setActionBarColor(int color, int statusBarColor, boolean lightStatusBar) {
        return this;
    }

    public FishBun setActionBarTitleColor(int color) {
        return this;
    }

    public FishBun setAlbumSpanCount(int portrait, int landscape) {
        return this;
    }

    public FishBun setButtonInAlbumActivity(boolean button) {
        return this;
    }

    public FishBun setCamera(boolean camera) {
        return this;
    }

    public FishBun setReachLimitAutomaticClose(boolean close) {
        return this;
    }

    public FishBun setAllViewTitle(String title) {
        return this;
    }

    public FishBun setActionBarTitle(String title) {
        return this;
    }

    public FishBun textOnImagesSelectionLimitReached(String text) {
        intent.putExtra(EXTRA_LIMIT_REACHED, text);
        return this;
    }

    public FishBun textOnNothingSelected(String text) {
        intent.putExtra(EXTRA_NOTHING_SELECTED, text);
        return this;
    }

    public void startAlbum() {
        activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }
}

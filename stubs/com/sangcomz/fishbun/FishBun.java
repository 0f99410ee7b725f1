/* Stand-in for the FishBun album library, which no registry here serves: a plain grid of the device's images. */
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

/**
 * Album options. The album shows the title, its colours and the span count; the options of the
 * screens it doesn't have (album list, detail view, camera, buttons) are taken and change nothing.
 */
public class FishBun {
    static final int ALBUM_REQUEST_CODE = 27;
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_MIN_COUNT = "min_count";
    static final String EXTRA_NOTHING_SELECTED = "nothing_selected";
    static final String EXTRA_LIMIT_REACHED = "limit_reached";
    static final String EXTRA_SPAN_COUNT = "span_count";
    static final String EXTRA_BAR_COLOR = "bar_color";
    static final String EXTRA_TITLE_COLOR = "title_color";
    static final String EXTRA_TITLE = "title";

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
        intent.putExtra(EXTRA_SPAN_COUNT, count);
        return this;
    }

    /**
     * Only the bar colour is used here, and statusBarColor and lightStatusBar are dropped. FishBun
     * also colours the status bar with them and switches its icons for a light bar.
     */
    public FishBun setActionBarColor(int color, int statusBarColor, boolean lightStatusBar) {
        intent.putExtra(EXTRA_BAR_COLOR, color);
        return this;
    }

    public FishBun setActionBarTitleColor(int color) {
        intent.putExtra(EXTRA_TITLE_COLOR, color);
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

    /**
     * Reaching the max count never closes the album here. With this set to true, FishBun closes
     * the album by itself and returns the selection once the limit is reached.
     */
    public FishBun setReachLimitAutomaticClose(boolean close) {
        return this;
    }

    public FishBun setAllViewTitle(String title) {
        return this;
    }

    public FishBun setActionBarTitle(String title) {
        intent.putExtra(EXTRA_TITLE, title);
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

// Stand-in for the FishBun album library: a builder that opens AlbumActivity for result
// (request 27); only maxCount and the nothing-selected text change its behaviour.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

public class FishBun {
    public static final int ALBUM_REQUEST_CODE = 27;
    public static final String EXTRA_MAX = "fishbun_max", EXTRA_NOTHING = "fishbun_nothing",
            INTENT_PATH = "intent_path";

    private final Activity activity;
    private int max = 10;
    private String nothing = "Nothing selected";

    private FishBun(Activity a) {
        activity = a;
    }

    public static FishBun with(Activity a) { return new FishBun(a); }
    public FishBun setImageAdapter(GlideAdapter adapter) { return this; }
    public FishBun setActionBarColor(int bar, int statusBar, boolean lightStatusBar) { return this; }
    public FishBun setAlbumThumbnailSize(int size) { return this; }

    public FishBun setMaxCount(int n) {
        max = n;
        return this;
    }

    /**
     * This setter, the next two and setReachLimitAutomaticClose are ignored here, whereas in
     * FishBun they set a minimum pick count, a camera entry, the limit-reached message and closing
     * the album at the limit.
     */
    public FishBun setMinCount(int n) { return this; }
    public FishBun setCamera(boolean camera) { return this; }
    public FishBun textOnImagesSelectionLimitReached(String text) { return this; }

    public FishBun textOnNothingSelected(String text) {
        nothing = text;
        return this;
    }

    public FishBun setReachLimitAutomaticClose(boolean close) { return this; }

    public void startAlbum() {
        activity.startActivityForResult(new Intent(activity, AlbumActivity.class)
                .putExtra(EXTRA_MAX, max).putExtra(EXTRA_NOTHING, nothing), ALBUM_REQUEST_CODE);
    }
}

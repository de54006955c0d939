// Stand-in for FishBun's album screen: hands the choice to the device's image picker and
// returns the picked Uris (at most maxCount) as the "intent_path" list.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

public class AlbumActivity extends Activity {
    public static final int PICK_REQUEST_CODE = 1;
    private int max;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        max = getIntent().getIntExtra(FishBun.EXTRA_MAX, 1);
        if (state != null) return;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (max > 1) i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(i, PICK_REQUEST_CODE);
        } catch (Exception e) {
            done(new ArrayList<Uri>());
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (result == RESULT_OK && data != null) {
            ClipData clip = Build.VERSION.SDK_INT >= 16 ? data.getClipData() : null;
            for (int k = 0; clip != null && k < clip.getItemCount(); k++) {
                Uri u = clip.getItemAt(k).getUri();
                // Picks beyond maxCount are dropped silently here, whereas FishBun's own album
                // stops selection at the limit and shows the limit-reached text.
                if (u != null && uris.size() < max) uris.add(u);
            }
            if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        }
        done(uris);
    }

    private void done(ArrayList<Uri> uris) {
        if (uris.isEmpty()) {
            String text = getIntent().getStringExtra(FishBun.EXTRA_NOTHING);
            if (text != null) Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FishBun.INTENT_PATH, uris));
        }
        finish();
    }
}

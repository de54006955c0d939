/*
 * Decodes the whole file named by the extra at full size, with no sampling, and sets it on the
 * layout's single image view; with no extra, the view is left empty.
 */
package com.talrorix.jewelleryphotoeditor;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the saved picture whose absolute path comes in the "imageUri" extra.
 */
public class ResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_activity);
        String path = getIntent().getStringExtra("imageUri");
        if (path != null) {
            ((ImageView) findViewById(R.id.imgresult)).setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}

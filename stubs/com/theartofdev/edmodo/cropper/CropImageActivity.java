// Stand-in for the cropper's crop screen: shows the picture in a CropImageView; the "Crop"
// menu item (or crop()) returns the part inside the window as a PNG in the cache folder.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.io.*;

public class CropImageActivity extends AppCompatActivity {
    public static final int MENU_CROP = 1;
    private CropImageView view;
    private Bitmap bmp;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        Intent i = getIntent();
        CharSequence title = i.getCharSequenceExtra(CropImage.EXTRA_TITLE);
        if (title != null) setTitle(title);
        try {
            Uri source = i.getParcelableExtra(CropImage.EXTRA_SOURCE);
            InputStream in = getContentResolver().openInputStream(source);
            bmp = BitmapFactory.decodeStream(in);
            in.close();
            if (bmp == null) throw new IOException("Cannot decode the image");
        } catch (Exception e) {
            fail(e);
            return;
        }
        view = new CropImageView(this);
        view.setImageBitmap(bmp);
        Object g = i.getSerializableExtra(CropImage.EXTRA_GUIDELINES);
        if (g != null) view.setGuidelines((CropImageView.Guidelines) g);
        setContentView(view);
    }

    private void fail(Exception e) {
        Intent data = new Intent().putExtra(CropImage.EXTRA_ERROR, e);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_CROP, 0, "Crop").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_CROP) return super.onOptionsItemSelected(item);
        crop();
        return true;
    }

    /** Writes the window's part of the bitmap as a PNG and returns its file Uri. */
    public void crop() {
        Rect r = view.getCropRect();
        try {
            File f = new File(getCacheDir(), "cropped" + System.currentTimeMillis() + ".png");
            OutputStream out = new FileOutputStream(f);
            try {
                // Written as PNG at quality 100, while the library's default output is JPEG.
                Bitmap.createBitmap(bmp, r.left, r.top, r.width(), r.height())
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            // The Uri travels as the intent's data here rather than inside the library's
            // parcelable result extra.
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(f)));
            finish();
        } catch (Exception e) {
            fail(e);
        }
    }
}

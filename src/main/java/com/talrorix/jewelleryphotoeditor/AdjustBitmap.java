/*
 * Reads the picture behind a Uri three times through the ContentResolver: first for its bounds
 * only, then for the EXIF orientation tag, and last for the pixels at a power-of-two sample size.
 * The sample size is chosen against the height the picture will have once turned upright. One
 * Matrix then applies the exact remaining scale-down and the rotation together, so the caller gets
 * a single upright bitmap. Each stream is closed in a finally block. A missing stream, an
 * undecodable image or a failed decode ends in an IOException.
 */
package com.talrorix.jewelleryphotoeditor;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture from a Uri at most maxHeight tall (as shown) and turned upright by its EXIF
 * orientation.
 */
public class AdjustBitmap {

    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxHeight) throws IOException {
        ContentResolver cr = context.getContentResolver();
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth and
        // outHeight, so the full image is never loaded just to be measured.
        o.inJustDecodeBounds = true;
        InputStream is = open(cr, uri);
        try {
            BitmapFactory.decodeStream(is, null, o);
        } finally {
            is.close();
        }
        // When the data is not an image, the bounds stay zero or negative, and that becomes an
        // IOException here.
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            throw new IOException("Cannot decode " + uri);
        }
        int rotation = rotation(cr, uri);
        // For 90 or 270 degrees the stored width becomes the shown height, so that is the side
        // compared to maxHeight.
        boolean swap = rotation == 90 || rotation == 270;
        int height = swap ? o.outWidth : o.outHeight;
        int sample = 1;
        // Doubles the sample while one more halving would still leave at least maxHeight. For
        // example, height 4000 and maxHeight 900 give 2000, then 1000, then 500 < 900, so the
        // sample is 4 and about 1000 rows are decoded. A maxHeight of zero or less skips sampling.
        while (maxHeight > 0 && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        // New options are needed because the old ones still have inJustDecodeBounds set.
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bmp;
        is = open(cr, uri);
        try {
            bmp = BitmapFactory.decodeStream(is, null, o);
        } finally {
            is.close();
        }
        if (bmp == null) {
            throw new IOException("Cannot decode " + uri);
        }
        Matrix m = new Matrix();
        // Sampling only lands near maxHeight, so the exact scale comes from the decoded size; in
        // the example above, 1000 gives s = 0.9.
        height = swap ? bmp.getWidth() : bmp.getHeight();
        if (maxHeight > 0 && height > maxHeight) {
            float s = (float) maxHeight / height;
            m.postScale(s, s);
        }
        m.postRotate(rotation);
        // With no scale and no rotation, the decoded bitmap is returned as it is, without a copy.
        if (m.isIdentity()) {
            return bmp;
        }
        Bitmap out = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        // createBitmap can return the source bitmap itself, which must not be recycled in that
        // case.
        if (out != bmp) {
            bmp.recycle();
        }
        return out;
    }

    private static InputStream open(ContentResolver cr, Uri uri) throws IOException {
        InputStream is = cr.openInputStream(uri);
        if (is == null) {
            throw new IOException("Cannot open " + uri);
        }
        return is;
    }

    /** EXIF rotation in degrees; 0 when there is none or it can't be read. */
    private static int rotation(ContentResolver cr, Uri uri) throws IOException {
        InputStream is = open(cr, uri);
        try {
            // Mirrored and transposed orientation values fall to the default and count as no
            // rotation.
            switch (new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            is.close();
        }
    }
}

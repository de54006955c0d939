// Stand-in for the cropper's CropImage entry point: starts CropImageActivity for result
// (request 203) and reads its result (Uri in getData(), error as a Serializable extra).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final String EXTRA_SOURCE = "crop_source", EXTRA_TITLE = "crop_title",
            EXTRA_GUIDELINES = "crop_guidelines", EXTRA_ERROR = "crop_error";

    private CropImage() {}
    public static ActivityBuilder activity(Uri uri) { return new ActivityBuilder(uri); }

    /**
     * The library reads a parcelable result object from an extra, whereas this stub rebuilds the
     * result from the intent's data Uri and a serialized error, so it only understands intents
     * written by the stub CropImageActivity.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null
                : new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri uri) {
            intent.putExtra(EXTRA_SOURCE, uri);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines g) {
            intent.putExtra(EXTRA_GUIDELINES, g);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public void start(Activity a) {
            a.startActivityForResult(intent.setClass(a, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() { return uri; }
        public Exception getError() { return error; }
    }
}

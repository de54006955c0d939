/*
 * Resolves an album directory by joining the external storage root, a fixed camera folder and the
 * album name into one path string.
 */
package com.talrorix.jewelleryphotoeditor.camera;

import android.os.Environment;

import java.io.File;

public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

    // Standard storage location for digital camera files
    private static final String CAMERA_DIR = "/dcim/";

    @Override
    public File getAlbumStorageDir(String albumName) {
        // Plain string concatenation, so "Trip" gives the storage root followed by "/dcim/Trip";
        // albumName is not checked, and null gives a folder named "null".
        return new File(Environment.getExternalStorageDirectory()
                + CAMERA_DIR + albumName);
    }
}

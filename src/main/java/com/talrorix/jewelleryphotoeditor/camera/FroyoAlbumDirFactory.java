/*
 * Resolves an album directory as a child of the platform's shared public Pictures directory, for
 * example Pictures/Trip for "Trip".
 */
package com.talrorix.jewelleryphotoeditor.camera;

import android.os.Environment;

import java.io.File;

public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

    @Override
    public File getAlbumStorageDir(String albumName) {

        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
    }
}

/*
 * Abstract lookup that maps an album name to a directory on storage.
 */
package com.talrorix.jewelleryphotoeditor.camera;

import java.io.File;

public abstract class AlbumStorageDirFactory {

	public abstract File getAlbumStorageDir(String albumName);

}

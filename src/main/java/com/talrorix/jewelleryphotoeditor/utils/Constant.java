package com.talrorix.jewelleryphotoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.Snackbar;

import com.talrorix.jewelleryphotoeditor.R;
import com.talrorix.jewelleryphotoeditor.camera.AlbumStorageDirFactory;
import com.talrorix.jewelleryphotoeditor.camera.BaseAlbumDirFactory;
import com.talrorix.jewelleryphotoeditor.camera.FroyoAlbumDirFactory;

import java.io.File;

/**
 * App-wide settings (ads) and small helpers: the snackbar and the folder saved pictures go to.
 */
public class Constant {

    // Not final, so tests can switch them. ADS_TYPE is "admob" or "facebook".
    public static boolean ADS_STATUS = true;
    public static String ADS_TYPE = "admob";
    public static final String ADS_ADMOB_FULLSCREEN_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String ADS_FACEBOOK_FULLSCREEN_ID = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";

    public static void ShowSnackBar(String text, Activity activity) {
        Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The app's album folder from the camera factories, created when missing.
     */
    public static String getFilePath(Context context) {
        AlbumStorageDirFactory factory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
                ? new FroyoAlbumDirFactory() : new BaseAlbumDirFactory();
        File dir = factory.getAlbumStorageDir(context.getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}

package storage;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import java.io.File;

import app.image.FileUtils2;

/**
 * Where the app keeps its files: BASE_DIR (and basePath, the same with a trailing separator) in the app's
 * external files folder, and the four cache folders that the settings screen clears.
 */
public class StoragePaths {

    private static final Application APP = Utils.getApp();

    public static final String BASE_DIR = (APP.getExternalFilesDir(null) != null
            ? APP.getExternalFilesDir(null) : APP.getFilesDir()).getAbsolutePath() + File.separator + "mspc";

    public static final String basePath = BASE_DIR + File.separator;

    /** Glide's disk cache. */
    public static final String cachePath1 = APP.getCacheDir() + File.separator + "image_manager_disk_cache";
    /** FileUtils2's cache folder. */
    public static final String cachePath2 = FileUtils2.INSTANCE.getCacheDirectory(APP).getAbsolutePath();
    /** Downloads. */
    public static final String cachePath3 = basePath + "download";
    /** The web pages' cache. */
    public static final String cachePath4 = APP.getCacheDir() + File.separator + "webview";
}

// Stand-in for the image picker's PictureSelectionModel (com.luck.picture.lib): the settings of one
// opening of the gallery or camera, and forResult, which stands for the user picking. It takes the
// first image files by name from the gallery folder (the system property picker.gallery.dir, else
// <external files dir, or cache dir>/gallery), up to the maximum the caller allows (one for the
// camera and for single selection), after any preselected media; each goes through the sandbox
// engine when one is set. The result arrives on the main thread a moment later, like a picker
// screen closing: as an activity result (RESULT_OK with the list, read by
// PictureSelector.obtainMultipleResult; RESULT_CANCELED with no data when the folder holds no
// image) or through the listener (onResult, or onCancel when nothing was found).
// The picker has no screens, so the settings that only shape them are accepted and have no effect.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PictureSelectionModel {

    private static final int MODE_SINGLE = 1;

    private final Context context;
    private final boolean camera;
    private int selectionMode = 2;
    private int maxSelectNum = 9;
    private List<LocalMedia> selectedData;
    private UriToFileTransformEngine sandboxFileEngine;

    PictureSelectionModel(Context context, boolean camera) {
        this.context = context;
        this.camera = camera;
    }

    public PictureSelectionModel isDisplayCamera(boolean displayCamera) {
        return this;
    }

    public PictureSelectionModel setSelectorUIStyle(PictureSelectorStyle style) {
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel isSyncCover(boolean syncCover) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel isDirectReturnSingle(boolean directReturnSingle) {
        return this;
    }

    /** Media that count as already picked; they come first in the result. */
    public PictureSelectionModel setSelectedData(List<LocalMedia> selectedData) {
        this.selectedData = selectedData;
        return this;
    }

    /** 1 picks a single image; any other mode picks up to the maximum. */
    public PictureSelectionModel setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        this.sandboxFileEngine = engine;
        return this;
    }

    /** Returns the pick to the context's activity, in onActivityResult under requestCode. */
    public void forResult(final int requestCode) {
        final Activity activity = findActivity(context);
        if (activity == null) {
            throw new IllegalStateException("the picker returns its result to an Activity; " + context + " is none");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<LocalMedia> picked = pick();
                Intent data = picked.isEmpty() ? null : new Intent().putExtra(PictureSelector.EXTRA_RESULT, picked);
                deliver(activity, requestCode, picked.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            }
        });
    }

    public void forResult(final OnResultCallbackListener<LocalMedia> call) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<LocalMedia> picked = pick();
                if (picked.isEmpty()) {
                    call.onCancel();
                } else {
                    call.onResult(picked);
                }
            }
        });
    }

    private ArrayList<LocalMedia> pick() {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        if (selectedData != null) {
            picked.addAll(selectedData);
        }
        int max = camera || selectionMode == MODE_SINGLE ? 1 : maxSelectNum;
        File[] files = galleryDir().listFiles();
        if (files == null) {
            return picked;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (picked.size() >= max) {
                break;
            }
            String mimeType = imageMimeType(file.getName());
            if (mimeType == null || !file.isFile() || isPicked(picked, file.getAbsolutePath())) {
                continue;
            }
            final LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setRealPath(file.getAbsolutePath());
            if (sandboxFileEngine != null) {
                sandboxFileEngine.onUriToFileAsyncTransform(context, media.getPath(), mimeType,
                        (srcPath, resultPath) -> media.setSandboxPath(resultPath));
            }
            picked.add(media);
        }
        return picked;
    }

    private File galleryDir() {
        String dir = System.getProperty("picker.gallery.dir");
        if (dir != null && !dir.isEmpty()) {
            return new File(dir);
        }
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getCacheDir(), "gallery");
    }

    private static boolean isPicked(List<LocalMedia> picked, String path) {
        for (LocalMedia media : picked) {
            if (path.equals(media.getPath()) || path.equals(media.getRealPath())) {
                return true;
            }
        }
        return false;
    }

    /** The image type named by the file's extension, or null for a file that is no image. */
    private static String imageMimeType(String name) {
        switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            default:
                return null;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Calls the activity's onActivityResult, as the system does when a started picker screen
     * finishes; it is protected, hence the reflection.
     */
    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

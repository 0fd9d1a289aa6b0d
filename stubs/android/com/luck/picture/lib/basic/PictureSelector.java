// Stand-in for the image picker's PictureSelector (com.luck.picture.lib), which stands for the
// device's gallery and camera: opening either hands back image files that lie in a gallery folder
// on this machine (see PictureSelectionModel), and obtainMultipleResult reads a gallery result.
package com.luck.picture.lib.basic;

import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class PictureSelector {

    /** The result Intent's extra that holds the picked list. */
    static final String EXTRA_RESULT = "picture_selector_result";

    final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    /** The stand-in serves images only, which is what the given type asks for. */
    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel(context, false);
    }

    /** The stand-in camera "takes" the first image of the gallery folder. */
    public PictureSelectionModel openCamera(int selectMimeType) {
        return new PictureSelectionModel(context, true);
    }

    /** The media that a gallery pick returned in its result Intent; empty when it holds none. */
    @SuppressWarnings("unchecked")
    public static ArrayList<LocalMedia> obtainMultipleResult(Intent data) {
        ArrayList<LocalMedia> result = (ArrayList<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return result != null ? result : new ArrayList<LocalMedia>();
    }
}

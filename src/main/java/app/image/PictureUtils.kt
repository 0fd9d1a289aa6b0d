/*
 * Opens the PictureSelector camera or image gallery and copies each picked file into the app
 * sandbox. openCameraForResult delivers its results to a callback. openGalleryPicker styles a
 * model taken from the caller's PictureSelector and launches it with a request code. Both register
 * SandboxTransformEngine, which reports each source path together with its sandbox copy through
 * the library's key-value callback.
 */
package app.image

import android.content.Context
import androidx.core.content.ContextCompat
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.luck.picture.lib.utils.GlideEngine
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.melnoren.app.common.R

object PictureUtils {

    /**
     * 打开相机
     * @param context
     * @param call
     */
    fun openCameraForResult(context: Context, call: OnResultCallbackListener<LocalMedia>) {
        // Opens image-only camera capture. Unlike the gallery, no styling or selection limits are
        // applied here.
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setSandboxFileEngine(SandboxTransformEngine())
                .forResult(call)
    }

    /**
     * 打开图库
     * @param context
     * @param pictureSelector
     * @param maxNum
     * @param list
     * @param requestCode
     * @param isDirectReturnSingle
     */
    fun openGalleryPicker(context: Context, pictureSelector: PictureSelector?, maxNum: Int, list: List<LocalMedia>? = mutableListOf<LocalMedia>(), requestCode: Int = 188, isDirectReturnSingle: Boolean = false): PictureSelectionModel? {
        // A null pictureSelector leaves model null. Every model?. call below is then skipped, and
        // the method returns null without launching anything.
        val model = pictureSelector?.openGallery(SelectMimeType.ofImage())

        // The three sub-styles are filled in separately and then attached to pictureStyle. Colors
        // are resolved here from context resources.
        val pictureStyle = PictureSelectorStyle()
        val titleBarStyle = TitleBarStyle()

        val selectMainStyle = SelectMainStyle()
        val bottomNavBarStyle = BottomNavBarStyle()

        selectMainStyle.selectTextColor = ContextCompat.getColor(context, R.color.c3477FF)
        selectMainStyle.isCompleteSelectRelativeTop = true
        selectMainStyle.previewSelectTextColor = ContextCompat.getColor(context, R.color.c3477FF)
        selectMainStyle.isDarkStatusBarBlack = true
        selectMainStyle.selectText = context.getString(R.string.ps_send_num)

        titleBarStyle.titleLeftBackResource = R.drawable.ps_ic_black_back
        titleBarStyle.isHideCancelButton = true
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ic_orange_arrow_down)
        titleBarStyle.setTitleTextColor(ContextCompat.getColor(context, R.color.gray3))
        titleBarStyle.setTitleCancelTextColor(ContextCompat.getColor(context, R.color.gray3)); // 目录列表标题栏取消按钮文字颜色
        titleBarStyle.titleBackgroundColor = ContextCompat.getColor(context, R.color.white)

        bottomNavBarStyle.isCompleteCountTips = false
        bottomNavBarStyle.bottomNarBarBackgroundColor = ContextCompat.getColor(context, R.color.white)
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.c3477FF))
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.c3477FF))
        bottomNavBarStyle.setBottomSelectNumTextColor(ContextCompat.getColor(context, R.color.c3477FF)); // “完成”按钮选中数字文字颜色

        pictureStyle.selectMainStyle = selectMainStyle
        pictureStyle.bottomBarStyle = bottomNavBarStyle
        pictureStyle.titleBarStyle = titleBarStyle

        // Every setting must be applied before forResult at the end, because that call launches
        // the picker with the settings made so far.
        model?.isDisplayCamera(false)
        model?.setSelectorUIStyle(pictureStyle)
        model?.setImageEngine(GlideEngine.createGlideEngine())
        model?.isSyncCover(false)
        model?.isPreviewImage(true)
        // Marks the images in list as already selected. With the default empty list, nothing
        // starts selected.
        model?.setSelectedData(list)
        // 1 = single selection, 2 = multiple selection
        if (isDirectReturnSingle) {
            model?.setSelectionMode(1)
        } else {
            model?.setSelectionMode(2)
        }
         model?.isDirectReturnSingle(isDirectReturnSingle) // 是否直接返回单选结果，当开启单选并返回时生效
        // maxNum caps how many images can be picked.
        model?.setMaxSelectNum(maxNum)
        // Launches the picker keyed to requestCode, which is 188 by default.
        model?.setSandboxFileEngine(SandboxTransformEngine())?.forResult(requestCode)
        // The returned model has already been launched.
        return model
    }

    /**
     * Shared by both launchers. It copies the file inside the callback, then reports srcPath as
     * the key and the sandbox file as the value.
     */
    class SandboxTransformEngine : UriToFileTransformEngine {
        override fun onUriToFileAsyncTransform(context: Context, srcPath: String, mineType: String, call: OnKeyValueResultCallbackListener) {
            val outFile = SandboxTransformUtils.copyPathToSandbox(
                context, srcPath, mineType
            )
            call.onCallback(srcPath, outFile)
        }
    }

}

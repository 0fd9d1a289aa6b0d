/*
 * Nullable paths, names and URLs for an uploaded picture and its thumbnail, as returned by
 * uploadPic.
 */
package com.melnoren.app.common_bean

data class UploadPicResult(
    //file
    val cosPath: String?,
    val name: String?,
    //thumbFile
    val thumbnailCosPath: String?,
    val thumbnailName: String?,
    val thumbnailUrl: String?,
    val url: String?

    )

/*
 * Holds the log tag shared by the download code.
 */
package app.download

object DownloadConstants{

    const val  TAG:String = "DownLoadManager"

}

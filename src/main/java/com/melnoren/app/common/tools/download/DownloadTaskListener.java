/*
 * Callback set for the stages of a download, from prepare through progress to completion, cancel
 * or error. Each method receives the AppManager task it concerns, and onError also carries an
 * integer error code.
 */
package com.melnoren.app.common.tools.download;

import manager.AppManager;

public interface DownloadTaskListener {

    public void onPrepare(AppManager task);

    public void onCompleted(AppManager task);

    public void onCancel(AppManager task);

    public void onStart(AppManager task);

    public void onDownloading(AppManager task);

    public void onError(AppManager task, int errorCode);

}

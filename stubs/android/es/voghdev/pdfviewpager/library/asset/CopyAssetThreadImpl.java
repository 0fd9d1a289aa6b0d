/*
 * Stand-in for the PDF pager library's asset copier (es.voghdev.pdfviewpager.library.asset), which
 * no registry here serves. Only the members the app calls.
 */
package es.voghdev.pdfviewpager.library.asset;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file from the app's assets to a path, then tells the listener through the handler, so
 * the caller opens the copy only once it is written.
 */
public class CopyAssetThreadImpl {

    private final Context context;
    private final Handler handler;
    private final CopyAsset.Listener listener;

    public CopyAssetThreadImpl(Context context, Handler handler, CopyAsset.Listener listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    public void copy(String assetName, String destinationPath) {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(destinationPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w("CopyAssetThreadImpl", "cannot copy asset " + assetName, e);
            handler.post(() -> listener.failure(e));
            return;
        }
        handler.post(() -> listener.success(assetName, destinationPath));
    }
}

/*
 * Stand-in for the PDF pager library's RemotePDFViewPager (es.voghdev.pdfviewpager.library), which
 * no registry here serves. Only the members the app calls.
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import file.FileNameUtil;

/**
 * A ViewPager for a PDF on the web. Creating it starts the download into the cache folder, under
 * the URL's file name; the listener hears progress, then success (the caller then sets the page
 * adapter) or failure, on the main thread.
 */
public class RemotePDFViewPager extends ViewPager {

    public RemotePDFViewPager(Context context, String url, DownloadFile.Listener listener) {
        super(context);
        File destination = new File(context.getCacheDir(), FileNameUtil.fromUrl(url));
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> download(url, destination, listener, main), "pdf-download").start();
    }

    private static void download(String url, File destination, DownloadFile.Listener listener, Handler main) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                int total = connection.getContentLength();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = done;
                        main.post(() -> listener.onProgressUpdate(progress, total));
                    }
                }
            } finally {
                connection.disconnect();
            }
            main.post(() -> listener.onSuccess(url, destination.getAbsolutePath()));
        } catch (IOException | RuntimeException e) {
            destination.delete();
            main.post(() -> listener.onFailure(e));
        }
    }
}

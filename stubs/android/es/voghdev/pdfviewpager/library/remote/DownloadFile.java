/*
 * Stand-in for the PDF pager library's DownloadFile (es.voghdev.pdfviewpager.library.remote), which
 * no registry here serves. Only the member the app uses: its Listener.
 */
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    /** Hears how a download goes; every call comes on the main thread. */
    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        /** Bytes received so far, and the total (-1 when the server gives no length). */
        void onProgressUpdate(int progress, int total);
    }
}

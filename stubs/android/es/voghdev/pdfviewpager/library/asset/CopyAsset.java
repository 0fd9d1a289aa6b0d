/*
 * Stand-in for the PDF pager library's asset copier (es.voghdev.pdfviewpager.library.asset), which
 * no registry here serves. Only the members the app calls.
 */
package es.voghdev.pdfviewpager.library.asset;

public interface CopyAsset {

    /** Told on the caller's handler once the copy is written, or when it could not be. */
    interface Listener {
        void success(String assetName, String destinationPath);

        void failure(Exception e);
    }
}

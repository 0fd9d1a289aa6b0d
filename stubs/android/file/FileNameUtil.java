/*
 * Stand-in for the PDF pager library's file-name helper, under the name CommonPdfActivity uses
 * (file.FileNameUtil). The library is not served here. Only the member the app calls.
 */
package file;

import android.net.Uri;

public final class FileNameUtil {

    private FileNameUtil() {
    }

    /** The last path segment of a URL ("https://h/a/report.pdf?x=1" gives "report.pdf"), "" when none. */
    public static String fromUrl(String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        return segment == null ? "" : segment;
    }
}

/*
 * Stand-in for the PDF pager library's PDFViewPager (es.voghdev.pdfviewpager.library), which no
 * registry here serves. Only the members the app calls.
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import pdf.PdfPageAdapter;

/**
 * A ViewPager that shows the pages of a PDF file (a relative path is taken in the cache folder).
 */
public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context, String pdfPath) {
        super(context);
        setAdapter(new PdfPageAdapter.Builder(context).setPdfPath(pdfPath).build());
    }

    /** A page adapter that is replaced is closed, so its file is not left open. */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = getAdapter();
        super.setAdapter(adapter);
        if (old instanceof PdfPageAdapter && old != adapter) {
            ((PdfPageAdapter) old).release();
        }
    }
}

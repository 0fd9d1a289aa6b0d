/*
 * Turns the quick picker's rows into section entries for SectionDecoration, keyed by each row's
 * section.
 */
package decoration;

import android.content.Context;

import com.melnoren.app.bean.QuickPickerBean;
import app.download.SectionEntity;

import java.util.ArrayList;
import java.util.List;

import app.download.SectionDecoration;

/**
 * The quick picker's sticky headers: one above the first row of each section letter.
 */
public class SectionHeaderDecoration extends SectionDecoration<QuickPickerBean> {

    public SectionHeaderDecoration(Context context, List<QuickPickerBean> rows) {
        super(sections(rows), context);
    }

    private static List<SectionEntity<QuickPickerBean>> sections(List<QuickPickerBean> rows) {
        List<SectionEntity<QuickPickerBean>> sections = new ArrayList<>();
        for (QuickPickerBean row : rows) {
            // One entry per row, in row order; a null section becomes an empty key. The list is
            // built once, so rows added later get no entry.
            sections.add(new SectionEntity<>(row.getSection() == null ? "" : row.getSection(), row));
        }
        return sections;
    }
}

/*
 * Keys each series row by its maker name and hands the entries to SectionDecoration.
 */
package decoration;

import android.content.Context;

import app.download.SectionEntity;
import com.melnoren.app.bean.usedcar.UsedCarSerialBean;

import java.util.ArrayList;
import java.util.List;

import app.download.SectionDecoration;

/**
 * The series list's sticky headers: the maker name above the first series of each maker.
 */
public class SerialDecoration extends SectionDecoration<UsedCarSerialBean.SerialItem> {

    public SerialDecoration(Context context, List<UsedCarSerialBean.SerialItem> rows) {
        super(sections(rows), context);
    }

    private static List<SectionEntity<UsedCarSerialBean.SerialItem>> sections(List<UsedCarSerialBean.SerialItem> rows) {
        List<SectionEntity<UsedCarSerialBean.SerialItem>> sections = new ArrayList<>();
        for (UsedCarSerialBean.SerialItem row : rows) {
            // One entry per row, in row order; a row without a maker name gets an empty key.
            // Entries are built once in the constructor, so later changes to the rows list are not
            // seen.
            sections.add(new SectionEntity<>(row.getMakeName() == null ? "" : row.getMakeName(), row));
        }
        return sections;
    }
}

/*
 * Keys each style row by its model year plus "款" and hands the entries to SectionDecoration.
 */
package decoration;

import android.content.Context;

import app.download.SectionEntity;
import com.melnoren.app.bean.usedcar.UsedCarStyleBean;

import java.util.ArrayList;
import java.util.List;

import app.download.SectionDecoration;

/**
 * The style list's sticky headers: the model year above the first style of each year.
 */
public class StyleDecoration extends SectionDecoration<UsedCarStyleBean.StyleItem> {

    public StyleDecoration(Context context, List<UsedCarStyleBean.StyleItem> rows) {
        super(sections(rows), context);
    }

    private static List<SectionEntity<UsedCarStyleBean.StyleItem>> sections(List<UsedCarStyleBean.StyleItem> rows) {
        List<SectionEntity<UsedCarStyleBean.StyleItem>> sections = new ArrayList<>();
        for (UsedCarStyleBean.StyleItem row : rows) {
            // The suffix applies only when a year exists: year "2019" gives "2019款", a null year
            // gives an empty key. One entry per row, in row order.
            sections.add(new SectionEntity<>(row.getYear() == null ? "" : row.getYear() + "款", row));
        }
        return sections;
    }
}

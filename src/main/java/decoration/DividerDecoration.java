package decoration;

import android.content.Context;

import app.download.DividerItemDecoration;

/**
 * The pickers' row divider: the theme's list divider between vertical rows.
 */
public class DividerDecoration extends DividerItemDecoration {
    public DividerDecoration(Context context) {
        super(context, VERTICAL);
    }
}

package com.melnoren.app.common.tools.widget.quickpicker.listener;

import com.melnoren.app.bean.QuickPickerBean;

/** A row picked in the quick picker, with its position in the list. */
public interface OnPickListener {
    void onPick(QuickPickerBean bean, int position);
}

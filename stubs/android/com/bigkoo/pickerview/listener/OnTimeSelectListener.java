// Stand-in for the picker library's time listener (com.bigkoo.pickerview): told the date a time
// picker returns. The view is the one the picker was confirmed from, or null.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}

package com.melnoren.app.testsupport

import android.view.View

/** Measures and lays the view out on a 720 × 1280 screen, so its lists bind their visible rows. */
fun View.layOutOnScreen() {
    measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
    layout(0, 0, 720, 1280)
}

// Stand-in for the picker library's CustomListener (com.bigkoo.pickerview): handed the view that a
// picker inflated from the caller's own layout, so that the caller can wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}

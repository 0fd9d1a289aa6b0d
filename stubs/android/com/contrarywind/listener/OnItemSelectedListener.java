// Stand-in for the wheel picker library's OnItemSelectedListener (com.contrarywind): told the index
// that a WheelView settles on after the user moves it.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}

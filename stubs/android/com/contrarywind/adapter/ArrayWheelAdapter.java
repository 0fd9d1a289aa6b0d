// Stand-in for the wheel picker library's ArrayWheelAdapter: the list of items a
// com.contrarywind.view.WheelView shows.
package com.contrarywind.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}

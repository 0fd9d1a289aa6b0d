// Stand-in for the wheel picker library's ArrayWheelAdapter, under the scrambled name that the app
// imports (q2.a_2): the list of items a com.contrarywind.view.WheelView shows.
package q2;

import java.util.List;

public class a_2<T> {

    private final List<T> items;

    public a_2(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}

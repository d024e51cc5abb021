/*
 * Stand-in for DynamicGrid's BaseDynamicGridAdapter (org.askerov.dynamicgrid; not served): a
 * generic adapter over its own copy of the items, in the order a drag leaves them. It is an
 * ArrayAdapter, so its owners add, remove and clear through the usual calls.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter<T> extends ArrayAdapter<T> {

    protected BaseDynamicGridAdapter(Context context, List<T> items) {
        super(context, 0, new ArrayList<T>(items));
    }

    /**
     * The items in their current order.
     */
    public List<T> getItems() {
        List<T> items = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            items.add(getItem(i));
        }
        return items;
    }

    /**
     * Moves the item at position from to position to, shifting the ones between.
     */
    public void reorderItems(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= getCount() || to >= getCount()) {
            return;
        }
        T item = getItem(from);
        setNotifyOnChange(false);
        remove(item);
        insert(item, to);
        notifyDataSetChanged();
    }
}

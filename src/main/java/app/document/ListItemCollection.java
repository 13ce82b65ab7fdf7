package app.document;

import java.util.ArrayList;

/**
 * The data of a combo box (SDT type 4) or drop-down list (type 5) structured document tag: its
 * items, each a display text (key) with its value, and which one is selected (-1 for none).
 */
public final class ListItemCollection extends CodeProviderBase {
    public final int sdtType;
    public ArrayList<KeyValue> items = new ArrayList<KeyValue>();
    public int selectedIndex = -1;
    /** The list's lastValue (w:lastValue): the value it last showed, or null. */
    public String lastValue;

    public ListItemCollection(int sdtType) {
        this.sdtType = sdtType;
    }

    @Override
    public int getCode() {
        return sdtType;
    }

    public int getCount() {
        return items.size();
    }

    public KeyValue getItem(int index) {
        return items.get(index);
    }

    /** The index of the first item whose value is value, or -1. */
    public int indexOf(String value) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).value.equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** The selected item, or null when none is. */
    public KeyValue getSelected() {
        return selectedIndex < 0 ? null : items.get(selectedIndex);
    }

    /** Selects the item, which must be one of the list's. */
    public void setSelected(KeyValue item) {
        int index = items.indexOf(item);
        if (index < 0) {
            throw new IllegalArgumentException("The item is not in the list.");
        }
        selectedIndex = index;
    }

    /** A copy has its own list of items. */
    @Override
    public CodeProviderBase copy() {
        ListItemCollection copy = (ListItemCollection) cloneObject();
        copy.items = new ArrayList<KeyValue>();
        for (KeyValue item : items) {
            copy.items.add(item.copy());
        }
        return copy;
    }
}

package app.document;

import java.util.ArrayList;

/**
 * The evaluated arguments of a formula function or operator, in call order.
 */
public final class ArgumentList {
    public ArrayList<BoolValue> items = new ArrayList<>();

    public final BoolValue get(int index) {
        return items.get(index);
    }

    public final int size() {
        return items.size();
    }

    /** Walks the arguments in order. */
    public static final class ArgumentIterator {
        public final ArgumentList list;
        public int index;

        public ArgumentIterator(ArgumentList list) {
            this.list = list;
        }

        public final boolean hasNext() {
            return index < list.items.size();
        }

        public final BoolValue nextValue() {
            return list.items.get(index++);
        }
    }
}

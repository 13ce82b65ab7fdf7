/*
 * Holds items in an ArrayList and iterates them front to back or, when reverse is set, back to
 * front. iterator builds a Cursor over the same items list, not a copy, so changes to items show
 * up in cursors already made. The Cursor moves inside hasNext, while next only reads the current
 * slot.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;
import app.render.MathUtil;

public class ReversibleList<T> implements Iterable<T> {

    public boolean reverse;
    public ArrayList<T> items;

    /**
     * start and end go straight to MathUtil.copyRange, and its result is added into a fresh items
     * list, so items is not the source list.
     */
    public ReversibleList(ArrayList<T> source, int start, int end, boolean reverse) {
        ArrayList range = MathUtil.copyRange(source, start, end);
        this.items = new ArrayList<>();
        this.reverse = reverse;
        MathUtil.addAll(this.items, range);
    }

    public ReversibleList(boolean reverse) {
        this.items = new ArrayList<>();
        this.reverse = reverse;
    }

    @Override
    public Iterator<T> iterator() {
        return new Cursor(this.items, this.reverse);
    }

    public final class Cursor implements Iterator<T> {

        /**
         * -1 means not started; hasNext sets it to the first index and then steps it one place per
         * call.
         */
        public int position = -1;
        public ArrayList<T> list;
        public boolean reversed;

        /**
         * Never advances; it reads the slot hasNext chose. So next before any hasNext throws, and
         * two next calls in a row return the same item.
         */
        @Override
        public final T next() {
            if (this.position == -1) {
                throw new IllegalStateException("An enumeration should be started before accessing current value.");
            } else {
                return this.list.get(this.position);
            }
        }

        /**
         * Each true result moves the position, so calling hasNext twice skips an item. With three
         * items going forward, the calls move the position to 0, 1 and 2, then return false at 2;
         * reversed, they move to 2, 1 and 0 and stop at 0. An empty list returns false without
         * moving.
         */
        @Override
        public final boolean hasNext() {
            if (this.list.size() == 0) {
                return false;
            } else {
                int current = this.position;
                int target;
                if (current == -1) {
                    if (this.reversed) {
                        target = this.list.size() - 1;
                    } else {
                        target = 0;
                    }

                    this.position = target;
                    return true;
                } else {
                    if (this.reversed) {
                        target = 0;
                    } else {
                        target = this.list.size() - 1;
                    }

                    if (current == target) {
                        return false;
                    } else {
                        if (this.reversed) {
                            current = this.position - 1;
                        } else {
                            current = this.position + 1;
                        }

                        this.position = current;
                        return true;
                    }
                }
            }
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        public Cursor(ArrayList<T> list, boolean reversed) {
            this.list = list;
            this.reversed = reversed;
        }
    }
}
